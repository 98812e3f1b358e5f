package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameUtilsTest {
  @BeforeClass
  public static void startEmulator() throws Exception {
    Emulator.start();
  }

  @Test(timeout = 5000)
  public void wrapTextBreaksLongParagraphsAtSpacesAndStartsEachParagraphOnItsOwnLine() {
    String paragraph = "one two three four five six seven eight nine ten";
    int width = GameCanvas.textFont.stringWidth("three four") + 2;
    String[] lines = GameUtils.wrapText(paragraph + "\nEnd.", width, GameCanvas.textFont);

    assertTrue(lines.length > 3);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < lines.length; i++) {
      assertTrue(lines[i], GameCanvas.textFont.stringWidth(lines[i]) <= width);
      if (i < lines.length - 1) {
        joined.append(i > 0 ? " " : "").append(lines[i]);
      }
    }
    assertEquals(paragraph, joined.toString());
    assertEquals("End.", lines[lines.length - 1]);
  }
}

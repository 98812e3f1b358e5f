/*
 * Checks GameUtils helpers in the emulator: text wrapping within a width, rectangle overlap, the
 * blink timer, tiling and clipped drawing on mutable images read back pixel by pixel, and soft-key
 * detection on the emulator's canvas and on a canvas stub.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.image;
import static unnamed.Emulator.pixel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameUtilsTest {
  @BeforeClass
  public static void startEmulator() throws Exception {
    Emulator.start();
  }

  /**
   * Fails the test instead of hanging if wrapping runs past 5 seconds.
   */
  @Test(timeout = 5000)
  public void wrapTextBreaksLongParagraphsAtSpacesAndStartsEachParagraphOnItsOwnLine() {
    String paragraph = "one two three four five six seven eight nine ten";
    // Just wide enough for "three four", so the paragraph has to break into several lines.
    int width = GameCanvas.textFont.stringWidth("three four") + 2;
    String[] lines = GameUtils.wrapText(paragraph + "\nEnd.", width, GameCanvas.textFont);

    assertTrue(lines.length > 3);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < lines.length; i++) {
      assertTrue(lines[i], GameCanvas.textFont.stringWidth(lines[i]) <= width);
      // Every line but the last comes from the paragraph; rejoined with single spaces they must
      // give it back, so breaks drop only spaces and the "\n" puts "End." on its own line.
      if (i < lines.length - 1) {
        joined.append(i > 0 ? " " : "").append(lines[i]);
      }
    }
    assertEquals(paragraph, joined.toString());
    assertEquals("End.", lines[lines.length - 1]);
  }

  @Test
  public void rectsOverlapWhenTheyShareAPointOnBothAxes() {
    assertTrue(GameUtils.rectsOverlap(0, 0, 10, 10, 5, 5, 15, 15));
    // Edges count: rectangles meeting at x = 10 overlap, while one with a gap starting at 11 does
    // not.
    assertTrue(GameUtils.rectsOverlap(0, 0, 10, 10, 10, 0, 20, 10));
    assertTrue(GameUtils.rectsOverlap(0, 0, 10, 10, 2, 2, 3, 3));
    assertTrue(GameUtils.rectsOverlap(2, 2, 3, 3, 0, 0, 10, 10));
    assertFalse(GameUtils.rectsOverlap(0, 0, 10, 10, 11, 0, 20, 10));
    assertFalse(GameUtils.rectsOverlap(0, 0, 10, 10, 0, 11, 10, 20));
  }

  @Test
  public void blinkFlipsOnlyAfterItsInterval() {
    // Whatever the state is at 1000000 ms, it holds through 1000099 and flips at 1000100, one 100
    // ms interval later.
    boolean state = GameUtils.blink(100, 1000000);
    assertEquals(state, GameUtils.blink(100, 1000099));
    assertEquals(!state, GameUtils.blink(100, 1000100));
  }

  @Test
  public void tilesAndClippedImagesLandWhereTheyShouldAndKeepTheClip() {
    Image screen = image(30, 30, 0xffffff);
    Graphics g = screen.getGraphics();
    // A 10 by 10 area at (2, 2) covered with 4 by 4 tiles: red from 2 to 13 and white just
    // outside.
    GameUtils.tileImage(g, image(4, 4, 0xff0000), 2, 2, 10, 10);
    assertEquals(0xff0000, pixel(screen, 2, 2));
    assertEquals(0xff0000, pixel(screen, 13, 13));
    assertEquals(0xffffff, pixel(screen, 1, 1));
    assertEquals(0xffffff, pixel(screen, 14, 14));

    // left half red, right half green: draw the green half at (20, 20)
    Image halves = image(8, 8, 0xff0000);
    Graphics h = halves.getGraphics();
    h.setColor(0x00ff00);
    h.fillRect(4, 0, 4, 8);
    // Both drawImageClipped and ImageUtil.drawClipped must put only source columns 4..7 at 20..23
    // and leave the clip at 1, 1, 28, 28.
    for (int i = 0; i < 2; i++) {
      screen = image(30, 30, 0xffffff);
      g = screen.getGraphics();
      g.setClip(1, 1, 28, 28);
      if (i == 0) {
        GameUtils.drawImageClipped(g, halves, 20, 20, 4, 0, 4, 8);
      } else {
        ImageUtil.drawClipped(g, halves, 20, 20, 4, 0, 4, 8);
      }
      assertEquals(0x00ff00, pixel(screen, 20, 20));
      assertEquals(0x00ff00, pixel(screen, 23, 27));
      assertEquals(0xffffff, pixel(screen, 19, 20));
      assertEquals(0xffffff, pixel(screen, 24, 20));
      assertArrayEquals(new int[] { 1, 1, 28, 28 }, new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
    }
  }

  @Test
  public void softKeysOfTheEmulatorsCanvas() {
    assertArrayEquals(new int[] { -6, -7 }, GameUtils.detectSoftKeyCodes(Emulator.canvas));

    // a phone that names its soft keys -21 and -22, and no key 0
    Canvas phone = new Canvas() {
      protected void paint(Graphics g) {
      }

      public String getKeyName(int keyCode) {
        if (keyCode == 0) {
          // Rejecting key 0 checks that detection still finds the soft keys when getKeyName throws
          // for a code.
          throw new IllegalArgumentException();
        }
        return keyCode == -21 ? "SOFT1" : keyCode == -22 ? "SOFT2" : "KEY";
      }
    };
    assertArrayEquals(new int[] { -21, -22 }, GameUtils.detectSoftKeyCodes(phone));
  }
}

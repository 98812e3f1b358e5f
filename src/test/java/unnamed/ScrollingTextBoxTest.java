package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScrollingTextBoxTest {
  private static final int BACKGROUND = 0xff0000ff;

  @BeforeClass
  public static void startEmulator() throws Exception {
    Emulator.start();
  }

  /** First and last column of an image that holds a pixel other than the background. */
  private static int[] inkColumns(Image image) {
    int w = image.getWidth();
    int h = image.getHeight();
    int[] rgb = new int[w * h];
    image.getRGB(rgb, 0, w, 0, 0, w, h);
    int[] ink = { -1, -1 };
    for (int x = 0; x < w; x++) {
      for (int y = 0; y < h; y++) {
        if (rgb[y * w + x] != BACKGROUND) {
          ink[0] = ink[0] < 0 ? x : ink[0];
          ink[1] = x;
        }
      }
    }
    return ink;
  }

  @Test
  public void rightAlignedTextEndsWholeInsideTheView() {
    Image reference = Image.createImage(100, 40);
    Graphics g = reference.getGraphics();
    g.setColor(BACKGROUND);
    g.fillRect(0, 0, 100, 40);
    g.setColor(0);
    g.setFont(GameCanvas.textFont);
    g.drawString("Right edge", 0, 0, Graphics.TOP | Graphics.LEFT);
    int[] whole = inkColumns(reference);

    // 72 wide: the text's view is 2..70
    ScrollingTextBox box = new ScrollingTextBox(0, 0, 72, 40, null, null);
    box.setText("Right edge", Graphics.TOP | Graphics.RIGHT);
    box.scrollOffset = 0;
    Image screen = Image.createImage(72, 40);
    box.draw(screen.getGraphics());
    int[] drawn = inkColumns(screen);

    assertTrue(drawn[1] < 70);
    assertEquals(whole[1] - whole[0], drawn[1] - drawn[0]);
  }
}

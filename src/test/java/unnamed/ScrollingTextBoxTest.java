/*
 * Checks how ScrollingTextBox draws and scrolls in the emulator. Ink is found by scanning an image
 * for columns that differ from the blue background, so right-aligned text can be compared with the
 * same string drawn unboxed. The scroll tests set scrollOffset and scrollMode directly and call
 * updateScroll after sleeping past its 40 ms gate; offsets go negative as text moves up, the end
 * being the view height minus the text height.
 */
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
    // -1 means no ink; x runs outermost, so the first hit is the leftmost column and the last hit
    // the rightmost.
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
    Image reference = Emulator.image(100, 40, BACKGROUND);
    Graphics g = reference.getGraphics();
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

    // Ending before 70 with the reference's width means the text is neither cut off nor pushed
    // past the view's right edge.
    assertTrue(drawn[1] < 70);
    assertEquals(whole[1] - whole[0], drawn[1] - drawn[0]);
  }

  private static int step(ScrollingTextBox box, int mode) throws InterruptedException {
    // the box moves at most once in 40 ms
    Thread.sleep(41);
    box.scrollMode = mode;
    box.updateScroll();
    return box.scrollOffset;
  }

  @Test
  public void scrollingStopsAtTheEndsOrStartsOverWithWrap() throws Exception {
    int lineHeight = GameCanvas.textFont.getHeight();
    // a view two lines high over four lines of text
    ScrollingTextBox box = new ScrollingTextBox(0, 0, 60, 2 * lineHeight + 4, null, null);
    box.setText("a\nb\nc\nd", Graphics.TOP | Graphics.LEFT);
    int view = 2 * lineHeight;
    // Four lines in a two-line view give a lowest offset of view minus text, -2 line heights.
    int end = view - 4 * lineHeight;

    // One past the end, a slow step up stops at end and stays there.
    box.scrollOffset = end + 1;
    assertEquals(end, step(box, ScrollingTextBox.SCROLL_UP_SLOW));
    assertEquals(end, step(box, ScrollingTextBox.SCROLL_UP_SLOW));
    // A fast step is 5 pixels: from end + 3 it reaches end - 2, and no further step follows.
    box.scrollOffset = end + 3;
    assertEquals(end - 2, step(box, ScrollingTextBox.SCROLL_UP));
    assertEquals(end - 2, step(box, ScrollingTextBox.SCROLL_UP));
    box.scrollOffset = -3;
    // Down from -3 by 5 gives 2, above the top offset 0, and it stays there.
    assertEquals(2, step(box, ScrollingTextBox.SCROLL_DOWN));
    assertEquals(2, step(box, ScrollingTextBox.SCROLL_DOWN));

    box.wrap = true;
    // With wrap, one pixel past the text's end restarts at the view height, the text's top just
    // below the view, at either speed.
    box.scrollOffset = -4 * lineHeight - 1;
    assertEquals(view, step(box, ScrollingTextBox.SCROLL_UP_SLOW));
    box.scrollOffset = -4 * lineHeight - 1;
    assertEquals(view, step(box, ScrollingTextBox.SCROLL_UP));

    // new text takes the old one's place: one line fits the view
    box.wrap = false;
    // setText must take the new text's height: one line fits, so a step up from 0 stays at 0.
    box.setText("e", Graphics.TOP | Graphics.LEFT);
    box.scrollOffset = 0;
    assertEquals(0, step(box, ScrollingTextBox.SCROLL_UP));
  }

  @Test
  public void arrowsShowOnlyWhereThereIsMoreText() {
    int lineHeight = GameCanvas.textFont.getHeight();
    Image arrows = Emulator.image(14, 7, 0xff0000);
    int height = 2 * lineHeight + 4;
    ScrollingTextBox box = new ScrollingTextBox(0, 0, 60, height, arrows, null);
    box.setText("a\nb\nc\nd", Graphics.TOP | Graphics.LEFT);
    // the arrows' middles: up at (54, 5), down at (54, height - 6)
    int[] offsets = { 0, -2 * lineHeight };
    // At offset 0 only the down arrow shows; scrolled to the end, only the up arrow.
    boolean[][] shown = { { false, true }, { true, false } };
    for (int i = 0; i < offsets.length; i++) {
      box.scrollOffset = offsets[i];
      Image screen = Image.createImage(60, height);
      box.draw(screen.getGraphics());
      assertEquals(shown[i][0], Emulator.pixel(screen, 54, 5) == 0xff0000);
      assertEquals(shown[i][1], Emulator.pixel(screen, 54, height - 6) == 0xff0000);
    }

    // a box made without arrows after one with them draws none
    ScrollingTextBox plain = new ScrollingTextBox(0, 0, 60, height, null, null);
    plain.setText("a\nb\nc\nd", Graphics.TOP | Graphics.LEFT);
    plain.wrap = true;
    Image screen = Image.createImage(60, height);
    plain.draw(screen.getGraphics());
    assertEquals(0xff, Emulator.pixel(screen, 1, 1));
  }
}

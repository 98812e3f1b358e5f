/*
 * Text box that scrolls word-wrapped lines inside a fixed rectangle, with an optional border image
 * (top half at the top edge, bottom half at the bottom) and optional 7x7 up/down arrows. setText
 * wraps text to viewWidth with GameCanvas.textFont and places it just below the view. Repeated
 * updateScroll calls then move scrollOffset at most once per 40 ms according to scrollMode, wrap
 * and holdAtEnd. draw paints the visible lines from scrollOffset and shows an arrow on each side
 * where text lies beyond the view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class to display text in a box that can scroll up/down.
 * 
 */
public final class ScrollingTextBox {
  /**
   * SCROLL_UP_SLOW moves 1 pixel per tick; SCROLL_DOWN and SCROLL_UP move 5.
   */
  public static final int           SCROLL_UP_SLOW    = 0;
  public static final int           SCROLL_DOWN       = 1;
  public static final int           SCROLL_UP         = 2;

  // arrow frames in the arrow image
  private static final int          DIRECTION_DOWN    = 0;
  private static final int          DIRECTION_UP      = 1;

  private long                      lastTickTime;

  public int                        x;
  public int                        y;
  public int                        backgroundColor   = 0xff;
  public int                        textColor         = 0x00;
  /**
   * Y of the first line inside the text area: viewHeight puts the text just below the view, and
   * negative values mean it has scrolled up.
   */
  public int                        scrollOffset;

  public boolean                    transparent       = false;
  /**
   * When set, SCROLL_UP_SLOW without wrap never moves.
   */
  public boolean                    holdAtEnd;
  /**
   * With wrap, text that leaves the view re-enters from the other side, and both arrows are always
   * drawn.
   */
  public boolean                    wrap;

  private int                       width;
  private int                       height;
  private int                       textInsetX;
  private int                       textInsetY;
  private int                       viewWidth;
  private int                       viewHeight;
  private int                       anchor;

  private int                       textX;
  private int                       arrowX;
  private int                       arrowTopY;
  private int                       arrowBottomY;
  public int                        scrollMode;

  private String[]                  lines             = new String[0];
  private Image                     borderImage;

  private Image                     arrowImage;

  private int                       savedClipX;
  private int                       savedClipY;
  private int                       savedClipWidth;
  private int                       savedClipHeight;

  public ScrollingTextBox(int _x, int _y, int _width, int _height, Image _arrowImage, Image _borderImage) {

    x = _x;
    y = _y;

    width = _width;
    height = _height;

    borderImage = _borderImage;

    // x padding for text
    textInsetX = 2;
    // width available for text
    viewWidth = (width - (textInsetX * 2));

    // The arrow column takes 7 pixels plus a 2 pixel gap from the text width; width 100 gives
    // viewWidth 96, then 87, and arrowX 91. A 16 pixel border image gives arrowTopY 10 and
    // arrowBottomY height - 17.
    if (_arrowImage != null) {
      arrowImage = _arrowImage;

      // x padding for text, scrollbar
      viewWidth -= ((7 + 2));

      // arrow x = width - arrow width - padding
      arrowX = (width - 7 - 2);

      // top arrow y
      int bw = 0;
      if (_borderImage != null) {
        bw = (_borderImage.getHeight() >> 1);
      }
      arrowTopY = (bw + 2);
      arrowBottomY = (height - bw - 7 - 2);
    }

    // y padding for text
    int th = 0;
    if (borderImage != null) {
      th = borderImage.getHeight();
    }
    // Half the border height plus 2 above the text; viewHeight removes the full border height plus
    // 2 pixels at top and bottom.
    textInsetY = ((th >> 1) + 2);

    // height available for text
    viewHeight = (height - th - 4);
  }

  /**
   * Only TOP with LEFT, HCENTER or RIGHT is kept; any other anchor becomes TOP|LEFT. The old lines
   * are replaced, and scrolling restarts from below the view.
   */
  public final void setText(String text, int _anchor) {
    String[] texts = GameUtils.wrapText(text, viewWidth, GameCanvas.textFont);
    anchor = _anchor;
    switch (anchor) {
    case Graphics.TOP | Graphics.LEFT:
      textX = 0;
      break;

    case Graphics.TOP | Graphics.HCENTER:
      textX = (viewWidth >> 1);
      break;

    case Graphics.TOP | Graphics.RIGHT:
      textX = viewWidth;
      break;

    default:
      anchor = Graphics.TOP | Graphics.LEFT;
      textX = 0;
      break;
    }
    scrollOffset = viewHeight;
    lines = new String[0];
    appendLines(texts);
  }

  private void appendLines(String[] _lines) {
    String[] oldLines = lines;

    lines = new String[lines.length + _lines.length];
    System.arraycopy(oldLines, 0, lines, 0, oldLines.length);
    System.arraycopy(_lines, 0, lines, oldLines.length, _lines.length);
  }

  public final void resetScroll() {
    scrollOffset = viewHeight;
  }

  public final void updateScroll() {
    long now = System.currentTimeMillis();
    if (lastTickTime <= now) {
      lastTickTime = now + 40;
      switch (scrollMode) {
      case SCROLL_UP_SLOW:
        if (wrap) {
          // Once the text's bottom edge, lines times font height plus scrollOffset, is above the
          // view, it restarts at viewHeight.
          if (lines.length * GameCanvas.textFont.getHeight() + scrollOffset < 0) {
            scrollOffset = viewHeight;
          } else {
            scrollOffset--;
          }
        } else {
          // Stops once the text's bottom is at or above the view's bottom; viewHeight 60 with 10
          // lines of 12 pixels stops at scrollOffset -60.
          if (holdAtEnd || viewHeight >= lines.length * GameCanvas.textFont.getHeight() + scrollOffset) {
            // already at end
          } else {
            scrollOffset--;
          }
        }
        break;

      case SCROLL_DOWN:
        if (wrap) {
          if (viewHeight < scrollOffset) {
            // After the top passes below the view, the text restarts fully above it, at minus its
            // total height.
            scrollOffset = -(lines.length * GameCanvas.textFont.getHeight());
          } else {
            scrollOffset += 5;
          }
        } else {
          // Steps of 5 can overshoot zero by up to 4, e.g. -3 becomes 2.
          if (scrollOffset < 0) {
            scrollOffset += 5;
          } else {
            // at end of text
          }
        }
        break;

      case SCROLL_UP:
        if (wrap) {
          if ((lines.length * GameCanvas.textFont.getHeight() + scrollOffset) < 0) {
            scrollOffset = viewHeight;
          } else {
            scrollOffset -= 5;
          }
        } else {
          if (viewHeight - scrollOffset >= lines.length * GameCanvas.textFont.getHeight()) {
            // at end of text
          } else {
            scrollOffset -= 5;
          }
        }
        break;

      default:
        break;
      }
    }
  }

  public final void draw(Graphics g) {

    // translate to manage correct positioning
    g.translate(x, y);

    if (!transparent) {
      // fill whole rect with background color
      g.setColor(backgroundColor);
      g.fillRect(0, 0, width, height);
    }

    if (borderImage != null) {
      // top border
      int halfHeight = (borderImage.getHeight() >> 1);

      ImageUtil.drawClipped(g, borderImage, 0, 0, 0, 0, borderImage.getWidth(), halfHeight);

      // bottom border
      ImageUtil.drawClipped(g, borderImage, 0, height - halfHeight, 0, halfHeight, borderImage.getWidth(), halfHeight);
    }

    g.translate(textInsetX, textInsetY);

    // save clip to push it later
    savedClipX = g.getClipX();
    savedClipY = g.getClipY();
    savedClipWidth = g.getClipWidth();
    savedClipHeight = g.getClipHeight();

    // establish clip
    g.clipRect(0, 0, viewWidth, viewHeight);

    int drawY = scrollOffset;

    g.setFont(GameCanvas.textFont);
    // Lines starting below the view are not drawn; lines above it are drawn and clipped away.
    for (int i = 0; i < lines.length && drawY < viewHeight; i++) {

      g.setColor(textColor);
      // draw string
      g.drawString(lines[i], textX, drawY, anchor);

      drawY += GameCanvas.textFont.getHeight();
    }

    g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    g.translate(-textInsetX, -textInsetY);

    // draw the arrows
    if (arrowImage != null) {
      // Up arrow when text is hidden above the view, and down arrow when text extends below it.
      if (wrap || scrollOffset < 0) {
        drawArrow(g, arrowX, arrowTopY, DIRECTION_UP, false, false);
      }
      if (wrap || viewHeight - scrollOffset < lines.length * GameCanvas.textFont.getHeight()) {
        drawArrow(g, arrowX, arrowBottomY, DIRECTION_DOWN, false, false);
      }
    }

    // Undoes the first translate so the caller's Graphics origin is unchanged.
    g.translate(-x, -y);
  }

  private void drawArrow(Graphics g, int _x, int _y, int _direction, boolean _shiftLeft, boolean _shiftUp) {

    if (_shiftLeft) {
      _x -= 4;
    }
    if (_shiftUp) {
      _y -= 4;
    }

    if (arrowImage != null) {
      // Passes _direction * 7 as the source x to pick the arrow's frame.
      ImageUtil.drawClipped(g, arrowImage, _x, _y, _direction * 7, 0, 7, 7);
    }
  }
}

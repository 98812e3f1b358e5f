/*
 * Static helpers: a shared blink timer, word wrapping for a Font, soft-key code detection, random
 * integers, tiled and clipped image drawing, rectangle overlap, and image loading from a packed
 * resource archive. blink and randomInt keep static state (blinkState/blinkTime and the single
 * Random), so all callers share it. loadImage has readResourceData copy one subfile's body into a
 * caller-supplied buffer, then decodes only the bytes read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtils {
  private GameUtils() {
  }

  // blinking
  private static boolean                     blinkState;
  private static long                        blinkTime;

  public static Random random;

  static {
    // Common fonts
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    // One Random, created at class load and shared by every randomInt call.
    random = new Random();
  }
  
  /**
   * Flips the shared flag at most once per _ms. With _ms 500, a first call at now 1000 flips it to
   * true and sets blinkTime to 1500; calls before 1500 return true, and the next call at or after
   * 1500 returns false. Callers using different periods all move this one timer.
   */
  public static final boolean blink(int _ms, long now) {
    if (blinkTime <= now) {
      blinkTime = (now + _ms);

      blinkState = !blinkState;
    }
    return blinkState;
  }

  /**
   * Splits str at each newline into paragraphs and keeps a paragraph whole if its stringWidth is
   * at most width. Otherwise it builds lines one character at a time, breaking after an inner
   * space or period where possible; every line is trimmed at the end.
   */
  public static final String[] wrapText(String str, int width, Font font) {

    // get a list of words
    Vector list = new Vector();
    boolean doLoop = true;
    while (doLoop) {
      int i = str.indexOf("\n");
      if (i > -1) {
        // Consecutive newlines give an empty paragraph, stored as a single space so it still takes
        // a line; the final trim turns it into an empty string.
        if (i == 0) {
          // handle empty string
          list.addElement(" ");
        } else {
          list.addElement(str.substring(0, i));
        }
        str = str.substring(i + "\n".length());
      } else {
        list.addElement(str);
        doLoop = false;
      }
    }

    // now create lines based on width
    Vector v = new Vector();
    StringBuffer line = new StringBuffer();
    int listSize = list.size();

    for (int i = 0; i < listSize; i++) {
      String word = (String) list.elementAt(i);

      if (font.stringWidth(word) <= width) {
        v.addElement(word);
      } else {

        int w = 0;
        int wordSize = word.length();
        for (int j = 0; j < wordSize; j++) {
          String ch = word.substring(j, j + 1);
          int stringWidth = font.stringWidth(ch);
          w += stringWidth;
          if (w < width) {
            line.append(ch);
          } else {

            // backup to the last ' ' or '.'
            String sLine = line.toString();
            // Only a space strictly inside the line is a break point, and j rewinds to it so the
            // characters after it are read again. Example: built "ab cd" with "e" at j 5 not
            // fitting gives L 5, x 2, j back to 2, and "ab" is emitted. Failing that, ++x keeps an
            // inner period on this line.
            int x = sLine.lastIndexOf(' ');
            if (x > -1 && x != 0 && x != sLine.length() - 1) {
              j -= sLine.length() - x;
              sLine = sLine.substring(0, x);
            } else {
              x = sLine.lastIndexOf('.');
              if (x > -1 && x != 0 && x != sLine.length() - 1) {
                j -= sLine.length() - ++x;
                sLine = sLine.substring(0, x);
              }
            }

            // breakup long words
            v.addElement(sLine);
            // Clear the line and its width; the j-- below and the loop's j++ make the unfitting or
            // rewound character start the next line.
            line.delete(0, line.length());
            w = 0;
            // the character that did not fit is read again
            j--;
          }
        }

        // add remainder to vector
        if (line.length() > 0) {
          v.addElement(line.toString());
        }
        line.delete(0, line.length());
      }
    }

    // transfer to string array
    String[] strings = new String[v.size()];
    int k = v.size();
    while (--k >= 0) {
      strings[k] = ((String) v.elementAt(k)).trim();
    }

    return strings;
  }

  /**
   * Detect soft key codes.
   */
  public static final int[] detectSoftKeyCodes(Canvas c) {
    // different manufacturers use different key codes for the soft keys;
    // the device is detected by probing for vendor classes and key names
    int SOFT_KEY_1 = 0;
    int SOFT_KEY_2 = 0;

    // Each probe runs only after the previous class lookup threw ClassNotFoundException, so the
    // first class that loads decides the codes.
    try {
      Class.forName("com.nokia.mid.ui.FullCanvas");
      SOFT_KEY_1 = -6;
      SOFT_KEY_2 = -7;
    } catch (ClassNotFoundException e) {
      try {
        Class.forName("");
        SOFT_KEY_1 = -1;
        SOFT_KEY_2 = -4;
      } catch (ClassNotFoundException e1) {
        try {
          // With this class present, the name of key -21 chooses -21/-22 when it contains SOFT,
          // otherwise 21/22.
          Class.forName("com.motorola.phonebook.PhoneBookRecord");
          String keyName = c.getKeyName(-21);
          keyName = keyName.toUpperCase();
          if (keyName.indexOf("SOFT") >= 0) {
            SOFT_KEY_1 = -21;
            SOFT_KEY_2 = -22;
          } else {
            SOFT_KEY_1 = 21;
            SOFT_KEY_2 = 22;
          }
        } catch (ClassNotFoundException e2) {

          try {
            String keyName = c.getKeyName(21);
            keyName = keyName.toUpperCase();
            if (keyName.indexOf("SOFT") >= 0) {
              SOFT_KEY_1 = 21;
              SOFT_KEY_2 = 22;
            }
            keyName = c.getKeyName(-6);
            keyName = keyName.toUpperCase();
            if (keyName.indexOf("SOFT") >= 0) {
              SOFT_KEY_1 = -6;
              SOFT_KEY_2 = -7;
            }
          } catch (Exception e7) {
          }

          // Scans every byte code from -127 to 126, and a name containing SOFT plus 1 or 2 sets
          // that key, later codes overwriting earlier ones. A code whose getKeyName throws fills
          // any key that is still 0 with -6 or -7.
          for (byte i = -127; i < 127; i++) {
            try {
              String keyName = c.getKeyName(i);
              keyName = keyName.toUpperCase();
              if (keyName.indexOf("SOFT") >= 0) {
                if (c.getKeyName(i).indexOf("1") >= 0) {
                  SOFT_KEY_1 = i;
                }
                if (c.getKeyName(i).indexOf("2") >= 0) {
                  SOFT_KEY_2 = i;
                }
              }
            } catch (Exception e8) {
              if (SOFT_KEY_1 == 0) {
                SOFT_KEY_1 = -6;
              }
              if (SOFT_KEY_2 == 0) {
                SOFT_KEY_2 = -7;
              }
            }
          }
        }
      }
    }
    return new int[] {
        SOFT_KEY_1,
        SOFT_KEY_2
    };
  }

  /**
   * The remainder lies strictly between -|_max| and |_max|, so abs gives 0 to |_max|-1; e.g.
   * nextInt -17 with _max 5 gives -2, returned as 2. A _max of 0 throws ArithmeticException.
   */
  public static final int randomInt(int _max) {
    return (Math.abs(random.nextInt() % _max));
  }

  /**
   * Whole copies start at every multiple of the image size below _w and _h, so the last row and
   * column can spill over; with iw 16 and _w 40, columns start at 0, 16 and 32 and reach 48 unless
   * clipped.
   */
  public static final void tileImage(Graphics g, Image img, int _x, int _y, int _w, int _h) {

    int iw = img.getWidth();
    int ih = img.getHeight();

    for (int x = 0; x < _w; x += iw) {
      for (int y = 0; y < _h; y += ih) {
        g.drawImage(img, _x + x, _y + y, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * Load image described in resource file.
   * 
   * @param fileId
   */
  public static final Image loadImage(byte[] buffer, int fileId, Class c) {
    int size = readResourceData(buffer, fileId, c);

    return Image.createImage(buffer, 0, size);
  }

  private static int readResourceData(byte[] buffer, int fileId, Class c) {
    // Stays -1 unless a body is read: a missing archive, an index not found, a body longer than
    // buffer or an IOException all return -1. loadImage passes that -1 on to createImage, which
    // then throws.
    int ret = -1;

    // The top 8 bits of fileId name the archive and the low 24 bits give the subfile index;
    // 0x02000003 reads subfile 3 of /2.res.
    String filename = "/" + (fileId >> 24) + ".res";
    InputStream s = c.getResourceAsStream(filename);

    if (s != null) {
      DataInputStream dis = null;

      try {
        dis = new DataInputStream(s);
        // Layout: an int count, count int sizes, then the subfiles back to back, each a
        // name-length byte, the name and the body.
        int subFiles = dis.readInt();// number of subfiles

        int actualFileSize = -1;
        // read over one-by-one to get the correct offset and actual size
        int sizeSum = 0;

        // Every size is read, even after a match, so the stream ends at the first subfile; sizeSum
        // adds only the sizes before the match. Sizes 100, 40, 60 with index 1 give sizeSum 100
        // and size 40.
        for (int i = 0; i < subFiles; i++) {
          int size = dis.readInt();

          if (i == (fileId & 0x00FFFFFF)) {
            actualFileSize = size;
          }

          if (actualFileSize == -1) {
            sizeSum += size;
          }
        }

        // this line seek the size sum and read the actual
        // file
        if (actualFileSize != -1) {
          // skip the subfiles before it; what skipBytes leaves unskipped is read
          dis.readFully(new byte[sizeSum - dis.skipBytes(sizeSum)]);
          // Each stored size includes this length byte and the name, so the body is actualFileSize
          // - nameLength - 1, e.g. 40 - 7 - 1 = 32 bytes.
          int nameLength = dis.readByte();// subfile name length
          // skip subfile name
          dis.readFully(new byte[nameLength - dis.skipBytes(nameLength)]);
          int bodySize = actualFileSize - nameLength - 1;

          if (bodySize > buffer.length) {
            System.out.println("loadResource error, fileId = "
                       + fileId
                       + ", actualFileSize > buffer.length ("
                       + bodySize + " > " + buffer.length + ")");
          } else {
            dis.readFully(buffer, 0, bodySize);
            ret = bodySize;
          }
        } else {
          System.out.println("Resource file (fileId = " + fileId + ") not found");
        }
      } catch (IOException e) {
        System.out.println("Load fileId = "
                   + fileId
                   + " failed, "
                   + e.toString ());
      } finally {
        // close the file
        if (dis != null) {
          try {
            dis.close ();
          } catch (IOException e) {
          }
        }
      }// finally
    } else {
      System.out.println("loadResource error, c.getResourceAsStream(filename) return null");
    } // if

    return ret;
  }

  /**
   * Draw the image only the part inside the defined clip. The coordinate for region should be
   * relative to the image.
   */
  public static final void drawImageClipped(Graphics g, Image img, int _x, int _y, int _cx, int _cy, int _w, int _h) {
    // save current clip
    int oldClipX = g.getClipX();
    int oldClipY = g.getClipY();
    int oldClipW = g.getClipWidth();
    int oldClipH = g.getClipHeight();

    // clipRect intersects with the caller's clip, so nothing is drawn outside it. The image is
    // shifted so that its pixel (_cx, _cy) lands at (_x, _y); the saved clip is then restored.
    g.clipRect(_x, _y, _w, _h);

    g.drawImage(img, _x - _cx, _y - _cy, Graphics.TOP | Graphics.LEFT);

    // restore clip
    g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
  }

  /**
   * Each axis overlaps when either end of the second interval lies inside the first, or the second
   * covers the first. Ends are inclusive, so 0..10 and 10..20 overlap. Assumes x0 <= x1, rx0 <=
   * rx1 and the same for y.
   */
  public static final boolean rectsOverlap(int x0, int y0, int x1, int y1, int rx0, int ry0, int rx1, int ry1) {
    return (((((x0 <= rx0 && rx0 <= x1) || (x0 <= rx1 && rx1 <= x1)) || (rx0 <= x0 && x1 <= rx1)) || (x0 <= rx0 && rx1 <= x1)) && ((((y0 <= ry0 && ry0 <= y1) || (y0 <= ry1 && ry1 <= y1)) || (ry0 <= y0 && y1 <= ry1)) || (y0 <= ry0 && ry1 <= y1)));
  }
}

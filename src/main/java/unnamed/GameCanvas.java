/*
 * Shows one line of status text on a white screen. The constructor loads its strings, starts a
 * thread that repaints and sleeps 100 ms while the static running flag holds, then starts a
 * UrlStatusFetcher with the Status-URL application property and this canvas. paint clears the
 * screen and draws statusMessage at the top left in textFont.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.norlatro.j2megames.GameMidlet;

public final class GameCanvas extends Canvas implements Runnable {
  /**
   * Shared by every canvas: clearing it ends each canvas's repaint loop once its current sleep is
   * over.
   */
  public static boolean running;

  // the first of GameUtils' common fonts
  public static Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  public StringTable strings = new StringTable();
  public String statusMessage = "";

  public GameCanvas(GameMidlet midlet) {
    try {
      // entry 0 of "/0.res"
      strings.loadStrings(0);
    } catch (IOException e) {
      e.printStackTrace();
    }

    running = true;
    new Thread(this).start();

    new UrlStatusFetcher(midlet.getAppProperty("Status-URL"), this).start();
  }

  public final void run() {
    while (running) {
      repaint();
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }
    }
  }

  protected final void paint(Graphics g) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0x000000);
    g.setFont(textFont);
    g.drawString(statusMessage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }
}

package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.norlatro.j2megames.GameMidlet;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts MicroEmulator in this JVM once, as org.microemu.app.Headless.main does, with GameMidlet and
 * a JAD whose Status-URL is a web server on 127.0.0.1 (path /404 answers 404, the rest 200).
 */
final class Emulator {
  static GameMidlet midlet;
  static GameCanvas canvas;
  static String url;

  static synchronized void start() throws Exception {
    if (midlet != null) {
      return;
    }
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/404") ? 404 : 200, -1);
      exchange.close();
    });
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    File jad = new File("target/test.jad");
    try (FileWriter w = new FileWriter(jad)) {
      w.write("MIDlet-Name: Game\nMIDlet-1: Game, , com.norlatro.j2megames.GameMidlet\nStatus-URL: " + url + "\n");
    }
    Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", jad.getPath(), GameMidlet.class.getName() });
    midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
    // setCurrent takes effect on the emulator's event thread
    for (int i = 0; i < 100 && GameMidlet.display.getCurrent() == null; i++) {
      Thread.sleep(50);
    }
    canvas = (GameCanvas) GameMidlet.display.getCurrent();
  }

  /** Writes "/pack.res" onto the class path, in the format that ResourcePack reads. */
  static void writePack(int pack, String[] names, byte[][] bodies) throws IOException {
    File file = new File(Emulator.class.getResource("/").getPath(), pack + ".res");
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      out.writeInt(names.length);
      for (int i = 0; i < names.length; i++) {
        out.writeInt(1 + names[i].length() + bodies[i].length);
      }
      for (int i = 0; i < names.length; i++) {
        out.writeByte(names[i].length());
        out.write(names[i].getBytes("US-ASCII"));
        out.write(bodies[i]);
      }
    }
  }

  /** A mutable image filled with one colour. */
  static Image image(int w, int h, int color) {
    Image image = Image.createImage(w, h);
    Graphics g = image.getGraphics();
    g.setColor(color);
    g.fillRect(0, 0, w, h);
    return image;
  }

  /** The RGB colour of one pixel. */
  static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xffffff;
  }
}

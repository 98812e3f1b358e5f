/*
 * Checks GameCanvas in the emulator. The canvas the midlet shows must fetch the server's status,
 * and destroyApp must end its repaint loop, which is found by scanning every thread's stack for
 * GameCanvas.run. A second canvas then checks the message chosen for a 200 answer, a 404 and a
 * refused connection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameCanvasTest {
  @BeforeClass
  public static void startEmulator() throws Exception {
    Emulator.start();
  }

  private static boolean loopRuns() {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      for (StackTraceElement e : stack) {
        if (e.getClassName().equals(GameCanvas.class.getName()) && e.getMethodName().equals("run")) {
          return true;
        }
      }
    }
    return false;
  }

  private static String statusOf(String url, GameCanvas canvas) {
    // Calling run rather than start fetches on the test thread, so statusMessage is read only
    // after the fetch returns.
    new UrlStatusFetcher(url, canvas).run();
    return canvas.statusMessage;
  }

  private static void awaitStatus(GameCanvas canvas) throws InterruptedException {
    // An empty message means no status yet; waits at most 100 times 50 ms.
    for (int i = 0; i < 100 && canvas.statusMessage.length() == 0; i++) {
      Thread.sleep(50);
    }
  }

  @Test
  public void startShowsTheServerStatusAndDestroyStopsTheLoop() throws Exception {
    StringTable strings = Emulator.canvas.strings;
    assertEquals("The server answers", strings.getString(12));
    awaitStatus(Emulator.canvas);
    assertEquals(strings.getString(12), Emulator.canvas.statusMessage);
    assertTrue(loopRuns());

    Emulator.midlet.destroyApp(true);
    for (int i = 0; i < 40 && loopRuns(); i++) {
      Thread.sleep(50);
    }
    assertFalse(loopRuns());
  }

  @Test
  public void statusFollowsTheResponseCode() throws Exception {
    // a canvas of its own, once its start-up check is done
    GameCanvas canvas = new GameCanvas(Emulator.midlet);
    awaitStatus(canvas);
    StringTable strings = canvas.strings;
    assertEquals(strings.getString(12), statusOf(Emulator.url, canvas));
    assertEquals(strings.getString(11), statusOf(Emulator.url + "404", canvas));
    // Binding a socket and closing it yields a local port with, most likely, nothing listening, so
    // the connection is refused.
    ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    int closedPort = socket.getLocalPort();
    socket.close();
    assertEquals(strings.getString(14), statusOf("http://127.0.0.1:" + closedPort + "/", canvas));
  }
}

package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcePackTest {
  private static byte[] png;

  @BeforeClass
  public static void writePack() throws Exception {
    Emulator.start();
    ByteArrayOutputStream image = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", image);
    png = image.toByteArray();
    ByteArrayOutputStream strings = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(strings);
    out.writeInt(2);
    out.writeUTF("zero");
    out.writeUTF("one");
    // pack 7: a 9 KB entry, a PNG behind it, then a string table
    Emulator.writePack(7, new String[] { "wav", "png", "str" }, new byte[][] { new byte[9000], png, strings.toByteArray() });
  }

  @Test
  public void entryBehindALargeEntryIsReadWhole() throws Exception {
    ResourcePack pack = new ResourcePack(0x07000001);
    assertEquals("png", new String(pack.data));
    DataInputStream body = pack.openStream();
    byte[] read = new byte[png.length];
    body.readFully(read);
    assertArrayEquals(png, read);
    assertEquals(-1, body.read());

    Image image = GameUtils.loadImage(new byte[4096], 0x07000001, getClass());
    assertEquals(5, image.getWidth());
    assertEquals(3, image.getHeight());
  }

  @Test
  public void stringTableReadsItsEntryAndAnswersUnknownOutOfRange() throws Exception {
    StringTable table = new StringTable();
    table.loadStrings(0x07000002);
    assertEquals("zero", table.getString(0));
    assertEquals("one", table.getString(1));
    assertEquals("???", table.getString(2));
    assertEquals("???", table.getString(-1));
  }

  @Test
  public void missingEntryOrPackThrows() {
    int[] ids = { 0x07000003, 0x63000000 };
    for (int i = 0; i < ids.length; i++) {
      try {
        new ResourcePack(ids[i]);
        fail("no IOException for " + Integer.toHexString(ids[i]));
      } catch (IOException expected) {
      }
    }
  }
}

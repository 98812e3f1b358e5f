/*
 * Checks ResourcePack, StringTable and GameUtils.loadImage on pack files that Emulator.writePack
 * puts on the class path. An id's top byte picks the pack and its low part the entry, as
 * 0x07000001 naming "png" shows. The tests read an entry lying behind a large one, a large entry
 * inside a jar through a separate class loader, a string table with indexes out of range, and ids
 * whose entry or pack does not exist.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Random;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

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
    // The table's body: a count, then each string in writeUTF form.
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
    assertEquals("png", new String(pack.name));
    DataInputStream body = pack.openStream();
    byte[] read = new byte[png.length];
    body.readFully(read);
    assertArrayEquals(png, read);
    // The stream must end right after the PNG instead of running on into the string entry behind
    // it.
    assertEquals(-1, body.read());

    // loadImage gets a 4096-byte buffer, less than the 9000-byte entry in front, and must still
    // decode the 5 by 3 PNG.
    Image image = GameUtils.loadImage(new byte[4096], 0x07000001, getClass());
    assertEquals(5, image.getWidth());
    assertEquals(3, image.getHeight());
  }

  @Test
  public void largeEntryThatAJarHandsOnInChunksIsReadWhole() throws Exception {
    // random pixels keep the PNG large inside the jar, whose stream then inflates it a part at a time
    Random random = new Random(1);
    BufferedImage noise = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 160; x++) {
      for (int y = 0; y < 160; y++) {
        noise.setRGB(x, y, random.nextInt());
      }
    }
    ByteArrayOutputStream image = new ByteArrayOutputStream();
    ImageIO.write(noise, "png", image);
    byte[] large = image.toByteArray();
    Emulator.writePack(9, new String[] { "png" }, new byte[][] { large });
    File jar = new File("target/pack9.jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
      out.putNextEntry(new ZipEntry("9.res"));
      out.write(Files.readAllBytes(new File(getClass().getResource("/9.res").toURI()).toPath()));
    }
    // ResourcePack loaded beside the jar finds "/9.res" in it
    URL classes = ResourcePack.class.getProtectionDomain().getCodeSource().getLocation();
    // With a null parent, ResourcePack is loaded anew from these two URLs, the jar searched first.
    try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), classes }, null)) {
      Class<?> packClass = loader.loadClass(ResourcePack.class.getName());
      Object pack = packClass.getConstructor(int.class).newInstance(0x09000000);
      byte[] read = new byte[large.length];
      ((DataInputStream) packClass.getMethod("openStream").invoke(pack)).readFully(read);
      assertArrayEquals(large, read);

      // Given the jar-loaded class, loadImage must decode the whole noisy PNG: its last pixel
      // matches the source image.
      Image loaded = GameUtils.loadImage(new byte[large.length], 0x09000000, packClass);
      assertEquals(noise.getRGB(159, 159) & 0xffffff, Emulator.pixel(loaded, 159, 159));
    }
  }

  @Test
  public void stringTableReadsItsEntryAndAnswersUnknownOutOfRange() throws Exception {
    StringTable table = new StringTable();
    table.loadStrings(0x07000002);
    assertEquals("zero", table.getString(0));
    assertEquals("one", table.getString(1));
    // Index 2 is one past the two stored strings; both it and -1 read as "???".
    assertEquals("???", table.getString(2));
    assertEquals("???", table.getString(-1));
  }

  @Test
  public void missingEntryOrPackThrows() {
    // Entry 3 is past pack 7's three entries, and no pack 0x63 was written; both ids must throw
    // IOException.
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

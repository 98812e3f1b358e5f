/*
 * Checks SoundPlayer on pack 8, whose two entries hold the same WAV bytes under the tags "WAV" and
 * "xyz". The private player field is read by reflection: "WAV" must get a Player whose media time
 * advances after play and holds after stop, while "xyz" gets none and play and stop must still
 * return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundPlayerTest {
  @BeforeClass
  public static void writePack() throws Exception {
    Emulator.start();
    // a quarter second of 8 kHz 8-bit mono silence
    ByteArrayOutputStream wav = new ByteArrayOutputStream();
    // Signed 8-bit mono at 8000 per second: 2000 frames last 250 ms, so media time still grows
    // between the 200 ms and 300 ms reads.
    AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[2000]), format, 2000), AudioFileFormat.Type.WAVE, wav);
    Emulator.writePack(8, new String[] { "WAV", "xyz" }, new byte[][] { wav.toByteArray(), wav.toByteArray() });
  }

  private static Player playerOf(SoundPlayer sound) throws Exception {
    Field player = SoundPlayer.class.getDeclaredField("player");
    player.setAccessible(true);
    return (Player) player.get(sound);
  }

  @Test
  public void wavEntryPlaysUntilStopped() throws Exception {
    SoundPlayer sound = new SoundPlayer(0x08000000);
    Player player = playerOf(sound);
    assertNotNull(player);

    sound.play(0);
    Thread.sleep(200);
    long playing = player.getMediaTime();
    Thread.sleep(100);
    assertTrue(player.getMediaTime() > playing);

    sound.stop();
    // The pause lets the stop take effect before the baseline time is read.
    Thread.sleep(50);
    long stopped = player.getMediaTime();
    Thread.sleep(100);
    assertEquals(stopped, player.getMediaTime());
  }

  @Test
  public void unknownTagGetsNoPlayer() throws Exception {
    SoundPlayer sound = new SoundPlayer(0x08000001);
    assertNull(playerOf(sound));
    sound.play(1);
    sound.stop();
  }
}

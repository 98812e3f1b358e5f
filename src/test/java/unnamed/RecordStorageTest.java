/*
 * Round-trips a RecordStorage through the record store "settings": a missing key reads as "", and
 * loading merges into the target table, replacing a stored key and keeping one the store lacks. A
 * second save must leave one record, from which a fresh load reads the new value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStorageTest {
  @BeforeClass
  public static void startEmulator() throws Exception {
    Emulator.start();
  }

  @Test
  public void entriesSurviveASaveAndALoadIntoAnotherTable() throws Exception {
    RecordStorage saved = new RecordStorage();
    saved.putString("name", "Ada");
    assertEquals("Ada", saved.getString("name"));
    assertEquals("", saved.getString("missing"));
    RecordStorage.saveToRecordStore("settings", saved);

    RecordStorage loaded = new RecordStorage();
    loaded.putString("name", "old");
    loaded.putString("kept", "yes");
    RecordStorage.loadFromRecordStore("settings", loaded);
    assertEquals("Ada", loaded.getString("name"));
    assertEquals("yes", loaded.getString("kept"));

    saved.putString("name", "Bo");
    RecordStorage.saveToRecordStore("settings", saved);
    RecordStore store = RecordStore.openRecordStore("settings", false);
    // Saving again replaces the record instead of adding one.
    assertEquals(1, store.getNumRecords());
    store.closeRecordStore();
    RecordStorage.loadFromRecordStore("settings", loaded);
    assertEquals("Bo", loaded.getString("name"));
  }
}

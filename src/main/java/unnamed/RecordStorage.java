/*
 * Keeps string-to-bytes entries in a Hashtable and writes them to a named RMS record store as a
 * single record. putString and getString fill and read the table in memory. saveToRecordStore
 * serializes the whole table into record 1, and loadFromRecordStore parses that record back into a
 * table. Changes persist only when saveToRecordStore is called.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public final class RecordStorage {
    /**
     * Values are byte arrays keyed by name; putting an existing key replaces its value.
     */
    public Hashtable entries = new Hashtable(20);

    public final void putString(String var, String val) {
        // getBytes() with no charset uses the platform default encoding, the same one new
        // String(byte[]) in getString decodes with.
        byte buf[] = val.getBytes();
        putBytes(var, buf);
    }
    
    private void putBytes(String var, byte[] val) {
        entries.put(var, val);
    }

    /**
     * A missing key yields an empty string, not null, so callers cannot tell it apart from a
     * stored empty value.
     */
    public final String getString(String var) {
        byte[] retb = getBytes(var);
        String ret = "";
        if (retb == null) {
            return ret;
        }
        return new String(retb);
    }
    
    private byte[] getBytes(String var) {
        Object o = entries.get(var);
        if (o != null) {
            return (byte[]) o;
        }
        return null;
    }

    /**
     * The record format, per entry, is the key as writeUTF, then the value length as an int, then
     * the raw bytes. Entries follow Hashtable enumeration order, which is harmless because loading
     * goes by key.
     */
    public static final void saveToRecordStore(String name, RecordStorage rs) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            for (Enumeration e = rs.entries.keys(); e.hasMoreElements();) {
                String var = (String) e.nextElement();
                dos.writeUTF(var);
                byte val[] = rs.getBytes(var);
                dos.writeInt(val.length);
                dos.write(val, 0, val.length);
            }

            byte recordStoreBytes[] = baos.toByteArray();
            RecordStore recStor = RecordStore.openRecordStore(name, true);
            // If the store already holds records, record 1 is overwritten; otherwise the first
            // record is added.
            if (recStor.getNumRecords() > 0) {
                recStor.setRecord(1, recordStoreBytes, 0, recordStoreBytes.length);
            } else {
                recStor.addRecord(recordStoreBytes, 0, recordStoreBytes.length);
            }
            recStor.closeRecordStore();
        } catch (Exception ex) {
            // Failures are only printed, so the caller is never told that a save failed.
            System.out.println("saveRecord = " + ex.toString());
        }
        finally {
            try {
                dos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Entries are put into the existing table of rs, so keys that are not in the store keep their
     * current values.
     */
    public static final void loadFromRecordStore(String name, RecordStorage rs) {
        DataInputStream dis = null;
        RecordStore recStor = null;
        String var = null;
        byte val[] = null;
        try {
            recStor = RecordStore.openRecordStore(name, true);
            if (recStor.getNumRecords() > 0) {
                byte recordStoreBytes[] = recStor.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(recordStoreBytes);
                dis = new DataInputStream(bais);
                // The loop ends only through an exception, normally EOFException once the record
                // is used up. Entries read before a failure remain in rs.
                while (true) {
                    var = dis.readUTF();
                    int len = dis.readInt();
                    val = new byte[len];
                    dis.readFully(val);
                    rs.entries.put(var, val);
                }
            }
        } catch (Exception e) {
            // reached the end of the data, or loading failed
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (recStor != null) {
                    recStor.closeRecordStore();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
      }
}

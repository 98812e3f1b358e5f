/*
 * Loads a string table from a resource entry whose body is an int count followed by that many
 * writeUTF strings. Lookups by index return "???" when the index is out of range, including before
 * any load.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class StringTable {
    private String[] strings = new String[0];
    
    public final void loadStrings(int id) throws IOException {
        ResourcePack rp = new ResourcePack(id);
        DataInputStream dis = rp.openStream();
        int stringCount = dis.readInt();
        String newStrings[] = new String[stringCount];
        
        for (int i = 0; i < stringCount; i++) {
            newStrings[i] = dis.readUTF();
        }
        
        // The table is replaced only after every string has been read, so a failed load keeps the
        // previous strings.
        this.strings = newStrings;
    }

    public final String getString(int x) {
        if (x < 0 || x >= strings.length) {
            return "???";
        }
        return strings[x];
    }
}

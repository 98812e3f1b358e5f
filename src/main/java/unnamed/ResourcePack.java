/*
 * Reads one entry from a bundled resource file into memory. The top 8 bits of the id pick the file
 * and the low 24 bits pick the entry index. A file holds an int count, then that many int entry
 * sizes, then the entries back to back. Each entry is a signed length byte, the name bytes, and
 * the body.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourcePack {
    public byte[] name;

    private byte[] body;

	private ResourcePack() {
	}

	public ResourcePack(int id) throws IOException {
		loadResource(id);
	}

	private void loadResource(int id) throws IOException {
		// For id 0x02000005, this opens "/2.res" and the loop below looks for entry 5.
		String resName = "/" + (id >> 24) + ".res";

		InputStream data = getClass().getResourceAsStream(resName);

		if (data == null) {
			throw new IOException("Resource pack " + resName + " not found");
		}

		DataInputStream resStream = new DataInputStream(data);

		int resourceCount = resStream.readInt();

		int resourceOffset = 0;
		int resourceSize = -1;

		for (int i = 0; i < resourceCount; i++) {
			int currentSize = resStream.readInt();

			if (i == (id & 0xFFFFFF)) {
				resourceSize = currentSize;
			}

			// Sizes are summed only until the match is found: with sizes 10, 20, 30 and index 2,
			// the offset is 30 and the size is 30.
			if (resourceSize == -1) {
				resourceOffset += currentSize;
			}
		}

		if (resourceSize == -1) {
			resStream.close();
			throw new IOException("Resource file (id=" + id + ") not found");
		}

		// what skipBytes leaves unskipped is read
		resStream.readFully(new byte[resourceOffset - resStream.skipBytes(resourceOffset)]);

		byte nameLen = resStream.readByte();

		this.name = new byte[nameLen];

		if (nameLen > 0) {
			resStream.readFully(this.name);
		}

		// An entry's size includes the length byte and the name, so both are subtracted to get the
		// body length.
		byte filecontents[] = new byte[resourceSize - nameLen - 1];

		resStream.readFully(filecontents);
		resStream.close();

		this.body = filecontents;
	}
	
	/**
	 * Each call returns a fresh stream that reads from the start of the body.
	 */
	public final DataInputStream openStream() throws IOException {
	    ByteArrayInputStream filecontent = new ByteArrayInputStream(body);
	    return new DataInputStream(filecontent);
	}
}

/*
 * Reads little-endian values from a stream through a DataInputStream: ints with their bytes
 * reversed, and strings stored as a count followed by that many two-byte characters.
 */
package com.velvevo.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteSwappingReader {

    private DataInputStream in;

    public ByteSwappingReader(InputStream stream) {

        in = new DataInputStream(stream);

    }

    public final void close() throws IOException {

        in.close();

    }

    public final boolean readBoolean() throws IOException {

        return in.readBoolean();
    }

    public final int readSwappedInt() throws IOException {

        int lo = in.readInt();
        // Moves each of the four bytes to the mirrored position, so bytes 01 02 03 04 read as
        // 0x04030201.
        return ((lo & 0xff) << 24) | ((lo & 0xff00) << 8)
                | ((lo >> 8) & 0xff00) | ((lo >> 24) & 0xff);

    }

    public final String readString() throws IOException {

        int length = 2 * readSwappedInt();
        byte data[] = new byte[length];
        in.readFully(data);
        // The count from readSwappedInt is in 16-bit units and the final unit is not copied, so a
        // count of 3 reads 6 bytes and yields 2 chars, each built low byte first.
        char cdata[] = new char[(length / 2) - 1];
        int i;
        int k;

        for (i = 0, k = 0; k < length - 2; k++, i++, k++) {

            cdata[i] = (char) (((data[k + 1] & 0xff) << 8) | (data[k] & 0xff));

        }

        return new String(cdata);
    }

}

/*
 * Checks SplitResourceStream against the cn voice pieces joined by hand. It uses a piece size of
 * 30000 and tests a read across a boundary, readInt and readChar after a seek back, and the end of
 * the stream.
 */
package com.velvevo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class SplitResourceStreamTest {

    private static byte[] pieces(String name) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        InputStream in;
        // Opens voice.0.dat, voice.1.dat and so on until one is missing, appending each piece's
        // bytes in order.
        for (int k = 0; (in = SplitResourceStreamTest.class.getResourceAsStream("/cn/" + name + "." + k + ".dat")) != null; k++) {
            int b;
            while ((b = in.read()) >= 0) all.write(b);
            in.close();
        }
        return all.toByteArray();
    }

    /**
     * The cn voice file is shipped in three pieces: the stream reads them as one file, also
     * across a piece's end and after a seek back.
     */
    @Test
    public void readsThePiecesAsOneFile() throws Exception {
        byte[] whole = pieces("voice");
        SplitResourceStream stream = new SplitResourceStream("/cn/voice.dat", 30000);
        assertEquals(whole.length, stream.available());
        // More than 60000 bytes means at least three 30000-byte pieces, so offset 30000 is a real
        // piece boundary.
        assertEquals(true, whole.length > 60000);

        // Bytes 29998 to 30001 are two from the end of piece 0 and two from the start of piece 1,
        // leaving whole.length minus 30002 available.
        stream.seek(29998);
        byte[] across = stream.readBytes(4);
        assertArrayEquals(new byte[] { whole[29998], whole[29999], whole[30000], whole[30001] }, across);
        assertEquals(whole.length - 30002, stream.available());

        stream.seek(36);
        int count = stream.readInt();
        assertEquals((whole[36] & 0xff) | (whole[37] & 0xff) << 8 | (whole[38] & 0xff) << 16 | (whole[39] & 0xff) << 24, count);
        char c = stream.readChar();
        assertEquals((whole[40] & 0xff) | (whole[41] & 0xff) << 8, c);

        stream.seek(whole.length - 1);
        assertEquals(whole[whole.length - 1] & 0xff, stream.read());
        assertEquals(-1, stream.read());
        stream.close();
    }
}

/*
 * Checks that FavoriteStore refuses a phrase file whose closing string differs from its opening
 * one, and that a good file still loads. The test writes the file as piece phrases.0.dat in a
 * broken folder at the classpath root, while the store is asked for phrases.dat.
 */
package com.velvevo.pb.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class FavoriteStoreTest {

    /**
     * Writes v least significant byte first, since write keeps only the low 8 bits of each shift;
     * 300 gives 44, 1, 0, 0.
     */
    private static void int32(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) out.write(v >> (8 * i));
    }

    private static void string(ByteArrayOutputStream out, String s) {
        // The length counts the terminating zero char, so an eight-char string becomes 9 followed
        // by 18 bytes.
        int32(out, s.length() + 1);
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : 0;
            out.write(c);
            out.write(c >> 8);
        }
    }

    /**
     * A phrase file with empty sections whose closing marker is not the opening one.
     */
    @Test
    public void aFileWhoseClosingMarkerDiffersFailsToLoad() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        string(bytes, "19760424");
        // Six zero ints read as empty sections, then a closing string that differs from the
        // opening one.
        for (int i = 0; i < 6; i++) int32(bytes, 0);
        string(bytes, "19760425");
        File dir = new File(new File(FavoriteStoreTest.class.getResource("/").toURI()), "broken");
        dir.mkdirs();
        FileOutputStream file = new FileOutputStream(new File(dir, "phrases.0.dat"));
        file.write(bytes.toByteArray());
        file.close();

        FavoriteStore store = new FavoriteStore();
        assertFalse(store.loadFromFile("/broken/phrases.dat", null));
        // After the failed load, saving must fail too.
        assertFalse(store.saveToFile("/broken/phrases.dat"));
        assertTrue(new FavoriteStore().loadFromFile("/cn/phrases.dat", null));
    }
}

/*
 * Drives the program through the Phone helper to check the About screen and the Log screen reached
 * from it. The second test first writes a voice resource whose only clip cannot be played, so the
 * log has a failure to show.
 */
package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.velvevo.util.AudioPlayer;
import com.velvevo.util.LogScreen;

public class AboutTest {

    @Test
    public void aboutShowsTheProgramAndBackReturns() throws Exception {
        Midlet midlet = Phone.start();
        Phone.command("About");
        assertSame(midlet.aboutForm, Phone.current());
        assertEquals("(c)2006-2007 ExampleCo. All rights reserved.\n"
                + "URL: www.phrasebook.example\n"
                + "Support: support@phrasebook.example\n"
                + "Version: v3.0.4", ((StringItem) midlet.aboutForm.get(0)).getText());
        Phone.command("Back");
        assertSame(midlet.mainForm, Phone.current());
    }

    /**
     * A voice file whose clip for key 1 is not MP3, so the phone's player refuses it.
     */
    private static void writeBrokenVoice() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[32]);
        // AudioPlayer reads these as an ignored int, one entry, and data starting at 56 (32 header
        // bytes plus six 4-byte ints). Then come key 1 at offset 0 with length 8, the length of
        // the text written next.
        int[] header = { 0, 1, 56, 1, 0, 8 };
        // DataOutputStream writes big-endian while SplitResourceStream reads ints little-endian,
        // so each value is byte-reversed first.
        for (int i = 0; i < header.length; i++) out.writeInt(Integer.reverseBytes(header[i]));
        out.writeBytes("NOT MP3!");
        // The file goes under the test classpath root, so the resource path "/broken/voice.dat"
        // finds it as its piece 0.
        File dir = new File(new File(AboutTest.class.getResource("/").toURI()), "broken");
        dir.mkdirs();
        FileOutputStream file = new FileOutputStream(new File(dir, "voice.0.dat"));
        file.write(bytes.toByteArray());
        file.close();
    }

    @Test
    public void logShowsWhatTheProgramLoggedSinceItStarted() throws Exception {
        writeBrokenVoice();
        Midlet midlet = Phone.start();
        midlet.audioRes = new AudioPlayer(midlet, "/broken/voice.dat", 30000);
        Phone.openPhrases("Basic", 0);
        Phone.key('5');
        Phone.command("Home");
        Phone.command("About");
        Phone.command("Log");
        assertTrue(Phone.current() instanceof LogScreen);
        String log = ((StringItem) ((LogScreen) Phone.current()).get(0)).getText();
        // The check is for an index above zero because getText puts the log name on the first
        // line, before any logged line.
        assertTrue(log, log.indexOf("MediaException: not an MP3 stream") > 0);
        Phone.command("Back");
        assertSame(midlet.aboutForm, Phone.current());
    }
}

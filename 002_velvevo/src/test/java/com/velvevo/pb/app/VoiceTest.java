package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VoiceTest {

    private PrintStream out;
    private ByteArrayOutputStream printed;

    @Before
    public void listen() {
        out = System.out;
        printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void stopListening() {
        System.setOut(out);
    }

    /**
     * The speaker's lines since the last call.
     */
    private String played() {
        String lines = printed.toString();
        printed.reset();
        StringBuffer result = new StringBuffer();
        String[] all = lines.split("\n");
        for (int i = 0; i < all.length; i++) {
            if (all[i].startsWith("speaker: ")) result.append(all[i].trim()).append('\n');
        }
        return result.toString();
    }

    @Test
    public void keyFiveFireTapAndVoicePlayTheTranslationThenSilence() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        played();
        Phone.key('5');
        String line = played();
        // the clip of "你好" from voice.dat, then the silence clip
        int bytes = Integer.parseInt(line.replaceAll(".*audio/mpeg, (\\d+) bytes.*\\s*", "$1"));
        assertTrue(line, bytes > 792);
        assertEquals("speaker: played audio/mpeg, " + bytes + " bytes, level 50\n", line);
        Phone.game(Canvas.FIRE);
        assertEquals(line, played());
        Phone.command("Voice");
        assertEquals(line, played());
        // the translation's box at the bottom of the screen
        Phone.tap(20, DeviceCheck.screenHeight - 20);
        assertEquals(line, played());
        Phone.game(Canvas.DOWN);
        Phone.key('5');
        assertTrue(played().indexOf("level 50") > 0);
        assertSame(midlet.cateForm, Phone.current());
    }

    @Test
    public void volumeKeysAndCommandsStepByTwentyFive() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        Phone.key('6');
        assertEquals(75, midlet.volumeValue);
        Phone.command("Volume Up");
        Phone.key('6');
        assertEquals(100, midlet.volumeValue);
        Phone.command("Volume Down");
        Phone.key('4');
        assertEquals(50, midlet.volumeValue);
        Phone.key('4');
        played();
        Phone.key('5');
        assertTrue(played().endsWith("level 25\n"));
    }

    @Test
    public void exitSavesTheVolumeForTheNextStart() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        Phone.key('6');
        Phone.command("Home");
        Phone.command("Exit");
        assertTrue(Phone.ended());
        midlet = Phone.restart();
        assertEquals(75, midlet.volumeValue);
        Phone.openPhrases("Basic", 0);
        played();
        Phone.key('5');
        assertTrue(played().endsWith("level 75\n"));
    }
}

/*
 * The emulator reports each played clip on System.out as a "speaker:" line with its type, byte
 * count and volume level. The tests redirect System.out into a buffer and read those lines back.
 * Key 5, FIRE, the Voice command and a tap on the translation box each play the current phrase.
 * The volume is changed by keys 6 and 4 and by the Volume commands, and is drawn as four bars.
 * Exit saves it, so a restarted program plays at the same level.
 */
package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VoiceTest {

    /**
     * The real stdout, restored after each test so later output is not swallowed.
     */
    private PrintStream out;
    private ByteArrayOutputStream printed;

    @Before
    public void listen() {
        out = System.out;
        printed = new ByteArrayOutputStream();
        // Autoflush is on, so each speaker line reaches the buffer before played() reads it.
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
        // Reading and then resetting the buffer makes each call return only lines printed since
        // the previous call. Lines are filtered to speaker output and trimmed of the carriage
        // return or padding.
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
        // Discards anything printed while starting and opening the phrases.
        played();
        Phone.key('5');
        String line = played();
        // the clip of "你好" from voice.dat, then the silence clip
        int bytes = Integer.parseInt(line.replaceAll(".*audio/mpeg, (\\d+) bytes.*\\s*", "$1"));
        assertTrue(line, bytes > 792);
        // Level 50 is the volume on a freshly wiped phone.
        assertEquals("speaker: played audio/mpeg, " + bytes + " bytes, level 50\n", line);
        Phone.game(Canvas.FIRE);
        // FIRE, the Voice command and the tap must each play exactly the same clip at the same
        // level.
        assertEquals(line, played());
        Phone.command("Voice");
        assertEquals(line, played());
        // the translation's box at the bottom of the screen
        Phone.tap(20, DeviceCheck.screenHeight - 20);
        assertEquals(line, played());
        Phone.game(Canvas.DOWN);
        Phone.key('5');
        // The next phrase plays too, and the phrase canvas stays on screen afterwards.
        assertTrue(played().indexOf("level 50") > 0);
        assertSame(midlet.cateForm, Phone.current());
    }

    @Test
    public void volumeKeysAndCommandsStepByTwentyFive() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        // Worked steps: 50 → key 6 → 75 → Volume Up → 100. Key 6 at 100 stays at 100. Volume Down
        // → 75, key 4 → 50, key 4 → 25.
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

        // the frame after a change shows the bars: at 75 the first three of four are filled
        final Image screen = Image.createImage(DeviceCheck.screenWidth, DeviceCheck.screenHeight);
        final CandidateCanvas canvas = midlet.cateForm;
        // Keys and paint run on the phone's event thread in one call, so the frame is painted
        // right after the change. Phone.sync waits for it to finish. Starting from 25, two presses
        // of key 6 give 75.
        midlet.display.callSerially(new Runnable() {
            public void run() {
                canvas.keyPressed('6');
                canvas.keyPressed('6');
                canvas.paint(screen.getGraphics());
            }
        });
        Phone.sync();
        int[] bars = new int[4];
        // Reads one pixel from each of the four bars, 10 pixels apart with the last at x 164, 14
        // pixels above the bottom edge. The pixels are stored into bars[0..3].
        screen.getRGB(bars, 0, 4, 166 - 30 - 2, DeviceCheck.screenHeight - 14, 1, 1);
        screen.getRGB(bars, 1, 4, 166 - 20 - 2, DeviceCheck.screenHeight - 14, 1, 1);
        screen.getRGB(bars, 2, 4, 166 - 10 - 2, DeviceCheck.screenHeight - 14, 1, 1);
        screen.getRGB(bars, 3, 4, 166 - 2, DeviceCheck.screenHeight - 14, 1, 1);
        assertEquals(0xd0d0d0, bars[0] & 0xffffff);
        assertEquals(0xd0d0d0, bars[1] & 0xffffff);
        assertEquals(0xd0d0d0, bars[2] & 0xffffff);
        assertEquals(0x60afff, bars[3] & 0xffffff);
    }

    @Test
    public void exitSavesTheVolumeForTheNextStart() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        // Key 6 raises the volume to 75. Exit is only on the main menu, so Home is used first.
        Phone.key('6');
        Phone.command("Home");
        Phone.command("Exit");
        assertTrue(Phone.ended());
        midlet = Phone.restart();
        assertEquals(75, midlet.volumeValue);
        Phone.openPhrases("Basic", 0);
        played();
        Phone.key('5');
        // After restart the saved 75 is both shown in volumeValue and used for playback.
        assertTrue(played().endsWith("level 75\n"));
    }
}

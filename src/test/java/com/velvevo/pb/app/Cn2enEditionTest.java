package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * Runs with the cn2en data folder alone on the class path: the test edition.
 */
public class Cn2enEditionTest {

    @Test
    public void startsAndShowsPhrasesInTheSystemFont() throws Exception {
        Midlet midlet = Phone.start();
        assertTrue(CountryConfig.isTestEdition());
        assertEquals(Arrays.asList(new String[] { "Basic", "Travel", "Favorites" }),
                Arrays.asList(midlet.model.getCategoryNames()));
        // no ADF font is loaded: the phrase box is drawn with the system font
        assertNull(midlet.adfFont);
        Phone.openPhrases("Basic", 0);
        assertEquals("Hello.", Phone.texts()[0]);
        // the phrase box above the bottom margin holds the text drawn in black
        int line = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        int bottom = DeviceCheck.screenHeight - 10;
        int top = bottom - 3 * line;
        Image screen = Image.createImage(DeviceCheck.screenWidth, DeviceCheck.screenHeight);
        midlet.cateForm.paint(screen.getGraphics());
        int[] box = new int[120 * (bottom - top - 2)];
        screen.getRGB(box, 0, 120, 22, top + 1, 120, bottom - top - 2);
        int black = 0;
        for (int i = 0; i < box.length; i++) {
            if ((box[i] & 0xffffff) == 0) black++;
        }
        assertTrue(black > 20);
    }

    @Test
    public void registerShowsTheInstallIdAndRefusesAWrongUnlockNumber() throws Exception {
        Midlet midlet = Phone.start();
        Phone.command("Register");
        assertSame(midlet.registerForm, Phone.current());
        String imei = ((StringItem) midlet.registerForm.get(1)).getText();
        assertTrue(imei, imei.matches("IMEI:[0-9]{15}"));
        ((TextField) midlet.registerForm.get(2)).setString("Alice");
        // an unlock number has five digits, so four are always wrong
        ((TextField) midlet.registerForm.get(3)).setString("1234");
        Phone.command("Register");
        assertTrue(Phone.current() instanceof Alert);
        assertEquals("Failed", Phone.current().getTitle());
        Phone.dismiss();
        Phone.command("Later");
        assertSame(midlet.mainForm, Phone.current());
    }
}

/*
 * These tests cover the registration form, its refusal alert, and the Later command that returns
 * to the screen Register was opened from. They also check the trial period. Restart keeps the
 * record stores while start wipes them, so registration state and the stored first-start time
 * carry over between runs. The first-start time is written as decimal milliseconds through
 * RecordStoreManager with "3" and "tr", so a test can move the start back or forward before
 * restarting.
 */
package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.velvevo.util.RecordStoreManager;

public class RegistrationTest {

    /**
     * Item 1 of the form is taken as the name field and item 2 as the unlock number. Register is
     * pressed only after both are filled in.
     */
    private static void register(Midlet midlet, String name, String key) throws Exception {
        ((TextField) midlet.registerForm.get(1)).setString(name);
        ((TextField) midlet.registerForm.get(2)).setString(key);
        Phone.command("Register");
    }

    /**
     * The refusal is a titled Alert with a fixed message. Dismissing it returns to the form, which
     * callers check next.
     */
    private static void assertRefused() throws Exception {
        assertTrue(Phone.current() instanceof Alert);
        assertEquals("Failed", ((Alert) Phone.current()).getTitle());
        assertEquals("Registration failed. Please check your name and unlock number.",
                ((Alert) Phone.current()).getString());
        Phone.dismiss();
    }

    @Test
    public void wrongAndEmptyKeysAreRefusedAndLaterReturns() throws Exception {
        Midlet midlet = Phone.start();
        Phone.command("Register");
        assertSame(midlet.registerForm, Phone.current());
        // A key containing letters is refused, and so is the empty key below. Neither changes the
        // registered state.
        register(midlet, "Alice", "ABCD1234");
        assertRefused();
        assertSame(midlet.registerForm, Phone.current());
        register(midlet, "Alice", "");
        assertRefused();
        assertSame(midlet.registerForm, Phone.current());
        Phone.command("Later");
        assertSame(midlet.mainForm, Phone.current());
        assertFalse(midlet.regManager.isRegistered());
        // Exit ends the program and restart keeps its stores, so being unregistered must survive
        // the restart.
        Phone.command("Exit");

        midlet = Phone.restart();
        assertFalse(midlet.regManager.isRegistered());
        Phone.command("Register");
        assertSame(midlet.registerForm, Phone.current());
    }

    @Test
    public void unregisteredVoiceOutsideBasicOpensRegister() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Travel", 0);
        Phone.game(Canvas.DOWN);
        // Key 5 plays the voice, but an unregistered user in a category other than Basic gets the
        // Register form instead.
        Phone.key('5');
        assertSame(midlet.registerForm, Phone.current());
        Phone.command("Later");
        assertSame(midlet.cateForm, Phone.current());
        // Later comes back to the same phrase canvas, still on the second phrase.
        assertEquals("一1张票多少钱？", Phone.texts()[1]);
    }

    @Test
    public void theTrialEndsThirtyDaysAfterTheFirstStart() throws Exception {
        Midlet midlet = Phone.start();
        assertFalse(midlet.regManager.isTrialExpired());
        Phone.command("Exit");

        // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms.
        long day = 24L * 60 * 60 * 1000;
        // A first start 29 days ago is still inside the thirty-day trial, while 31 days ago,
        // below, is past it.
        RecordStoreManager.getInstance().writeRecord(
                String.valueOf(System.currentTimeMillis() - 29 * day).getBytes(), "3", "tr");
        assertFalse(Phone.restart().regManager.isTrialExpired());
        Phone.command("Exit");

        RecordStoreManager.getInstance().writeRecord(
                String.valueOf(System.currentTimeMillis() - 31 * day).getBytes(), "3", "tr");
        midlet = Phone.restart();
        assertTrue(midlet.regManager.isTrialExpired());
        // even Basic's voice now opens the Register form
        Phone.openPhrases("Basic", 0);
        Phone.key('5');
        assertSame(midlet.registerForm, Phone.current());
        Phone.command("Later");

        // a clock set back before the first start does not restart the trial
        Phone.command("Home");
        Phone.command("Exit");
        // The first start is now set one day ahead of the clock, so elapsed time is −1 day. The
        // trial must still count as expired.
        RecordStoreManager.getInstance().writeRecord(
                String.valueOf(System.currentTimeMillis() + day).getBytes(), "3", "tr");
        assertTrue(Phone.restart().regManager.isTrialExpired());
    }
}

package com.velvevo.pb.app;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Test helper: starts the real Midlet in MicroEmulator's headless phone and presses its keys and
 * commands, waiting each time until the phone's event thread has handled them.
 */
final class Phone {

    static Midlet midlet;

    /**
     * Starts the program on a phone whose record stores are empty.
     */
    static Midlet start() throws Exception {
        wipe(new java.io.File(System.getProperty("user.home"), ".microemulator"));
        return restart();
    }

    private static void wipe(java.io.File f) {
        java.io.File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            wipe(children[i]);
        }
        f.delete();
    }

    /**
     * Starts the program again, keeping what the last run stored.
     */
    static Midlet restart() throws Exception {
        Midlet old = Midlet.getInstance();
        if (old != null && !ended()) {
            // the last test left its program running: end it as the phone would
            old.notifyDestroyed();
        }
        org.microemu.app.Headless.main(new String[] { "--rms", "file", "--appclassloader", "system",
                "com.velvevo.pb.app.Midlet" });
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            midlet = Midlet.getInstance();
            if (midlet != null && midlet != old && midlet.mainForm != null && current() == midlet.mainForm) {
                sync();
                return midlet;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no main menu, showing " + (midlet == null ? null : current()));
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    /**
     * True once the program has ended itself.
     */
    static boolean ended() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void sync() throws Exception {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            midlet.display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (!ran[0] && !ended() && System.currentTimeMillis() < end) {
                done.wait(20);
            }
        }
        if (ended()) return;
        if (!ran[0]) throw new AssertionError("the phone's event thread has stopped");
        // the phone paints what the keys changed before the next key is pressed
        current().isShown();
        access().repaint();
        access().serviceRepaints();
    }

    static void key(int keyCode) throws Exception {
        access().keyPressed(keyCode);
        sync();
    }

    static void key(char digit) throws Exception {
        key((int) digit);
    }

    static void game(int action) throws Exception {
        key(((javax.microedition.lcdui.Canvas) midlet.mainForm).getKeyCode(action));
    }

    static Vector commands(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }

    static boolean hasCommand(String label) throws Exception {
        return find(label) != null;
    }

    private static Command find(String label) throws Exception {
        Vector v = commands(current());
        for (int i = 0; i < v.size(); i++) {
            if (((Command) v.elementAt(i)).getLabel().equals(label)) return (Command) v.elementAt(i);
        }
        return null;
    }

    /**
     * Dismisses the alert on the screen, as its Done key does.
     */
    static void dismiss() throws Exception {
        Displayable alert = current();
        if (!(alert instanceof javax.microedition.lcdui.Alert)) throw new AssertionError("no alert but " + alert);
        access().commandAction(javax.microedition.lcdui.Alert.DISMISS_COMMAND, alert);
        sync();
    }

    /**
     * Runs a command of an item of the form on the screen, as the phone's item menu does.
     */
    static void itemCommand(final javax.microedition.lcdui.Item item, String label) throws Exception {
        java.lang.reflect.Field f = javax.microedition.lcdui.Item.class.getDeclaredField("commands");
        f.setAccessible(true);
        Vector v = (Vector) f.get(item);
        for (int i = 0; v != null && i < v.size(); i++) {
            final Command c = (Command) v.elementAt(i);
            if (c.getLabel().equals(label)) {
                Method m = javax.microedition.lcdui.Item.class.getDeclaredMethod("getItemCommandListener");
                m.setAccessible(true);
                final javax.microedition.lcdui.ItemCommandListener l = (javax.microedition.lcdui.ItemCommandListener) m.invoke(item);
                midlet.display.callSerially(new Runnable() {
                    public void run() {
                        l.commandAction(c, item);
                    }
                });
                sync();
                return;
            }
        }
        throw new AssertionError("no item command " + label);
    }

    static void tap(int x, int y) throws Exception {
        access().pointerPressed(x, y);
        sync();
    }

    /**
     * From the main menu, moves to the category of that name and opens it with FIRE.
     */
    static void openCategory(String name) throws Exception {
        String[] names = midlet.model.getCategoryNames();
        int i = 0;
        while (!names[i].equals(name)) i++;
        for (int k = 0; k < i; k++) game(javax.microedition.lcdui.Canvas.DOWN);
        game(javax.microedition.lcdui.Canvas.FIRE);
    }

    /**
     * From the main menu, opens a category's subcategory (index 0 is "All") and its phrases.
     */
    static void openPhrases(String category, int subcategory) throws Exception {
        openCategory(category);
        for (int k = 0; k < subcategory; k++) game(javax.microedition.lcdui.Canvas.DOWN);
        game(javax.microedition.lcdui.Canvas.FIRE);
    }

    static String[] texts() {
        return midlet.model.getCurrentTexts();
    }

    static java.util.List candidates() {
        return java.util.Arrays.asList(midlet.model.getCandidates());
    }

    static void command(String label) throws Exception {
        Command c = find(label);
        if (c == null) throw new AssertionError("no command " + label + " on " + current());
        access().commandAction(c, current());
        sync();
    }
}

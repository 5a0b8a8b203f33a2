/*
 * Holds the screen size and spacing values as public statics that other classes read, and runs two
 * startup checks that show an ExitAlert and return false when the device falls short. The
 * constructor takes the size from the Midlet's loading canvas, so it must run after that canvas
 * exists; Midlet.startApp builds it before calling checkMemory, and loadResources later calls
 * checkMp3Support on the same instance.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;

/**
 * Store information relating to the layout of the application.
 */
public class Layout {
    /**
     * A reference to the parent.
     */
    private Midlet midlet;
    /**
     * The width of the viewable area for the application.
     */
    public static int width;
    /**
     * The height of the viewable area for the application.
     */
    public static int height;

    /**
     * Margins.
     */
    public static int leftMargin = 3;
    public static int rightMargin = 2;
    public static int topMargin = 4;
    public static int bottomMargin = 3;
    /**
     * Item spacing(px).
     */
    public static int itemSpacing = 3;

    /**
     * Text line spacing(px).
     */
    public static int lineSpacing = 4;
    /**
     * Spacing between inline icon and text(px);
     */
    public static int iconSpacing = 2;
    /**
     * Text padding(px).
     */
    public static int textPadding = 3;
    /**
     * Button padding(px).
     */
    public static int buttonPadding = 3;
    /**
     * List padding(px).
     */
    public static int listPadding = 3;
    /**
     * Form padding(px).
     */
    public static int formPadding = 3;

    /**
     * The keyNum values are the character codes of the digits '0' to '9', 48 to 57.
     */
    public static int keyNum0 = 48;
    public static int keyNum1 = 49;
    public static int keyNum2 = 50;
    public static int keyNum3 = 51;
    public static int keyNum4 = 52;
    public static int keyNum5 = 53;
    public static int keyNum6 = 54;
    public static int keyNum7 = 55;
    public static int keyNum8 = 56;
    public static int keyNum9 = 57;
    public static int softKeyLeft = 1;
    public static int softKeyRight = 6;
    public static int fireKey = 2;
    public static int clearKey = 5;
    public static int starKey = 8;
    public static int noKeyCode = -1000;

    /**
     * Reads the screen size from the loading view and resets the spacing values.
     */
    public Layout(Midlet midlet) {
        this.midlet = midlet;
        // The size goes into statics, so the most recently built Layout sets it for every reader;
        // the spacing values below are restored for the same reason, because any code can
        // overwrite these public fields and each new Layout should start from the same defaults.
        width = midlet.loadView.getWidth();
        height = midlet.loadView.getHeight();

        //使用默认的设置
        leftMargin = 3;
        rightMargin = 2;
        topMargin = 4;
        bottomMargin = 3;
        itemSpacing = 3;
        lineSpacing = 4;
        iconSpacing = 2;
        textPadding = 3;
        buttonPadding = 3;
        listPadding = 3;
        formPadding = 3;

    }


    /**
     * 对内存要求较高的应用，开始时调用此方法检测内存，如果不够，就退出。
     *
     * @return 内存不够2MB返回false,退出程序；否则返回true,继续
     */
    public final boolean checkMemory() {
        try {
            // Allocates 2,000,000 bytes and writes each one; if the allocation or the loop raises
            // OutOfMemoryError the catch reports it, otherwise the buffer is unreachable once the
            // method returns and can be collected.
            final int BYTESIZE = 2000000;
            byte[] buffer = new byte[BYTESIZE];
            for (int i = 0; i < BYTESIZE; i++) {
                buffer[i] = 0;
            }
            return true;
        } catch (OutOfMemoryError ooe) {
            // The alert offers both of ExitAlert's commands, exit and continue; returning false
            // keeps startApp from starting the loading thread.
            Alert memoryAlert = new ExitAlert(midlet);
            memoryAlert.setTitle(ResourceBundle.getString("com.velvevo.pb.app.Resource", "title_alert", "Attention"));
            memoryAlert.setTimeout(Alert.FOREVER);
            memoryAlert.setString(ResourceBundle.getString("com.velvevo.pb.app.Resource", "error_memory", "This software requires at least 2MB free memory to run."));
            memoryAlert.addCommand(ExitAlert.cmdExit);
            memoryAlert.addCommand(ExitAlert.cmdContinue);

            midlet.display.setCurrent(memoryAlert);
            return false;
        }
    }


    /**
     * 检测手机系统是否支持mp3播放，若不支持，退出程序.
     */
    public final boolean checkMp3Support() {
        final String mp3 = "audio/mpeg";
        // Passing null asks Manager for the content types of every supported protocol.
        String[] contentTypes = Manager.getSupportedContentTypes(null);
        int len = contentTypes.length;
        int i;
        for (i = 0; i < len; i++) {
            if (contentTypes[i].equals(mp3)) {
                break;
            }
        }

        // i reaches len only when the loop ended without finding "audio/mpeg".
        if (i == len) {
            Alert mp3Alert = new ExitAlert(midlet);
            mp3Alert.setTitle(ResourceBundle.getString("com.velvevo.pb.app.Resource", "title_alert", "Attention"));
            mp3Alert.setTimeout(Alert.FOREVER);
            mp3Alert.setString(ResourceBundle.getString("com.velvevo.pb.app.Resource", "error_media", "This device doesn't support mp3!"));
            mp3Alert.addCommand(ExitAlert.cmdExit);
            mp3Alert.addCommand(ExitAlert.cmdContinue);

            midlet.display.setCurrent(mp3Alert);

            // A false result makes loadResources, and so run, return before any form is built.
            return false;
        } else {
            return true;
        }
    }
}

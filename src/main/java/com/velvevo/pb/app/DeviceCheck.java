/*
 * Stores the screen size and input settings in static fields that other screens read, and offers
 * two startup checks. The constructor reads the size from the midlet's loadView, so it must run
 * before anything uses screenWidth or screenHeight, such as PhraseCanvas.setItems. When a check
 * fails, hasEnoughMemory and supportsMp3 each show an ExitAlert with exit and continue commands
 * and return false, which leaves the choice to the user.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;

/**
 * 设备相关的设置，屏幕尺寸，检查语音，检查内存。
 * 
 *
 */
public final class DeviceCheck {
	
    private Midlet midlet;

    public static int screenWidth=0;
    public static int screenHeight=0;
    
    /**
     * Row counts for the input views; the constructor resets them to these same values.
     */
    public static int pinyinRows=3;
    public static int pinyinFieldRows=2;
    public static int romajiRows=4;
    public static int romajiFieldRows=3;
    public static int phraseRows3=3;
    public static int phraseRows5=4;
    public static int matchRows=2;
    public static int plainRows6=3;
    public static int plainRows9=3;
    public static int plainRows8=3;
    public static int plainRows7=3;
    
    /**
     * Character codes '0' to '9' (48 to 57), which equal the standard MIDP numeric key codes.
     */
    public static int keyCode0 = '0';
    public static int keyCode1 = '1';
    public static int keyCode2 = '2';
    public static int keyCode3 = '3';
    public static int keyCode4 = '4';
    public static int keyCode5 = '5';
    public static int keyCode6 = '6';
    public static int keyCode7 = '7';
    public static int keyCode8 = '8';
    public static int keyCode9 = '9';
    
    public static int gameActionUp = Canvas.UP;
    public static int gameActionDown = Canvas.DOWN;
    public static int gameActionLeft = Canvas.LEFT;
    public static int gameActionRight = Canvas.RIGHT;
    public static int gameActionFire = Canvas.FIRE;
    
    /**
     * PhraseCanvas.keyPressed compares game actions against this value and treats a match like
     * Fire.
     */
    public static int noKeyCode = -1000;
    
	public DeviceCheck(Midlet midlet) {
	    this.midlet = midlet;
	    
	      screenWidth = midlet.loadView.getWidth();
	      screenHeight = midlet.loadView.getHeight();
	      
            pinyinRows=3;

            pinyinFieldRows=2;

            romajiRows=4;

            romajiFieldRows=3;

            phraseRows3=3;

            phraseRows5=4;

            matchRows=2;

            plainRows6=3;

            plainRows9=3;

            plainRows8=3;

            plainRows7=3;

	}

	/*******************************************************************************/
	/*******************************************************************************/

	public final boolean hasEnoughMemory() {
		try {
			int i;
			// Probes by allocation: 2,000,000 bytes must fit at once, and every byte is written to
			// touch the buffer. The buffer is dropped after the try, so the memory only counts as
			// free at this moment.
			int size = 2000000;
			byte[] aBuffer = new byte[size];
			for (i = 0; i < size; i++) {
				aBuffer[i] = 0;
			}
		} catch (OutOfMemoryError oe) {
		  ExitAlert ealert = new ExitAlert(midlet);
		  ealert.setTitle(LocaleBundle.getString("com.velvevo.pb.app.Resource", "title_alert", "Attention"));
	      ealert.setTimeout(Alert.FOREVER);
	      ealert.setString(LocaleBundle.getString("com.velvevo.pb.app.Resource", "error_memory", "This software requires at least 2MB free memory to run."));

		  ealert.addCommand(ExitAlert.exitCommand);
		  ealert.addCommand(ExitAlert.continueCommand);
	      midlet.display.setCurrent(ealert);
		
		  return false;
		}
		
		return true;
	}

	/*******************************************************************************/
	/*******************************************************************************/

	public final boolean supportsMp3() {
    	// Passing null lists the content types for every protocol; the loop leaves i equal to
    	// length only when "audio/mpeg" is absent.
    	String[] names = Manager.getSupportedContentTypes(null);
    	int length = names.length;
    	int i;
    	for (i = 0; i < length; i++) {
    		if (names[i].equals("audio/mpeg")) {
    			break;
    		}
    	}

		if(i==length) {
		    ExitAlert ealert = new ExitAlert(midlet);
		    ealert.setTitle(LocaleBundle.getString("com.velvevo.pb.app.Resource", "title_alert", "Attention"));
		    ealert.setTimeout(Alert.FOREVER);
		    ealert.setString(LocaleBundle.getString("com.velvevo.pb.app.Resource", "error_media", "This device doesn't support mp3!"));

		    ealert.addCommand(ExitAlert.exitCommand);
		    ealert.addCommand(ExitAlert.continueCommand);
	        midlet.display.setCurrent(ealert);
	        
	        return false;
		}
	    return true;
	}
}

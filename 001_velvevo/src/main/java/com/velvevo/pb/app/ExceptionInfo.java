/*
 * Shows an error message on the given Display: each showError builds a new error Alert that stays
 * up until the user dismisses it.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Display exception information.
 */
public class ExceptionInfo {
	Display display;
	
	Alert alert;
	
	public ExceptionInfo(Display display) {
		this.display = display;
	}

	public final void showError(String msg) {
		alert = new Alert("Exception Info", msg, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		
		display.setCurrent(alert);		
	}	
}

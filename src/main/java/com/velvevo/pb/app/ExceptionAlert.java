/*
 * Shows a message in a modal error alert on the given display, with no image and no timeout.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

final public class ExceptionAlert{

	Alert alert;
	Display display;
	
	public ExceptionAlert(Display display){
		this.display = display;
	}

	public final void show(String msg){
		alert = new Alert("Exception Info", 
			msg,
			null, 
			AlertType.ERROR);
		// FOREVER keeps the alert up until the user dismisses it.
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert);
	}
}

/*
 * An alert whose commands decide where the app goes next: exit the midlet, show the load view and
 * start loading, return to the main form, or return to a stored previous screen. Callers add one
 * of the four shared static commands to it. The alert listens to itself and dispatches by
 * comparing command references.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ExitAlert extends Alert implements CommandListener {
	// =====================================================================
	// Public static constants.
	public static Command cmdExit = new Command(ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "cmd_exit", "Exit"), Command.EXIT,
			1);
	/**
	 * Three commands share the "Continue" label but are separate objects, so commandAction can
	 * tell them apart only by reference.
	 */
	public static Command cmdContinue = new Command(ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "cmd_continue", "Continue"),
			Command.OK, 1);
	public static Command cmdContinueMain = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_continue",
					"Continue"), Command.OK, 1);
	public static Command cmdBackToPrevious = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_continue",
					"Continue"), Command.OK, 1);

	// =====================================================================
	// Private fields.
	private Midlet midlet;
	/**
	 * Screen that cmdBackToPrevious returns to; it stays null until setPreviousForm is called.
	 */
	private Displayable previousForm;

	// =====================================================================
	// Ctor.
	public ExitAlert(Midlet midlet) {
		super(null);
		this.midlet = midlet;
		super.setCommandListener(this);
	}

	/**
	 * Call this before showing the alert with cmdBackToPrevious so that command has a screen to go
	 * back to.
	 */
	public final void setPreviousForm(Displayable disp) {
		this.previousForm = disp;
	}

	// =====================================================================
	// Listener.
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == cmdExit) {
			// destroyApp runs first, then notifyDestroyed tells the platform that the midlet has
			// ended.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
		if (cmd == cmdContinue) {
			midlet.display.setCurrent(midlet.loadView);
			midlet.load();
		}
		if (cmd == cmdContinueMain) {
			midlet.display.setCurrent(midlet.mainForm);
		}
		if (cmd == cmdBackToPrevious) {
			midlet.display.setCurrent(previousForm);
		}
	}
}

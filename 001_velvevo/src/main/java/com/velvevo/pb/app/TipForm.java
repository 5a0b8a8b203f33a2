/*
 * A form that shows one tip beneath a fixed "Did you know?" label. setTip replaces the text, and
 * Back returns to whatever screen midlet.backForm holds, which callers set before showing this
 * form.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class TipForm extends Form implements CommandListener {
	// =====================================================================
	// Private constants
	private final static Command cmdBack = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_back", "Back"), Command.BACK, 1);
	// =====================================================================
	// Private fields
	private Midlet midlet;
	private StringItem tipText;

	// =====================================================================
	// Ctor
	public TipForm(String title, Midlet midlet) {
		super(title);
		this.midlet = midlet;
		// The label stays fixed; only the item's text changes with each tip.
		tipText = new StringItem("Did you know?\n\n", null);
		super.append(tipText);
		super.addCommand(cmdBack);
		super.setCommandListener(this);
	}

	// =====================================================================
	// Methods
	public final void setTip(String tip) {
		tipText.setText(tip);
	}

	// =====================================================================
	// Listener
	public void commandAction(Command cmd, Displayable disp) {
		// backForm is read only when Back is pressed, so it must be set before then; otherwise the
		// previously stored screen is shown.
		if (cmd == cmdBack)
			midlet.display.setCurrent(midlet.backForm);
	}
}

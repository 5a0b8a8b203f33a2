/*
 * Shows a help message under a localized help title with one Back command; the form handles its
 * own commands, and Back puts the Midlet singleton's help form back on the display.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class HelpForm2 extends Form implements CommandListener
{
	Command backCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource","cmd_back","Back"), Command.OK,1);

	public HelpForm2(String msg)
	{
		super(null);
		
		setTitle(ResourceBundle.getString("com.velvevo.pb.app.Resource","title_help","Help"));
		append(msg);

		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			Midlet.getInstance().display.setCurrent(Midlet.getInstance().helpForm);
		}
	}
}

package com.velvevo.pb.app;

import com.velvevo.util.DebugMode;
import com.velvevo.util.LogForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class AboutForm extends Form implements CommandListener {

	private static final Command backCommand = new Command(ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.BACK, 1);

	private Midlet midlet;
	private final String titleText = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "title_about", "About");
	private final String copyrightText = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_copyright", "");
	private final String urlText = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_URL", "");
	private final String supportText = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_support", "");
	private final String versionText = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_version", "");
	
	private final Font textFont = Font
	.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	

	private Command logCommand = new Command("Log", Command.HELP,1);
	private LogForm logForm = null;
	
	public AboutForm(Midlet m) {
		super("");
		this.setTitle(titleText);
		this.midlet = m;

		// Builds four newline-separated lines. Each label falls back to the default passed to
		// ResourceBundle.getString when its key is missing. The version shown is fixed text in
		// this method, not a value read from Config.
		String ret = copyrightText + "\n";
		ret += urlText + ": " + "www.phrasebook.example" + "\n";
		ret += supportText + ": " + "support@phrasebook.example" + "\n";
		ret += versionText + ": " + "v3.0.3";

		StringItem textItem = new StringItem("", ret);
		// Newline layout before and after keeps the text on its own row of the form.
		textItem.setLayout(Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		textItem.setFont(this.textFont);
		this.append(textItem);
		this.addCommand(backCommand);

		if ( DebugMode.isEnabled() ) {
			this.addCommand(logCommand);
		}
		
		this.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable disp) {
		if (command == backCommand) {
			midlet.display.setCurrent(midlet.mainForm);
		}
		if (command == logCommand ) {
			// The LogForm is created on first use and kept, so later presses reuse the same
			// instance; refresh() runs before every showing.
			if ( logForm == null ) {
				logForm = new LogForm(midlet.display,this);
			} 
			logForm.refresh();
			midlet.display.setCurrent(logForm);			
		}
	}

}

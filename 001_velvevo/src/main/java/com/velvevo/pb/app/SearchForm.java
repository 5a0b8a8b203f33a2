/*
 * A search screen with a keyword field of up to 25 characters and a single Exact Match checkbox.
 * On Search it asks the model to search using the keyword and the checkbox state. On success the
 * result screen is given the keyword and shown; otherwise an alert says nothing was found and
 * stays up until it is dismissed. Home returns to the main form.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SearchForm extends Form implements CommandListener {
	// =====================================================================
	// Private constants.
	private final static Command cmdHome = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_home", "Home"), Command.BACK, 1);
	private final static Command cmdSearch = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_search", "Search"), Command.SCREEN, 1);

	private final String searchHint = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_search_intr",
			"Input a key word or phrase:");
	private final String exactMatchLabel = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_match",
			"Exact Match");
	private final String resultTitle = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_search_result",
			"Search Result");
	private final String notFoundText = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_unfind",
			"Your search didn't return any result.");

	// =====================================================================
	// Private fields.
	private Midlet midlet;
	private TextField keywordField;
	private ChoiceGroup matchOption;
	private String keyword = "";

	// =====================================================================
	// Ctor.
	public SearchForm(String title, Midlet midlet) {
		super(title);
		this.midlet = midlet;
		keywordField = new TextField(searchHint, null, 25, TextField.ANY);
		String[] label = { exactMatchLabel };
		// MULTIPLE makes the single choice a checkbox, which is read later through
		// getSelectedFlags.
		matchOption = new ChoiceGroup(null, Choice.MULTIPLE, label, null);
		super.append(keywordField);
		super.append(matchOption);
		super.addCommand(cmdHome);
		super.addCommand(cmdSearch);
		super.setCommandListener(this);
	}

	// =====================================================================
	// Listener.
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == cmdSearch) {
			keyword = keywordField.getString();
			// The array has one slot per choice, and getSelectedFlags fills it, so selected[0] is
			// true when Exact Match is ticked.
			boolean[] selected = new boolean[1];
			matchOption.getSelectedFlags(selected);
			boolean suc = midlet.model.search(keyword, selected[0]);
			if (suc) {
				// The result screen is updated before it is made current, so it shows the new
				// search when it appears.
				midlet.searchResu.search(keyword);
				midlet.display.setCurrent(midlet.searchResu);
			} else {
				Alert alert = new Alert(resultTitle);
				alert.setType(AlertType.CONFIRMATION);
				// With Alert.FOREVER the message stays until the user dismisses it. setCurrent
				// with only an alert then returns to the screen that was current, which is this
				// form.
				alert.setTimeout(Alert.FOREVER);
				alert.setString(notFoundText);
				midlet.display.setCurrent(alert);
			}
		}
		if (cmd == cmdHome) {
			midlet.display.setCurrent(midlet.mainForm);
		}
	}
}

/*
 * A list of the subcategories of one category, built on ListCanvas. selectItem stores the category
 * index and fills the list with that category's subcategories, titled ">" plus the category name.
 * Choosing an entry by Goto, the select key or a tap looks up the subcategory's index in the model
 * and opens the category form at that position. Home returns to the main form.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class SubcList extends ListCanvas implements CommandListener {
	// =====================================================================
	// Private static constants.
	private final static Command cmdGoto = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_goto",
					"Goto"), Command.SCREEN, 1);
	private final static Command cmdHome = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_home",
					"Home"), Command.BACK, 1);

	// =====================================================================
	// Private fields.
	private Midlet midlet;
	/**
	 * Category index. It is separate from ListCanvas's private selectedIndex of the same name,
	 * which tracks the list row.
	 */
	private int selectedIndex;

	// =====================================================================
	// Ctor.
	public SubcList(String text, Midlet midlet) {
		super(midlet);
		super.setTitle(text);
		this.midlet = midlet;
		super.addCommand(cmdHome);
		super.addCommand(cmdGoto);
		super.setCommandListener(this);
	}

	public final void selectItem(int index) {
		selectedIndex = index;
		super.setItems(">" + midlet.model.getCategoryName(selectedIndex),
				midlet.model.getSubcategories(selectedIndex));
	}

	// =====================================================================
	// Event handler.
	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd == cmdHome) {
			midlet.display.setCurrent(midlet.mainForm);
		}
		if (cmd == cmdGoto) {
			onSelect();
		}
	}

	protected final void onSelect() {
		String selectedSubcate = super.getSelectedItem();
		// selectItem must have run first, so that selectedIndex names the category being searched
		// for this subcategory.
		int subcIndex = midlet.model.findSubcIndex(selectedIndex,
				selectedSubcate);

		midlet.cateForm.showCategory(selectedIndex, subcIndex, 0);
		midlet.display.setCurrent(midlet.cateForm);
	}

}

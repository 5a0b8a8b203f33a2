/*
 * A hyperlink-style string item shows short text and can open a HelpForm2 screen that holds the
 * longer detail text. The Detail command is attached only when detail differs from text. The item
 * is its own command listener, so choosing Detail builds the help screen and makes it current
 * through the midlet's display.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

final class DetailItem extends StringItem implements ItemCommandListener {
	// =====================================================================
	// Private fields.
	private String text = "";
	private String detail = "";

	// =====================================================================
	// Private constants.
	private static final Command cmdDetail = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_detail", "Detail"),
			Command.ITEM, 1);

	// =====================================================================
	// Ctor.
	public DetailItem(String text, String detail) {
		super(null, text, Item.HYPERLINK);
		this.text = text;
		// detail must be non-null, because the constructor calls equals on it.
		this.detail = detail;
		// LAYOUT_NEWLINE_AFTER makes whatever item follows start on a new row.
		super.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER);

		// Only offer the detail view when there is more to show than the text.
		if (!this.detail.equals(this.text)) {
			super.addCommand(cmdDetail);
		}

		super.setItemCommandListener(this);

	}

	// =====================================================================
	// Listener.
	public final void commandAction(Command cmd, Item itm) {
		// cmdDetail is one shared static instance, so a reference comparison matches it for every
		// DetailItem.
		if (cmd == cmdDetail) {
			HelpForm2 detailForm = new HelpForm2(detail);
			Midlet.getInstance().display.setCurrent(detailForm);
		}
	}

}

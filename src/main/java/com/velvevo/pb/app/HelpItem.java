package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

/**
 * HelpItem class.
 * Class that is components of Help screen.
 * Each item contains a hyperlink title and, when the
 * details differ from the title, one "details" command.
 * The details command displays the details in a HelpForm.
 */
final class HelpItem extends StringItem implements ItemCommandListener {
    /** Item title */
    private String title = "";
    /** Item details */
    private String detail = "";
    /** Details command */
    private static final Command detailCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_detail", "Detail"), Command.ITEM, 1);

    /**
     * Constructor.
     * @param title The item title.
     * @param detail The item details.
     */
    public HelpItem(String title, String detail) {
        // HYPERLINK makes the title look selectable; there is no label.
        super(null, title, Item.HYPERLINK);
        this.title = title;
        this.detail = detail;
        setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER);
        // Detail is offered only when the text differs from the title. HelpForm2 starts every
        // detail with its title, so an entry with no extra text gets no command.
        if (!this.detail.equals(this.title))
            addCommand(detailCommand);
        setItemCommandListener(this);
    }

    /**
     * Implements the ItemCommandListener interface.
     * This is called when the details command is activated
     * for this item.
     * @param c The command that was activated.
     * @param i The item that received the command.
     */
    public final void commandAction(Command c, Item i) {
        if (c == detailCommand) {
            // Set details screen
            HelpForm helpForm = new HelpForm(detail);
            Midlet midlet = Midlet.getInstance();
            midlet.display.setCurrent(helpForm);
        }
    }
}

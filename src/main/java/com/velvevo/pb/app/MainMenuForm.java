/*
 * Presents the top-level category list and routes its six menu commands to other screens held by
 * the midlet. The constructor fills the list from midlet.model.getCategoryNames() and registers
 * itself as command listener, so every command on this screen arrives in commandAction. Open goes
 * through onSelect, which sends the Favorites category to the category form and every other
 * category to the subcategory list.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final public class MainMenuForm extends PhraseCanvas
        implements CommandListener {

    /**
     * The commands are static, so all instances share one set; labels come from LocaleBundle with
     * an English fallback, and the priority argument orders the SCREEN commands from Open (1) to
     * Help (5).
     */
    private final static Command exitCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_exit", "Exit"), Command.EXIT, 1);
    private final static Command openCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_open", "Open"), Command.SCREEN, 1);
    private final static Command searchCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_search", "Search"), Command.SCREEN, 2);
    private final static Command registerCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_register", "Register"), Command.SCREEN, 3);
    private final static Command aboutCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_about", "About"), Command.SCREEN, 4);
    private final static Command helpCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_help", "Help"), Command.SCREEN, 5);

    /**
     * Pieces of the registration alert text: START and END wrap the registered name, while SUCCESS
     * replaces the whole sentence in the test edition.
     */
    private final String REGISTERED_MESSAGE_START = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_start", "This product is registered to ");
    private final String REGISTERED_MESSAGE_END = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_end", ". Thanks!");
    private final String REGISTERED_MESSAGE_SUCCESS = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_success", "This product has registered. Thanks!");

    private Midlet midlet;

    public MainMenuForm(String title, Midlet midlet) {
        super(midlet);
        this.setTitle(title);

        this.midlet = midlet;

        String[] categoryNames = midlet.model.getCategoryNames();
        this.setItems(categoryNames);

        this.addCommand(exitCommand);
        this.addCommand(helpCommand);
        this.addCommand(aboutCommand);
        this.addCommand(registerCommand);
        this.addCommand(searchCommand);
        this.addCommand(openCommand);
        this.setCommandListener(this);

    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
            return;
        }

        if (c == helpCommand) {
            // A new HelpForm2 is built on each Help press and stored in midlet.helpForm before it
            // is shown.
            midlet.helpForm = new HelpForm2(midlet);
            midlet.display.setCurrent(midlet.helpForm);
            return;
        }

        if (c == aboutCommand) {
            midlet.display.setCurrent(midlet.aboutForm);
            return;
        }

        if (c == registerCommand) {
            if (midlet.regManager.isRegistered()) {
                Alert alert = new Alert(this.getTitle());
                alert.setType(AlertType.CONFIRMATION);
                alert.setTimeout(Alert.FOREVER);

                // Example: outside the test edition, with registered name NAME, the alert reads
                // "This product is registered to NAME. Thanks!".
                String regMessage = CountryConfig.isTestEdition() ? REGISTERED_MESSAGE_SUCCESS : REGISTERED_MESSAGE_START + midlet.regManager.getRegisteredName() + REGISTERED_MESSAGE_END;

                alert.setString(regMessage);
                midlet.display.setCurrent(alert);
            } else {
                // The screen on display at the moment of the press is handed to registerForm.show.
                midlet.registerForm.show(midlet.display.getCurrent());
            }
            return;
        }

        // Search and Open have no return, but c can match only one command, so no second branch
        // runs after either.
        if (c == searchCommand) {
            midlet.display.setCurrent(midlet.searchForm);
        }

        if (c == openCommand) {
            onSelect();
        }
    }

    protected void onSelect() {
        // The category id is looked up before the branch because both paths need it.
        String catName = getSelectedText();

        int catId = midlet.model.getCategoryId(catName);
        // compared by reference, not by equals()
        Object name = "Favorites";
        // On the Favorites path, cateForm.show is called with the category id, -1 as the second
        // argument and 0 as the third, before the form is displayed.
        if (catName == name) {
            midlet.cateForm.show(catId, -1, 0);
            midlet.display.setCurrent(midlet.cateForm);
        } else {
            midlet.subcList.showSubcategories(catId);
            midlet.display.setCurrent(midlet.subcList);
        }
    }

}

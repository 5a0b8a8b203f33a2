/*
 * Top-level menu canvas: lists the model's category names and turns its six commands into screen
 * changes on the shared Midlet. Most targets are screens the Midlet built during loading and are
 * shown directly, while Help creates a new HelpForm each time. Open looks up the selected name in
 * the model and shows either the category form or the subcategory list for that id.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MainForm extends CategoryCanvas implements CommandListener {
    /**
     * Within one command type, a lower priority number marks a more important command in MIDP.
     */
    private static final Command exitCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_exit", "Exit"), Command.EXIT, 1);
    private static final Command openCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_open", "Open"), Command.SCREEN, 1);
    private static final Command searchCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_search", "Search"), Command.SCREEN, 2);
    private static final Command registerCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_register", "Register"), Command.SCREEN, 3);
    private static final Command aboutCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_about", "About"), Command.SCREEN, 4);
    private static final Command helpCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_help", "Help"), Command.SCREEN, 5);

    private final String registeredPrefix = ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_registered_start", "This product is registered to ");
    private final String registeredSuffix = ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_registered_end", ". Thanks!");
    private final String registeredSuccess = ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_registered_success", "This product has registered. Thanks!");

    private Midlet midlet;

    public MainForm(String title, Midlet midlet) {
        super(midlet);
        setTitle(title);
        this.midlet = midlet;

        // The Midlet's model must already be loaded; Midlet.run builds this form only after
        // loadResources returns true.
        setItems(midlet.model.getNames());

        addCommand(exitCommand);
        addCommand(helpCommand);
        addCommand(aboutCommand);
        addCommand(registerCommand);
        addCommand(searchCommand);
        addCommand(openCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            // destroyApp saves the volume setting before notifyDestroyed ends the MIDlet.
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
            return;
        }

        if (command == helpCommand) {
            // A new form reparses the help resource; HelpForm's Back command clears this field
            // again.
            midlet.helpForm = new HelpForm(midlet);
            midlet.display.setCurrent(midlet.helpForm);
            return;
        }

        if (command == aboutCommand) {
            midlet.display.setCurrent(midlet.aboutForm);
            return;
        }

        if (command == registerCommand) {
            //如果已经注册了
            if (midlet.regManager.isRegistered()) {
                Alert mesgAlert = new Alert(getTitle());
                mesgAlert.setType(AlertType.CONFIRMATION);
                mesgAlert.setTimeout(Alert.FOREVER);

                // Phrasebook builds show a fixed message; other builds put the registered name
                // between the prefix and suffix, giving "This product is registered to " + name +
                // ". Thanks!" with the default strings.
                String text = Config.isPhrasebook() ? registeredSuccess : new StringBuffer().append(registeredPrefix).append(midlet.regManager.getRegisteredName()).append(registeredSuffix).toString();
                mesgAlert.setString(text);
                midlet.display.setCurrent(mesgAlert);
            } else {
                // Unregistered users get the registration form, which is handed the screen shown
                // at that moment.
                midlet.registerForm.showForm(midlet.display.getCurrent());
            }
            return;
        }

        // No return is needed here, since one command can match at most one of the two remaining
        // checks.
        if (command == searchCommand) {
            midlet.display.setCurrent(midlet.searchForm);
        }
        if (command == openCommand) {
            onItemSelected();
        }
    }

    protected final void onItemSelected() {
        // The selected label is mapped back to its model id by name.
        String name = getCurrentLabel();
        int index = midlet.model.getIdByName(name);

        if (name == "Favorites") {
            midlet.cateForm.show(index, -1, 0);
            midlet.display.setCurrent(midlet.cateForm);
        } else {
            // Every other label calls selectItem with its id before the subcategory list is shown.
            midlet.subcList.selectItem(index);
            midlet.display.setCurrent(midlet.subcList);
        }
    }

}

/*
 * Registration screen that takes a name and a license key and passes them to
 * midlet.regManager.register, showing a success or failure alert. Config.isPhrasebook, read once
 * in the constructor, decides whether an IMEI line is shown and which success text is used.
 * showForm records the screen that the Later command returns to, so it must run before Later can
 * be used.
 */
package com.velvevo.pb.app;

import com.velvevo.util.RegManager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class RegisterForm extends Form implements CommandListener {

    // Resources Constants
    private final Command laterCommand = new Command(ResourceBundle.getString(
            "com.velvevo.pb.app.Resource", "cmd_later", "Later"), Command.BACK, 1);
    private final Command registerCommand = new Command(ResourceBundle
            .getString("com.velvevo.pb.app.Resource", "cmd_register", "Register"),
            Command.SCREEN, 1);
    private final String introText = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_registered_intr", "");
    private final String failedText = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_registered_failed", "");
    private final String startText = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_registered_start", "");
    private final String endText = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_registered_end", "");
    private final String successText = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_registered_success", "This product has registered. Thanks!");
    private final String nameLabel = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_registered_name", "Name:");
    private final String keyLabel = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_registered_key", "License key:");
    private final String successTitle = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_success", "Success");
    private final String failedTitle = ResourceBundle.getString("com.velvevo.pb.app.Resource",
            "string_failed", "Failed");

    private final String imeiLabel = ResourceBundle.getString("com.velvevo.pb.app.Resource",
       "string_registered_IMEI", "IMEI:");
    // Application specific variables
    private Midlet midlet;
    private TextField nameField, keyField;
    private StringItem introItem,imeiItem;
    private String name, key;
    private Displayable returnTo;

    /**
     * Copy of Config.isPhrasebook() taken at construction; it drives both the layout and the
     * success message.
     */
    private boolean registered = false;

    public RegisterForm(String str, Midlet mm) {
        super(str);
        midlet = mm;
        registered = Config.isPhrasebook();
        if (registered) {
            introItem = new StringItem(null, introText);
            String imei = RegManager.getImei();
            // Shows the label followed directly by the value from RegManager.getImei().
            imeiItem = new StringItem(null, imeiLabel+imei);

            // Both fields accept any characters, up to 64 each.
            nameField = new TextField(nameLabel, null, 64, TextField.ANY);
            keyField = new TextField(keyLabel, null, 64, TextField.ANY);
            append(introItem);
            append(imeiItem);
            append(nameField);
            append(keyField);
        } else {
            introItem = new StringItem(null, introText);
            nameField = new TextField(nameLabel, null, 64, TextField.ANY);
            keyField = new TextField(keyLabel, null, 64, TextField.ANY);
            append(introItem);
            append(nameField);
            append(keyField);
        }

        this.addCommand(laterCommand);
        this.addCommand(registerCommand);

        this.setCommandListener(this);
    }

    /**
     * Both alerts wait for the user to dismiss them. Success then moves to mainForm; failure names
     * no next screen, so this form returns and the entered text stays for another try.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == registerCommand) {
            name = nameField.getString();
            key = keyField.getString();

            if (midlet.regManager.register(name, key)) {
                Alert alert = new Alert(successTitle);
                alert.setType(AlertType.CONFIRMATION);
                alert.setTimeout(Alert.FOREVER);

                if (registered)
                    alert.setString(successText);
                else
                    alert.setString(startText + midlet.regManager.getRegistrationInfo() + endText);
                midlet.display.setCurrent(alert, midlet.mainForm);
            } else {
                Alert alert = new Alert(failedTitle);
                alert.setType(AlertType.CONFIRMATION);
                alert.setTimeout(Alert.FOREVER);
                alert.setString(failedText);
                midlet.display.setCurrent(alert);
            }
        }

        // Goes back to the screen given to showForm.
        if (c == laterCommand) {
            returnToPrevious();
        }
    }

    /**
     * Stores the caller's screen before showing this form so Later can return to it.
     */
    public final void showForm(Displayable returnTo2) {

        returnTo = returnTo2;
        midlet.display.setCurrent(this);

    }

    private void returnToPrevious() {
        midlet.display.setCurrent(returnTo);
    }
}

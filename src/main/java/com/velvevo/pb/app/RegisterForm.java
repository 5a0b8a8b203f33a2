/*
 * Form that collects a name and license key and passes them to midlet.regManager.register. On
 * success a confirmation alert leads to the main form. On failure an alert returns to this form so
 * the user can try again. The registered flag, set once from CountryConfig.isTestEdition(),
 * chooses both the layout and the success text. show records the screen that Later returns to.
 */
package com.velvevo.pb.app;

import com.velvevo.util.TrialCheck;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class RegisterForm extends Form implements CommandListener
{
    private Midlet midlet;

    private Displayable returnView;

    private final Command laterCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_later", "Later"), Command.BACK, 1);
    private final Command registerCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_register", "Register"), Command.SCREEN, 1);

    private final String registeredIntro = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_intr", "");
    private final String registeredFailed = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_failed", "");
    private final String registeredStart = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_start", "");
    private final String registeredEnd = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_end", "");
    private final String registeredSuccess = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_success", "This product has registered. Thanks!");

    private final String nameLabel = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_name", "Name:");
    private final String keyLabel = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_key", "License key:");

    private final String successText = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_success", "Success");
    private final String failedText = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_failed", "Failed");

    private final String imeiLabel = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_registered_IMEI", "IMEI:");

    private TextField nameField;
    private TextField keyField;

    private StringItem introItem;
    private StringItem imeiItem;

    private String name;
    private String key;

    /**
     * Set only in the constructor. It decides whether the install-id line is added and which
     * success text is shown.
     */
    private boolean registered = false;

    public RegisterForm(String title, Midlet midlet)
    {
        super(title);

        this.midlet = midlet;

        registered = CountryConfig.isTestEdition();

        if (registered)
        {
            introItem = new StringItem(null, registeredIntro);

            // Adds an extra line that joins the IMEI label with the id from
            // TrialCheck.loadInstallId.
            String id = TrialCheck.loadInstallId();
            imeiItem = new StringItem(null, imeiLabel + id);

            // Both fields accept any characters, up to 64 each, in this layout and in the other
            // one.
            nameField = new TextField(nameLabel, null, 64, TextField.ANY);
            keyField = new TextField(keyLabel, null, 64, TextField.ANY);


            append(introItem);
            append(imeiItem);
            append(nameField);
            append(keyField);
        }
        else
        {
            introItem = new StringItem(null, registeredIntro);
            nameField = new TextField(nameLabel, null, 64, TextField.ANY);
            keyField = new TextField(keyLabel, null, 64, TextField.ANY);
            
            append(introItem);
            append(nameField);
            append(keyField);
        }

        addCommand(laterCommand);
        addCommand(registerCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable disp)
    {
        if(command == registerCommand)
        {
            name = nameField.getString();
            key = keyField.getString();

            // The entered values are copied into the name and key fields before the call, and only
            // the boolean result decides which alert follows.
            boolean ok = midlet.regManager.register(name, key);

            if(ok)
            {
                Alert a = new Alert(successText);
                a.setType(AlertType.CONFIRMATION);
                a.setTimeout(Alert.FOREVER); // 超时小于零时，将阻塞直到用户确认
                String registeredText = null;
                if (registered) {
                    registeredText = registeredSuccess;
                } else {
                    // In the other case the message wraps the manager's registration info between
                    // the start and end strings.
                    registeredText = registeredStart + midlet.regManager.getRegistrationInfo() + registeredEnd;
                }
                a.setString(registeredText);

                // The two-argument setCurrent shows the alert and then moves to the main form once
                // it is dismissed, not back to this form.
                midlet.display.setCurrent(a, midlet.mainForm);
            }
            else
            {
                Alert a=new Alert(failedText);
                a.setType(AlertType.CONFIRMATION);
                a.setTimeout(Alert.FOREVER);
                a.setString(registeredFailed);

                // With no next screen, dismissing this alert returns to this form with the typed
                // values still in place, ready for another try.
                midlet.display.setCurrent(a);
            }
        }

        if(command == laterCommand)
        {
            returnToPrevious();
        }
    }

    /**
     * Must run before Later is used, because returnToPrevious shows returnView and that field
     * stays unset until this call.
     */
    public final void show(Displayable returnView)
    {
        this.returnView = returnView;
        midlet.display.setCurrent(this);
    }

    private void returnToPrevious()
    {
        midlet.display.setCurrent(returnView);
    }
}

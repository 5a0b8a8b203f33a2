package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
    Form object used to display a Candidate's Tip.
 */
public final class TipForm extends Form implements CommandListener {
    /** Back command */
    private static final Command backCommand       = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.BACK, 1);
    // Tip text
    /** The tip text field */
    private StringItem tipText;
    // Pointer to Midlet object
    /** Pointer to Midlet */
    private Midlet midlet;

    /**
     * Constructor for initializing a TipForm.
     * @param title Form title
     * @param midlet Pointer to the Midlet object.
     */
    public TipForm(String title, Midlet midlet) {
        // The title comes from the caller, unlike the other forms, which read theirs from the
        // resource file.
        super(title);
        this.midlet = midlet;

        // Add the tip StringItem
        tipText = new StringItem("Did you know?\n\n", null);
        // The label stays fixed; the text starts empty and is filled by setTip.
        append(tipText);
        
        // Add the commands 
        addCommand(backCommand);
                
        // Set Form Command Listener
        setCommandListener(this);
    }

    /**
     * Sets the tip text.
     */
    public final void setTip(String tip) {
        // Replaces only the text, so the same form is reused for every tip. Back returns to
        // midlet.backForm, which the caller sets before showing this form.
        tipText.setText(tip);
    }

    /**
     * JavaME Mandatory Commands listener.
     * @param c Command:
     *     <ul>
     *         <li>Back</li>
     *     </ul>
     * @param d The Displayable where the command occurred.
     */
    public final void commandAction(Command c, Displayable d) {
        // Back command
        if (c == backCommand)
            midlet.display.setCurrent(midlet.backForm);
    }
}

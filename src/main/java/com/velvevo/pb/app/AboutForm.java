package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
    Static About form that presents copyright and legal information
    in a vertical scrolling list form.
    <p>The form contains one StringItem and a Back command, plus a Log command when logging is active.
 */
public final class AboutForm extends Form implements CommandListener {
    /** Back command */
    private static final Command backCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.BACK, 1);
    /** About Title from the Resource file. */
    private final String    aboutTitle = LocaleBundle.getString("com.velvevo.pb.app.Resource", "title_about", "About");
    /** Static copyright text from the Resource file. */
    private final String    copyright = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_copyright", "");
    /** Static URL text from the Resource file. */
    private final String    url = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_URL", "");
    /** Static support text from the Resource file. */
    private final String    support = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_support", "");
    /** Static version number text from the Resource file. */
    private final String    version = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_version", "");
    /** Font, small. */
    private final Font      font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /** The Midlet, used for managing screen transitions. */
    private Midlet midlet;

    /** Debug log command */
    private Command logCommand = new Command("Log", Command.HELP, 1);
    /** Debug Log form */
    private com.velvevo.util.LogScreen logForm = null;

    /**
     * Class constructor.
     * @param midlet The pointer to this Midlet's Midlet object.
     */
    public AboutForm(Midlet midlet) {
        // Instance field initializers run only after super() returns, so aboutTitle is still null
        // here; the title is set afterwards instead.
        super("");
        setTitle(aboutTitle);
        this.midlet = midlet;

        // Add the aboutOverView StringItem
        String string = copyright + "\n";
        // Each resource label is followed by a fixed value, one per line in a single StringItem,
        // so the whole block scrolls as one item.
        string += url + ": " + "www.phrasebook.example" + "\n";
        string += support + ": " + "support@phrasebook.example" + "\n";
        string += version + ": " + "v3.0.4";
        StringItem aboutOverview = new StringItem("", string);
        aboutOverview.setLayout(Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        aboutOverview.setFont(font);
        append(aboutOverview);

        // Add commands
        addCommand(backCommand);
        // The Log command exists only when logging was initialized before this form was built;
        // otherwise commandAction never receives it.
        if (com.velvevo.util.LogManager.isInitialized())
            addCommand(logCommand);

        // Add this object as the command listener
        setCommandListener(this);
    }

    /**
     * JavaME Mandatory Commands listener.
     * @param c Command:
     *     <ul>
     *         <li>Back</li>
     *         <li>Log</li>
     *     </ul>
     * @param d The Displayable where the command occurred.
     */
    public final void commandAction(Command c, Displayable d) {
        // Show main menu
        if (c == backCommand)
            midlet.display.setCurrent(midlet.mainForm);

        // Show the debug log screen
        if (c == logCommand) {
            // The log screen is created on first use and reused afterwards, with this form as its
            // return target.
            if (logForm == null)
                logForm = new com.velvevo.util.LogScreen(midlet.display, this);
            // Reload the log text on every visit so entries added since the last view appear.
            logForm.showLog();
            midlet.display.setCurrent(logForm);
        }
    }    
}

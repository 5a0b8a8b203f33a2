package com.velvevo.pb.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
    Form used to display each of the help topics.
 */
public final class HelpForm2 extends Form implements CommandListener {
    /** Back command */
    private static final Command backCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.BACK, 1);

    /** Help Title from the Resource file. */
    private final String    helpTitle = LocaleBundle.getString("com.velvevo.pb.app.Resource", "title_help", "Help");

    /** The Midlet, used for managing screen transitions. */
    private Midlet midlet;

    /** Holds a HelpItem for each entry in the help file. */
    Vector entries;


    /**
     * Class constructor.
     * @param midlet The pointer to this Midlet's Midlet object.
     */
    public HelpForm2(Midlet midlet) {
        // helpTitle is not yet initialized during the super() call, so the title is set
        // afterwards.
        super("");
        setTitle(helpTitle);
        this.midlet = midlet;

        // Load help entries from file
        loadEntries();

        // Add the help entries as items to the form
        int cnt = entries.size();
        // Items appear in the order their entries occur in the help file.
        for (int i=0; i<cnt; i++)
            append((HelpItem)entries.elementAt(i));

        // Add commands
        addCommand(backCommand);

        // Add this object as the command listener
        setCommandListener(this);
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
        if (c == backCommand) {
            midlet.helpForm = null;
            midlet.display.setCurrent(midlet.mainForm);
        }
    }    

    /**
     * Reads the entries from the help file.
     */
    private void loadEntries() {
        // entries is never null after this, so the constructor's loop sees zero or partial entries
        // if reading fails.
        entries = new Vector();
        try {
            // Open the help file as an InputStream and wrap it in a Reader
            InputStream is = this.getClass().getResourceAsStream(CountryConfig.getHelpPath());
            InputStreamReader r = new InputStreamReader(is, "UTF-8");

            // Parse entries into HelpItems and add to entries
            StringBuffer title = new StringBuffer(), detail = new StringBuffer();
            // Entry format: '#' text '@' title '@' text '#'. Title characters also go into detail.
            // For example, "#@Intro@ more#" gives title "Intro" and detail "Intro more". Text
            // between entries is skipped.
            int codePoint;
            boolean inEntry = false, inTitle = false, inDetail = false;
            // Each read returns one char, or -1 at end of stream.
            while ((codePoint=r.read()) != -1) {
                if (inEntry) {
                    if (codePoint == '#') {
                        inEntry = false;
                        inDetail = false;

                        // Create new HelpItem from title and detail strings
                        String titleStr = title.toString();
                        String detailStr = detail.toString();
                        title = new StringBuffer();
                        detail = new StringBuffer();
                        HelpItem newItem = new HelpItem(titleStr, detailStr);
                        entries.addElement(newItem);
                    }
                    else if (inTitle) {
                        if (codePoint == '@') {
                            inTitle = false;
                            inDetail = true;
                        }
                        else {
                            title.append((char)codePoint);
                            detail.append((char)codePoint);
                        }
                    }
                    else if (inDetail)
                        detail.append((char)codePoint);
                    else {
                        if (codePoint == '@')
                            inTitle = true;
                        else
                            detail.append((char)codePoint);
                    }
                }
                // Skip the text outside the entries
                else {
                    if (codePoint == '#')
                        inEntry = true;
                }
            }
            r.close();
        }
        catch (IOException ioe) {
            // Do nothing just return
        }
    }
}

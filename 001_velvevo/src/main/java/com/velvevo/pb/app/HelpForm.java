/*
 * Builds a help screen from a UTF-8 text resource: the constructor parses the resource at
 * Config.getHelpPath() into DetailItem entries, appends them in file order and adds a Back command
 * that this form handles itself. Back clears the Midlet's reference to the form and returns to the
 * main form, so MainForm's Help command constructs and parses a fresh HelpForm each time it is
 * chosen.
 */
package com.velvevo.pb.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpForm extends Form implements CommandListener {
    /**
     * Command type 2 is the MIDP Command.BACK type.
     */
    private static final Command backCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), 2, 1);
    private final String title = ResourceBundle.getString("com.velvevo.pb.app.Resource", "title_help", "Help");
    private Midlet midlet;
    /**
     * Filled only by loadEntries, with DetailItem objects in the order their entries appear in the
     * resource.
     */
    Vector entries;

    public HelpForm(Midlet midlet) {
        super("");
        setTitle(title);
        this.midlet = midlet;
        // loadEntries must run first because the loop below reads the vector it creates.
        loadEntries();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            append((DetailItem) entries.elementAt(i));
        }
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            midlet.helpForm = null;
            midlet.display.setCurrent(midlet.mainForm);
        }
    }

    /**
     * Each entry is enclosed in '#' marks; its title is the text between two '@' marks.
     */
    private void loadEntries() {
        entries = new Vector();
        try {
            InputStream is = getClass().getResourceAsStream(Config.getHelpPath());
            InputStreamReader ir = new InputStreamReader(is, "UTF-8");

            int val;
            StringBuffer t = new StringBuffer();
            StringBuffer s = new StringBuffer();
            // Outside an entry only '#' matters; inside one, start means a title is being read and
            // titleStatus means the title has closed, after which every character, '@' included,
            // goes to the body.
            boolean start = false;
            boolean continueReading = false;
            boolean titleStatus = false;

            // For '#@Intro@Welcome#', the first '#' opens the entry, '@' starts the title, 'Intro'
            // goes into both t and s, the second '@' closes the title and 'Welcome' goes to s
            // only, so the closing '#' adds an entry titled 'Intro' with body 'IntroWelcome';
            // characters between entries are dropped.
            while ((val = ir.read()) != -1) {
                if (continueReading) {
                    if ((char) val == '#') {
                        continueReading = false;
                        titleStatus = false;
                        String title = t.toString();
                        String body = s.toString();
                        // New buffers keep the next entry from inheriting this entry's text.
                        t = new StringBuffer();
                        s = new StringBuffer();
                        DetailItem entry = new DetailItem(title, body);
                        entries.addElement(entry);
                    } else {
                        if (start) {
                            if ((char) val == '@') {
                                start = false;
                                titleStatus = true;
                            } else {
                                t.append((char) val);
                                s.append((char) val);
                            }
                        } else if (titleStatus) {
                            s.append((char) val);
                        } else {
                            if ((char) val == '@') {
                                start = true;
                            } else {
                                s.append((char) val);
                            }
                        }
                    }
                } else {
                    if ((char) val == '#') {
                        continueReading = true;
                    }
                }
            }
            ir.close();

        } catch (IOException ex) {
        }
    }
}

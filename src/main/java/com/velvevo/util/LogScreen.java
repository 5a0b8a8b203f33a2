/*
 * A form with one text item and a Back command. showLog copies LogManager's text into the item,
 * and Back puts returnView back on the display.
 */
package com.velvevo.util;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows what LogManager holds. Back returns to the screen it was built with.
 */
public final class LogScreen extends Form implements CommandListener {

    private static final Command backCommand = new Command("Back", Command.BACK, 1);

    private Display display;
    private Displayable returnView;
    private StringItem logText = new StringItem(null, "");

    public LogScreen(Display display, Displayable returnView) {
        super("Log");
        this.display = display;
        this.returnView = returnView;
        append(logText);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * The item holds the text as it was at this call, so lines logged later appear only after
     * showLog runs again.
     */
    public final void showLog() {
        logText.setText(LogManager.getText());
    }

    public final void commandAction(Command c, Displayable d) {
        // The command is one static instance shared by every LogScreen, so this identity check
        // matches Back on any of them.
        if (c == backCommand)
            display.setCurrent(returnView);
    }
}

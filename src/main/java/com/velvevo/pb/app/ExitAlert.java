/*
 * Alert with no title that handles its own commands. Its four public static commands choose the
 * next screen: exit shuts the midlet down, continue shows the loading view and then calls load(),
 * continue-main goes to the main form, and continue-back goes to the view last given to
 * setReturnView. Commands are matched by reference, so only these exact instances do anything.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ExitAlert extends Alert implements CommandListener
{
    private Midlet midlet;

    /**
     * Only continueBackCommand reads this, so setReturnView must run before that command can be
     * chosen.
     */
    private Displayable returnView;

    public static Command exitCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_exit", "Exit"), Command.EXIT, 1);
    public static Command continueCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_continue", "Continue"), Command.OK, 1);
    /**
     * The three continue commands share a label, type and priority, so on screen they look the
     * same and only object identity tells them apart.
     */
    public static Command continueMainCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_continue", "Continue"), Command.OK, 1);
    public static Command continueBackCommand  = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_continue", "Continue"), Command.OK, 1);

    public ExitAlert(Midlet midlet)
    {
        super(null);

        this.midlet = midlet;

        this.setCommandListener(this);
    }

    public final void setReturnView(Displayable returnView)
    {
        this.returnView = returnView;
    }

    public final void commandAction(Command command, Displayable disp)
    {
        if(command == exitCommand)
        {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }

        if(command == continueCommand)
        {
            midlet.display.setCurrent(midlet.loadView);
            midlet.load();
        }

        if(command == continueMainCommand)
        {
            midlet.display.setCurrent(midlet.mainForm);
        }

        if(command == continueBackCommand)
        {
            midlet.display.setCurrent(returnView);
        }
    }
}

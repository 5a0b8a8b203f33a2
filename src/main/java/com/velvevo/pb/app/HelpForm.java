/*
 * Shows one help text on a form whose title comes from the resource bundle. Its Back command
 * switches the display to the form held in the shared Midlet instance's helpForm field.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * 创建帮助屏幕。
 *
 */
final class HelpForm extends Form implements CommandListener {

	Command backCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.OK, 1);

	public HelpForm(String screenItem){
        super(null);
        setTitle(LocaleBundle.getString("com.velvevo.pb.app.Resource", "title_help", "Help"));

        append(screenItem);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * 命令执行事件
     *
     * @param c 命令
     * @param s 目标界面
     */
    public final void commandAction(Command c, Displayable s) {
        // backCommand is the only command added, so any other command does nothing.
        if (c == backCommand) {
			Midlet midlet = Midlet.getInstance();
        	midlet.display.setCurrent(midlet.helpForm);
        }
    }
}

/*
 * Shows a category's subcategory names in a scrolling list and opens the chosen one in the
 * category form. showSubcategories must run before any selection, since it stores the category id
 * that onSelect pairs with the selected name to look up the subcategory. Home returns to the main
 * form.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class GotoForm extends ScrollListCanvas implements CommandListener
{
    private Midlet midlet;

    /**
     * Stays 0 until showSubcategories sets it, and is read by every later onSelect.
     */
    private int categoryId;

    /**
     * Static, so every GotoForm instance shares the same two command objects.
     */
    private static final Command gotoCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_goto", "Goto"), Command.SCREEN, 1);

    private static final Command homeCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_home", "Home"), Command.BACK, 1);

    public GotoForm(String title, Midlet midlet)
    {
        super(midlet);

        setTitle(title);

        this.midlet = midlet;

        addCommand(homeCommand);
        addCommand(gotoCommand);

        // Without this listener, neither command would reach commandAction.
        setCommandListener(this);
    }

    /**
     * Lists the category's subcategories under a header of ">" and the category name.
     */
    public final void showSubcategories(int categoryId)
    {
        this.categoryId = categoryId;
        setItems(">" + midlet.model.getCategoryName(categoryId),
                midlet.model.getSubcategoryNames(categoryId));
    }

    public final void commandAction(Command command, Displayable disp)
    {
        if(command == homeCommand)
        {
            midlet.display.setCurrent(midlet.mainForm);
        }

        if(command == gotoCommand)
        {
            // Goto and direct selection both use onSelect.
            onSelect();
        }
    }

    protected final void onSelect()
    {
        String value = getSelectedItem();

        // The item is found by its displayed name and opened at page 0.
        int subcategoryId = midlet.model.getSubcategoryId(categoryId, value);
        // The form is filled before it is made current, so it never appears empty.
        midlet.cateForm.show(categoryId, subcategoryId, 0);
        midlet.display.setCurrent(midlet.cateForm);
    }
}

/*
 * Search screen with a text field of up to 25 characters and a single exact-match checkbox, both
 * passed to midlet.model.search. If the search reports a match, the results screen is given the
 * keyword and shown. Otherwise a not-found alert appears over this form. Home goes back to the
 * main form.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SearchForm extends Form implements CommandListener
{
    private Midlet midlet;

    private TextField keyField;
    private ChoiceGroup matchChoice;

    /**
     * Holds the last text submitted. It is replaced each time Search is chosen.
     */
    private String keyword = "";

    private static final Command homeCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_home", "Home"), Command.BACK, 1);
    private static final Command searchCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_search", "Search"), Command.SCREEN, 1);

    private final String introText = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_search_intr", "Input a key word or phrase:");
    private final String matchLabel = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_match", "Exact Match");

    private final String resultTitle = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_search_result", "Search Result");
    private final String notFoundText = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_unfind", "Your search didn't return any result.");

    public SearchForm(String title, Midlet midlet)
    {
        super(title);

        this.midlet = midlet;

        keyField = new TextField(introText, null, 25, TextField.ANY);

        String[] values = new String[1];
        values[0] = matchLabel;

        // MULTIPLE turns the single entry into an independent checkbox, which can be on or off
        // with nothing else to choose.
        matchChoice = new ChoiceGroup(null, Choice.MULTIPLE, values, null);

        append(keyField);
        append(matchChoice);

        addCommand(homeCommand);
        addCommand(searchCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable disp)
    {
        if(command == searchCommand)
        {
            keyword = keyField.getString();

            // The array is sized to the one entry. getSelectedFlags fills it, so selected[0] is
            // true exactly when Exact Match is checked.
            boolean[] selected = new boolean[1];
            matchChoice.getSelectedFlags(selected);

            boolean found = midlet.model.search(keyword, selected[0]);

            if(found)
            {
                // The results screen gets the same keyword that was searched, and is filled before
                // it becomes current.
                midlet.searchResu.showResults(keyword);
                midlet.display.setCurrent(midlet.searchResu);
            }
            else
            {
                Alert a = new Alert(resultTitle);
                a.setType(AlertType.CONFIRMATION);
                a.setTimeout(Alert.FOREVER);
                a.setString(notFoundText);

                // The alert has no next screen, so dismissing it returns to this form with the
                // keyword still typed.
                midlet.display.setCurrent(a);
            }
        }

        if(command == homeCommand)
        {
            midlet.display.setCurrent(midlet.mainForm);
        }
    }
}

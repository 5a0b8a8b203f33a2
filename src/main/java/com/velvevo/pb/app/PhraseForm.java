/*
 * Canvas that shows the phrases of one category and subcategory and keeps the model's position in
 * step with the selection. show stores the position, points midlet.model at it, clears the menu,
 * rebuilds it and draws the content. commandAction then either moves to another screen
 * (subcategory list, main form, tip, related), changes favourites through the model, or toggles
 * the display options. Every menu rebuild reads getCommandStates for the model's current position,
 * so the order of calls matters: setPosition always comes before updateCommands.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Canvas for the phrases of one item. Its menu is rebuilt from the model's command states on every
 * show, phrase change and state change, so which commands appear always follows the model.
 */
public final class PhraseForm extends CandidateCanvas implements CommandListener
{
    private Midlet midlet;

    /**
     * categoryId and subcategoryId change only in show, while phraseIndex is also refreshed from
     * the selection in onShow.
     */
    private int categoryId;
    private int subcategoryId;
    private int phraseIndex;

    /**
     * Back and the two Home commands are only ever added by updateCommands. They are cleared by
     * removeCommands, which show runs first.
     */
    private static final Command backCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.BACK, 1);
    /**
     * Home has two forms with the same label: a BACK-type command at priority 1 and a SCREEN
     * command at priority 9. actions[1] picks which one is added.
     */
    private static final Command homeCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_home", "Home"), Command.BACK, 1);
    private static final Command homeLowCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_home", "Home"), Command.SCREEN, 9);
    /**
     * In MIDP a lower priority value means more important, so among the SCREEN commands Voice (1)
     * ranks first and the low Home (9) ranks last.
     */
    private static final Command volumeDownCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_down", "Volume Down"), Command.SCREEN, 8);
    private static final Command volumeUpCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_up", "Volume Up"), Command.SCREEN, 7);
    /**
     * Each on/off pair shares a priority because updateCommands removes one member before adding
     * the other.
     */
    private static final Command pinyinOffCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_off", "Pinyin Off"), Command.SCREEN, 6);
    private static final Command pinyinOnCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_on", "Pinyin On"), Command.SCREEN, 6);
    private static final Command romajiOffCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_off", "Romaji Off"), Command.SCREEN, 6);
    private static final Command romajiOnCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_on", "Romaji On"), Command.SCREEN, 6);
    private static final Command tipCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_tip", "Tip"), Command.SCREEN, 5);
    private static final Command delFavrCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_del_favr", "Del"), Command.SCREEN, 4);
    private static final Command addFavrCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_add_favr", "Add Favr"), Command.SCREEN, 4);
    private static final Command relatedCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_related", "Related"), Command.SCREEN, 3);
    private static final Command simplifiedCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_simplified", "Simplified"), Command.SCREEN, 2);
    private static final Command traditionalCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_traditional", "Traditional"), Command.SCREEN, 2);
    private static final Command kanjiCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_kanji", "Kanji"), Command.SCREEN, 2);
    private static final Command kanaCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_kana", "Kana"), Command.SCREEN, 2);
    private static final Command voiceCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_voice", "Voice"), Command.SCREEN, 1);

    private final String addSuccessText = LocaleBundle.getString("com.velvevo.pb.app.Resource", "string_add_success", "This phrase has been added to your favorites category.");

    public PhraseForm(String title, Midlet midlet)
    {
        super(2);

        setTitle(title);

        this.midlet = midlet;

        setCommandListener(this);
    }

    /**
     * Removes every command this class can add, so the next updateCommands builds the menu from an
     * empty set.
     */
    private void removeCommands()
    {
        removeCommand(voiceCommand);
        removeCommand(kanaCommand);
        removeCommand(kanjiCommand);
        removeCommand(traditionalCommand);
        removeCommand(simplifiedCommand);
        removeCommand(relatedCommand);
        removeCommand(delFavrCommand);
        removeCommand(addFavrCommand);
        removeCommand(tipCommand);
        removeCommand(homeCommand);
        removeCommand(pinyinOffCommand);
        removeCommand(pinyinOnCommand);
        removeCommand(romajiOffCommand);
        removeCommand(romajiOnCommand);

        removeCommand(homeLowCommand);
        removeCommand(backCommand);
        removeCommand(volumeDownCommand);
        removeCommand(volumeUpCommand);
    }

    /**
     * Reads the model's state array, which needs at least eight entries: 0 back, 1 home (1 low, 2
     * back-type), 2 tip, 3 favourite (1 add, 2 delete), 4 related, 5 character set (1 Simplified,
     * 2 Traditional, 3 Kanji, 4 Kana), 6 reading (1 Pinyin Off, 2 Pinyin On, 3 Romaji Off, 4
     * Romaji On), 7 voice.
     */
    private void updateCommands()
    {
        // Each entry tells which command (if any) the model wants shown
        int[] actions = midlet.model.getCommandStates();

        if(actions[0] == 1)
        {
            addCommand(backCommand);
        }

        if(actions[1] == 1)
        {
            addCommand(homeLowCommand);
        }
        else if(actions[1] == 2)
        {
            addCommand(homeCommand);
        }

        if(actions[2] == 1)
        {
            addCommand(tipCommand);
        }
        else
        {
            removeCommand(tipCommand);
        }

        if(actions[3] == 1)
        {
            addCommand(addFavrCommand);
        }
        else if(actions[3] == 2)
        {
            addCommand(delFavrCommand);
        }
        else
        {
            removeCommand(delFavrCommand);
            removeCommand(addFavrCommand);
        }

        if(actions[4] == 1)
        {
            addCommand(relatedCommand);
        }
        else
        {
            removeCommand(relatedCommand);
        }

        // Zero clears all four character-set commands. Any value above 4 matches no branch and
        // leaves them as they were.
        if(actions[5] == 0)
        {
            removeCommand(kanaCommand);
            removeCommand(kanjiCommand);

            removeCommand(traditionalCommand);
            removeCommand(simplifiedCommand);
        }
        else if(actions[5] == 1)
        {
            removeCommand(traditionalCommand);
            addCommand(simplifiedCommand);
        }
        else if(actions[5] == 2)
        {
            removeCommand(simplifiedCommand);
            addCommand(traditionalCommand);
        }
        else if(actions[5] == 3)
        {
            removeCommand(kanaCommand);
            addCommand(kanjiCommand);
        }
        else if(actions[5] == 4)
        {
            removeCommand(kanjiCommand);
            addCommand(kanaCommand);
        }

        // This follows the same scheme as entry 5. For example, a value of 3 removes Romaji On and
        // adds Romaji Off.
        if(actions[6] == 0)
        {
            removeCommand(pinyinOffCommand);
            removeCommand(pinyinOnCommand);

            removeCommand(romajiOffCommand);
            removeCommand(romajiOnCommand);
        }
        else if(actions[6] == 1)
        {
            removeCommand(pinyinOnCommand);
            addCommand(pinyinOffCommand);
        }
        else if(actions[6] == 2)
        {
            removeCommand(pinyinOffCommand);
            addCommand(pinyinOnCommand);
        }
        else if(actions[6] == 3)
        {
            removeCommand(romajiOnCommand);
            addCommand(romajiOffCommand);
        }
        else if(actions[6] == 4)
        {
            removeCommand(romajiOffCommand);
            addCommand(romajiOnCommand);
        }

        if(actions[7] == 1)
        {
            addCommand(voiceCommand);
        }
        else
        {
            removeCommand(voiceCommand);
        }

        // Volume commands follow whether a phrase is selected rather than the state array.
        if(midlet.model.hasVolumeControl())
        {
            addCommand(volumeUpCommand);
            addCommand(volumeDownCommand);
        }
        else
        {

            removeCommand(volumeDownCommand);
            removeCommand(volumeUpCommand);
        }
    }

    /**
     * Each command instance appears in exactly one condition below, so a known command runs one
     * block and any other command does nothing.
     */
    public final void commandAction(Command command, Displayable disp)
    {
        if(command == backCommand)
        {
            midlet.display.setCurrent(midlet.subcList);
        }

        if(command == homeLowCommand || command == homeCommand)
        {
            midlet.display.setCurrent(midlet.mainForm);
        }

        if(command == tipCommand)
        {
            // Saves this form in midlet.backForm before handing the display to the tip form.
            midlet.backForm = this;

            String tip = midlet.model.getTip();

            midlet.tipForm.setTip(tip);
            midlet.display.setCurrent(midlet.tipForm);
        }

        if(command == addFavrCommand)
        {
            midlet.model.addFavorite();

            // Runs after addFavorite so the favourite entry of the state array already describes
            // the changed phrase.
            updateCommands();

            Alert a = new Alert(getTitle());
            a.setType(AlertType.CONFIRMATION);
            a.setTimeout(Alert.FOREVER);
            a.setString(addSuccessText);

            // The alert is given no next screen, so in MIDP this form comes back once the user
            // dismisses it.
            midlet.display.setCurrent(a);
        }

        if(command == delFavrCommand)
        {
            midlet.model.deleteFavorite();

            // After a delete, selects the previous phrase, or stays at 0. For example, deleting
            // phrase 3 selects phrase 2.
            int index = getSelectedIndex();

            if(index == 0)
            {
                index = 0;
            }
            else
            {
                index--;
            }

            // The model position must be updated before updateCommands so the command states
            // describe the new phrase. reloadList runs last.
            midlet.model.setPosition(categoryId, subcategoryId, index);

            updateCommands();

            reloadList();
        }

        if(command == relatedCommand)
        {
            midlet.backForm = this;

            // onShow runs before the related screen becomes current, so it is prepared before it
            // appears.
            midlet.relatedResu.onShow();
            midlet.display.setCurrent(midlet.relatedResu);
        }

        if(command == traditionalCommand || command == simplifiedCommand)
        {
            // The model toggles first, so both the rebuilt menu and the redraw use the new
            // character set.
            midlet.model.toggleCharacterSet();

            updateCommands();

            refresh();
        }

        if(command == kanjiCommand || command == kanaCommand)
        {
            // toggleScript, activateSelection, toggleMode, volumeUp and volumeDown come from the
            // superclass. These branches do not rebuild the menu here.
            toggleScript();
        }

        if(command == voiceCommand)
        {
            activateSelection();
        }

        if(command == pinyinOffCommand || command == romajiOffCommand || command == pinyinOnCommand || command == romajiOnCommand)
        {
            toggleMode();
        }

        if(command == volumeUpCommand)
        {
            volumeUp();
        }

        if(command == volumeDownCommand)
        {
            volumeDown();
        }
    }

    /**
     * Called with a full position to open the canvas. It clears the menu before rebuilding, so no
     * command from an earlier phrase survives, and only then does updateContent draw.
     */
    public final void show(int category, int subcategory, int phrase)
    {
        categoryId = category;
        subcategoryId = subcategory;
        phraseIndex = phrase;

        midlet.model.setPosition(categoryId, subcategoryId, phraseIndex);

        removeCommands();
        updateCommands();
        updateContent();
    }

    /**
     * Takes the phrase from the current selection, so returning from tip or related keeps the
     * phrase the user was on.
     */
    public final void onShow()
    {
        phraseIndex = getSelectedIndex();

        // Category and subcategory stay as the last show call left them. Only the phrase index
        // follows the current selection.
        midlet.model.setPosition(categoryId, subcategoryId, phraseIndex);

        updateCommands();
    }

    /**
     * Rebuilds without clearing first. Optional commands whose state is off are removed inside
     * updateCommands.
     */
    public final void onSelectionChanged()
    {
        updateCommands();
    }
}

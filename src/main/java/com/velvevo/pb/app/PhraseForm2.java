package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
    Form object used to display a phrase and manage its Candidates
 */
public final class PhraseForm2 extends CandidateCanvas implements CommandListener {
    // Static commands used by all PhraseFormS objects
    /** Home command */
    private static final Command homeCommand        = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_home", "Home"), Command.BACK, 1);
    /** Voice command */
    private static final Command voiceCommand       = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_voice", "Voice"), Command.SCREEN, 1);
    /** Simplified command */
    private static final Command simplifiedCommand  = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_simplified", "Simplified"), Command.SCREEN, 2);
    /** Traditional command */
    private static final Command traditionalCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_traditional", "Traditional"), Command.SCREEN, 2);
    /** Kanji command */
    private static final Command kanjiCommand       = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_kanji", "Kanji"), Command.SCREEN, 2);
    /** Kana command */
    private static final Command kanaCommand        = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_kana", "Kana"), Command.SCREEN, 2);
    /** Related command */
    private static final Command relatedCommand     = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_related", "Related"), Command.SCREEN, 3);
    /** Add Favr command */
    private static final Command addFavrCommand     = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_add_favr", "Add Favr"), Command.SCREEN, 4);
    /** Tip command */
    private static final Command tipCommand         = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_tip", "Tip"), Command.SCREEN, 5);
    /** Put Pinyin off command */
    private static final Command pinyinOffCommand   = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_off", "Pinyin Off"), Command.SCREEN, 6);
    /** Put Pinyin on command */
    private static final Command pinyinOnCommand    = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_on", "Pinyin On"), Command.SCREEN, 6);
    /** Put Romaji off command */
    private static final Command romajiOffCommand   = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_off", "Romaji Off"), Command.SCREEN, 6);
    /** Put Romaji on command */
    private static final Command romajiOnCommand    = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_on", "Romaji On"), Command.SCREEN, 6);
    /** Volume Up command. */
    private static final Command volumeUpCommand    = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_up", "Volume Up"), Command.SCREEN, 7);
    /** Volume Down command. */
    private static final Command volumeDownCommand  = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_down", "Volume Down"), Command.SCREEN, 8);
    // Reference to Midlet objects
    /** Pointer to Midlet */
    private Midlet midlet;

    // Phrase
    /** Phrase string */
    private String phrase = "";

    /**
     * Constructor for initializing a PhraseForm.
     * @param title Form title
     * @param midlet Pointer to the Midlet object.
     */
    public PhraseForm2(String title, Midlet midlet) {
        // Commands present on every phrase; the rest are added or removed by updateCommands
        // according to model state.
        super(1);
        setTitle(title);
        this.midlet = midlet;
        
        // Add the commands 
        addCommand(homeCommand);
        addCommand(voiceCommand);
        
        // Set Form Command Listener
        setCommandListener(this);
    }

    /**
     * Updates the form's commands.
     * Depending on the Candidate object selected, various
     * Candidate management commands may need to be activated.
     */
    private void updateCommands() {
        // Reads p[1] tip, p[2] favorites, p[3] related, p[4] character set mode 1–4 and p[6]
        // pinyin/romaji mode 1–4, so p needs at least seven entries. Any other value leaves those
        // commands as they were.
        int p[] = midlet.model.getPhraseCommandState();
        // Add Tip command
        if (p[1] == 1)
            addCommand(tipCommand);
        else
            removeCommand(tipCommand);

        // Add Favorites command
        if (p[2] == 1)
            addCommand(addFavrCommand);
        else
            removeCommand(addFavrCommand);

        // Add Related-phrases command
        if (p[3] == 1)
            addCommand(relatedCommand);
        else
            removeCommand(relatedCommand);

        // Add Simplified/Traditional and Kanji/Kana commands
        if (p[4] == 1) {
            // Substitute simplified for traditional
            removeCommand(traditionalCommand);
            // Each branch removes only its counterpart, so the other pair of commands is left
            // untouched.
            addCommand(simplifiedCommand);
        }
        else if (p[4] == 2) {
            // Substitute traditional for simplified
            removeCommand(simplifiedCommand);
            addCommand(traditionalCommand);
        }
        else if (p[4] == 3) {
            // Substitute kanji from kana
            removeCommand(kanaCommand);
            addCommand(kanjiCommand);
        }
        else if (p[4] == 4) {
            // Substitute kana from kanji
            removeCommand(kanjiCommand);
            addCommand(kanaCommand);
        }

        // Display Pinyin or Romaji Commands
        if (p[6] == 1) {
            // Phrase displayed with pinyin, add Pinyin Off command
            removeCommand(pinyinOnCommand);
            addCommand(pinyinOffCommand);
        }
        else if (p[6] == 2) {
            // Phrase displayed w/o pinyin, add Pinyin On command
            removeCommand(pinyinOffCommand);
            addCommand(pinyinOnCommand);
        }
        else if (p[6] == 3) {
            // Phrase displayed with romaji, add Romaji Off command
            removeCommand(romajiOnCommand);
            addCommand(romajiOffCommand);
        }
        else if (p[6] == 4) {
            // Phrase displayed w/o romaji, add Romaji On command
            removeCommand(romajiOffCommand);
            addCommand(romajiOnCommand);
        }

        // Add volume commands
        if (midlet.model.hasVolumeControl()) {
            // Adding a command that is already present has no effect, so this can run on every
            // selection change.
            addCommand(volumeUpCommand);
            addCommand(volumeDownCommand);
        }
        else {
            removeCommand(volumeDownCommand);
            removeCommand(volumeUpCommand);
        }
    }

    /**
     * JavaME Mandatory Commands listener.
     * @param c The command that was activated.
     * @param d The Displayable where the command occurred.
     */
    public final void commandAction(Command c, Displayable d) {
        // Return to main menu
        if (c == homeCommand)
            midlet.display.setCurrent(midlet.mainForm);

        // Translation Commands
        if (c == traditionalCommand || c == simplifiedCommand) {
            // The model is toggled first so updateCommands reads the new character set before the
            // canvas is redrawn.
            midlet.model.toggleCharacterSet();
            updateCommands();
            refresh();
        }
        // Kanji/Kana: toggleScript toggles the model's script, reloads the texts and updates the
        // commands.
        if (c == kanjiCommand || c == kanaCommand)
            toggleScript();

        // Activate
        if (c == voiceCommand)
            activateSelection();

        // Add Phrase to Favorites Command
        if (c == addFavrCommand) {
            // Update commands right after adding, so the Add Favr command disappears once the
            // model no longer reports p[2] as 1.
            midlet.model.addFavorite();
            updateCommands();
            // Show Confirmation
            Alert alert = new Alert(getTitle());
            alert.setType(AlertType.CONFIRMATION);
            alert.setTimeout(Alert.FOREVER);
            alert.setString("This phrase has been added to your favorites category.");
            midlet.display.setCurrent(alert);
        }

        // View Phrase Tip Command
        if (c == tipCommand) {
            // backForm must be set before switching, because TipForm's Back returns to whatever
            // backForm holds.
            midlet.backForm = this;
            String tip = midlet.model.getTip();
            midlet.tipForm.setTip(tip);
            midlet.display.setCurrent(midlet.tipForm);
        }

        // View Related Phrases Command
        if (c == relatedCommand) {
            // Same return rule as the tip; related phrases are loaded before the list is shown.
            midlet.backForm = this;
            midlet.relatedResu.onShow();
            midlet.display.setCurrent(midlet.relatedResu);
        }

        // Pinyin/Romaji Commands
        if (c == pinyinOffCommand || c == romajiOffCommand || c == pinyinOnCommand || c == romajiOnCommand)
            toggleMode();

        // Volume
        if (c == volumeUpCommand)
            volumeUp();
        if (c == volumeDownCommand)
            volumeDown();
    }

    /**
     * Sets the new phrase and resets the Candidates.
     * @param phrase The new phrase to use.
     */
    public final void showResults(String phrase) {
        // Select the first candidate before updateCommands, since the command state depends on the
        // selected candidate.
        this.phrase = phrase;
        midlet.model.reloadSearchResults(0);
        updateCommands();
        updateContent();
    }

    /**
     * Called on return from another screen; it aligns the model's selection with the canvas index
     * before the commands are rebuilt.
     */
    public final void onShow() {
        // Set new Candidates
        int selected = getSelectedIndex();
        midlet.model.reloadSearchResults(selected);
        updateCommands();
    }

    public final void onSelectionChanged() {
        updateCommands();
    }
}

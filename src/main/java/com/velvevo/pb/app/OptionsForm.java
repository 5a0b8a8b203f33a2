package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
    Form that presents a user's Options selection in a vertical scrolling list form.
 */
public final class OptionsForm extends CandidateCanvas implements CommandListener {
    /** Back command */
    private static final Command backCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.BACK, 1);
    /** Volume Down command */
    private static final Command volumeDownCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_down", "Volume Down"), Command.SCREEN, 5);
    /** Volume Up command */
    private static final Command volumeUpCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_up", "Volume Up"), Command.SCREEN, 4);
    /** Put Pinyin off command */
    private static final Command pinyinOffCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_off", "Pinyin Off"), Command.SCREEN, 3);
    /** Put Pinyin on command */
    private static final Command pinyinOnCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_on", "Pinyin On"), Command.SCREEN, 3);
    /** Put Romaji off command */
    private static final Command romajiOffCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_off", "Romaji Off"), Command.SCREEN, 3);
    /** Put Romaji on command */
    private static final Command romajiOnCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_on", "Romaji On"), Command.SCREEN, 3);
    /** Simplified command */
    private static final Command simplifiedCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_simplified", "Simplified"), Command.SCREEN, 2);
    /** Traditional command */
    private static final Command traditionalCommand = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_traditional", "Traditional"), Command.SCREEN, 2);
    /** Kanji command */
    private static final Command kanjiCommand      = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_kanji", "Kanji"), Command.SCREEN, 2);
    /** Kana command */
    private static final Command kanaCommand       = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_kana", "Kana"), Command.SCREEN, 2);
    /** Voice command */
    private static final Command voiceCommand      = new Command(LocaleBundle.getString("com.velvevo.pb.app.Resource", "cmd_voice", "Voice"), Command.SCREEN, 1);

    /** Pointer to midlet */
    private Midlet midlet;

    /**
     * Class constructor.
     * @param title Title of the form.
     * @param midlet The pointer to this Midlet's Midlet object.
     */
    public OptionsForm(String title, Midlet midlet) {
        // Only Back and Voice are permanent; the other commands follow model state in
        // updateCommands.
        super(0);
        setTitle(title);
        this.midlet = midlet;

        // Add commands
        addCommand(backCommand);
        addCommand(voiceCommand);

        // Add this object as the command listener
        setCommandListener(this);
    }

    /**
     * Updates the form's commands.
     * Depending on the Candidate object selected, various
     * Candidate management commands may need to be activated.
     */
    private void updateCommands() {
        // Reads p[1] character set mode 1–4 and p[3] pinyin/romaji mode 1–4, so p needs at least
        // four entries. Other values leave those commands unchanged.
        int p[] = midlet.model.getOptionsCommandState();

        // Add Simplified/Traditional and Kanji/Kana commands
        if (p[1] == 1) {
            // Substitute simplified for traditional
            removeCommand(traditionalCommand);
            // Each branch removes only its own counterpart; the kanji/kana pair is not touched in
            // the Simplified/Traditional modes, and the reverse also holds.
            addCommand(simplifiedCommand);
        }
        else if (p[1] == 2) {
            // Substitute traditional for simplified
            removeCommand(simplifiedCommand);
            addCommand(traditionalCommand);
        }
        else if (p[1] == 3) {
            // Substitute kanji from kana
            removeCommand(kanaCommand);
            addCommand(kanjiCommand);
        }
        else if (p[1] == 4) {
            // Substitute kana from kanji
            removeCommand(kanjiCommand);
            addCommand(kanaCommand);
        }

        // Display Pinyin or Romaji Commands
        if (p[3] == 1) {
            // Phrase displayed with pinyin, add Pinyin Off command
            removeCommand(pinyinOnCommand);
            addCommand(pinyinOffCommand);
        }
        else if (p[3] == 2) {
            // Phrase displayed w/o pinyin, add Pinyin On command
            removeCommand(pinyinOffCommand);
            addCommand(pinyinOnCommand);
        }
        else if (p[3] == 3) {
            // Phrase displayed with romaji, add Romaji Off command
            removeCommand(romajiOnCommand);
            addCommand(romajiOffCommand);
        }
        else if (p[3] == 4) {
            // Phrase displayed w/o romaji, add Romaji On command
            removeCommand(romajiOffCommand);
            addCommand(romajiOnCommand);
        }

        // Add volume commands
        if (midlet.model.hasVolumeControl()) {
            // Re-adding a present command has no effect, so this is safe to repeat.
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
        // Back command
        if (c == backCommand) {
            // backForm must be set by whoever opened this form. Its onShow runs first so it
            // re-selects its own candidate in the model, which this form changed, before it
            // becomes visible.
            midlet.backForm.onShow();
            midlet.display.setCurrent(midlet.backForm);
        }

        // Translation Commands
        if (c == traditionalCommand || c == simplifiedCommand) {
            // Toggle first so updateCommands and the redraw both see the new character set.
            midlet.model.toggleCharacterSet();
            updateCommands();
            refresh();
        }
        if (c == kanjiCommand || c == kanaCommand)
            toggleScript();

        // Activate
        if (c == voiceCommand)
            activateSelection();

        // Phrase characteristics
        if (c == pinyinOffCommand || c == romajiOffCommand || c == pinyinOnCommand || c == romajiOnCommand)
            toggleMode();

        // Volume
        if (c == volumeUpCommand)
            volumeUp();
        if (c == volumeDownCommand)
            volumeDown();
    }    

    /**
     * The position is reset before the related phrases are loaded, and both come before
     * updateCommands reads the command state.
     */
    public final void onShow() {
        // Set new Candidates
        midlet.model.resetPosition();
        midlet.model.loadOptionCandidates();
        updateCommands();
        updateContent();
    }

    /**
     * Commands depend on the selected candidate, so they are rebuilt on each move.
     */
    public final void onSelectionChanged() {
        updateCommands();
    }
}

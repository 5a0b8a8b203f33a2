/*
 * Shows a list of related phrases and keeps its menu in step with the shared model held by the
 * midlet. The constructor installs only Back and Voice. resetState and onSelectionChanged then
 * call updateVolume, which reads midlet.model.getPhraseState() and isVoiceEnabled() and swaps the
 * script, reading-aid and volume commands to match. commandAction sends each menu choice to the
 * model and this form, to HnhItem behaviour, or back to midlet.backForm on the shared display.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Form listing related phrases, with commands for script, pinyin/romaji, voice and volume.
 */
public class RelatedForm extends HnhItem implements CommandListener {
    /**
     * Labels are resolved once, when the class loads, through the current locale's bundle chain.
     * The English text is the fallback if the key or bundle is missing. A later locale change does
     * not relabel these commands.
     */
    private static final Command backCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"), Command.BACK, 1);

    private static final Command pinyinOffCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_off", "Pinyin Off"), Command.SCREEN, 3);

    private static final Command pinyinOnCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_on", "Pinyin On"), Command.SCREEN, 3);

    private static final Command romajiOffCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_off", "Romaji Off"), Command.SCREEN, 3);

    private static final Command romajiOnCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_romaji_on", "Romaji On"), Command.SCREEN, 3);

    private static final Command simplifiedCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_simplified", "Simplified"), Command.SCREEN, 2);

    private static final Command traditionalCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_traditional", "Traditional"), Command.SCREEN, 2);

    private static final Command kanjiCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_kanji", "Kanji"), Command.SCREEN, 2);

    private static final Command kanaCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_kana", "Kana"), Command.SCREEN, 2);

    private static final Command voiceCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_voice", "Voice"), Command.SCREEN, 1);

    private static final Command volumeUpCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_up", "Volume Up"), Command.SCREEN, 4);

    private static final Command volumeDownCommand = new Command(ResourceBundle.getString("com.velvevo.pb.app.Resource", "cmd_volume_down", "Volume Down"), Command.SCREEN, 5);

    private Midlet midlet;

    public RelatedForm(String title, Midlet m) {
        super(0);
        setTitle(title);
        midlet = m;
        addCommand(backCommand);
        addCommand(voiceCommand);
        setCommandListener(this);
    }

    /**
     * Each state slot picks one command of a pair. For state[1], 1 shows Simplified, 2
     * Traditional, 3 Kanji and 4 Kana; any other value leaves the menu untouched. state[3] does
     * the same for the Pinyin and Romaji On/Off pairs. In MIDP, adding a command already present
     * or removing an absent one has no effect, so this can run after every change without
     * duplicating entries.
     */
    private void updateVolume() {
        /* update the command according to the status of Model */
        int[] state = midlet.model.getPhraseState();

        if (state[1] == 1) {
            removeCommand(traditionalCommand);
            addCommand(simplifiedCommand);
        } else if (state[1] == 2) {
            removeCommand(simplifiedCommand);
            addCommand(traditionalCommand);
        } else if (state[1] == 3) {
            removeCommand(kanaCommand);
            addCommand(kanjiCommand);
        } else if (state[1] == 4) {
            removeCommand(kanjiCommand);
            addCommand(kanaCommand);
        }
        if (state[3] == 1) {
            removeCommand(pinyinOnCommand);
            addCommand(pinyinOffCommand);
        } else if (state[3] == 2) {
            removeCommand(pinyinOffCommand);
            addCommand(pinyinOnCommand);
        } else if (state[3] == 3) {
            removeCommand(romajiOnCommand);
            addCommand(romajiOffCommand);
        } else if (state[3] == 4) {
            removeCommand(romajiOffCommand);
            addCommand(romajiOnCommand);
        }

        // Volume commands appear only while the model reports that voice is enabled.
        if (midlet.model.isVoiceEnabled()) {
            addCommand(volumeUpCommand);
            addCommand(volumeDownCommand);
        } else {
            removeCommand(volumeDownCommand);
            removeCommand(volumeUpCommand);
        }

    }

    /**
     * Processes the command selected from the menu. All the selection operations are the functionality of HnhItem.
     * @param c Command selected by the user
     * @param s Screen displaying the item
     */
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            // backForm is reset before it is shown, so it displays fresh state rather than what it
            // held when it was left.
            midlet.backForm.resetState();
            midlet.display.setCurrent(midlet.backForm);
        }

        // The model switches character set first, then the menu is re-synced from the new state,
        // and only then is the content redrawn.
        if (c == simplifiedCommand || c == traditionalCommand) {
            midlet.model.switchCharacterSet();
            updateVolume();
            refresh();
        }

        if (c == kanjiCommand || c == kanaCommand) {
            reloadSelection();
        }

        if (c == voiceCommand) {
            openRegistration();
        }

        if (c == pinyinOffCommand || c == romajiOffCommand || c == pinyinOnCommand || c == romajiOnCommand) {
            handleSelectKey();
        }

        if (c == volumeUpCommand) {
            volumeUp();
        }

        if (c == volumeDownCommand) {
            volumeDown();
        }
    }

    /**
     * Order matters here. The position is reset before related phrases are loaded, and the menu
     * reflects the loaded state before the items are redrawn.
     */
    public final void resetState() {
        midlet.model.resetPosition();
        midlet.model.loadRelated();
        updateVolume();
        refreshItems();
    }

    /**
     * Keeps the menu in step with the state of the newly selected phrase.
     */
    public final void onSelectionChanged() {
        updateVolume();
    }
}

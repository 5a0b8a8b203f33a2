/*
 * The screen that lists search results, built on HnhItem, with a menu that changes to fit the
 * current phrase. updateVolume reads a flag array from the model and adds or removes commands for
 * tips, favorites, related phrases, character set, romanization and volume. It runs after a
 * search, a reload, a selection change and the commands that change model state. commandAction
 * dispatches each command by reference, mostly to the model or to HnhItem methods. Tip and Related
 * store this form in midlet.backForm before switching, so those screens can return here.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class SearchResultForm extends HnhItem implements CommandListener {
	// =====================================================================
	// Private static constants.
	private final static Command cmdHome = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_home", "Home"), Command.BACK, 1);
	private final static Command cmdVoice = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_voice", "Voice"), Command.SCREEN, 1);
	/**
	 * Each script pair shares a priority, and updateVolume swaps one command of the pair for the
	 * other.
	 */
	private final static Command cmdSimplified = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_simplified", "Simplified"), Command.SCREEN, 2);
	private final static Command cmdTraditional = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_traditional", "Traditional"), Command.SCREEN, 2);
	private final static Command cmdKanji = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_kanji", "Kanji"), Command.SCREEN, 2);
	private final static Command cmdKana = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_kana", "Kana"), Command.SCREEN, 2);
	private final static Command cmdRelated = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_related", "Related"), Command.SCREEN, 3);
	private final static Command cmdAddFavr = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_add_favr", "Add Favr"), Command.SCREEN, 4);
	private final static Command cmdTip = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_tip", "Tip"), Command.SCREEN, 5);
	private final static Command cmdPinyinOff = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_pinyin_off", "Pinyin Off"), Command.SCREEN, 6);
	private final static Command cmdPinyinOn = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_pinyin_on", "Pinyin On"), Command.SCREEN, 6);
	private final static Command cmdRomajiOff = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_romaji_off", "Romaji Off"), Command.SCREEN, 6);
	private final static Command cmdRomajiOn = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_romaji_on", "Romaji On"), Command.SCREEN, 6);
	private final static Command cmdVolumeUp = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_volume_up", "Volume Up"), Command.SCREEN, 7);
	private final static Command cmdVolumeDown = new Command(
			ResourceBundle.getString("com.velvevo.pb.app.Resource",
					"cmd_volume_down", "Volume Down"), Command.SCREEN, 8);

	// =====================================================================
	// Private fields.
	private Midlet midlet;

	private String query = "";

	// =====================================================================
	// Ctor.
	public SearchResultForm(String text, Midlet midlet) {
		super(1);
		super.setTitle(text);
		this.midlet = midlet;
		super.addCommand(cmdHome);
		// Home and Voice are present from construction; every other command is added by
		// updateVolume.
		super.addCommand(cmdVoice);
		super.setCommandListener(this);
	}

	// =====================================================================
	// methods.
	private void updateVolume() {
		int idx[];
		// Reads indexes 1, 2, 3, 4 and 6, so the array must hold at least seven entries. For the
		// first three, a value of 1 shows the command and any other value hides it.
		idx = midlet.model.getCommandFlags();

		if (idx[1] == 1)
			super.addCommand(cmdTip);
		else
			super.removeCommand(cmdTip);

		if (idx[2] == 1)
			super.addCommand(cmdAddFavr);
		else
			super.removeCommand(cmdAddFavr);

		if (idx[3] == 1)
			super.addCommand(cmdRelated);
		else
			super.removeCommand(cmdRelated);

		// Value 1 offers Simplified, 2 Traditional, 3 Kanji and 4 Kana. Each value removes only
		// the other command of its own pair, and any other value leaves these commands unchanged.
		if (idx[4] == 1) {
			super.removeCommand(cmdTraditional);
			super.addCommand(cmdSimplified);
		} else if (idx[4] == 2) {
			super.removeCommand(cmdSimplified);
			super.addCommand(cmdTraditional);
		} else if (idx[4] == 3) {
			super.removeCommand(cmdKana);
			super.addCommand(cmdKanji);
		} else if (idx[4] == 4) {
			super.removeCommand(cmdKanji);
			super.addCommand(cmdKana);
		}

		// Value 1 offers Pinyin Off, 2 Pinyin On, 3 Romaji Off and 4 Romaji On, again removing
		// only the other command of the same pair.
		if (idx[6] == 1) {
			super.removeCommand(cmdPinyinOn);
			super.addCommand(cmdPinyinOff);
		} else if (idx[6] == 2) {
			super.removeCommand(cmdPinyinOff);
			super.addCommand(cmdPinyinOn);
		} else if (idx[6] == 3) {
			super.removeCommand(cmdRomajiOn);
			super.addCommand(cmdRomajiOff);
		} else if (idx[6] == 4) {
			super.removeCommand(cmdRomajiOff);
			super.addCommand(cmdRomajiOn);
		}

		// In MIDP, adding a command that is already present or removing one that is absent has no
		// effect, so this method can run any number of times.
		if (midlet.model.isVolumeSupported()) {
			super.addCommand(cmdVolumeUp);
			super.addCommand(cmdVolumeDown);
		} else {
			super.removeCommand(cmdVolumeDown);
			super.removeCommand(cmdVolumeUp);
		}
	}

	// =====================================================================
	// Event handler.
	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd == cmdHome) {
			midlet.display.setCurrent(midlet.mainForm);

		}
		if (cmd == cmdTraditional || cmd == cmdSimplified) {
			// The model toggles first, so updateVolume sees the new character set and swaps the
			// command before the list is refreshed.
			midlet.model.toggleCharacterSet();
			updateVolume();
			super.refresh();
		}
		if (cmd == cmdKanji || cmd == cmdKana) {
			super.reloadSelection();
		}
		if (cmd == cmdVoice) {
			super.openRegistration();
		}
		if (cmd == cmdAddFavr) {
			midlet.model.addToFavorites();
			// The menu is rebuilt from flags read after the change. The confirmation alert returns
			// to this form once it is dismissed.
			updateVolume();
			Alert info = new Alert(super.getTitle());
			info.setType(AlertType.CONFIRMATION);
			info.setTimeout(Alert.FOREVER);
			info
					.setString("This phrase has been added to your favorites category.");
			midlet.display.setCurrent(info);
		}
		if (cmd == cmdTip) {
			// TipForm's Back command returns to midlet.backForm, so this form is stored before
			// switching.
			midlet.backForm = this;
			String tip = midlet.model.getTip();
			midlet.tipForm.setTip(tip);
			midlet.display.setCurrent(midlet.tipForm);
		}
		if (cmd == cmdRelated) {
			midlet.backForm = this;
			midlet.relatedResu.update();
			midlet.display.setCurrent(midlet.relatedResu);
		}

		// All four romanization commands call the same handler; the command itself is not passed
		// on.
		if (cmd == cmdPinyinOff || cmd == cmdRomajiOff || cmd == cmdPinyinOn
				|| cmd == cmdRomajiOn) {
			super.handleSelectKey();
		}
		if (cmd == cmdVolumeUp) {
			super.volumeUp();
		}
		if (cmd == cmdVolumeDown) {
			super.volumeDown();
		}
	}

	public final void search(String query) {
		this.query = query;
		// Resets the model to phrase 0 before rebuilding the menu and the list, so the flags match
		// the first result.
		midlet.model.setCurrentPhrase(0);
		updateVolume();
		super.refreshItems();
	}

	public final void reload() {
		// Syncs the model's current phrase with the list's selected index, then rebuilds the menu.
		// Unlike search, it does not refresh the items.
		int idx = super.getSelectedIndex();
		midlet.model.setCurrentPhrase(idx);
		updateVolume();
	}

	public final void onSelectionChanged() {
		// Only rebuilds the menu, using whatever phrase the model currently holds.
		updateVolume();
	}

}

/*
 * Displays the phrases of one subcategory and keeps its commands in step with the model's state
 * for the current phrase. Callers open it with show, which stores the category, subcategory and
 * phrase indices and pushes them to midlet.model with setPosition. show then clears all commands
 * and rebuilds them from getCommandStates. Selection changes, favorite edits and script toggles
 * call moveCursor again, so the model must already hold the current position when it runs. Tip and
 * Related record this form in midlet.backForm before switching the shared display.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class CateForm extends HnhItem implements CommandListener {

	/**
	 * Commands are static, so every instance shares the same objects and commandAction can compare
	 * them by identity. In MIDP a lower priority number ranks higher, so Voice (1) is placed ahead
	 * of the low Home (9).
	 */
	private static final Command backCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_back", "Back"),
			Command.BACK, 1);
	/**
	 * The two Home commands share a label: homeCommand has the BACK type and homeLowCommand is a
	 * SCREEN command. moveCursor picks one from the model's state.
	 */
	private static final Command homeCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_home", "Home"),
			Command.BACK, 1);
	private static final Command homeLowCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_home", "Home"),
			Command.SCREEN, 9);
	private static final Command volumeDownCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_volume_down",
					"Volume Down"), Command.SCREEN, 8);
	private static final Command volumeUpCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_volume_up",
					"Volume Up"), Command.SCREEN, 7);
	/**
	 * Each on/off pair shares a priority, and moveCursor removes one before adding the other, so
	 * moving between the pair's two states swaps them.
	 */
	private static final Command pinyinOffCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_off",
					"Pinyin Off"), Command.SCREEN, 6);
	private static final Command pinyinOnCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_pinyin_on",
					"Pinyin On"), Command.SCREEN, 6);
	private static final Command romajiOffCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_romaji_off",
					"Romaji Off"), Command.SCREEN, 6);
	private static final Command romajiOnCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_romaji_on",
					"Romaji On"), Command.SCREEN, 6);
	private static final Command tipCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_tip", "Tip"),
			Command.SCREEN, 5);

	private static final Command delFavrCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_del_favr",
					"Del"), Command.SCREEN, 4);

	private static final Command addFavrCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_add_favr",
					"Add Favr"), Command.SCREEN, 4);
	
	private static final Command relatedCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_related", "Related"),
			Command.SCREEN, 3);

	private static final Command simplifiedCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_simplified",
					"Simplified"), Command.SCREEN, 2);

	private static final Command traditionalCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_traditional",
					"Traditional"), Command.SCREEN, 2);

	private static final Command kanjiCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_kanji", "Kanji"),
			Command.SCREEN, 2);

	private static final Command kanaCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_kana", "Kana"),
			Command.SCREEN, 2);

	private static final Command voiceCommand = new Command(ResourceBundle
			.getString("com.velvevo.pb.app.Resource", "cmd_voice", "Voice"),
			Command.SCREEN, 1);

	private final String addSuccessText = ResourceBundle.getString(
			"com.velvevo.pb.app.Resource", "string_add_success",
			"This phrase has been added to your favorites category.");

	private Midlet midlet;

	/**
	 * Set by show. cateIndex and subIndex stay fixed until the next show and are reused when
	 * deleting a favorite moves the position.
	 */
	private int cateIndex;
	private int subIndex;
	private int phraseIndex;

	public CateForm(String cateName, Midlet m) {
		super(2);
		this.setTitle(cateName);
		midlet = m;

		this.setCommandListener(this);
	}

	// Removes every command from the form.
	private void updateVolume() {
        // show calls this before moveCursor because moveCursor only ever adds Back and Home and
        // never removes them. Without this clearing, a Home of the other type from an earlier show
        // could remain.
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
    
	// Adds or removes commands according to the states reported by the model.
	private void moveCursor() {

		// The slots are read by index: 0 Back, 1 Home, 2 Tip, 3 favorite, 4 Related, 5 script, 6
		// transliteration, 7 Voice.
		int[] cmds = midlet.model.getCommandStates();

		if (cmds[0] == 1) {
			this.addCommand(backCommand);
		}

		// 1 adds the SCREEN Home and 2 the BACK-type Home; any other value adds neither and
		// removes nothing.
		if (cmds[1] == 1) {
			this.addCommand(homeLowCommand);
		} else if (cmds[1] == 2) {
			this.addCommand(homeCommand);
		}

		if (cmds[2] == 1) {
			this.addCommand(tipCommand);
		} else {
			this.removeCommand(tipCommand);
		}

		// 1 offers Add and 2 offers Del; any other value removes both. Adding a command that is
		// already present has no effect in MIDP, so repeated calls do not duplicate it.
		if (cmds[3] == 1) {
			this.addCommand(addFavrCommand);
		} else if (cmds[3] == 2){
			this.addCommand(delFavrCommand);
		} else {
			this.removeCommand(delFavrCommand);
			this.removeCommand(addFavrCommand);
		}

		if (cmds[4] == 1) {
			this.addCommand(relatedCommand);
		} else {
			this.removeCommand(relatedCommand);
		}

		// Example: state 1 drops Traditional and shows Simplified, and state 2 does the reverse.
		// States 3 and 4 swap Kanji and Kana, and 0 removes all four script commands.
		if (cmds[5] == 0) {
			this.removeCommand(kanaCommand);
			this.removeCommand(kanjiCommand);
			this.removeCommand(traditionalCommand);
			this.removeCommand(simplifiedCommand);
		} else if (cmds[5] == 1) {
			this.removeCommand(traditionalCommand);
			this.addCommand(simplifiedCommand);
		} else if (cmds[5] == 2) {
			this.removeCommand(simplifiedCommand);
			this.addCommand(traditionalCommand);
		} else if (cmds[5] == 3) {
			this.removeCommand(kanaCommand);
			this.addCommand(kanjiCommand);
		} else if (cmds[5] == 4) {
			this.removeCommand(kanjiCommand);
			this.addCommand(kanaCommand);
		}
		
		// Same coding as slot 5: 1 and 2 swap Pinyin Off and On, 3 and 4 swap the Romaji pair, and
		// 0 removes all four.
		if ( cmds[6] == 0 ) {
			this.removeCommand(pinyinOffCommand);
			this.removeCommand(pinyinOnCommand);
			this.removeCommand(romajiOffCommand);
			this.removeCommand(romajiOnCommand);
		}
		else  if (cmds[6] == 1){
			this.removeCommand(pinyinOnCommand);			
			this.addCommand(pinyinOffCommand);
		} else  if (cmds[6] == 2 ){
			this.removeCommand(pinyinOffCommand);
			this.addCommand(pinyinOnCommand);
		} else  if (cmds[6] == 3 ){
			this.removeCommand(romajiOnCommand);
			this.addCommand(romajiOffCommand);
		} else  if (cmds[6] == 4){
			this.removeCommand(romajiOffCommand);
			this.addCommand(romajiOnCommand);
		}

		if (cmds[7] == 1) {
			this.addCommand(voiceCommand);
		} else {
			this.removeCommand(voiceCommand);
		}

		if (midlet.model.hasVolumeControl()) {
			this.addCommand(volumeUpCommand);
			this.addCommand(volumeDownCommand);
		} else {
			this.removeCommand(volumeDownCommand);
			this.removeCommand(volumeUpCommand);
		}

	}

	public void commandAction(Command cmd, Displayable disp) {

		// The tests are independent ifs rather than else-if; because the commands are distinct
		// objects, each press matches a single branch.
		if (cmd == backCommand) {
			midlet.display.setCurrent(midlet.subcList);
		}

		if (cmd == homeLowCommand || cmd == homeCommand) {
			midlet.display.setCurrent(midlet.mainForm);
		}

		if (cmd == tipCommand) {

			// backForm is set before switching, so the shared field names this form while the tip
			// screen is current.
			midlet.backForm = this;
			String tipStr = midlet.model.getTip();
			midlet.tipForm.setTip(tipStr);
			midlet.display.setCurrent(midlet.tipForm);
		}

		if (cmd == addFavrCommand) {
			// moveCursor runs right after the add so the favorite command reflects the model's new
			// state. An Alert shown without a next screen returns to the previous screen when
			// dismissed, and FOREVER keeps it up until the user does so.
			midlet.model.addFavorite();
	        moveCursor();
	        
	        Alert alert = new Alert(this.getTitle());
	        alert.setType(AlertType.CONFIRMATION);
	        alert.setTimeout(Alert.FOREVER);
	        alert.setString(addSuccessText);
	        midlet.display.setCurrent(alert);

		}

		if (cmd == delFavrCommand) {
			midlet.model.deleteFavorite();
			
			// The position steps back one row after deletion: selection 3 becomes phrase 2, while
			// 0 stays 0 so the index never goes negative.
			int index = getSelectedIndex();
			if ( index == 0 ) index = 0;
			else index = index - 1;

			midlet.model.setPosition(cateIndex, subIndex , index);
			moveCursor();
			updateItemsKeepPos();
		}

		if (cmd == relatedCommand) {
			midlet.backForm = this;
			midlet.relatedResu.update();
			midlet.display.setCurrent(midlet.relatedResu);
		}

		if (cmd == traditionalCommand || cmd == simplifiedCommand) {
			// The script is toggled first so that moveCursor and refresh both see the new setting.
			midlet.model.toggleScript();
			moveCursor();
			refresh();
		}

		if (cmd == kanjiCommand || cmd == kanaCommand) {
			reloadSelection();
		}

		if (cmd == voiceCommand) {
			openRegistration();
		}

		if (cmd == pinyinOffCommand || cmd == romajiOffCommand || cmd == pinyinOnCommand || cmd == romajiOnCommand) {
			handleSelectKey();
		}

		if ( cmd == volumeUpCommand ) {
			volumeUp();
		}
		
		if ( cmd == volumeDownCommand ) {
			volumeDown();
		}
	}

	/**
	 * Order matters here. The position must reach the model before moveCursor reads the command
	 * states, and updateVolume must clear the old commands first.
	 */
	public final void show(int cate, int sub, int offset) {
		
		cateIndex = cate;
	    subIndex = sub;
	    phraseIndex = offset;
	    
	    midlet.model.setPosition(cateIndex, subIndex, phraseIndex);
	    updateVolume();
	    moveCursor();
	    refreshItems();
	}

	public final void reloadPhrase() {
		// Takes the phrase index from the current selection and pushes the full position to the
		// model before recomputing the commands.
		phraseIndex = getSelectedIndex();
		
        midlet.model.setPosition(cateIndex, subIndex, phraseIndex);
        moveCursor();
	}

	public final void onSelectionChanged() {
		// Only recomputes commands; unlike reloadPhrase, it sends no new position to the model.
		moveCursor();
	}
}

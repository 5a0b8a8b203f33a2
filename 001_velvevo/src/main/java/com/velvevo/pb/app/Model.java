/*
 * Holds the navigation state of the phrasebook screens on top of a PhraseDatabase that initCache
 * must load before any other call touches it. The load methods fill items with Phrase objects,
 * updateDisplayTexts turns them into displayTexts, and selectItem fixes currentItem,
 * currentPhrase, phraseTexts and the parent folder for one entry. selectPhrase, reloadAll and
 * reloadAt run these three steps in that order. The flag getters then read the selection, the
 * toggles and Config to build int arrays. The getters that dereference currentItem or
 * currentPhrase need a prior selection.
 */
package com.velvevo.pb.app;

import com.velvevo.phrasebook.core.Folder;
import com.velvevo.phrasebook.core.Phrase;
import com.velvevo.phrasebook.core.PhraseDatabase;

import java.util.Vector;

public class Model {

	private Midlet midlet;
	private int selectedId = 0;
	/**
	 * -1 makes loadItems collect pages under selectedId instead; selectItem overwrites it with the
	 * folder id of the chosen item.
	 */
	private int parentId = -1;
	private String category = "";
	private String subcategory = "";

	private PhraseDatabase database;

	// Cache Composed phrase items;
	private Vector items;

	/**
	 * Filled on the first getNames call and only read after that.
	 */
	private String[] cachedNames;
	/**
	 * One entry per element of items, or a single empty string when items is empty; null until
	 * updateDisplayTexts first runs.
	 */
	private String[] displayTexts;
	/**
	 * getPhraseTexts returns this same array, so callers holding it see later updates from
	 * selectItem.
	 */
	private String[] phraseTexts = { "", "" };
	private boolean swapped = false;
	// Keep highlight index of subcategory
	private int selectedIndex = 0;

	/**
	 * Each flag getter replaces this with a fresh ten-slot array, so an array returned earlier is
	 * not changed by later calls; slots a getter does not set stay 0.
	 */
	private int[] flags = new int[10];

	private boolean hintShown = false;
	private boolean reverseMode = false;

	/**
	 * Both stay null when the loaded list is empty; selectItem sets them together.
	 */
	private Phrase currentItem;
	private Phrase currentPhrase;

	Model(Midlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Loads the phrases file with the argument "1" and, in Japan romaji configuration, saves the
	 * loaded data to a second path; returns true on every path.
	 */
	public final boolean initCache() {

		database = new PhraseDatabase();
		database.load(Config.getPhrasesPath(), "1");

		if (Config.isJapanRomaji())
			database.save(Config.getPhenkataPath());

		return true;
	}

	public final int getIdByName(String nameCategory) {

		int id = 0;
		return id = database.findFolderByName(nameCategory).id;

	}

	/**
	 * Returns the empty string when no folder has that id.
	 */
	public final String getTextById(int id) {
		String name = "";

		Folder c;
		if ((c = database.findFolderById(id)) != null)
			name = c.name;
		return name;
	}

	/**
	 * Example: child folders "Greetings" and "Food" give {"All", "Greetings", "Food"}, so result
	 * index i maps to child i-1.
	 */
	public final String[] getSubcategoryNames(int id) {

		String[] temp = { "" };

		Vector childCategories = database.getChildFolders(id);
		// Start at 1, index 0 reserved for "All"
		temp = new String[childCategories.size() + 1];

		temp[0] = "All";

		for (int i = 1; i < temp.length; i++) {
			Folder childCategory = (Folder) childCategories
					.elementAt(i - 1);
			temp[i] = childCategory.name;
		}

		return temp;
	}

	/**
	 * -1 for "All" is the same value that makes loadItems collect under selectedId.
	 */
	public final int getIdInCategory(int category, String subcategory) {

		int id = -1;
		Folder c;
		if (subcategory == "All")
			return id;
		else
			return id = (c = database.findChildByName(category, subcategory)).id;

	}

	/**
	 * Names come in getVisibleFolders order, so a list index equals the folder's position there.
	 */
	public final String[] getNames() {
		if (cachedNames == null) {
			Vector childCategories = database.getVisibleFolders();
			int length = childCategories.size();
			// cache the category names matches the index
			cachedNames = new String[length];
			for (int i = 0; i < length; i++) {
				Folder category = (Folder) childCategories
						.elementAt(i);
				cachedNames[i] = category.name;
			}
		}

		return cachedNames;

	}

	private void loadItems() {
		items = new Vector();

		if (parentId == -1)
			database.collectPages(selectedId, items, true);
		else
			database.collectPages(parentId, items, true);

	}

	/**
	 * Replaces items with the pages whose ids currentItem.getIds() lists; ids with no page are
	 * skipped, so items can be shorter than that list. currentItem is reused as the loop variable
	 * and ends as the last lookup result, which reloadAll then resets through selectItem(0).
	 */
	private void loadChildItems() {

		if (!currentItem.isLocked()) {
			int id = currentItem.findMatchingIndex();
			database.findPageById(id);
		}

		Vector temp = new Vector();

		// childIds are composed ids
		temp = currentItem.getIds();

		// Clear previous content in items
		items = new Vector();

		// items cache current composed parts
		int length = temp.size();

		for (int i = 0; i < length; i++) {

			currentItem = (Phrase) database.findPageById(((Integer) temp
					.elementAt(i)).intValue());
			if (currentItem != null)
				items.addElement(currentItem);

		}

	}

	// Loads the favorites category
	private void loadCategoryItems() {

		items = new Vector();

		// 98 means favorites category
		database.collectPages(98, items, false);

	}

	/**
	 * For an empty list it also blanks both phrase slots and the subcategory, so nothing stale
	 * stays on screen.
	 */
	private void updateDisplayTexts() {

		int length = items.size();
		
		if(length == 0){
			displayTexts = new String[]{""};
			phraseTexts[0] = "";
			phraseTexts[1] = "";
			subcategory = "";
			return;
		}
		
		displayTexts = new String[length];
		for (int i = 0; i < length; i++) {

			// Locked items show their plain text; the others show format().
			if (((Phrase) items.elementAt(i))
					.isLocked())

				displayTexts[i] = ((Phrase) items
						.elementAt(i)).getText();
			else
				displayTexts[i] = ((Phrase) items
						.elementAt(i)).format();

		}

	}

	// When select a composed phrase, update its all phrases on screen
	public final void selectItem(int index) {
		// Only the empty case is guarded; an index past the end makes elementAt throw.
		selectedIndex = index;
		int length = items.size();
		
		if(length == 0){
			currentItem = null;
			currentPhrase = null;
			
			return;
		}
		
		currentItem = ((Phrase) items.elementAt(selectedIndex));

		// Locked items use their kind as the snapshot id, the others findMatchingIndex; removeItem
		// repeats this choice.
		int id = -1;
		if (currentItem.isLocked())
			id = currentItem.getKind();
		else
			id = currentItem.findMatchingIndex();

		currentPhrase = database.findSnapshotById(id);

		if (Config.isJapanRomaji()) {
			// In romaji mode slot 0 gets the snapshot label; slot 1 gets the label when swapped
			// and the text otherwise.
			if (swapped) {
				phraseTexts[0] = database.findSnapshotById(id)
						.getLabel();
				phraseTexts[1] = database.findSnapshotById(id)
						.getLabel();
			} else {
				phraseTexts[0] = database.findSnapshotById(id)
						.getLabel();
				phraseTexts[1] = currentPhrase.getText();
			}

		} else {
			// Outside romaji mode both slots hold the same text.
			phraseTexts[0] = currentPhrase.getText();
			phraseTexts[1] = currentPhrase.getText();
		}

		// Pointing parentId at the item's folder makes a later loadItems collect from that folder.
		parentId = database.findFolderById(currentItem.getLevel()).id;
		subcategory = database.findFolderById(currentItem
				.getLevel()).name;

	}

	// When select a composed phrase from Mainform
	public final void selectPhrase(int id, int folderId, int index) {
		// Items must be loaded before the display texts and the selection are rebuilt from them.
		selectedId = id;
		category = database.findFolderById(selectedId).name;
		parentId = folderId;
		selectedIndex = index;
		// Should reload all phrases
		loadItems();
		updateDisplayTexts();
		// Display all phrases of composed phrases
		selectItem(selectedIndex);

	}

	// Returns -1 for a locked item
	public final int getComposedCount() {
		// Needs a current item; a null one throws.
		if (currentItem.isLocked())
			return -1;

		return currentItem.getBody().parts.size();

	}

	/**
	 * Only the changed entry's display string is rebuilt. Any exception, such as a bad index, is
	 * printed and swallowed, with selectedIndex already changed.
	 */
	public final void updatePhraseId(int index, int curId) {
		selectedIndex = index;
		try {
			currentItem = (Phrase) items.elementAt(selectedIndex);

			currentItem.trigger(curId);
			// Update last selected index display string
			displayTexts[selectedIndex] = currentItem.format();
			selectItem(selectedIndex);

		} catch (Exception e) {
			System.out
					.println("updateComposedPhrase : phrase id is invalid" + e);
		}

	}

	/**
	 * Drills into the current item's composed ids and selects the first result, so it needs a
	 * current item.
	 */
	public final void reloadAll() {

		loadChildItems();
		updateDisplayTexts();
		selectItem(0);
	}

	/**
	 * Reloads the favorites and reselects the given position.
	 */
	public final void reloadAt(int index) {

		loadCategoryItems();
		updateDisplayTexts();
		selectItem(index);
	}

	public final String[] getDisplayTexts() {
		return displayTexts;
	}

	public final String[] getPhraseTexts() {
		return phraseTexts;

	}

	/**
	 * The shortened name replaces the stored category, so later calls return it directly.
	 */
	public final String getCategory() {
		if (category.equals("Shopping and Services"))
			category = "Shopping";

		return category;
	}

	public final String getSubcategory() {

		if (subcategory.equals("Exchange information"))
			subcategory = "Exchange info";

		return subcategory;
	}

	public final void toggleSwapped() {
		swapped = !swapped;
	}

	public final void toggleHintShown() {
		hintShown = !hintShown;
	}

	public final void toggleReverseMode() {
		reverseMode = !reverseMode;
	}

	public final boolean isReverseMode() {
		return reverseMode;
	}

	public final boolean isHintShown() {
		return hintShown;
	}

	/**
	 * Two layouts, chosen by whether category is "Favorites". In both, the Japan test runs after
	 * the China test, so slot 6 holds 3 or 4 when both hold; e.g. reverseMode false with isJapan
	 * true gives 4.
	 */
	public final int[] getFavoriteFlags() {
		flags = new int[10];

		if (category == "Favorites") {
			int itemLength = items.size();

			flags[0] = 0;
			flags[1] = 2;

			// An empty list zeroes slots 2 to 6.
			flags[2] = (itemLength == 0 || !currentPhrase.hasCodes()) ? 0 : 1;
			flags[3] = (itemLength == 0) ? 0 : 2;
			flags[4] = (itemLength == 0 || !currentItem.hasIds()) ? 0 : 1;

			if (itemLength == 0 || !Config.isChinaMainland())
				flags[5] = 0;
			else
				flags[5] = hintShown ? 1 : 2;

			if (itemLength == 0)
				flags[6] = 0;
			else {
				if (Config.isChina())
					flags[6] = reverseMode ? 1 : 2;

				if (Config.isJapan())
					flags[6] = reverseMode ? 3 : 4;
			}

			flags[7] = currentPhrase != null ? 1 : 0;

		} else {

			flags[0] = 1;
			flags[1] = 1;

			// Both are null when the folder has no items.
			flags[2] = currentPhrase != null && currentPhrase.hasCodes() ? 1 : 0;
			// The early returns leave the remaining slots 0.
			if (currentItem == null)
				return flags;
			Phrase phrase = currentItem.isLocked() ? currentItem
					: (Phrase) database
							.findPageById(currentItem.findMatchingIndex());

			flags[3] = database.containsFavorite(phrase) ? 0 : 1;
			if (phrase == null)
				return flags;
			flags[4] = phrase.hasIds() ? 1 : 0;

			if (Config.isChinaMainland())
				flags[5] = hintShown ? 1 : 2;
			else if (Config.isJapanRomaji()) {
				flags[5] = swapped ? 3 : 4;
			} else
				flags[5] = 0;
			if (Config.isChina())
				flags[6] = reverseMode ? 1 : 2;
			if (Config.isJapan())
				flags[6] = reverseMode ? 3 : 4;

			flags[7] = 1;
		}

		return flags;
	}

	/**
	 * Uses only the toggles and Config, so it works before any item is selected.
	 */
	public final int[] getBaseFlags() {
		flags = new int[10];

		flags[0] = 1;

		if (Config.isChinaMainland())
			flags[1] = hintShown ? 1 : 2;
		else if (Config.isJapanRomaji())
			flags[1] = swapped ? 3 : 4;
		else
			flags[1] = 0;
		flags[2] = 1;

		if (Config.isChina())
			flags[3] = reverseMode ? 1 : 2;
		if (Config.isJapan())
			flags[3] = reverseMode ? 3 : 4;

		return flags;
	}

	/**
	 * Same checks as the non-favorites branch above, with the slots shifted by one.
	 */
	public final int[] getPhraseFlags() {
		flags = new int[10];

		flags[0] = 1;

		if (currentPhrase == null)
			return flags;

		flags[1] = currentPhrase.hasCodes() ? 1 : 0;

		if (currentItem == null)
			return flags;

		Phrase phrase = currentItem.isLocked() ? currentItem
				: (Phrase) database
						.findPageById(currentItem.findMatchingIndex());

		flags[2] = database.containsFavorite(phrase) ? 0 : 1;

		if (phrase == null)
			return flags;

		flags[3] = phrase.hasIds() ? 1 : 0;

		if (Config.isChinaMainland())
			flags[4] = hintShown ? 1 : 2;
		else if (Config.isJapanRomaji()) {
			flags[4] = swapped ? 3 : 4;

		}

		else
			flags[4] = 0;

		flags[5] = 1;

		if (Config.isChina())
			flags[6] = reverseMode ? 1 : 2;
		if (Config.isJapan())
			flags[6] = reverseMode ? 3 : 4;

		return flags;
	}

	/**
	 * Picks the id the same way selectItem does and passes it to addFavorite, a second time under
	 * Japan romaji.
	 */
	public final void removeItem() {
		int id = -1;
		if (currentItem.isLocked())
			id = currentItem.getKind();
		else
			id = currentItem.findMatchingIndex();

		database.addFavorite(id);

		if (Config.isJapanRomaji())
			database.addFavorite(id);

	}

	/**
	 * Text of the tag named by the current phrase's first code; needs currentPhrase.
	 */
	public final String getTranslation() {
		String text;
		text = database.findTagById(currentPhrase.firstCode()).text;

		return text;
	}

	public final void toggleFavorite() {
		// The item's kind is the id passed; a second call is made under Japan romaji.
		database.removeFavorite(currentItem.getKind());

		if (Config.isJapanRomaji())
			database.removeFavorite(currentItem.getKind());

	}

	/**
	 * Returns whatever the database search reports.
	 */
	public final boolean addPhrase(String inputted, boolean search) {

		return database.search(inputted, search);

	}

	public final Vector getComposedParts() {
		if (currentPhrase == null)
			return null;
		
		return currentPhrase.getExtras();
	}

	/**
	 * Locked items give their own text; others give the text of the page at their matching index.
	 */
	public final String getCurrentText() {
		Phrase phrase;
       String toSend = null;
       phrase = currentItem.isLocked() ? currentItem
				: (Phrase) database
						.findPageById(currentItem.findMatchingIndex());
       
       return toSend = phrase.getText();
	}
	
	
	/**
	 * Takes the item's folder, moves to its parent unless it is a root, and returns true only when
	 * the resulting id is 100. A missing folder gives false.
	 */
	public final boolean isPhraseCategory(){
		int id = currentItem.getLevel();
		Folder folder = database.findFolderById(id);
        if(folder == null)
        	return false;
	    if(!folder.isRoot())
	    id = folder.parentId;
	    if(id == 100)
	    return true;
	    
	    return false;
		
	}

    public final boolean hasPhrase(){
    	if(currentPhrase != null)
    		return true;
    	
    	return false;
    	
    }
}

/*
 * Holds the browsing state for the phrase screens: the open category and subcategory, the phrases
 * loaded from a FavoriteStore, and which one is selected. A load step (loadPhrases, loadRelated or
 * loadSearchResults) fills phrases, rebuildNames turns them into display strings, and selectPhrase
 * picks the current phrase and its search entry and fills displayNames and the subtopic title.
 * setPosition, loadOptionCandidates and reloadSearchResults run these three steps in that order.
 * initStore must run before any method that touches phraseStore. The getCommandStates family
 * encodes menu state as small integers in a ten-slot array, derived from the selection and the
 * three display toggles.
 */
package com.velvevo.pb.app;

import com.velvevo.pb.core.FavoriteStore;
import com.velvevo.pb.core.Folder;
import com.velvevo.pb.core.Template;

import java.util.Vector;

final public class PhraseBrowser {

    private Midlet midlet;

    /**
     * subcategoryId -1 means the whole category rather than one subcategory; loadPhrases branches
     * on it.
     */
    private int categoryId = 0;
    private int subcategoryId = -1;
    private String categoryTitle = "";
    private String phraseTitle = "";

    private FavoriteStore phraseStore;

    private Template currentPhrase;
    private Template currentEntry;
    /**
     * phraseNames is rebuilt from phrases index for index, so selectedIndex addresses the same
     * phrase in both.
     */
    private Vector phrases;

    private String[] categoryNames;
    private String[] phraseNames;

    /**
     * getCurrentTexts returns this same array, and selectPhrase overwrites its two slots in place,
     * so a caller holding the reference sees later selections.
     */
    private String[] displayNames = new String[]{"", ""};
    /**
     * The toggles change nothing on their own; they are read by selectPhrase for displayNames and
     * by the menu-state getters.
     */
    private boolean kanaShown = false;
    private int selectedIndex = 0;
    /**
     * Each state getter replaces this with a fresh ten-slot array, so an array returned earlier is
     * not altered by a later call.
     */
    private int[] menuFlags = new int[10];
    private boolean traditionalShown = false;
    private boolean pinyinShown = false;

    PhraseBrowser(Midlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Loads the phrases from the edition's path with the argument "1"; the Japanese edition also
     * writes the store to a second path. The result is true on every path.
     */
    public final boolean initStore() {
        phraseStore = new FavoriteStore();
        phraseStore.loadFromFile(CountryConfig.getPhrasesPath(), "1");
        if (CountryConfig.isJapaneseEdition()) {
            phraseStore.saveToFile(CountryConfig.getPhenkataPath());
        }

        return true;
    }

    /**
     * The name must match a stored folder, because the lookup result is dereferenced without a
     * null check.
     */
    public final int getCategoryId(String catName) {
        Folder f = phraseStore.findFolderByName(catName);

        return f.id;
    }

    /**
     * An unknown id gives the empty string rather than null.
     */
    public final String getCategoryName(int catId) {
        Folder f;

        String name = "";
        if ((f = phraseStore.getFolder(catId)) != null) {
            name = f.name;
        }

        return name;
    }

    /**
     * Slot 0 is "All" and child folder i lands at slot i+1; for example, children A and B give
     * {"All", "A", "B"}, and a category with no children gives {"All"}.
     */
    public final String[] getSubcategoryNames(int catId) {
        Vector v = phraseStore.getChildFolders(catId);
        String[] stringAry = new String[v.size() + 1];
        stringAry[0] = "All";
        for (int i = 1; i < stringAry.length; i++) {
            String name = ((Folder) v.elementAt(i - 1)).name;
            stringAry[i] = name;
        }

        return stringAry;
    }

    /**
     * The "All" label from getSubcategoryNames maps to -1, the whole-category value loadPhrases
     * expects; any other name is looked up among the children of parentCatId.
     */
    public final int getSubcategoryId(int parentCatId, String catName) {
        // compared by reference, not by equals()
        Object name = "All";
        int id = -1;
        if (catName != name) {
            id = phraseStore.findChildFolder(parentCatId, catName).id;
        }

        return id;
    }

    /**
     * The array is built once and cached, so later calls return the same array without asking the
     * store again.
     */
    public final String[] getCategoryNames() {
        if (categoryNames == null) {
            Vector v = phraseStore.getVisibleFolders();
            int size = v.size();
            categoryNames = new String[size];
            for (int i = 0; i < categoryNames.length; i++) {
                Folder f = (Folder) v.elementAt(i);
                categoryNames[i] = f.name;
            }
        }
        return categoryNames;
    }

    /**
     * Each call starts a new Vector, so the previous list is discarded rather than appended to.
     */
    private void loadPhrases() {
        phrases = new Vector();
        if (subcategoryId == -1) {
            phraseStore.collectItems(categoryId, phrases, true);
        } else {
            phraseStore.collectItems(subcategoryId, phrases, true);
        }
    }

    /**
     * currentPhrase must be non-null on entry, because its related ids choose the items. Ids with
     * no stored item are dropped. The loop reuses currentPhrase, so afterwards it holds the last
     * looked-up item, possibly null, until selectPhrase resets it.
     */
    private void loadRelated() {
        Vector ids = currentPhrase.getRelatedIds();
        phrases = new Vector();
        for (int j = 0, size = ids.size(); j < size; j++) {
            currentPhrase = phraseStore.getItem(((Integer) ids.elementAt(j)).intValue());
            if (currentPhrase != null) {
                phrases.addElement(currentPhrase);
            }
        }
    }

    /**
     * Collects folder 98 and passes false as the flag, where category loads pass true.
     */
    private void loadSearchResults() {
        phrases = new Vector();
        phraseStore.collectItems(98, phrases, false);
    }

    /**
     * Hidden phrases are listed by their raw getText and the rest by format(). An empty list gives
     * a one-element array holding "" instead of an empty array, and clears both display texts and
     * the subtopic.
     */
    private void rebuildNames() {
        int count = phrases.size();
        if (count == 0) {
            phraseNames = new String[]{""};
            displayNames[0] = "";
            displayNames[1] = "";
            phraseTitle = "";
            return;
        }

        phraseNames = new String[count];
        for (int i = 0; i < count; i++) {
            if (((Template) phrases.elementAt(i)).isHidden()) {
                phraseNames[i] = ((Template) phrases.elementAt(i)).getText();
            } else {
                phraseNames[i] = ((Template) phrases.elementAt(i)).format();
            }
        }
    }

    /**
     * The index must lie within phrases. An empty list nulls both current fields and leaves
     * displayNames as rebuildNames cleared them.
     */
    public final void selectPhrase(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        int count = phrases.size();
        if (count == 0) {
            currentPhrase = null;
            currentEntry = null;
            return;
        }

        currentPhrase = (Template) phrases.elementAt(this.selectedIndex);

        int idx;
        // Hidden phrases are looked up by their own id; the rest by their resolved id.
        if (currentPhrase.isHidden()) {
            idx = currentPhrase.getId();
        } else {
            idx = currentPhrase.findResolvedId();
        }
        currentEntry = phraseStore.getSearchItem(idx);

        if (CountryConfig.isJapaneseEdition()) {
            // With kana shown, the entry name is in both slots; otherwise slot 1 shows the entry
            // text.
            if (kanaShown) {
                displayNames[0] = phraseStore.getSearchItem(idx).getName();
                displayNames[1] = phraseStore.getSearchItem(idx).getName();

                // subcategoryId is overwritten with the folder of the selected phrase, so after
                // any selection it follows the phrase rather than the value given to setPosition.
                subcategoryId = phraseStore.getFolder(currentPhrase.getFolderId()).id;
                phraseTitle = phraseStore.getFolder(currentPhrase.getFolderId()).name;
            } else {
                displayNames[0] = phraseStore.getSearchItem(idx).getName();
                displayNames[1] = currentEntry.getText();

                subcategoryId = phraseStore.getFolder(currentPhrase.getFolderId()).id;
                phraseTitle = phraseStore.getFolder(currentPhrase.getFolderId()).name;
            }
        } else {
            // Outside the Japanese edition, both slots hold the entry text.
            displayNames[0] = currentEntry.getText();
            displayNames[1] = currentEntry.getText();

            subcategoryId = phraseStore.getFolder(currentPhrase.getFolderId()).id;
            phraseTitle = phraseStore.getFolder(currentPhrase.getFolderId()).name;
        }
    }

    /**
     * The order of steps matters: loadPhrases reads the new ids, rebuildNames needs the new list,
     * and selectPhrase indexes into it.
     */
    public final void setPosition(int categoryId, int subcategoryId, int selectedIndex) {
        this.categoryId = categoryId;
        categoryTitle = phraseStore.getFolder(this.categoryId).name;
        this.subcategoryId = subcategoryId;
        this.selectedIndex = selectedIndex;

        loadPhrases();
        rebuildNames();
        selectPhrase(this.selectedIndex);
    }

    /**
     * Returns -1 for a hidden phrase, otherwise the page count of its params; a phrase must be
     * selected.
     */
    public final int getBracketCount() {
        int count;
        if (currentPhrase.isHidden()) {
            count = -1;
        } else {
            count = currentPhrase.getParams().pages.size();
        }

        return count;
    }

    /**
     * Resolves parameter paramIndex of the phrase at index, refreshes only that phrase's name,
     * then reselects it so the entry and texts follow the new resolved id. Any exception,
     * including an out-of-range index, is printed and swallowed; by then selectedIndex has already
     * been updated.
     */
    public final void chooseCandidate(int index, int paramIndex) {
        this.selectedIndex = index;
        try {
            currentPhrase = (Template) phrases.elementAt(this.selectedIndex);
            currentPhrase.resolveParam(paramIndex);

            phraseNames[this.selectedIndex] = currentPhrase.format();
            selectPhrase(this.selectedIndex);
        } catch (Exception ex) {
            System.out.println("updateComposedPhrase : phrase id is invalid" + ex);
        }
    }

    /**
     * Depends on currentPhrase from the previous selection to supply the related ids, then selects
     * the first item.
     */
    public final void loadOptionCandidates() {
        loadRelated();
        rebuildNames();
        selectPhrase(0);
    }

    /**
     * Resets the position to the first phrase before the related phrases are loaded.
     */
    public final void resetPosition() {
        selectedIndex = 0;
    }

    /**
     * The index must be valid for the new results unless they are empty.
     */
    public final void reloadSearchResults(int index) {
        loadSearchResults();
        rebuildNames();
        selectPhrase(index);
    }

    /**
     * Returns the internal array itself, which is replaced (not altered) by the next rebuildNames.
     */
    public final String[] getCandidates() {
        return phraseNames;
    }

    public final String[] getCurrentTexts() {
        return displayNames;
    }

    /**
     * The shortened title is written back into the field, so the short form stays for later calls.
     */
    public final String getTopic() {
        if (categoryTitle.equals("Shopping and Services")) {
            categoryTitle = "Shopping";
        }

        return categoryTitle;
    }

    public final String getSubTopic() {
        if (phraseTitle.equals("Exchange information")) {
            phraseTitle = "Exchange info";
        }
        return phraseTitle;
    }

    public final void toggleKanaShown() {
        kanaShown = !kanaShown;
    }

    public final void toggleCharacterSet() {
        traditionalShown = !traditionalShown;
    }

    public final void togglePinyinShown() {
        pinyinShown = !pinyinShown;
    }

    public final boolean isPinyinShown() {
        return pinyinShown;
    }

    public final boolean isTraditional() {
        return traditionalShown;
    }

    /**
     * The Favorites branch is chosen by reference comparison of categoryTitle with the literal. In
     * both branches, slots 5 and 6 use 1/2 for the Chinese toggles and 3/4 for the Japanese ones;
     * for example, a Chinese variant with traditionalShown gives slot 5 = 1, and one without gives
     * 2.
     */
    public final int[] getCommandStates() {
        int count;
        menuFlags = new int[10];

        if (categoryTitle == "Favorites") {
            count = phrases.size();

            menuFlags[0] = 0;
            menuFlags[1] = 2;
            // The count test comes first, so an empty list never reaches currentEntry.
            menuFlags[2] = (count == 0 || !currentEntry.hasTipIds()) ? 0 : 1;
            menuFlags[3] = (count == 0) ? 0 : 2;
            menuFlags[4] = (count == 0 || !currentPhrase.hasRelatedIds()) ? 0 : 1;
            if (count == 0 || !CountryConfig.isChineseVariant()) {
                menuFlags[5] = 0;
            } else if (traditionalShown) {
                menuFlags[5] = 1;
            } else {
                menuFlags[5] = 2;
            }

            if (count == 0) {
                menuFlags[6] = 0;
            } else {
                // If both edition checks were true, the Japanese value would win because it is
                // written second.
                if (CountryConfig.isChineseMain()) {
                    menuFlags[6] = (pinyinShown ? 1 : 2);
                }
                if (CountryConfig.isJapanese()) {
                    menuFlags[6] = (pinyinShown ? 3 : 4);
                }
            }
            menuFlags[7] = (currentEntry != null ? 1 : 0);
        } else {
            menuFlags[0] = 1;
            menuFlags[1] = 1;
            // Both are null when the phrase list is empty.
            menuFlags[2] = (currentEntry != null && currentEntry.hasTipIds() ? 1 : 0);
            if (currentPhrase == null) {
                return menuFlags;
            }

            Template phrase;

            // The same id rule as selectPhrase applies: hidden phrases are checked as themselves,
            // the rest through their resolved id.
            if (currentPhrase.isHidden()) {
                phrase = currentPhrase;
            } else {
                int i = currentPhrase.findResolvedId();
                phrase = phraseStore.getItem(i);
            }
            // isFavorite runs before the null check below, so slot 3 is set even when the resolved
            // item is missing.
            menuFlags[3] = (phraseStore.isFavorite(phrase) ? 0 : 1);

            // A missing resolved item returns here with slots 4 to 7 left at 0.
            if (phrase == null) {
                return menuFlags;
            }

            menuFlags[4] = (phrase.hasRelatedIds() ? 1 : 0);

            if (CountryConfig.isChineseVariant()) {
                menuFlags[5] = (traditionalShown ? 1 : 2);
            } else if (CountryConfig.isJapaneseEdition()) {
                menuFlags[5] = (kanaShown ? 3 : 4);
            } else {
                menuFlags[5] = 0;
            }
            if (CountryConfig.isChineseMain()) {
                menuFlags[6] = (pinyinShown ? 1 : 2);
            }
            if (CountryConfig.isJapanese()) {
                menuFlags[6] = (pinyinShown ? 3 : 4);
            }
            menuFlags[7] = 1;
        }

        return menuFlags;

    }

    /**
     * Uses the same value encoding as getCommandStates, but with the toggle flag in slot 1 and the
     * pinyin flag in slot 3; the selection plays no part.
     */
    public final int[] getOptionsCommandState() {
        menuFlags = new int[10];

        menuFlags[0] = 1;

        if (CountryConfig.isChineseVariant()) {
            menuFlags[1] = (traditionalShown ? 1 : 2);
        } else if (CountryConfig.isJapaneseEdition()) {
            menuFlags[1] = (kanaShown ? 3 : 4);
        } else {
            menuFlags[1] = 0;
        }

        menuFlags[2] = 1;

        if (CountryConfig.isChineseMain()) {
            menuFlags[3] = (pinyinShown ? 1 : 2);
        }
        if (CountryConfig.isJapanese()) {
            menuFlags[3] = (pinyinShown ? 3 : 4);
        }

        return menuFlags;
    }

    /**
     * Each missing piece returns early with the later slots left at 0; with no entry, only slot 0
     * is set.
     */
    public final int[] getPhraseCommandState() {
        menuFlags = new int[10];

        menuFlags[0] = 1;
        if (currentEntry == null) {
            return menuFlags;
        }

        menuFlags[1] = (currentEntry.hasTipIds() ? 1 : 0);
        if (currentPhrase == null) {
            return menuFlags;
        }

        Template phrase;

        if (currentPhrase.isHidden()) {
            phrase = currentPhrase;
        } else {
            int i = currentPhrase.findResolvedId();
            phrase = phraseStore.getItem(i);
        }
        menuFlags[2] = (phraseStore.isFavorite(phrase) ? 0 : 1);

        if (phrase == null) {
            return menuFlags;
        }

        menuFlags[3] = (phrase.hasRelatedIds() ? 1 : 0);

        if (CountryConfig.isChineseVariant()) {
            menuFlags[4] = (traditionalShown ? 1 : 2);
        } else if (CountryConfig.isJapaneseEdition()) {
            menuFlags[4] = (kanaShown ? 3 : 4);
        } else {
            menuFlags[4] = 0;
        }

        menuFlags[5] = 1;

        if (CountryConfig.isChineseMain()) {
            menuFlags[6] = (pinyinShown ? 1 : 2);
        }
        if (CountryConfig.isJapanese()) {
            menuFlags[6] = (pinyinShown ? 3 : 4);
        }

        return menuFlags;
    }

    /**
     * The id follows the same hidden/resolved rule as selectPhrase.
     */
    public final void addFavorite() {
        int id;

        if (currentPhrase.isHidden()) {
            id = currentPhrase.getId();
        } else {
            id = currentPhrase.findResolvedId();
        }

        phraseStore.addFavorite(id);
        if (CountryConfig.isJapaneseEdition()) {
            phraseStore.addFavorite(id);
        }
    }

    /**
     * Needs a current entry; returns the name of the group for its first tip id.
     */
    public final String getTip() {
        return phraseStore.getGroup(currentEntry.getFirstTipId()).name;
    }

    /**
     * Removes by the phrase's own id, whereas addFavorite uses the resolved id for non-hidden
     * phrases.
     */
    public final void deleteFavorite() {
        phraseStore.removeFavorite(currentPhrase.getId());
        if (CountryConfig.isJapaneseEdition()) {
            phraseStore.removeFavorite(currentPhrase.getId());
        }
    }

    public final boolean search(String searchWord, boolean override) {
        return phraseStore.search(searchWord, override);
    }

    /**
     * Returns null when no entry is selected, otherwise the entry's audio keys.
     */
    public final Vector getPhraseParts() {
        if (currentEntry == null) {
            return null;
        }

        return currentEntry.getAudioKeys();
    }

    /**
     * Requires a selected phrase and uses the same hidden/resolved lookup as selectPhrase.
     */
    public final String getCurrentText() {
        Template phrase;
        if (currentPhrase.isHidden()) {
            phrase = currentPhrase;
        } else {
            int id = currentPhrase.findResolvedId();
            phrase = phraseStore.getItem(id);
        }

        return phrase.getText();
    }

    /**
     * True only when the phrase's folder, or its parent if that folder is not a root, has id 100.
     * Examples: folder 105 with parent 100 gives true, a root folder 100 gives true, and an
     * unknown folder gives false.
     */
    public final boolean canPlayTrial() {
        int id = currentPhrase.getFolderId();
        Folder f = phraseStore.getFolder(id);
        if (f == null) {
            return false;
        }
        if (!f.isRoot()) {
            id = f.parentId;
        }

        if (id != 100) {
            return false;
        }
        return true;
    }

    /**
     * True whenever a search entry is selected.
     */
    public final boolean hasVolumeControl() {
        return currentEntry != null ? true : false;
    }
}

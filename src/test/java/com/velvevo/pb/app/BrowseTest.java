/*
 * Walks the phrase book screens through the Phone helper's key, game, tap and command calls and
 * checks the current screen, its candidate rows and the texts of the selected row. Each test
 * starts the program afresh. The favourites tests also check that favourites are kept across Exit
 * and restart. The expected strings fix the sample data: the order of the main menu and the
 * subcategories, the words each choice steps through, the translations and the related phrases.
 */
package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class BrowseTest {

    @Test
    public void mainMenuMovesAndOpensACategory() throws Exception {
        Midlet midlet = Phone.start();
        // From the first main menu entry one DOWN reaches Food, and DOWN then UP lands on it
        // again. FIRE then opens Food's subcategory list with All selected.
        Phone.game(Canvas.DOWN);
        assertEquals("Food", midlet.mainForm.getSelectedText());
        Phone.game(Canvas.DOWN);
        Phone.game(Canvas.UP);
        Phone.game(Canvas.FIRE);
        assertSame(midlet.subcList, Phone.current());
        assertEquals("All", midlet.subcList.getSelectedItem());
        Phone.command("Home");
        // Open on the main form leads to the same subcategory list as FIRE.
        Phone.command("Open");
        assertSame(midlet.subcList, Phone.current());
    }

    @Test
    public void subcategoryListOpensItsPhrases() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openCategory("Food");
        Phone.game(Canvas.DOWN);
        Phone.game(Canvas.DOWN);
        Phone.game(Canvas.UP);
        // Starting on All, two steps down and one up leave the cursor on the entry after All,
        // which is Ordering.
        assertEquals("Ordering", midlet.subcList.getSelectedItem());
        Phone.game(Canvas.FIRE);
        assertSame(midlet.cateForm, Phone.current());
        assertEquals(Arrays.asList(new String[] { "I would like [tea], please.", "The menu, please.",
                "The bill, please." }), Phone.candidates());

        // Goto on "All" lists the phrases of every subcategory; Back returns to the list.
        Phone.command("Back");
        assertSame(midlet.subcList, Phone.current());
        Phone.game(Canvas.UP);
        Phone.command("Goto");
        // Five rows means Ordering's three phrases plus two from the other subcategories, the last
        // being Cheers!
        assertEquals(5, Phone.candidates().size());
        assertEquals("Cheers!", Phone.candidates().get(4));
    }

    @Test
    public void phraseListShowsTranslationsAndChangesTheChoice() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Food", 1);
        // texts()[1] is the translation shown for the selected row.
        assertEquals("我要茶", Phone.texts()[1]);
        // Key 1 steps the selected row's word from tea to coffee, and the translation follows. Key
        // 3 leaves both unchanged.
        Phone.key('1');
        assertEquals("I would like [coffee], please.", Phone.candidates().get(0));
        assertEquals("我要咖啡", Phone.texts()[1]);
        Phone.key('3');
        assertEquals("我要咖啡", Phone.texts()[1]);

        // a tap on the brackets of the selected row changes the word too
        Font list = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int top = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight() + 3;
        String row = (String) Phone.candidates().get(0);
        // x adds the width of the row text before '[' to fixed offsets, so the tap lands just past
        // the opening bracket. A change to the list's margins or font moves this point.
        Phone.tap(5 + 2 + list.substringWidth(row, 0, row.indexOf('[')) + 3, top + 2);
        // The tap steps coffee to the next word, water.
        assertEquals("I would like [water], please.", Phone.candidates().get(0));
        assertEquals("我要水", Phone.texts()[1]);

        Phone.game(Canvas.DOWN);
        assertEquals("请给我菜单", Phone.texts()[1]);
        Phone.game(Canvas.UP);
        assertEquals("我要水", Phone.texts()[1]);

        Phone.key('9');
        Phone.game(Canvas.RIGHT);
        assertEquals(2, midlet.cateForm.selectedPart);
        Phone.game(Canvas.LEFT);
        Phone.key('7');
        Phone.key('7');
        assertEquals(0, midlet.cateForm.selectedPart);
    }

    @Test
    public void tipShowsAndBackReturns() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Travel", 0);
        Phone.command("Tip");
        assertSame(midlet.tipForm, Phone.current());
        assertEquals("Keep your ticket until you leave the station.",
                ((StringItem) midlet.tipForm.get(0)).getText());
        Phone.command("Back");
        assertSame(midlet.cateForm, Phone.current());
        // The next phrase has no tip, so the Tip command goes away when the selection moves to it.
        Phone.game(Canvas.DOWN);
        assertFalse(Phone.hasCommand("Tip"));
    }

    @Test
    public void favoritesAreAddedKeptAndDeleted() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Food", 1);
        Phone.key('1');
        Phone.command("Add Favr");
        assertTrue(Phone.current() instanceof Alert);
        assertEquals("This phrase has been added to your favorites category.", ((Alert) Phone.current()).getString());
        Phone.dismiss();
        // Once the phrase is added, Add Favr is no longer offered for it.
        assertFalse(Phone.hasCommand("Add Favr"));
        Phone.command("Home");
        Phone.command("Exit");

        // The favourite outlasts Exit and restart. It is stored with its chosen word, without
        // brackets, and with its translation.
        midlet = Phone.restart();
        Phone.openCategory("Favorites");
        assertSame(midlet.cateForm, Phone.current());
        assertEquals(Arrays.asList(new String[] { "I would like coffee, please." }), Phone.candidates());
        assertEquals("我要咖啡", Phone.texts()[1]);
        Phone.command("Del");
        // Deleting the only favourite leaves one empty row, not an empty list.
        assertEquals(Arrays.asList(new String[] { "" }), Phone.candidates());
        Phone.command("Home");
        assertSame(midlet.mainForm, Phone.current());
    }

    /**
     * Ten favourites in a list of eight rows: deleting one while the window starts at the second
     * leaves the cursor on the phrase shown, and after a page down to the last one DOWN stays.
     */
    @Test
    public void favoritesListKeepsTheCursorOnThePhraseShown() throws Exception {
        Phone.start();
        String[] categories = { "Basic", "Food" };
        // Five phrases are added from the first subcategory of Basic and then of Food, ten
        // favourites in all.
        for (int c = 0; c < categories.length; c++) {
            Phone.openPhrases(categories[c], 0);
            for (int i = 0; i < 5; i++) {
                Phone.command("Add Favr");
                Phone.dismiss();
                Phone.game(Canvas.DOWN);
            }
            Phone.command("Home");
        }
        Phone.game(Canvas.UP);
        Phone.openCategory("Favorites");
        // Eight DOWN presses put the cursor on the ninth favourite, past the eight visible rows,
        // so the window has scrolled to start at the second.
        for (int i = 0; i < 8; i++) Phone.game(Canvas.DOWN);
        assertEquals("一1杯茶", Phone.texts()[1]);
        Phone.command("Del");
        Phone.game(Canvas.UP);
        assertEquals("请给我菜单", Phone.texts()[1]);

        // the page-down arrow at the bottom right of the list, which has eight rows here
        int row = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        int top = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight() + 3;
        // x is 15 pixels in from the right edge, and y is 8 pixels above the bottom of the eighth
        // row, below a header of bold-font height plus 3.
        Phone.tap(DeviceCheck.screenWidth - 15, top + 8 * row - 8);
        assertEquals("干杯！", Phone.texts()[1]);
        // On the last favourite, DOWN neither wraps nor moves.
        Phone.game(Canvas.DOWN);
        assertEquals("干杯！", Phone.texts()[1]);
        Phone.game(Canvas.UP);
        assertEquals("买单", Phone.texts()[1]);
    }

    @Test
    public void relatedListsTheRelatedPhrasesAndBackReturns() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        // Related lists the phrases related to the selected one, and Back returns with that phrase
        // still selected.
        Phone.command("Related");
        assertSame(midlet.relatedResu, Phone.current());
        assertEquals(Arrays.asList(new String[] { "Thank you.", "Goodbye." }), Phone.candidates());
        assertEquals("谢谢", Phone.texts()[1]);
        Phone.command("Back");
        assertSame(midlet.cateForm, Phone.current());
        assertEquals("你好", Phone.texts()[1]);

        // a phrase with choices carries the related ids on its list item and on each choice
        Phone.command("Home");
        Phone.openPhrases("Food", 1);
        Phone.command("Related");
        assertEquals(Arrays.asList(new String[] { "The menu, please.", "The bill, please." }), Phone.candidates());
    }

    @Test
    public void searchFindsPhrasesWithAndWithoutExactMatch() throws Exception {
        Midlet midlet = Phone.start();
        Phone.command("Search");
        assertSame(midlet.searchForm, Phone.current());
        // Neither result holds both words, so without exact match a phrase containing any one of
        // them is listed, in list order.
        search(midlet, "menu bill", false);
        assertSame(midlet.searchResu, Phone.current());
        assertEquals(Arrays.asList(new String[] { "The menu, please.", "The bill, please." }), Phone.candidates());
        assertEquals("请给我菜单", Phone.texts()[1]);
        Phone.command("Home");
        assertSame(midlet.mainForm, Phone.current());

        Phone.command("Search");
        // With exact match the words must appear together as typed, so "menu bill" finds nothing
        // and an alert is shown. Dismissing it returns to the search form.
        search(midlet, "menu bill", true);
        assertTrue(Phone.current() instanceof Alert);
        assertEquals("Your search didn't return any result.", ((Alert) Phone.current()).getString());
        Phone.dismiss();
        assertSame(midlet.searchForm, Phone.current());
        search(midlet, "The bill", true);
        assertEquals(Arrays.asList(new String[] { "The bill, please." }), Phone.candidates());

        // Add Favr on a search result adds it to Favorites
        Phone.command("Add Favr");
        Phone.dismiss();
        // Search results offer Add Favr the same way: it is withdrawn once the phrase is added,
        // and the phrase becomes the only favourite.
        assertFalse(Phone.hasCommand("Add Favr"));
        Phone.command("Home");
        Phone.openCategory("Favorites");
        assertEquals(Arrays.asList(new String[] { "The bill, please." }), Phone.candidates());
    }

    /**
     * Sets the search text in item 0 and the exact-match option, entry 0 of the choice group in
     * item 1, then presses Search.
     */
    private static void search(Midlet midlet, String word, boolean exact) throws Exception {
        ((TextField) midlet.searchForm.get(0)).setString(word);
        ((ChoiceGroup) midlet.searchForm.get(1)).setSelectedIndex(0, exact);
        Phone.command("Search");
    }

    @Test
    public void helpListsTheTopicsAndDetailOpensOne() throws Exception {
        Midlet midlet = Phone.start();
        Phone.command("Help");
        assertSame(midlet.helpForm, Phone.current());
        // The help form has four items. The third is the Pinyin topic, which carries the item
        // command Detail.
        assertEquals(4, midlet.helpForm.size());
        assertEquals("Pinyin", ((StringItem) midlet.helpForm.get(2)).getText());
        Phone.itemCommand(midlet.helpForm.get(2), "Detail");
        assertTrue(Phone.current() instanceof HelpForm);
        assertTrue(((StringItem) ((HelpForm) Phone.current()).get(0)).getText().startsWith(
                "PinyinKey 0 shows or hides the pinyin line."));
        // Back from the detail returns to the help list, and Back from there returns to the main
        // menu.
        Phone.command("Back");
        assertSame(midlet.helpForm, Phone.current());
        Phone.command("Back");
        assertSame(midlet.mainForm, Phone.current());
    }
}

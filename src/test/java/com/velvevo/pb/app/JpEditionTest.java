/*
 * With the jp data, the program reports country index 2 and shows Japanese phrases. Its reading
 * line gives romaji, one syllable per kana with a trailing space. Key 0 and the Romaji commands
 * drive the same flag that pinyin uses in the Chinese editions. Key 8 and the Kana and Kanji
 * commands switch the phrase's second text between its kanji and kana forms.
 */
package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Runs with the jp data folder alone on the class path.
 */
public class JpEditionTest {

    @Test
    public void phraseShowsJapaneseWithRomajiAndSwitchesKanjiAndKana() throws Exception {
        Midlet midlet = Phone.start();
        assertEquals(2, CountryConfig.getCountryIndex());
        Phone.openPhrases("Basic", 0);
        assertEquals(Arrays.asList(new String[] { "こんにちは", "今日は" }), Arrays.asList(Phone.texts()));
        // The first text is already kana, so romaji is taken from it directly.
        assertEquals("ko n ni chi wa ", midlet.romaji.convert(Phone.texts()[0]));

        assertFalse(midlet.model.isPinyinShown());
        Phone.key('0');
        assertTrue(midlet.model.isPinyinShown());
        assertTrue(Phone.hasCommand("Romaji Off"));
        Phone.command("Romaji Off");
        assertFalse(midlet.model.isPinyinShown());
        assertTrue(Phone.hasCommand("Romaji On"));

        assertTrue(Phone.hasCommand("Kana"));
        Phone.key('8');
        // After key 8 the kanji text is replaced by its kana, so both entries now read the same.
        assertEquals(Arrays.asList(new String[] { "こんにちは", "こんにちは" }), Arrays.asList(Phone.texts()));
        assertTrue(Phone.hasCommand("Kanji"));
        Phone.command("Kanji");
        // The Kanji command restores the original second text and the menu goes back to offering
        // Kana.
        assertEquals("今日は", Phone.texts()[1]);
        assertTrue(Phone.hasCommand("Kana"));

        // the kana of the next phrase come from phenkata by position
        Phone.game(javax.microedition.lcdui.Canvas.DOWN);
        assertEquals("a ri ga to u ", midlet.romaji.convert(Phone.texts()[0]));
    }
}

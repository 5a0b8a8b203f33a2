/*
 * Each test starts the program on an empty phone and opens Basic's "All" list. It steps down four
 * phrases and toggles one display mode two ways, by a digit key and by a menu command. After each
 * switch it checks the model's flag and that the menu now offers the opposite command. Key 0
 * toggles the pinyin line and key 8 toggles the script. The last test builds and loads both
 * converters by hand, without a running program.
 */
package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.velvevo.util.PinYinConverter;
import com.velvevo.util.TraditionalConverter;

public class ChineseScriptTest {

    @Test
    public void keyZeroAndThePinyinCommandsShowAndHideThePinyinLine() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        // Four DOWN presses move from the first phrase to the fifth, whose texts the assertions
        // below convert.
        for (int i = 0; i < 4; i++) Phone.game(javax.microedition.lcdui.Canvas.DOWN);
        assertFalse(midlet.model.isPinyinShown());
        assertTrue(Phone.hasCommand("Pinyin On"));
        Phone.key('0');
        assertTrue(midlet.model.isPinyinShown());
        assertTrue(Phone.hasCommand("Pinyin Off"));
        // the digit after 行 in the data picks its second reading
        assertEquals("yín háng zài nǎ lǐ ", midlet.pinYin.convert(Phone.texts()[0]));
        Phone.command("Pinyin Off");
        assertFalse(midlet.model.isPinyinShown());
        assertTrue(Phone.hasCommand("Pinyin On"));
    }

    @Test
    public void keyEightAndTheScriptCommandsSwitchSimplifiedAndTraditional() throws Exception {
        Midlet midlet = Phone.start();
        Phone.openPhrases("Basic", 0);
        for (int i = 0; i < 4; i++) Phone.game(javax.microedition.lcdui.Canvas.DOWN);
        assertFalse(midlet.model.isTraditional());
        assertTrue(Phone.hasCommand("Traditional"));
        Phone.key('8');
        assertTrue(midlet.model.isTraditional());
        // The converter keeps the reading digit 1 after 行 in place and turns only the characters
        // that have a traditional form.
        assertEquals("銀行1在哪裡？", midlet.traditional.convert(Phone.texts()[1]));
        // the menu follows when the key is used, as when the command is
        assertTrue(Phone.hasCommand("Simplified"));
        Phone.command("Simplified");
        assertFalse(midlet.model.isTraditional());
        assertTrue(Phone.hasCommand("Traditional"));
        assertFalse(Phone.hasCommand("Simplified"));
    }

    @Test
    public void converterRules() throws Exception {
        // CountryConfig is instantiated before the converters are created and loaded, since no
        // Midlet is started in this test.
        CountryConfig.getInstance();
        PinYinConverter pinyin = new PinYinConverter();
        pinyin.load();
        assertEquals("hǎo ", pinyin.convert("好"));
        // The digit 1 after 好 selects its other reading and produces no syllable of its own.
        assertEquals("hào ", pinyin.convert("好1"));
        assertEquals("nǐ hǎo ", pinyin.convert("你好"));
        // a character or letter missing from the pool gives no syllable
        assertEquals("wǒ ", pinyin.convert("猫我a"));

        TraditionalConverter traditional = new TraditionalConverter();
        traditional.load();
        assertEquals("請給我菜單", traditional.convert("请给我菜单"));
        // A character with no traditional form, Latin letters, spaces and digits all come through
        // unchanged.
        assertEquals("猫 ok 1", traditional.convert("猫 ok 1"));
    }
}

/*
 * Checks that Template.format replaces $W1 and $W2 with the line of the first and second params
 * page in brackets, including a placeholder at the very start of the text.
 */
package com.velvevo.pb.core;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class TemplateTest {

    /**
     * A page whose single line is the word to substitute.
     */
    private static Page page(String word) {
        Page page = new Page();
        page.lines = new Vector();
        page.lines.addElement(word);
        return page;
    }

    @Test
    public void formatFillsAPlaceholderAtTheStartOfTheText() {
        Template template = new Template();
        template.text = "$W1 and $W2, please.";
        template.params = new Section();
        template.params.pages = new Vector();
        template.params.pages.addElement(page("Tea"));
        template.params.pages.addElement(page("milk"));
        assertEquals("[Tea] and [milk], please.", template.format());
    }
}

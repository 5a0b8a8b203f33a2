package com.velvevo.util;

import com.velvevo.pb.app.CountryConfig;

/**
 * Converts simplified Chinese to traditional, character by character. The table holds pairs of
 * little-endian chars (simplified, traditional), sorted by the simplified one.
 */
public final class TraditionalConverter {

    private char[] table;
    private int pairCount;

    public final boolean load() {
        SplitResourceStream reader = new SplitResourceStream(CountryConfig.getG2bTablePath(), 30000);
        pairCount = reader.available() >> 2;
        table = reader.readChars(pairCount * 2);
        reader.close();
        return true;
    }

    /**
     * Characters that are not in the table, such as ASCII and the tone digits, pass unchanged.
     */
    public final String convert(String str) {
        StringBuffer buffer = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            int lower = 0;
            int upper = pairCount - 1;
            while (lower <= upper) {
                int current = (lower + upper) / 2;
                char key = table[current * 2];
                if (key == ch) {
                    ch = table[current * 2 + 1];
                    break;
                } else if (key > ch) {
                    upper = current - 1;
                } else {
                    lower = current + 1;
                }
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }
}

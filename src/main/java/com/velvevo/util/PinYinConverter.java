/*
 * Converts a string of characters into space-separated pinyin syllables using a pool file. load
 * reads a syllable table and a list of character-to-syllable mappings. convert looks up each
 * character and uses a digit that follows it to choose among that character's mappings.
 */
package com.velvevo.util;

import com.velvevo.pb.app.CountryConfig;

public class PinYinConverter {

    private SplitResourceStream reader;
    private char syllableCount;
    private char mappingCount;
    private String[] syllables = new String[1120];
    private char[][] mappings;
    private String result = ""; 

    public final boolean load() {
        this.reader = new SplitResourceStream(CountryConfig.getPyPoolPath(), 30000);
        if (this.reader == null) {
            System.out.println("PinYin:_init failed.");
            return false;
        }
        // Both counts are 16-bit chars. Each syllable then takes 7 chars, with NUL chars dropped,
        // and each mapping is a pair of a character and a 1-based syllable number.
        this.syllableCount = this.reader.readChar();
        this.mappingCount = this.reader.readChar();
        for (int i = 0; i < this.syllableCount; i++) {
            StringBuffer syllableBuf = new StringBuffer();
            char ch;
            for (int j = 0; j < 7; j++) {
                ch = this.reader.readChar();
                if (ch != '\000') {
                    syllableBuf.append(ch);
                }
            }
            this.syllables[i] = syllableBuf.toString();
        }

        this.mappings = new char[this.mappingCount][2];

        for (int i = 0; i < this.mappingCount; i++) {
            this.mappings[i] = this.reader.readChars(2);
        }
        this.reader.close();
        return true;
    }

    /**
     * toneVariant counts matches from 0, so variant 2 takes the third mapping listed for key. The
     * syllable is left in the shared result field, which convert reads right after a true return.
     */
    public final boolean lookupSyllable(char key, int toneVariant) {
        int variationCount = 0;

        for (int i = 0; i < this.mappingCount; i++) {
            if (this.mappings[i][0] == key) {
                if (variationCount == toneVariant) {
                    this.result = this.syllables[(this.mappings[i][1] - 1)];
                    return true;
                }
                variationCount++;
            }

        }
        return false;
    }

    public final String convert(String chinaChar) {
        boolean isFound = false;

        String resultString = "";
        if ((chinaChar == null) || (chinaChar.length() == 0)) {
            return resultString;
        }
        int i;
        for (i = 0; i < chinaChar.length() - 1; i++) {
            int tone;
            char c = chinaChar.charAt(i);
            char d = chinaChar.charAt(i + 1);
            // Only a following digit from 1 to 8 picks a variant, and anything else uses variant
            // 0; the digit itself is also looked up as a character on the next pass.
            if ((d > '0') && (d < '9')) {
                tone = d - '0';
            } else {
                tone = 0;
            }

            isFound = lookupSyllable(c, tone);

            if (isFound) {
                resultString = resultString + this.result;

                resultString = resultString + " ";
            }

        }

        // The last character has no follower, so it always uses variant 0, and a syllable found
        // for it still gets a trailing space.
        isFound = lookupSyllable(chinaChar.charAt(i), 0);
        if (isFound) {
            resultString = resultString + this.result;
            resultString = resultString + " ";
        }

        return resultString;
    }
}

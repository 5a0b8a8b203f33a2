/*
 * Renders text from a bitmap font file. load reads a 156-byte little-endian header and then the
 * glyph index that follows it. Each draw call binary-searches that index, seeks to the glyph's
 * bits and expands them into a fixed-size cell bitmap, which is then plotted pixel by pixel. The
 * reader, the cell metrics and the bitmap buffer persist between calls, so load must succeed
 * before any draw method is used. Text methods drop digits, place characters at a fixed cell
 * width, and can wrap lines by words or by column count before centring them vertically.
 */
package com.velvevo.util;

import com.velvevo.pb.app.Config;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AdfFont {

    public int height;
    private byte[] bitmap = new byte[128];
    private ResourceReader reader;
    private int dataSize;
    private int bytesPerRow;
    private int bufferSize;
    /**
     * Four 16-bit header values: cell width in pixels, cell height, and two values that
     * renderGlyph treats as signed and subtracts from each glyph's offsets.
     */
    private char[] metrics = new char[4];
    private char[] glyphInfo = new char[8];
    /**
     * Holds one 8-char entry per glyph, in file order; findGlyph only works if the entries are
     * sorted ascending by element 1, the character code.
     */
    private char[][] index;
    private int dataOffset;
    private char count;

    public final boolean load() {
        this.reader = new ResourceReader(Config.getAdfPath(), 30000);

        if (this.reader == null) {
            System.out.println("adfFont error");
            return false;
        }
        try {
            // Header layout used here: four metric chars at bytes 130 to 137, the glyph count at
            // 138 and the glyph-data base offset at 152, all little-endian.
            byte[] buffer = this.reader.readBytes(156);
            int i;
            this.count = readChar(138, buffer);
            this.metrics = readChars(130, 4, buffer);
            this.height = this.metrics[1];
            // Rows are padded to whole bytes, so a width of 10 gives (10 + 7) / 8 = 2 bytes per
            // row.
            this.bytesPerRow = ((this.metrics[0] + 7) / 8);
            this.dataSize = (this.bytesPerRow * this.metrics[1]);

            this.bufferSize = (this.bytesPerRow * this.metrics[1]);
            this.dataOffset = readIntLE(152, buffer);
            // renderGlyph assembles each row in a 32-bit window, so cells wider than 32 pixels are
            // refused before the index is read.
            if (this.metrics[0] > 32) {
                return false;
            }
            this.index = new char[this.count][];
            i = 0;
            // Index entries follow the header directly at 16 bytes apiece, which is the layout
            // findGlyph seeks into.
            while (i < this.count) {
                this.glyphInfo = this.reader.readChars(8);
                this.index[i] = this.glyphInfo;
                i++;
            }
        } catch (Throwable t) {
            System.out.println("Main:_init failed." + t.toString());
        }
        return true;
    }

    // Binary search of the glyph index by character code.
    private char[] findGlyph(int charCode) {
        int high;
        int low;
        char[] hit = null;
        low = 0;
        high = this.count - 1;
        int mid=0;
        boolean found = false;
        while (low <= high) {

            mid = (low + high) / 2;
            // Element 1 of each entry is the character code; a code that is absent ends the loop
            // with found false, and null is returned.
            int sign = this.index[mid][1] - charCode;
            
            if (sign == 0) {
                found = true;
                break;
            } else if (sign > 0) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }

        if (found) {
            // Entry mid starts at byte 156 + mid * 16, and it is read again from that position in
            // the file.
            this.reader.seek(156 + mid * 16);
            hit = this.reader.readChars(8);
        }
        return hit;
    }

    private boolean decodeGlyph(int charCode, int bufferSize) {
        char[] glyph;
        if ((glyph = findGlyph(charCode)) != null) {
            // Elements 6 and 7 form a 32-bit offset, low half first, measured from the data base
            // read from the header.
            int dataOffset = readIntFromChars(6, glyph);
            this.reader.seek(this.dataOffset + dataOffset);
            // Glyph bits are stored row by row, each row padded to whole bytes, with the width in
            // glyph[2] and the row count in glyph[3]; a glyph 10 wide and 12 high reads 2 * 12 =
            // 24 bytes.
            byte[] bytes = this.reader.readBytes((glyph[2] + 7) / 8 * glyph[3]);

            renderGlyph(bytes, glyph, bufferSize);
            return true;

        } else {
            return false;
        }
    }

    private boolean renderGlyph(byte[] data, char[] glyph, int bufferSize) {
        this.bitmap = new byte[128];
        int pos = 0;

        // These paddings place the glyph inside the cell by comparing its offsets in elements 4
        // and 5 with the cell's signed origin; a glyph that would spill outside the cell is
        // rejected, leaving the freshly allocated bitmap all zero.
        int leftPadding = (short) glyph[4] - (short) this.metrics[2];
        int topPadding = (short) glyph[5] - (short) this.metrics[3];
        int bottomPadding = this.metrics[1] + (short) this.metrics[3] - (short) (glyph[5] + glyph[3]);
        int rightPadding = this.metrics[0] + (short) this.metrics[2] - (short) (glyph[4] + glyph[2]);

        if ((data == null) || (glyph == null) || (leftPadding < 0) || (topPadding < 0) || (bottomPadding < 0) || (rightPadding < 0)
                || (this.bufferSize > bufferSize)) {
            return false;
        }

        // The cell is filled in this order: bottom padding rows, then glyph rows, then top padding
        // rows, each row bytesPerRow bytes long.
        for (int i = 0; i < bottomPadding; i++) {
            for (int j = 0; j < this.bytesPerRow; j++) {
                this.bitmap[(pos + j)] = 0;
            }
            pos += this.bytesPerRow;
        }
        for (int i = 0; i < glyph[3]; i++) {
            // whole blank bytes of the left padding, then the glyph's bits shifted by the rest
            for (int j = 0; j < leftPadding / 8; j++) {
                this.bitmap[(pos + j)] = 0;
            }
            int count = (glyph[2] + 7) / 8;
            long temp = data[(i * count)] & 0xFF;
            for (int j = 1; j < count; j++) {
                temp = (temp << 8) + (data[(i * count + j)] & 0xFF);
            }
            // Example: the 10-pixel row 0xFF,0xC0 packs to 0xFFC0 and moves to the top of 32 bits
            // as 0xFFC00000; a left padding of 3 shifts it to 0x1FF80000, and with 2 bytes per row
            // the cell row becomes 0x1F, 0xF8.
            temp = temp << 8 * (4 - count);
            temp >>= leftPadding % 8;
            // Cell bytes before leftPadding / 8 were zeroed above; the remaining bytes take
            // successive bytes of the window, starting from its top.
            for (int k = leftPadding / 8; k < this.bytesPerRow; k++) {
                this.bitmap[(pos + k)] = (byte) (temp >> 8 * (3 - k + leftPadding / 8) & 0xFF);
            }
            pos += this.bytesPerRow;
        }
        for (int i = 0; i < topPadding; i++) {
            for (int j = 0; j < this.bytesPerRow; j++) {
                this.bitmap[(pos + j)] = 0;
            }
            pos += this.bytesPerRow;
        }
        return true;
    }

    public final void drawGlyph(int charCode, int x, int y, int color, Graphics g) {
        g.setColor(color);
        decodeGlyph(charCode, this.dataSize);
        if (this.bitmap == null) {
            return;
        }
        // Bits are read most significant first, so column 0 of each row is bit 0x80 of that row's
        // first byte.
        for (int relativeY = 0; relativeY < this.metrics[1]; relativeY++) {
            for (int relativeX = 0; relativeX < this.metrics[0]; relativeX++) {
                int bit = 128 >> relativeX % 8;
                if ((this.bitmap[(relativeY * this.bytesPerRow + relativeX / 8)] & bit) != 0) {
                    drawPixel(x + relativeX, y + relativeY, g);
                }
            }
        }
        // Because the bitmap is cleared after each draw, a later character with no glyph leaves it
        // null and nothing is drawn for that character.
        this.bitmap = null;
    }

    public final void drawChars(char[] chars, int x, int y, int color, Graphics g) {
        int charCount = chars.length;
        int charIndex = 0;
        for (int i = 0; i < charCount; i++) {
            char ch = chars[i];

            // Digits are skipped and do not advance the pen, while every other character takes one
            // cell width; with 12-pixel cells, the third drawn character starts at x + 24.
            if ((ch < '0') || (ch > '9')) {

                drawGlyph(chars[i], x + this.metrics[0] * charIndex, y, color, g);

                charIndex++;
            }
        }
    }

    public final void drawText(String str, int x, int y, int color, Graphics g) {
        // The parts returned by StringUtil.split are joined again with one space after each, so
        // the drawn text ends with a space.
        Vector words = StringUtil.split(str, ' ');
        int wordCount = words.size();
        String text = "";
        for (int i = 0; i < wordCount; i++) {
            text = text + (String) words.elementAt(i) + " ";
        }
        drawChars(text.toCharArray(), x, y, color, g);
    }

    private static String stripDigits(String text) {
        int textLen = text.length();
        String result = "";
        int digitCount = 0;
        for (int i = 0; i < textLen; i++) {
            char ch = text.charAt(i);
            if ((ch < '0') || (ch > '9')) {
                result = result + text.substring(i, i + 1);
            }
        }
        return result;
    }

    public final void drawWrapped(String text, int x, int y, int color, int width, int height, int wrapMode, Graphics g) {
        // The pixel width becomes a column count, so 100 / 12 gives 8 characters per line.
        int columns = width / this.metrics[0];
        String[] out = {""};
        text = stripDigits(text);
        // Mode 0 wraps at spaces and mode 1 cuts every columns characters; any other mode leaves a
        // single empty line.
        if (wrapMode == 0) {
            out = splitWords(text, columns);
        }

        if (wrapMode == 1) {
            out = splitByWidth(text, columns);
        }
        int lineCount = out.length;
        // height counts lines, not pixels: with room for 5 lines, 3 text lines and 12-pixel cells,
        // the text starts (5 - 3) * 12 / 2 = 12 pixels below y.
        int startY = y + ((height - lineCount) * this.metrics[1] >> 1);
        for (int j = 0; j < lineCount; j++) {
            drawText(out[j], x, startY + j * this.metrics[1], color, g);
        }
    }

    private static void drawPixel(int x, int y, Graphics g) {
        g.drawLine(x, y, x, y);
    }

    /**
     * Little-endian: the byte at offset holds the lowest 8 bits.
     */
    private static int readIntLE(int offset, byte[] data) {
        return (data[offset] & 0xFF) | ((data[(offset + 1)] & 0xFF) << 8) | ((data[(offset + 2)] & 0xFF) << 16) | ((data[(offset + 3)] & 0xFF) << 24);
    }

    /**
     * The char at offset supplies the low 16 bits and the next char the high 16 bits.
     */
    private static int readIntFromChars(int offset, char[] chars) {
        return (chars[offset] & 0xFFFF) | ((chars[(offset + 1)] & 0xFFFF) << 16);
    }

    private static char readChar(int offset, byte[] data) {
        return (char) (data[offset] & 0xFF | (data[(offset + 1)] & 0xFF) << 8);
    }

    private char[] readChars(int offset, int count, byte[] data) {
        char[] result = new char[count];
        for (int i = 0; i < count; i++) {
            result[i] = readChar(offset + i * 2, data);
        }
        return result;
    }

    /**
     * Splits text into lines of at most width characters, breaking at spaces; "ab cdef" with width
     * 4 gives "ab" and "cdef". A line that ends exactly at a space keeps that space, while a break
     * found by searching back drops it. If none of the first width characters is a space, a
     * one-element array holding an error message is returned instead.
     */
    public static String[] splitWords(String text, int width) {
        Vector parts = new Vector();
        String delimiter = " ";
        boolean done = false;

        while (!done) {
            int len = text.length();
            if (len <= width) {
                parts.addElement(text);
                done = true;
            } else if (text.startsWith(delimiter, width - 1)) {
                parts.addElement(text.substring(0, width));
                text = text.substring(width);
            } else {
                int breakPos = width;
                boolean ok = false;
                while (!ok) {
                    breakPos--;
                    if (breakPos < 1) {
                        System.out.println("word is too large");
                        String[] error = new String[1];
                        error[0] = "error :word is too large";
                        return error;
                    }
                    ok = text.startsWith(delimiter, breakPos - 1);
                }
                parts.addElement(text.substring(0, breakPos - 1));
                text = text.substring(breakPos);
            }
        }

        int totalParts = parts.size();
        String[] result = new String[totalParts];
        for (int i = 0; i < totalParts; i++) {
            result[i] = ((String) parts.elementAt(i));
        }
        return result;
    }

    /**
     * Cuts the string into pieces of exactly width characters, paying no attention to spaces; the
     * last piece holds whatever remains.
     */
    public static String[] splitByWidth(String str, int width) {
        Vector arrs = new Vector();
        int strLen;
        boolean ok = false;
        while (!ok) {
            strLen = str.length();
            if (strLen > width) {
                arrs.addElement(str.substring(0, width));
                str = str.substring(width);
            } else {
                arrs.addElement(str);
                ok = true;
            }
        }
        int arrsLength = arrs.size();
        String[] array = new String[arrsLength];
        for (int i = 0; i < arrsLength; i++) {
            array[i] = ((String) arrs.elementAt(i));
        }
        return array;
    }
}

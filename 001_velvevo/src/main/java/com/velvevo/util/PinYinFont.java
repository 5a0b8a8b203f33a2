/*
 * Draws pinyin text from a font file that load reads whole into memory. Each glyph is 11 bytes,
 * one per row of an 8-pixel-wide cell, stored consecutively for codes 97 through 468. Characters
 * are placed at a fixed 8-pixel pitch, and wrapped lines are spaced 13 pixels apart.
 */
package com.velvevo.util;

import com.velvevo.pb.app.Config;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PinYinFont {

    private ResourceReader reader;
    private byte[] glyphData;

    public final boolean load() {
        this.reader = new ResourceReader(Config.getPinyinFontPath(), 30000);
        if (this.reader == null) {
            System.out.println("PinYinFont:_init failed.");
            return false;
        }
        // The whole file goes into glyphData and the reader is then closed, so drawing needs no
        // further file access.
        int dataLen = this.reader.available();

        this.glyphData = this.reader.readBytes(dataLen);
        this.reader.close();
        return true;
    }

    public final void drawGlyph(int charCode, int x, int y, int color, Graphics g) {
        byte[] raster = new byte[11];
        g.setColor(color);

        // Only codes 97 to 468 have glyphs; code 98, for example, reads bytes 11 to 21. Other
        // codes draw nothing, and if the read throws, the zero-filled raster also draws nothing.
        if ((charCode >= 97) && (charCode <= 468)) {
            try {
                raster = PinYinFont.readBytes(11, 11 * (charCode - 97), this.glyphData);
            } catch (Throwable t) {
                System.out.println(t);
            }

            for (int dy = 0; dy < 11; dy++) {
                for (int dx = 0; dx < 8; dx++) {
                    // Bit 7 of each row byte is the leftmost pixel.
                    if (((raster[dy] >> 7 - dx) & 1) != 0) {
                        drawPixel(x + dx, y + dy, g);
                    }
                }
            }
        }
    }

    public final void drawChars(char[] chars, int x, int y, int color, Graphics g) {
        int charCount = chars.length;

        for (int i = 0; i < charCount; i++) {

            drawGlyph(chars[i], x + 8 * i, y, color, g);
        }
    }

    public final void drawText(String str, int x, int y, int color, Graphics g) {
        drawChars(str.toCharArray(), x, y, color, g);
    }

    public final void drawWrapped(String str, int x, int y, int color, int width, int height, Graphics g) {
        // The column count is width / 8 and height is a line count: with room for 4 lines and 2
        // text lines, the text starts (4 - 2) * 13 / 2 = 13 pixels below y.
        String[] out = splitWords(str, width / 8);
        int lineCount = out.length;
        int startY = y + ((height - lineCount) * 13 >> 1);
        for (int i = 0; i < lineCount; i++) {
            drawText(out[i], x, startY + i * 13, color, g);
        }
    }

    /**
     * Uses the same rules as the word splitter in AdfFont: it breaks at spaces, keeps a space
     * found exactly at the limit, drops one found by searching back, and returns a single error
     * line when no break exists.
     */
    public static String[] splitWords(String str, int width) {
        Vector arrs = new Vector();
        String flag = " ";
        boolean ok = false;

        while (!ok) {
            int strLen = str.length();
            if (strLen <= width) {
                arrs.addElement(str);
                ok = true;
                continue;
            }
            if (str.startsWith(flag, width - 1)) {
                arrs.addElement(str.substring(0, width));
                str = str.substring(width);
            } else {
                int breakPos = width;
                boolean spaceFound = false;
                while (!spaceFound) {
                    breakPos--;
                    if (breakPos < 1) {
                        System.out.println("word is too large");
                        String[] error = new String[1];
                        error[0] = "error :word is too large";
                        return error;
                    }
                    spaceFound = str.startsWith(flag, breakPos - 1);
                }
                arrs.addElement(str.substring(0, breakPos - 1));

                str = str.substring(breakPos);
            }
        }
        int arrsLength = arrs.size();
        String[] array = new String[arrsLength];
        for (int i = 0; i < arrsLength; i++) {
            array[i] = ((String) arrs.elementAt(i));
        }
        return array;
    }

    private static void drawPixel(int x, int y, Graphics g) {
        g.drawLine(x, y, x, y);
    }

    /**
     * Copies len bytes from src starting at offset; a range past the end of src throws
     * ArrayIndexOutOfBoundsException, which drawGlyph catches.
     */
    private static byte[] readBytes(int len, int offset, byte[] src) {
        byte[] buf = new byte[len];

        for (int i = 0; i < len; i++) {
            buf[i] = src[(offset + i)];
        }

        return buf;
    }
}

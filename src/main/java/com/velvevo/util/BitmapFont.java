/*
 * Draws text on a MIDP Graphics from a bitmap font kept as raw bytes. loadFont must run first and
 * reads the whole font into memory. drawText wraps the text to the pixel width, centers the lines
 * vertically, and draws each glyph pixel by pixel in 8-by-11 cells with 13-pixel line spacing.
 */
package com.velvevo.util;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.velvevo.pb.app.CountryConfig;

public final class BitmapFont
{

    public BitmapFont()
    {
    }

    public final boolean loadFont()
    {
        reader = new SplitResourceStream(CountryConfig.getPyFontPath(), 30000);
        if (reader == null)
        {
            System.out.println("PinYinFont:_init failed.");
            return false;
        }
        // Reads all available bytes at once, so the stream can be closed right after.
        int size = reader.available();
        fontBytes = reader.readBytes(size);
        reader.close();
        return true;
    }

    // Each glyph is 11 rows of 8 pixels, one byte per row, starting at 'a' (97).
    private void drawGlyph(int ch, int x, int y, int color, Graphics graphics)
    {
        byte glyph[] = new byte[11];
        graphics.setColor(color);
        // Other codes draw nothing, yet the caller still advances x by 8; 'c' (99) starts at byte
        // (99-97)*11 = 22.
        if (ch >= 97 && ch <= 468)
        {
            // If the font is unloaded or too short, the error is printed and the zeroed glyph
            // draws blank.
            try
            {
                glyph = subBytes(11, (ch - 97) * 11, fontBytes);
            }
            catch (Throwable throwable)
            {
                System.out.println(throwable);
            }
            for (int row = 0; row < 11; row++)
            {
                for (int col = 0; col < 8; col++)
                {
                    // Bit 7 of each row byte is the leftmost pixel.
                    if (((glyph[row] >> (7 - col)) & 1) != 0)
                    {
                        drawPixel(x + col, y + row, graphics);
                    }
                }

            }

        }
    }

    private void drawChars(char chars[], int x, int y, int color, Graphics graphics)
    {
        int count = chars.length;
        for (int i = 0; i < count; i++)
        {
            drawGlyph(chars[i], x + 8 * i, y, color, graphics);
        }

    }

    private void drawString(String text, int x, int y, int color, Graphics graphics)
    {
        drawChars(text.toCharArray(), x, y, color, graphics);
    }

    public final void drawText(String text, int x, int y, int color, int width, int rows, Graphics graphics)
    {
        String lines[] = wrapText(text, width / 8);
        // With rows 3 and one line, (3-1)*13 >> 1 moves y down 13; more lines than rows move it
        // up.
        int lineCount = lines.length;
        // Center the lines vertically within the given number of rows.
        y += (rows - lineCount) * 13 >> 1;
        for (int i = 0; i < lineCount; i++)
        {
            drawString(lines[i], x, y + 13 * i, color, graphics);
        }

    }

    /**
     * Breaks at spaces into pieces of at most maxChars characters; a word too long for a line
     * yields a single error line instead.
     */
    private static String[] wrapText(String text, int maxChars)
    {
        Vector vector = new Vector();
        String space = " ";
        do
        {
            int count;
            if ((count = text.length()) <= maxChars)
            {
                vector.addElement(text);
                String result[] = new String[count = vector.size()];
                for (int i = 0; i < count; i++)
                {
                    result[i] = (String)vector.elementAt(i);
                }

                return result;
            }
            // A space as the last allowed character stays on this line as a trailing space.
            if (text.startsWith(space, maxChars - 1))
            {
                vector.addElement(text.substring(0, maxChars));
                text = text.substring(maxChars);
                continue;
            }
            // Scan back for a space at index pos-1: for maxChars 5 and "ab cdefg", pos stops at 3,
            // giving "ab" and the remainder "cdefg", which then fits.
            int pos = maxChars;
            do
            {
                if (--pos < 1)
                {
                    System.out.println("word is too large");
                    return new String[] {
                        "error :word is too large"
                    };
                }
            } while (!text.startsWith(space, pos - 1));
            vector.addElement(text.substring(0, pos - 1));
            text = text.substring(pos);
        } while (true);
    }

    /**
     * A zero-length line sets a single pixel in the color drawGlyph set.
     */
    private static void drawPixel(int x, int y, Graphics graphics)
    {
        graphics.drawLine(x, y, x, y);
    }

    private static byte[] subBytes(int length, int offset, byte source[])
    {
        byte result[] = new byte[length];
        for (int i = 0; i < length; i++)
        {
            result[i] = source[offset + i];
        }

        return result;
    }

    private SplitResourceStream reader;
    private byte fontBytes[];
}

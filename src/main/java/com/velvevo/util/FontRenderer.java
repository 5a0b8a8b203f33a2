/*
 * Draws text on a MIDP Graphics from a bitmap font read through SplitResourceStream; load reads
 * the header and the sorted glyph index and must run before any drawing. The public drawText
 * strips digits, splits the text into lines and centres them vertically. Each character then
 * passes through findGlyph, loadGlyph and decodeGlyph into the shared glyphBuffer, which drawGlyph
 * plots one pixel at a time. Characters advance by the fixed cell width.
 */
package com.velvevo.util;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.velvevo.pb.app.CountryConfig;

public final class FontRenderer{

public int lineHeight;


/**
 * Current glyph as a full cell, rowBytes bytes per row; 128 bytes fits 32 rows of a 32-pixel cell.
 */
private byte[] glyphBuffer = new byte[128];
private SplitResourceStream reader;
/**
 * rowBytes is the cell width rounded up to whole bytes; glyphBytes and glyphBytesLimit both hold
 * rowBytes times the cell height.
 */
private int glyphBytes;
private int rowBytes;
private int glyphBytesLimit;

/**
 * Cell width, cell height, then the x and y origins that glyph offsets are measured from.
 */
private char fontMetrics[]=new char[4];

/**
 * One 16-byte entry per glyph: char 1 is the code, 2 and 3 width and height, 4 and 5 x and y
 * offsets, 6 and 7 the bitmap offset from indexOffset, low char first.
 */
private char[][] glyphIndex;
private int indexOffset;
private char glyphCount;



public final boolean load() {
    
    reader = new SplitResourceStream(CountryConfig.getAdfPath(),30000);
    if(reader == null) {
        System.out.println("adfFont error");
        return false;
    }
    
    try {
		int adfHeaderSize;

        byte[] headerBuf = null;
       
        // The 156-byte header holds the metrics at 0x82, the glyph count at 0x8a and the bitmap
        // base at 152; index entries follow directly after it.
        adfHeaderSize = 20 + 8 * 17;
        headerBuf = reader.readBytes(adfHeaderSize);
        glyphCount = readChar(0x008a, headerBuf);

        fontMetrics = readChars(0x0082, ((0x008a - 0x0082) / 2), headerBuf);
       
        lineHeight = fontMetrics[1];
        rowBytes = ((fontMetrics[0] + 7) / 8);
        glyphBytes = rowBytes * fontMetrics[1];
        glyphBytesLimit = (((fontMetrics[0] + 7) / 8) * fontMetrics[1]);
        // glyph
        indexOffset = readInt32(152, headerBuf);

        // decodeGlyph packs a row into 32 bits, so wider cells are refused.
        if ((fontMetrics[0]) > 32) {
            return false;
        }
        glyphIndex = new char[glyphCount][];
        int i=0;
        for (i = 0; i < glyphCount; i++) {
        	glyphIndex[i] = reader.readChars(8);

        }
    }

    catch (Throwable th) {
        System.out.println("Main:_init failed." + th.toString());
    }

    return true;
}

/**
 * Binary search on char 1, so the index must be sorted by code; returns null when the code is
 * absent. A hit rereads the entry from the stream at 156 plus 16 bytes per entry.
 */
private char[] findGlyph(int code)
{
	char[] result = null;
	//search glyphIndex
	int lowerIndex = 0;
	int upperIndex = glyphCount - 1;
	int current = 0;

	boolean found = false;

	int diff = 0;
	while (lowerIndex <= upperIndex)
	{
		current = (lowerIndex + upperIndex) / 2;
		diff = glyphIndex[current][1] - code;
		if (diff == 0)
		{
			found = true;
			break;
		}
		else if (diff > 0)
		{
			upperIndex = current - 1;
		}
		else
		{
			lowerIndex = current + 1;
		}
	}

    if (found)
    {
        reader.seek(156 +(current*16));
        result = reader.readChars(8);
    }
    return result;
}

	private boolean loadGlyph(int code, int bufSize)
	{
		boolean result = false;
		char[] entry;
		int offset;

		entry = findGlyph(code);
		
		if (entry != null)
		{
			 offset =	 readIntFromChars(6, entry);
			 reader.seek(indexOffset + offset);
				
			int bytes = ( (entry[2] + 7) / 8 ) * entry[3] ;
			byte [] alpha = reader.readBytes(bytes);
			decodeGlyph(alpha,entry, bufSize);
			
			result = true;
		}

		return result;
	}


	/**
	 * Builds the cell: blank rows, glyph rows shifted right by left, then blank rows. The buffer
	 * is replaced before the checks, so a glyph that spills out of the cell leaves zeros and draws
	 * nothing.
	 */
	private  boolean decodeGlyph(byte[] bitmap,char[] entry, int bufSize){
		int left;
		int top;
		int bottom;
		int right;
		long rowBits;
		glyphBuffer = new byte[128];

		boolean result = false;
				
			
		left   = (short)entry[4]-(short)fontMetrics[2];
		top    = (short)entry[5]-(short)fontMetrics[3];
		
		bottom = (fontMetrics[1]+(short)fontMetrics[3])-(short)(entry[5]+entry[3]);
		right  = (fontMetrics[0]+(short)fontMetrics[2])-(short)(entry[4]+entry[2]);

		if ((bitmap == null) || (entry == null))
		{
			return result;
		}

		if (left < 0 || top < 0 || bottom < 0 || right < 0
			|| glyphBytesLimit > bufSize) 
		{

			return result;
		}
		
		int pos;
		int i;
		int j;

    	pos = 0;

    	//top
    	for (i = 0; i < bottom; i++)
    	{
    		for (j = 0; j < rowBytes; j++)
    		{
    		    glyphBuffer[pos+j]=0x00;
    		}
    		pos += rowBytes;
    	}
    	//glyph rows
    	for (i = 0; i < entry[3]; i++)
    	{
    		// whole blank bytes of the left offset, then the glyph's bits shifted by the rest
    		for (j = 0; j < left/8; j++)
    		{
    		    glyphBuffer[pos+j] = 0x00;
    		}

    	    int bitmapRowBytes  = ((entry[2] + 7) / 8);

    	    rowBits = bitmap[i*bitmapRowBytes] & 0xFF;
    	    for (j = 1; j < bitmapRowBytes; j++)
    		{
    	        rowBits = (rowBits << 8) + (bitmap[i*bitmapRowBytes+j] & 0xFF);
    	    }
    	    // Aligns the row's first pixel to bit 31 before the sub-byte shift; e.g. a 10-pixel
    	    // row shifts up 16, and left = 11 writes one blank byte and shifts right 3.
    	    rowBits = rowBits << (32 - (bitmapRowBytes * 8));
    	    rowBits = rowBits >> (left % 8);

    	    for (j = left/8; j < rowBytes; j++)
    		{
    	    	glyphBuffer[pos+j]= (byte)((rowBits >> ((3-j+left/8) * 8)) & 0xFF);
    	    }
    	    pos += rowBytes;
    	}
    	//bottom
    	for (i = 0; i < top; i++)
    	{
    		for (j = 0; j < rowBytes; j++)
    		{
    			glyphBuffer[pos+j]=0x00;
    		}
    		pos += rowBytes;
    	}
    	result = true;
    	return result;
	}
	
/**
 * A code with no index entry leaves glyphBuffer null from the previous call, or zeroed on the
 * first call, so nothing is drawn; the buffer is cleared again after each draw.
 */
private void drawGlyph(int code,int x,int y, int color, Graphics g)
{
	
	
	g.setColor(color);
	loadGlyph(code, glyphBytes);
	
		
	if (glyphBuffer == null)
	{
		return;
	}
	int width,height;
	width=fontMetrics[0];
	height=fontMetrics[1];

	for (int i = 0; i < height; i++)
	{
		for (int k = 0; k < width; k++)
		{
			
			int bitMask = (0x80 >> (k % 8));
			int bitsPerRow = ((width + 7)  / 8 ) * 8;
			int x8pitch = k / 8 * 8;
			// Comes to i * rowBytes + k / 8; width 12, row 3, column 9 gives byte 7 with mask
			// 0x40.
			int byteIndex = (i * bitsPerRow + x8pitch) / 8;
			int bit = (glyphBuffer[byteIndex] & bitMask);

			if (bit != 0)
			{
				drawPixel(x + k, y + i, g);
			}
		}
	}
	glyphBuffer = null;
		
	return;
}
	
	/**
	 * Digits take no cell, spaces take a cell but draw nothing, and other chars go at x plus cell
	 * width times cells used so far.
	 */
	private void drawChars(char[] str, int x, int y,
			int color, Graphics g)
	{
		int i,n;
		int dx,dy;
		int ofs;
		n = str.length;
		
		ofs = 0;
		dy = y;
		for(i = 0; i < n; i++) 
		{
			if ((str[i] >= '0') && (str[i] <= '9'))
			{
				continue;  
			}
			if (str[i] != ' ')
			{
				dx = x + fontMetrics[0] * ofs;
				drawGlyph(str[i],dx,dy,color, g);
			}
			ofs++;
		}
	}
	
	private void drawText(String str, int x, int y, int color,  Graphics g){
		drawChars(str.toCharArray(), x, y, color, g);
	}
	
	private static String stripDigits(String str){
	   
	    char ch;
	    int len = str.length();
	    String ret="";
	    int i;
	    for ( i = 0; i < len; i++) {  
	        ch =str.charAt(i);
	        if((ch >= 0x30)&&(ch <= 0x39)){
	        }else{
	            ret+=str.substring(i,i+1);
	        }
	    }
	    return ret;
	}
	
    public final void drawText(String str,
            int x, int y, int color, int boxWidth, int boxHeight, int align, Graphics g)
{
	String[] data = {""};
	int lineNum;
	int charPerLine;
	int offsetY;
	// boxWidth is in pixels but boxHeight is in lines, as the centring below shows; align values
	// other than 0 (wrap at spaces) and 1 (fixed cut) leave a single empty line, so nothing is
	// drawn.
	charPerLine = boxWidth / fontMetrics[0];//characters per line in box
	str = stripDigits(str);
	
	if(align == 0) {
		data = wrapWords(str, charPerLine);
	}
	if(align == 1 ){
		data = splitFixed(str, charPerLine);
	}
	
	lineNum = data.length;
	
	// E.g. boxHeight 5, three lines and 12-pixel cells give (2 * 12) >> 1 = 12 pixels down.
	offsetY = (boxHeight - lineNum) * fontMetrics[1] >> 1;
	y+=offsetY;
	
	for(int i = 0; i < lineNum; i++) {
			drawText(data[i], x, y+ i * fontMetrics[1], color, g);
	}
}

    private static void drawPixel(int x, int y, Graphics g)   {
	
        g.drawLine(x, y, x, y);
    }
	    
    /**
     * Little-endian reads; readIntFromChars takes the low half from the first char.
     */
    private static int readInt32(int index, byte data[]) {
    	int result;
        result = (data[index] & 0xFF)
                | ((data[index + 1] & 0xFF) << 8)
                | ((data[index + 2] & 0xFF) << 16)
                | ((data[index + 3] & 0xFF) << 24);

        return result;
    }
    
    private static int readIntFromChars(int index, char data[]) {
    	int result;
        result = (data[index] & 0xFFFF)
                | ((data[index + 1] & 0xFFFF) << 16);

        return result;
    }

    private static char readChar(int index, byte data[]) {

        char result;
        result = (char) ((data[index] & 0xFF) | ((data[index + 1] & 0xFF) << 8));

        return result;
    }

    private char[] readChars(int index , int max, byte data[]) {

        char[] result = new char[max];
        for (int i = 0; i < max; i++) {

            result[i] = readChar(index + i * 2, data);

        }

        return result;

    }
    

    /**
     * When the char at lineLength-1 is a space it ends the line; otherwise the loop walks back to
     * an earlier space, which is dropped, so "HELLO WORLD" at 8 gives "HELLO" and "WORLD". A
     * stretch with no space to break at returns a single error line instead.
     */
    private static String[] wrapWords(String text, int lineLength) {

    	int lineCount = 0;
    	String[] result;
    	String rest;
    	String space;

    	Vector lines = new Vector();
    	int len;
    	boolean spaceFound;

    	space = " ";
    	rest = text;

    	while ((len = rest.length()) > lineLength) {

    		spaceFound = rest.startsWith(space, lineLength - 1);
    		if (spaceFound) {
    			lines.addElement(rest.substring(0, lineLength));
    			rest = rest.substring(lineLength);
    			lineCount++;
    			continue;
    		}

    		int index = lineLength;

    		while (true) {
    			if (--index < 1) {
    				System.out.println("word is too large");
    				return new String[] { "error :word is too large" };
    			}

    			spaceFound = rest.startsWith(space, index - 1);

    			if (spaceFound) {
    				lines.addElement(rest.substring(0, index - 1));
    				rest = rest.substring(index);
    				lineCount++;
    				break;
    			}
    		}

    	}
    	lines.addElement(rest);
    	lineCount++;

    	result = new String[lineCount];

    	for (int j = 0; j < lineCount; j++) {
    		result[j] = (String) lines.elementAt(j);
    	}

    	return result;
    }

   
    /**
     * Fixed cuts with a shorter last piece: "ABCDEFG" at 3 gives "ABC", "DEF", "G".
     */
    private static String[] splitFixed(String text, int lineLength) {

    	String[] result;
    	String rest;

    	int lineCount = 0;

    	Vector lines = new Vector();

    	int len;

    	rest = text;

    	while ((len = rest.length()) > lineLength) {

    		lines.addElement(rest.substring(0, lineLength));
    		rest = rest.substring(lineLength);
    		lineCount++;

    	}
    	lines.addElement(rest);
    	lineCount++;

    	result = new String[lineCount];

    	for (int j = 0; j < lineCount; j++) {
    		result[j] = (String) lines.elementAt(j);
    	}
    	return result;
    }
}

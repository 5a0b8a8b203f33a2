package com.velvevo.phrasebook.core;

import java.io.IOException;
import java.util.Vector;

public final class Carousel {

    // Member Attributes

    // The current index of the entry
    public int index;
    // The title of entry
    public String title;
    // the strings of the entry as lines
    public Vector items;

    // Private Methods
	/**
	 * set the index of the current line of the entry
	 *
	 * @param index the new index, ignored when out of range
	 */
    private void setIndex(int index)
    {
        if (this.items == null) return;
        if (index < 0) return;
        if (index >= this.items.size()) return;
        this.index = index;
    }

    // Public Methods
	/**
	 * Move to the next line, wrapping around at the end
	 */
    public final void advance() {
        if (this.items == null) return;
        if (this.items.size() == 0) return;
    	
        // Wraps to the first line: with three lines, index 2 becomes 0.
        setIndex((this.index + 1) % this.items.size());
    }

	/**
	 * get the current line of entries
	 * @return String the current line of entries
	 */
    public final String current()
    {
        if (this.items == null) return null;
        // readFrom stores the index from the file as is, so it may lie outside the lines, and null
        // is returned then.
        if (this.index < 0) return null;
        if (this.index >= this.items.size()) return null;
        return (String) this.items.elementAt(this.index);
    }

	/**
	 * read File data
	 *
	 * @param sr is the  input stream reader
	 */
	public final void readFrom(com.velvevo.util.StreamReader sr) throws IOException
	{
	    // The first string and the int after the index are read only to keep the stream in step.
	    sr.readString();

	    this.title = sr.readString();
	    this.index = sr.readInt();
        sr.readInt();

	    // Reading again replaces the lines instead of appending.
	    if (this.items == null) {
	    	this.items = new Vector();
	    } else {
	    	this.items.removeAllElements();
	    }

	    // read carousel lines   
	    int numLines = sr.readInt();  
	    for (int i=0; i<numLines; i++)
	    {
	        String text = sr.readString();
	        this.items.addElement(text);
	    }
	}
}

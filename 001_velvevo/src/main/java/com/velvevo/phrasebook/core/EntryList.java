/*
 * Reads a list of carousels from the stream: a size int and a string that are read and dropped,
 * then a count and that many carousel records, replacing any earlier entries.
 */
package com.velvevo.phrasebook.core;

import java.io.IOException;
import java.util.Vector;

public final class EntryList {
	public Vector entries;

	public final void readFrom(com.velvevo.util.StreamReader sr) throws IOException
	{
		int entrySize = sr.readInt();
		sr.readString();

		if (entries == null) {
			entries = new Vector(); 
		} else {
			entries.removeAllElements();
		}

		int numEntries = sr.readInt();
		for (int i = 0; i < numEntries; i++)
		{
			Carousel carousel = new Carousel();
			carousel.readFrom(sr);
			entries.addElement(carousel);
		}
	}
}

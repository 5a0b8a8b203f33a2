/*
 * Reads one marker record, two ints, from the stream without keeping them.
 */
package com.velvevo.phrasebook.core;

import java.io.IOException;

public final class MarkerRecord {
	public final void readFrom(com.velvevo.util.StreamReader sr) throws IOException
	{
		int elementId = sr.readInt();		
		int line = sr.readInt();
	}
}

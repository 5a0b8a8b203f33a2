/*
 * Reads one section, an int and a string, from the stream, keeping neither.
 */
package com.velvevo.phrasebook.core;

import java.io.IOException;

public final class UnusedSection {
	public final void skip(com.velvevo.util.StreamReader sr) throws IOException
	{
		int size = sr.readInt();
		String name = sr.readString();
	}
}

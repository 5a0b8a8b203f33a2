/*
 * Holds one folder's id, parent id and name, read from the stream in that order; a parent id of
 * zero or less marks a top-level folder.
 */
package com.velvevo.phrasebook.core;

import java.io.IOException;

public final class Folder {
	
	public int		id;
	public String	name;
	public int		parentId;

	public Folder() {
	}
	
	public final boolean isRoot() {
		return parentId <= 0;
	}

	public final void readFrom(com.velvevo.util.StreamReader sr) throws IOException
	{
	    this.id = sr.readInt();
	    this.parentId = sr.readInt();
	    this.name = sr.readString();
	}
}

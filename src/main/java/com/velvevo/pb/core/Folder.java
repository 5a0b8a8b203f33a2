/*
 * Holds one folder node, read from the stream as id, parent id, then name; a parent id of zero or
 * less marks a top-level folder.
 */
package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;

final public class Folder{

	// folder 'structure & items' tree

	public int id;
	public String name;

	public int parentId;	// detect root immediate folder

	public final boolean isRoot(){
		return (parentId<=0);
	}

	public final void readFrom(ByteSwappingReader reader) throws IOException{
		id = reader.readSwappedInt();
		parentId = reader.readSwappedInt();
		name = reader.readString();
	}
}

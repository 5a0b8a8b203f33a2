/*
 * Holds one group record, read from the stream as an id followed by a name.
 */
package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;

final public class Group {

	public int id;
	public String name;

	public final void readFrom(ByteSwappingReader reader) throws IOException{
		id = reader.readSwappedInt();
		name = reader.readString();
	}
}

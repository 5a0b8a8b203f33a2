package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;

final public class Marker {

	/**
	 * One int and one string are read only to advance the stream.
	 */
	public final void readFrom(ByteSwappingReader reader) throws IOException{

		// both values are read and discarded
		reader.readSwappedInt();

		reader.readString();
	}
}

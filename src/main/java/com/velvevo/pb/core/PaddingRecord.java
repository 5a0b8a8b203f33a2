package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;

final public class PaddingRecord {

	/**
	 * Two ints are consumed only to keep the stream aligned for the next record.
	 */
	public final void readFrom(ByteSwappingReader reader) throws IOException{

		// two ints that are read and discarded

		reader.readSwappedInt();
		reader.readSwappedInt();
	}

}

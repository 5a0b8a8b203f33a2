/*
 * Reads a tag's int index and then its string name from the stream, always in that order.
 */
package com.velvevo.phrasebook.core;

import com.velvevo.util.StreamReader;

import java.io.IOException;

public final class Tag {

    public int index;
    public String name;

    public final void read(StreamReader sr) throws IOException {
        this.index = sr.readInt();
        this.name = sr.readString();
    }
}

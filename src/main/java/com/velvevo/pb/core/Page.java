/*
 * Holds a page title and its lines with a cursor, all read from the stream; next steps the cursor
 * with wrap-around and current returns the line under it.
 */
package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;
import java.util.Vector;

final public class Page{

	public String title;
	public Vector lines;
	public int index;		// the current line

	private void setIndex(int index){
		if(lines==null) return;
		if(index>=0&&index<lines.size())
			this.index = index;
	}

	public final void next(){
		if(lines==null) return;
		if(lines.size()==0) return;
		// Example: with three lines and index 2, (2+1)%3 gives 0, wrapping to the first line.
		setIndex((index+1)%lines.size());
	}

	public final String current(){
		if(lines==null) return null;
		if(index>=0&&index<lines.size())
			return (String)lines.elementAt(index);
		return null;
	}

	public final void readFrom(ByteSwappingReader reader) throws IOException{

		reader.readString();		// unused

		title = reader.readString();

		// The stored index is not range-checked, so current returns null while it is out of range.
		this.index = reader.readSwappedInt();		// index for the first line

		reader.readSwappedInt();		// unused

		// lines
		int count;
		count = reader.readSwappedInt();

		if(lines==null)
			lines = new Vector();
		else
			lines.removeAllElements();

		for(int i=0;i<count;i++){
			lines.addElement(reader.readString());
		}
    }
}

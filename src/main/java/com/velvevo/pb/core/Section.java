/*
 * Reads a section record: an ignored int and string, a page count, then that many pages parsed by
 * Page.readFrom, replacing any pages from an earlier read.
 */
package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;
import java.util.Vector;

final public class Section {

	/** The container of pages. */
	public Vector pages;

    public final void readFrom(ByteSwappingReader reader) throws IOException{

		reader.readSwappedInt();		// unused
		reader.readString();		// unused

		// load throughout all pages
		int count;
		count = reader.readSwappedInt();

		if(pages==null)
			pages = new Vector();
		else
			pages.removeAllElements();

		for(int i=0;i<count;i++){
			Page page = new Page();
			page.readFrom(reader);
			// add
			pages.addElement(page);
		}
    }
}

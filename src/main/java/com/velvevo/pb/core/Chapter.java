/*
 * Reads a chapter record from a byte-swapped stream: an ignored int, the id, a page count, then
 * that many pages, each parsed in order by Page.readFrom.
 */
package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;
import java.util.Vector;

final public class Chapter {

	public int id;

	public Vector pages;

	private void addPage(Page page){
		if(pages==null) pages = new Vector();
		pages.addElement(page);
	}

    public final void readFrom(ByteSwappingReader reader) throws IOException{

			Page page;
			int count;

			reader.readSwappedInt();		// unused

			id = reader.readSwappedInt();

			// pages
			count = reader.readSwappedInt();

			// The vector is reused, so a second read replaces the old pages.
			if(pages==null)
				pages = new Vector();
			else
				pages.removeAllElements();

			for(int i=0;i<count;i++){

				page = new Page();
				page.readFrom(reader);

				addPage(page);
				}
    }
}

package com.velvevo.phrasebook.core;

import java.io.IOException;
import java.util.Vector;

public final class CarouselGroup {
	
	// Member Attributes
	// the carousel ID of group
	public int groupId;
	// the carousels of the group
	public Vector carousels;
	
	private void addCarousel(Carousel c)
	{
		if (this.carousels == null) {
			this.carousels = new Vector();
		}
		this.carousels.addElement(c);
	}
	
	/**
	 * read the group and its carousels from the stream
	 * @param sr StreamReader
	 */
	public final void readFrom(com.velvevo.util.StreamReader sr) throws IOException
	{
	    // The group size is read only to advance the stream, and carousels from an earlier read
	    // are dropped.
	    int groupSize =	sr.readInt();
	    this.groupId = sr.readInt();
	    
	    if (this.carousels == null)
	    {
	        this.carousels = new Vector();
	    } else
	    {
	        this.carousels.removeAllElements();
	    }
	    
	    int carouselCount = sr.readInt();
	    for (int i=0; i<carouselCount; i++)
	    {
	    	Carousel carousel = new Carousel();
	        carousel.readFrom(sr);
	        this.addCarousel(carousel);
	    }
	}
}

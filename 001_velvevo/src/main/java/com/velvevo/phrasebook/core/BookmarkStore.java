/*
 * Loads a phrase-book data file into folders, pages, tags, snapshots and other sections, and keeps
 * two lists of page ids: favorites, which are kept in record storage, and search results, which
 * stay in memory. load must run first, because it parses the file through readFrom and then reads
 * the stored favorite ids; save later rescans the same file to refresh the headers of the
 * snapshots that load created. The constructor builds two folders with reserved ids, 99 for
 * favorites and 98 for search results, outside the folders vector, and findFolderById,
 * findFolderByName and collectPages treat these specially. Pages are looked up by each element's
 * getKind value.
 */
package com.velvevo.phrasebook.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class BookmarkStore {
    protected Folder		favorites;
    protected Folder		searchResult;
    protected Vector		folders;
    protected Vector		reservedSections;
    protected Vector		pages;
    protected Vector		tags;
    protected Vector		markers;
    /**
     * Elements read from the file's snapshot section; save refreshes their headers by position, so
     * the file must list them in the same count and order.
     */
    protected Vector		pageSnapshot;
    
    /**
     * Page ids in the order they were added, with no duplicates; null until the first add or until
     * stored favorites are loaded.
     */
    public Vector			favoriteIds;
    /**
     * Ids found by the last search, with no duplicates; collectPages with level 98 turns them into
     * elements.
     */
    public Vector			searchIds;
    
    public BookmarkStore() {
    	favorites = new Folder();
    	// Ids 99 and 98 are reserved: lookups by these ids reach the two folders built here, not
    	// the folders vector, and parent id 0 makes both of them root folders.
    	favorites.id = 99;
    	favorites.name = "Favorites";
    	favorites.parentId = 0;
    	
    	searchResult = new Folder();
    	searchResult.id = 98;
    	searchResult.name = "Search Result";
    	searchResult.parentId = 0;
    }
    
    private void addFolder(Folder f) {
    	if (this.folders == null) {
    		this.folders = new Vector();
    	}
    	this.folders.addElement(f);
    }
    
    /**
     * A repeated id returns before saving, so storage is written only when the list grows, and
     * each write stores the whole list.
     */
    public final void addFavorite(int pageId) {
    	if (this.favoriteIds == null) {
    		this.favoriteIds = new Vector();
    	}
    	
    	int n = this.favoriteIds.size();
    	int i = 0;
    	while (i < n) {
    		if (pageId == ((Integer) this.favoriteIds.elementAt(i)).intValue()) {
    			// already in the list
    			return;
    		}	
    		i++;
    	}
    	this.favoriteIds.addElement(new Integer(pageId));
    	saveFavorites();
    }

    // remove a page id from the favorites and store the list if it changed
    public final void removeFavorite(int pageId) {
    	// Removes only the first matching entry; addFavorite keeps ids unique, so there is at most
    	// one.
    	boolean changed = false;
    	if (this.favoriteIds == null) {
    		return;
    	}
    	int n = this.favoriteIds.size();
    	int m = -1;
    	int i = 0;
    	while (i < n) {
    		int w = ((Integer) this.favoriteIds.elementAt(i)).intValue();
    		if (w == pageId) {
    			m = i;
    			changed = true;
    			break;
    		}
    		i++;
    	}

    	if (m >= 0) {
    		this.favoriteIds.removeElementAt(m);
    	}

    	if (changed) {
    		saveFavorites();
    	}
    }
    
    private void addReservedSection(UnusedSection s) {
    	if (this.reservedSections == null) this.reservedSections = new Vector();
    	this.reservedSections.addElement(s);
    }
    
    private void addTag(Tag t) {
    	if (this.tags == null) this.tags = new Vector();
    	this.tags.addElement(t);
    }
    
    /**
     * Ignores an id that is already present, so each id appears at most once in the results.
     */
    private void addSearchId(int pageId) {
    	if (this.searchIds == null) {
    		this.searchIds = new Vector();
    	}
    	
    	int n = this.searchIds.size();
    	int i = 0;
    	while (i < n) {
    		if (pageId == ((Integer) this.searchIds.elementAt(i)).intValue()) {
    			// already in the list
    			return;
    		}	
    		i++;
    	}
    	this.searchIds.addElement(new Integer(pageId));
    }
    
    /**
     * Reserved ids are answered before the vector is searched; returns null before load or when no
     * folder has the id.
     */
    public final Folder findFolderById(int id) {
    	if (id == 99) {
    		return this.favorites;
    	}
    	if (id == 98) {
    		return this.searchResult;
    	}

    	if (this.folders == null) {
    		return null;
    	}
    	int n = this.folders.size();
    	int i = 0;
    	while (i < n) {
    		if (((Folder) this.folders.elementAt(i)).id == id) {
    			return (Folder) this.folders.elementAt(i);
    		}
    		i++;
    	}
    	return null;
    }

    // find page in a linear array
    public final Element findPageById(int pageId) {
    	// Matches on getKind(), the value stored as the page id in favorites and search results;
    	// returns null before load or when nothing matches.
    	if (this.pages == null) return null;
    	int n = this.pages.size();
    	int i = 0;
    	while (i < n) {
    		if (((Element) this.pages.elementAt(i)).getKind() == pageId) {
    			return (Element) this.pages.elementAt(i);
    		}
    		i++;
    	}
    	return null;
    }
    
    /**
     * name must not be null; the two reserved names are checked first, then the first stored
     * folder with an equal name is returned.
     */
    public final Folder findFolderByName(String name) {
    	if (name.equals("Favorites")) {
    		return this.favorites;
    	} else if (name.equals("Search Result")) {
    		return this.searchResult;
    	}

    	if (this.folders == null) {
    		return null;
    	}
    	int n = this.folders.size();
    	int i = 0;
    	while (i < n) {
    		if (((Folder) this.folders.elementAt(i)).name.equals(name)) {
    			return (Folder) this.folders.elementAt(i);
    		}
    		i++;
    	}
    	return null;
    }
    
    /**
     * Looks only at direct children of parentId and returns the first one with an equal name.
     */
    public final Folder findChildByName(int parentId, String name) {
        Vector children = getChildFolders(parentId);
        if (children == null) {
            return null;
        }
        int n = children.size();
        int i = 0;
        while (i < n) {
            if (((Folder) children.elementAt(i)).name.equals(name)) {
                return (Folder) children.elementAt(i);
            }
            i++;
        }
        return null;
    }
    
    /**
     * Level 99 appends favorite pages without clearing vec, and level 98 clears vec before adding
     * search hits; in both, an id with no matching page adds null. Any other level is a folder id:
     * active pages of that level are added, and with iterate set the pages of each child folder
     * follow.
     */
    public final void collectPages(int level, Vector vec, boolean iterate) {
    	if (vec == null) return;

		if (level == 99) {
			// favorites
			if (this.favoriteIds == null) {
				return;
			}
			int n = this.favoriteIds.size();
			for (int i = 0; i < n; i++) {
				vec.addElement(findPageById(((Integer) this.favoriteIds.elementAt(i)).intValue()));
			}
			return;
		} else if (level == 98) {
			// search results
			vec.removeAllElements();
			if (this.searchIds == null) {
				return;
			}
			int n = this.searchIds.size();
			for (int i = 0; i < n; i++) {
				vec.addElement(findPageById(((Integer) this.searchIds.elementAt(i)).intValue()));
			}
			return;
		}
    	
    	if (this.pages == null) return;
    	int n = this.pages.size();
    	int i = 0;
    	while (i < n) {
    		if (((Element) this.pages.elementAt(i)).getLevel() == level && ((Element) this.pages.elementAt(i)).isActive()) {
    			vec.addElement((Element) this.pages.elementAt(i));
    		}
    		i++;
    	}

    	// Recursion follows parentId links depth first, so each child's pages and then its own
    	// descendants come after the parent's pages.
    	if (iterate) {
    		Vector subFolders = new Vector();
    		collectFolders(level, subFolders);
    		for (i = 0; i < subFolders.size(); i++) {
    			collectPages(((Folder) subFolders.elementAt(i)).id, vec, true);
    		}
    	}
    }
    
    /**
     * Appends, without clearing vec, every folder whose parentId equals the given id.
     */
    private void collectFolders(int parentId, Vector vec) {
    	if (vec == null) return;
    	if (this.folders == null) return;
    	int n = this.folders.size();
    	int i = 0;
    	while (i < n) {
    		if (((Folder) this.folders.elementAt(i)).parentId == parentId) {
    			vec.addElement((Folder)this.folders.elementAt(i));
    		}
    		i++;
    	}
    }
    
    /**
     * Returns root folders (parentId 0 or less) in file order with favorites last; favorites is
     * set in the constructor, so the list always holds it. The search result folder is not
     * included.
     */
    public final Vector getVisibleFolders() {
    	Vector fs = new Vector();
    	if (this.folders == null) {
    		if (this.favorites != null) {
    			fs.addElement(this.favorites);
    		}
    		return fs;
    	}
    	int n = this.folders.size();
    	int i = 0;
    	while (i < n) {
    		if (((Folder) this.folders.elementAt(i)).isRoot()) {
    			fs.addElement((Folder) this.folders.elementAt(i));
    		}
    		i++;
    	}
    	
    	if (this.favorites != null) {
    		fs.addElement(this.favorites);
    	}
    	return fs;
    }
    
    /**
     * Needs folders filled by load; returns a new vector of direct children, which is empty when
     * none match.
     */
    public final Vector getChildFolders(int parentId) {
        Vector fs = new Vector();
        int n=this.folders.size();
        int i=0;
        while (i < n)
        {
            if (((Folder) this.folders.elementAt(i)).parentId == parentId)
                fs.addElement((Folder) this.folders.elementAt(i));
            i++;
        }
        return fs;
    }
    
    /**
     * Matches a tag by its index field; returns null before load or when nothing matches.
     */
    public final Tag findTagById(int id) {
    	if (this.tags == null) return null;
    	int n = this.tags.size();
    	int i = 0;
    	while (i < n) {
    		if (((Tag) this.tags.elementAt(i)).index == id) {
    			return (Tag) this.tags.elementAt(i);
    		}
    		i++;
    	}
    	return null;
    }
    
    public final Element findSnapshotById(int id) {
    	if (this.pageSnapshot == null) return null;
    	int n = this.pageSnapshot.size();
    	int i = 0;
    	while (i < n) {
    		if (((Element) this.pageSnapshot.elementAt(i)).getKind() == id) {
    			return (Element) this.pageSnapshot.elementAt(i);
    		}
    		i++;
    	}
    	return null;
    }
    
    private void clearSearchIds() {
    	if (this.searchIds != null) {
    		this.searchIds.removeAllElements();
    	}
    }

    // read ids from persistent storage
    private boolean loadFavorites(String rmsName) {
    	if (rmsName == null) {
    		return true;
    	}

        com.velvevo.util.RmsStorage rmsPersistent =
        	com.velvevo.util.RmsStorage.getInstance();

        byte[] rmsData = rmsPersistent.readRecord("1", "fa");
        
        if (rmsData == null) {
        	return true;
        }

        ByteArrayInputStream byteIS = new ByteArrayInputStream(rmsData);
        DataInputStream dataIS = new DataInputStream(byteIS);
        
        try {
        	// Each id takes 4 bytes, so 12 stored bytes give 3 ids; leftover bytes past a multiple
        	// of four are not read.
        	int n = dataIS.available() >> 2;
            if (n <= 0) {
            	System.out.println("rms 1 record = null");
            	return true;
            }
        	
        	// Replaces any ids already in memory with the stored list.
        	this.favoriteIds = new Vector();
        	int i = 0;
        	while (i < n) {
        		int w = dataIS.readInt();
        		this.favoriteIds.addElement(new Integer(w));
        		i++;
        	}
        } catch (Exception ex) {
        	System.out.println("ReadFavr : " + ex);
        }
        return true;
    }

    // write ids to persistent storage
    private void saveFavorites() {
        // Writes every id as a 4-byte big-endian int, the layout loadFavorites reads back, and
        // then overwrites the stored record; favoriteIds must be non-null, and both callers make
        // sure it is.
        ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
        DataOutputStream dataOS = new DataOutputStream(byteOS);

        try {
            int n = this.favoriteIds.size();
            int i = 0;
            while (i < n) {
                dataOS.writeInt(((Integer) this.favoriteIds.elementAt(i)).intValue());
                i++;
            }
        } catch (Exception ex) {
            System.out.println("ReadFavr : " + ex);
        }

        byte[] rmsData = byteOS.toByteArray();

        com.velvevo.util.RmsStorage rmsPersistent =
        	com.velvevo.util.RmsStorage.getInstance();
        rmsPersistent.writeRecord(rmsData, "1", "fa");
    }

    /**
     * Compares the element's getKind() with each stored id; returns false when no favorites exist
     * yet.
     */
    public final boolean containsFavorite(Element element) {
        if (this.favoriteIds != null) {
        	int pageId = element.getKind();
        	int n = this.favoriteIds.size();
        	int i = 0;
        	while (i < n) {
        		if (pageId == ((Integer) this.favoriteIds.elementAt(i)).intValue()) {
        			return true;
        		}	
        		i++;
        	}
        }
        return false;
    }

	/**
	 * 在所有页面中搜索，命中的页面编号保存为搜索结果
	 *
	 * @param keyword 关键字/搜索字符串
	 * @param literal 是否精确搜索，否则按空格拆分关键字
	 */
    public final boolean search(String keyword, boolean literal)
    {
        boolean found = false;
        // Clearing first means that a missing page list also leaves no old hits behind.
        clearSearchIds();
        
        if (this.pages == null) {
        	return false;
        }
        
        Vector keywords;
        if (literal) {
        	keywords = new Vector();
        	keywords.addElement(keyword);
        } else {
        	// Without literal, the keyword is split on spaces, so "train station" matches pages
        	// whose containsText accepts either word.
        	keywords = com.velvevo.util.StringUtil.split(keyword, ' ');
        }

        int n = this.pages.size();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < keywords.size(); j++) {
            	if (((Element) this.pages.elementAt(i)).containsText((String) keywords.elementAt(j))) {
            		found = true;
            		this.addSearchId(((Element) this.pages.elementAt(i)).getKind());
            		// A page counts once: after its first matching keyword the other keywords are
            		// skipped.
            		break;
            	}
            }
        }
        
        return found;
    }

    /**
     * Parses appRoot fully before touching favorites; a parse failure or IOException returns false
     * with the collections filled only as far as readFrom got. The reader is closed on every path,
     * and failing to load favorites only prints a message.
     */
    public final boolean load(String appRoot, String favRoot) {
    	com.velvevo.util.ResourceReader rr = new com.velvevo.util.ResourceReader(appRoot, 30000);
        com.velvevo.util.StreamReader sr = new com.velvevo.util.StreamReader(rr);
        
        try {
        	if (!readFrom(sr)) return false;
        } catch (java.io.IOException ex) {
        	System.out.println("read file failed.");
        	return false;
        } finally {
        	try { sr.close(); } catch (java.io.IOException ex) { }
        }

        if (!loadFavorites(favRoot)) {
        	System.out.println("cannot read favorites file.");
        }
        return true;

    }

    // re-reads the file and updates the headers of the loaded snapshots
    public final boolean save(String appRoot) {
    	// Requires load first, because skipAll passes each snapshot in the file to the already
    	// loaded snapshot at the same index.
    	com.velvevo.util.ResourceReader rr = new com.velvevo.util.ResourceReader(appRoot, 30000);
        com.velvevo.util.StreamReader sr = new com.velvevo.util.StreamReader(rr);
        
        try {
        	if (!skipAll(sr)) return false;
        } catch (java.io.IOException ex) {
        	System.out.println("read file failed.");
        	return false;
        } finally {
        	try { sr.close(); } catch (java.io.IOException ex) { }
        }
        return true;
    }
    
    /**
     * Reads a marker string, then six sections, each a count followed by that many records:
     * folders, pages, reserved sections, tags, snapshots and markers, then the marker string
     * again. A wrong leading marker returns false before anything changes; a wrong trailing one
     * returns false after every collection has been replaced.
     */
    private boolean readFrom(com.velvevo.util.StreamReader sr) throws IOException {
        String key = sr.readString();
        if (!key.equals(new String("19760424")))
            return false;

        int n = sr.readInt();
        // Each collection is reused and cleared if it already exists, or created with the count as
        // its starting capacity.
        if (this.folders == null) {
            this.folders = new Vector(n);
        } else {
            this.folders.removeAllElements();
        }
        for (int i = 0; i < n; i++)
        {
            Folder folder = new Folder();
            folder.readFrom(sr);
            this.addFolder(folder);
        }

        n = sr.readInt();
        if (this.pages == null) {
            this.pages = new Vector(n);
        } else {
            this.pages.removeAllElements();
        }
        for (int i = 0; i < n; i++)
        {
        	Element e = new Element();
            e.read(sr);
            this.pages.addElement(e);
        }

        n = sr.readInt();
        if (this.reservedSections == null)
        {
            this.reservedSections = new Vector(n);
        } else {
            this.reservedSections.removeAllElements();
        }
        for (int i = 0; i < n; i++)
        {
        	UnusedSection s = new UnusedSection();
            s.skip(sr);
            this.addReservedSection(s);
        }

        n = sr.readInt();
        if (this.tags == null)
        {
            this.tags = new Vector(n);
        } else {
            this.tags.removeAllElements();
        }
        for (int i=0; i<n; i++)
        {
        	Tag t = new Tag();
            t.read(sr);
            this.addTag(t);
        }

        n = sr.readInt();
        if (this.pageSnapshot == null)
        {
            this.pageSnapshot = new Vector(n);
        } else {
            this.pageSnapshot.removeAllElements();
        }
        for (int i=0; i<n; i++)
        {
        	Element e = new Element();
            e.read(sr);
            this.pageSnapshot.addElement(e);
        }

        n = sr.readInt();
        if (this.markers == null)
        {
            this.markers = new Vector(n);
        } else {
            this.markers.removeAllElements();
        }
        for (int i=0; i<n; i++)
        {
        	// Marker records are read only to move the stream forward, since MarkerRecord keeps
        	// nothing it reads.
        	MarkerRecord m = new MarkerRecord();
            m.readFrom(sr);
            this.markers.addElement(m);
        }
    	key = sr.readString();
        if (!key.equals(new String("19760424")))
            return false;
        else
            return true;
    }
    
    /**
     * Walks the same layout as readFrom and discards every record except snapshots, which
     * readHeader reads into the existing pageSnapshot elements by position.
     */
    private boolean skipAll(com.velvevo.util.StreamReader sr) throws IOException {
        String key = sr.readString();
        if (!key.equals(new String("19760424")))
            return false;

        int n = sr.readInt();
        for (int i = 0; i < n; i++)
        {
            Folder folder = new Folder();
            folder.readFrom(sr);
        }

        n = sr.readInt();
        for (int i = 0; i < n; i++)
        {
        	Element e = new Element();
            e.read(sr);
        }

        n = sr.readInt();
        for (int i = 0; i < n; i++)
        {
        	UnusedSection s = new UnusedSection();
            s.skip(sr);
        }

        n = sr.readInt();
        for (int i=0; i<n; i++)
        {
        	Tag t = new Tag();
            t.read(sr);
        }

        n = sr.readInt();
        for (int i=0; i<n; i++)
        {
        	// Position i in the file maps to position i in pageSnapshot, so the file must still
        	// list snapshots in the order load read them.
        	Element e = (Element) this.pageSnapshot.elementAt(i);
            e.readHeader(sr);
        }

        n = sr.readInt();
        for (int i=0; i<n; i++)
        {
        	MarkerRecord m = new MarkerRecord();
            m.readFrom(sr);
        }
    	key = sr.readString();
        if (!key.equals(new String("19760424")))
            return false;
        else
            return true;
    }
}

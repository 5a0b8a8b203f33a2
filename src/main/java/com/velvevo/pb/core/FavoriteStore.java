/*
 * Loads a tree of folders and items from a byte-swapped resource file and answers folder and item
 * queries over it. It also keeps two virtual folders: favorites, persisted as a record-store
 * entry, and search results, rebuilt by search. readData fills the vectors that the getters and
 * collectItems read, so loadFromFile must succeed first; it then reads the favorites from the
 * record store. The virtual folders hold item ids, which are resolved through getItem when
 * collected.
 */
package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;
import com.velvevo.util.RecordStoreManager;
import com.velvevo.util.SplitResourceStream;
import com.velvevo.util.StringSplitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Ids 99 and 98 are reserved for the favorites and search-result folders, which are never stored
 * in folders. Items are identified by getId().
 */
final public class FavoriteStore{

	/**
	 * Neither virtual folder is kept in folders, so lookups special-case them.
	 */
	protected Folder favorites;
	protected Folder searchResult;

	/**
	 * Ids in insertion order; addFavorite and removeFavorite write the whole list to the record
	 * store after each change.
	 */
	public Vector favoriteIds;
	/**
	 * Ids matched by the last search call, without duplicates.
	 */
	public Vector searchIds;

	public FavoriteStore(){
		// initialize favorite folder (fixed id 99)
		favorites = new Folder();

		favorites.id = 99;
		favorites.name = "Favorites";
		favorites.parentId = 0;

		// initialize search result folder (fixed id 98)
		searchResult = new Folder();

		searchResult.id = 98;
		searchResult.name = "Search Result";
		searchResult.parentId = 0;
	}

// tree structure manipulation - definition ----------------------------------------

	protected Vector folders;
	protected Vector markers;

	protected Vector items; 	// main item list
	protected Vector groups;		// grouping information records
	protected Vector searchItems;	// items used for searching
	protected Vector padding;

	private void addFolder(Folder folder){
		if(folders==null) folders = new Vector();
		folders.addElement(folder);
	}

	public final void addFavorite(int itemId){

		if(favoriteIds==null) favoriteIds = new Vector();

		// Linear scan; an id already present returns before saving, so duplicates never reach the
		// store.
		for(int i=0;i<favoriteIds.size();i++){
			if(itemId==((Integer)favoriteIds.elementAt(i)).intValue())
				return;		// already marked, don't duplicate
		}

		favoriteIds.addElement(new Integer(itemId));		// the order in which the items were added

		saveFavorites();
	}

	public final void removeFavorite(int itemId){
		boolean changed = false;

		if(favoriteIds==null) return;

		for(int i=0;i<favoriteIds.size();i++){
			if(((Integer)favoriteIds.elementAt(i)).intValue()==itemId){
				favoriteIds.removeElementAt(i);
				changed = true;
				// Only the first match is removed; addFavorite keeps ids unique, so there is at
				// most one.
				break;
			}
		}

		// Nothing is written when the id was not a favorite.
		if(changed)
			saveFavorites();
	}

	private void addMarker(Marker marker){
		if(markers==null) markers = new Vector();
		markers.addElement(marker);
	}

	private void addGroup(Group group){
		if(groups==null) groups = new Vector();
		groups.addElement(group);
	}

	private void addSearchId(int id){
		if(searchIds==null) searchIds = new Vector();

		for(int i=0;i<searchIds.size();i++){
			if(((Integer)searchIds.elementAt(i)).intValue()==id)
				return;	// don't duplicate
		}

		searchIds.addElement(new Integer(id));
	}

// tree structure manipulation - retrieval ----------------------------------------

	public final Folder getFolder(int folderId){
		// Only the favorites id is special-cased here; 98 is looked up among the loaded folders.
		if(folderId==99)
			return favorites;

		if(folders==null) return null;

		for(int i=0;i<folders.size();i++){
			if(((Folder) folders.elementAt(i)).id==folderId){
				return (Folder) folders.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * The virtual folder names are matched before the loaded ones, so a loaded folder with either
	 * name is never returned.
	 */
	public final Folder findFolderByName(String key){
		if(key.equals("Favorites")) return favorites;
		if(key.equals("Search Result")) return searchResult;
		if(folders==null) return null;
		for(int i=0;i<folders.size();i++)
		{
			if(((Folder)folders.elementAt(i)).name.equals(key))
				return (Folder)folders.elementAt(i);
		}
		return null;
	}

	public final Folder findChildFolder(int parentId, String key){
		Vector children = getChildFolders(parentId);
		if(children==null) return null;
		for(int i=0;i<children.size();i++){
			// When names repeat, the first child with an equal name wins.
			if(((Folder)children.elementAt(i)).name.equals(key))
				return (Folder)children.elementAt(i);
		}
		return null;
	}

	public final Template getItem(int itemId){

		if(items==null) return null;

		for(int i=0;i<items.size();i++){

			// Linear search by getId; the first match wins.
			if(((Template)items.elementAt(i)).getId()==itemId)
				return (Template) items.elementAt(i);
		}
		return null;
	}

	/**
	 * A real folder's items are the enabled ones whose getFolderId() equals folderId. Favorite and
	 * search ids go through getItem, so an id with no loaded item adds null.
	 */
	public final void collectItems(int folderId, Vector collector, boolean recursive){

		// this will recursively collect all items in folder & it's sub folder to vector collector

		if(collector==null) return;

		// Favorites are appended to whatever the collector already holds, in the order they were
		// added; the recursive flag is ignored.
		if(folderId==99){
			if(favoriteIds==null) return;
			for(int i=0;i<favoriteIds.size();i++){
				collector.addElement(getItem(((Integer)favoriteIds.elementAt(i)).intValue()));
			}
			return;
		}else if(folderId==98){
			// Unlike favorites, the collector is emptied first, so it ends up holding only the
			// search results.
			collector.removeAllElements();
			if(searchIds==null) return;
			for(int i=0;i<searchIds.size();i++){
				collector.addElement(getItem(((Integer)searchIds.elementAt(i)).intValue()));
			}
			return;
		}

		if(items==null) return;

		for(int i=0;i<items.size();i++){
			// Disabled items are skipped even when their folder matches.
			if(((Template)items.elementAt(i)).getFolderId()==folderId && ((Template)items.elementAt(i)).isEnabled()){
				collector.addElement(items.elementAt(i));
			}
		}

		// Example: folder 5 has child 7, and 7 has child 9. The items of 5 are added first, then
		// the recursion adds those of 7 and then those of 9, depth first in folder order.
		if(recursive){
			// folder & sub-folder
			Vector subs = new Vector();

			collectFolders(folderId, subs);

			for(int i=0;i<subs.size();i++){
				collectItems(((Folder)subs.elementAt(i)).id, collector, recursive);
			}
		}
	}

	/**
	 * Collects direct children only; collectItems recurses to reach deeper levels.
	 */
	private void collectFolders(int folderId, Vector collector){
		// this will collect all _immediate_ subfolders of folderId
		if(collector==null) return;
		if(folders==null) return;

		for(int i=0;i<folders.size();i++){
			if(((Folder)folders.elementAt(i)).parentId==folderId){
				collector.addElement(folders.elementAt(i));
			}
		}
	}

	public final Vector getVisibleFolders(){
		Vector visible = new Vector();

		if(folders==null){
			if(favorites!=null) visible.addElement(favorites);
			return visible;
		}

		for(int i=0;i<folders.size();i++){
			// isRoot counts a parentId of zero or below as top level.
			if(((Folder)folders.elementAt(i)).isRoot()){
				visible.addElement(folders.elementAt(i));
			}
		}

		// Favorites come last, after the root folders; the search result folder is not listed.
		if(favorites!=null){
			visible.addElement(favorites);
		}

		return visible;
	}

	/**
	 * Returns an empty vector, not null, when no loaded folder has this parent.
	 */
	public final Vector getChildFolders(int parentId){
		// this will collect all immediate subfolders of folder parentId
		Vector children = new Vector();

		for(int i=0;i<folders.size();i++){
			if(((Folder)folders.elementAt(i)).parentId==parentId){
				children.addElement(folders.elementAt(i));
			}
		}

		return children;
	}

	public final Group getGroup(int groupId){
		if(groups==null) return null;

		for(int i=0;i<groups.size();i++){
			if(((Group)groups.elementAt(i)).id==groupId){
				return (Group)groups.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Searches the separate search-item list read from the file, not the main items used by
	 * getItem.
	 */
	public final Template getSearchItem(int itemId){

		if(searchItems==null) return null;

		for(int i=0;i<searchItems.size();i++){

			if(((Template)searchItems.elementAt(i)).getId()==itemId)
				return (Template) searchItems.elementAt(i);
		}
		return null;
	}

// favorites persistence ----------------------------------------

	private void clearSearchIds(){
		if(searchIds!=null) this.searchIds.removeAllElements();
	}

	private boolean loadFavorites(String favfile){

		if(favfile==null) return true;		// no favorites file exist, it's irrelevant !!

		// read rms instead

		RecordStoreManager manager = RecordStoreManager.getInstance();

		// The favorites are read from the record store under "1" and "fa"; only whether favfile is
		// null matters, and its content is never read.
		byte fa[] = manager.readRecord("1", "fa");

		if(fa==null) return true;

		ByteArrayInputStream bldr = new ByteArrayInputStream(fa);
		DataInputStream dis = new DataInputStream(bldr);

		try{
			// Each id takes four bytes, as written by saveFavorites, so 12 bytes give three ids; a
			// trailing partial int is ignored.
			int i, count = dis.available()>>2;
			if(count<=0) {
				System.out.println("rms 1 record = null");
				return true;
			}
			// A successful read replaces any in-memory list; failures are printed and the method
			// still returns true, so loadFromFile never sees them.
			favoriteIds = new Vector();
			for(i=0;i<count;i++){
				favoriteIds.addElement(new Integer(dis.readInt()));
			}
		}catch(Exception e){ System.out.println("ReadFavr : "+e);}
		return true;
	}

	private void saveFavorites(){
		ByteArrayOutputStream bldr = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bldr);

		try{
			// Writes each id as a four-byte big-endian int, the layout loadFavorites reads back;
			// favoriteIds must be non-null, which both callers guarantee.
			for(int i=0;i<favoriteIds.size();i++){
				dos.writeInt(((Integer)favoriteIds.elementAt(i)).intValue());
			}
		}catch(Exception e){ System.out.println("ReadFavr : "+e);}
		byte fa[] = bldr.toByteArray();

		RecordStoreManager manager = RecordStoreManager.getInstance();

		manager.writeRecord(fa, "1", "fa");
	}

// searching -----------------------------------------

	public final boolean isFavorite(Template template){
		if(favoriteIds==null) return false;
		int id = template.getId();
		for(int i=0;i<favoriteIds.size();i++){
			if(id==((Integer)favoriteIds.elementAt(i)).intValue())
				return true;
		}
		return false;
	}

	public final boolean search(String key, boolean whole){
		boolean result = false;

		// Results from the previous search are dropped even when items is null and nothing is
		// searched.
		clearSearchIds();

		if(items==null) return result;

		Vector terms;
		// In split mode an item matches when any single word appears; "red car" matches items
		// containing "red" or "car".
		if(whole){		// search for 'whole' string
			terms = new Vector();
			terms.addElement(key);
		}
		else		// split and search for each individual words
			terms = StringSplitter.split(key, ' ');

		for(int i=0;i<items.size();i++){
			for(int j=0;j<terms.size();j++){
				if(((Template)items.elementAt(i)).containsText((String)terms.elementAt(j))){
					result = true;
					addSearchId(((Template)items.elementAt(i)).getId());
					// Stopping at the first matching term adds each item once per search;
					// addSearchId also drops repeats.
					break;
				}
			}
		}

		return result;
	}

// tree structure manipulation - public routines ---------------

	public final boolean loadFromFile(String filePathname, String favfile){

		SplitResourceStream splitter =
			new SplitResourceStream(filePathname, 30000);

		ByteSwappingReader reader = new ByteSwappingReader(splitter);

		try{
			// A false result means a marker check failed; if it was the trailing one, the vectors
			// already hold the new data.
			if(!readData(reader)) return false;
		}catch(IOException e){
			System.out.println("read file failed.");
			return false;
		}finally{
			// The reader is closed on every path, including the early returns.
			try{ reader.close(); }catch(IOException e){}
		}

		// load the 'favorites'
		if(!loadFavorites(favfile)){
			System.out.println("cannot read favorites file.");
		}

		return true;
	}

	/**
	 * Reads the file again rather than writing it: each section is parsed and dropped, except the
	 * search items, which refresh the loaded searchItems in place through skipFrom. It needs a
	 * prior loadFromFile, so that searchItems holds at least as many entries as the file lists.
	 */
	public final boolean saveToFile(String filePathname){

		// reads through the file, refreshing the already loaded search items

		SplitResourceStream splitter =
			new SplitResourceStream(filePathname, 30000);

		ByteSwappingReader reader = new ByteSwappingReader(splitter);

		try{
			if(!skipData(reader)) return false;
		}catch(IOException e){
			System.out.println("read file failed.");
			return false;
		}finally{
			try{ reader.close(); }catch(IOException e){}
		}

		return true;
	}

// tree structure manipulation - private routines ---------------

	private boolean readData(ByteSwappingReader reader) throws IOException{

		String check;

		check = reader.readString();

		// The file must open and close with the same marker string; a mismatch at either end
		// returns false.
		if(!check.equals(new String("19760424"))){
			// corrupted file?
			return false;
		}

		// read the entire structure
		int i, count;

		// this is folders data
		count = reader.readSwappedInt();
		// Each section is a swapped int count followed by that many records; the vectors are
		// reused and cleared, so reloading replaces old data.
		if(folders==null)
			folders = new Vector(count);
		else
			folders.removeAllElements();

		for(i=0;i<count;i++){
			Folder folder = new Folder();
			folder.readFrom(reader);
			addFolder(folder);
		}

		// items
		count = reader.readSwappedInt();
		if(items==null)
			items = new Vector(count);
		else
			items.removeAllElements();

		for(i=0;i<count;i++){
			Template template = new Template();
			template.readFrom(reader);
			items.addElement(template);
		}

		// marker
		count = reader.readSwappedInt();
		if(markers==null)
			markers = new Vector(count);
		else
			markers.removeAllElements();

		for(i=0;i<count;i++){
			Marker marker = new Marker();
			marker.readFrom(reader);
			addMarker(marker);
		}

		// group
		count = reader.readSwappedInt();
		if(groups==null)
			groups = new Vector(count);
		else
			groups.removeAllElements();

		for(i=0;i<count;i++){
			Group group = new Group();
			group.readFrom(reader);
			addGroup(group);
		}

		// search items
		count = reader.readSwappedInt();
		if(searchItems==null)
			searchItems = new Vector(count);
		else
			searchItems.removeAllElements();

			// Search items are parsed as Template records, like the main items, but kept in their
			// own list.
			for(i=0;i<count;i++){
			Template template = new Template();
			template.readFrom(reader);
			searchItems.addElement(template);
		}

		// padding records
		count = reader.readSwappedInt();
		if(padding==null)
			padding = new Vector(count);
		else
			padding.removeAllElements();

			// PaddingRecord discards its ints on read, so this list keeps only one object per
			// record.
			for(i=0;i<count;i++){
			PaddingRecord record = new PaddingRecord();
			record.readFrom(reader);
			padding.addElement(record);
		}

		// A trailing mismatch means the section counts and record layouts did not line up with the
		// file.
		check = reader.readString();

		if(!check.equals(new String("19760424"))){
			// corrupted file?
			return false;
		}

		return true;
	}

	private boolean skipData(ByteSwappingReader reader) throws IOException{

		String check;

		check = reader.readString();

		if(!check.equals(new String("19760424"))){
			// corrupted file?
			return false;
		}

		// read the entire structure
		int i, count;

		// this is folders data
		count = reader.readSwappedInt();

		// Every section except the search items is parsed into throwaway objects only to move the
		// stream past it.
		for(i=0;i<count;i++){
			Folder folder = new Folder();
			folder.readFrom(reader);
		}

		// items
		count = reader.readSwappedInt();

		for(i=0;i<count;i++){
			Template template = new Template();
			template.readFrom(reader);
		}

		// marker
		count = reader.readSwappedInt();

		for(i=0;i<count;i++){
			Marker marker = new Marker();
			marker.readFrom(reader);
		}

		// group
		count = reader.readSwappedInt();

		for(i=0;i<count;i++){
			Group group = new Group();
			group.readFrom(reader);
		}

		// search items, read into the already loaded ones
		count = reader.readSwappedInt();

		for(i=0;i<count;i++){
			// Walks searchItems by position, so the i-th record in the file refreshes the i-th
			// loaded item.
			Template template = (Template)searchItems.elementAt(i);
			template.skipFrom(reader);
		}

		// padding records
		count = reader.readSwappedInt();

		for(i=0;i<count;i++){
			PaddingRecord record = new PaddingRecord();
			record.readFrom(reader);
		}

		check = reader.readString();

		if(!check.equals(new String("19760424"))){
			// corrupted file?
			return false;
		}

		return true;
	}
}

/*
 * Holds the ordered LazyPixmap rows shown by a loader, where a pixmap's list index is its row
 * number. The list is created lazily by init, add or insert, and until then the read methods treat
 * it as empty.
 */
package com.lanvevex.commons.imageloading;

import java.util.ArrayList;
import java.util.List;

public class ImageLoaderData {
	private List<LazyPixmap> pixmaps = null;

	public int size() {
		if (pixmaps == null) return 0;
		return pixmaps.size(); 
	}

	public List<String> fullpaths() {
		List<String> res = new ArrayList<String> ();
		if (pixmaps == null) return res;
		
		for(int row=0; row < size(); row++) {
			res.add(pixmaps.get(row).fullpath());	
		}
		
		return res;
	}

	public LazyPixmap pixmap(int row) {
		if (pixmaps == null || row >= pixmaps.size()) return null;
		return pixmaps.get(row);
	}

	public String fullpath(int row) {
		// A row past the end yields an empty path instead of throwing, so callers that compare
		// paths with equals simply find no match.
		if (pixmaps == null || row >= pixmaps.size()) return "";
		return pixmaps.get(row).fullpath();
	}

	/**
	 * Reset the whole data to be empty (remove all the LazyPixmap)
	 * */
	protected void init() {
		this.pixmaps = new ArrayList<LazyPixmap> ();
	}

	protected void remove(int row){
		if (pixmaps == null || row >= pixmaps.size()) return;
		pixmaps.remove(row);
	}

	protected void insert(int row, LazyPixmap lz){
		if (pixmaps == null) init();
		pixmaps.add(row, lz);
	}
	
	protected void add(LazyPixmap lz){
		if (pixmaps == null) init();
		pixmaps.add(lz);
	}
}

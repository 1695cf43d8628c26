package com.lanvevex.commons.cache;

import com.lanvevex.commons.imageloading.LazyPixmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class MemoryCacheManager.
 */
public class MemoryCacheManager {

	/** The Constant MAX_RES_CACHED. */
	private static final int MAX_RES_CACHED = 10000;

	/** The Constant MAX_ENTRIES. */
	private static final int MAX_ENTRIES = 2500;
	// uses a synchronized linkedhashmap
	/** The hm cache select. */
	private static final Map<String, List<String[]>> hmCacheSelect = Collections
			.synchronizedMap(new LinkedHashMap<String, List<String[]>>(MAX_ENTRIES, .75F, true) {
				private static final long serialVersionUID = -5531155091027124806L;

				@Override
				protected boolean removeEldestEntry(Map.Entry eldest) {
					// hmCacheSelect and hmCacheSelectOneColumn are static and shared by every
					// instance. At most 2500 queries are kept, dropping the least recently used.
					if (size() > MAX_ENTRIES) {
						return true;
					}
					return false;
				}
			});

	/** The hm cache select one column. */
	private static final Map<String, List<String>> hmCacheSelectOneColumn = Collections
			.synchronizedMap(new LinkedHashMap<String, List<String>>(MAX_ENTRIES, .75F, true) {
				private static final long serialVersionUID = 4874131680976462044L;

				@Override
				protected boolean removeEldestEntry(Map.Entry eldest) {
					if (size() > MAX_ENTRIES) {
						return true;
					}
					return false;
				}
			});

	/** The Constant MAX_ENTRIES_IMAGE. */
	public static final int MAX_ENTRIES_IMAGE = 2000;
	// uses a synchronized linkedhashmap for image
	/** The hm cache image. */
	private final Map<String, LazyPixmap> hmCacheImage = Collections
			.synchronizedMap(new LinkedHashMap<String, LazyPixmap>(MAX_ENTRIES_IMAGE, .75F, true) {
				private static final long serialVersionUID = 6655084746340567019L;

				@Override
				protected boolean removeEldestEntry(Map.Entry eldest) {
					if (size() > MAX_ENTRIES_IMAGE) {
						return true;
					}
					return false;
				}

				@Override
				public LazyPixmap remove(Object key) {
					// Only an explicit remove(key) reaches this override and disposes the pixmap.
					// clear() and put() over an existing key do not call it.
					LazyPixmap lz = get(key);
					super.remove(key);
					if (lz != null) {
						lz.disposeMe();
						lz = null;
					}
					return lz;
				}
			});

	/**
	 * Clear data base.
	 */
	public void clearDataBase() {
		// The image cache is left untouched; refreshMetadata clears all three.
		hmCacheSelect.clear();
		hmCacheSelectOneColumn.clear();
	}

	/**
	 * Gets the select one column.
	 *
	 * @param strQuery
	 *            the str query
	 * @return the select one column
	 */
	public List<String> getSelectOneColumn(String strQuery) {
		return hmCacheSelectOneColumn.get(strQuery);
	}

	/**
	 * Gets the select.
	 *
	 * @param strQuery
	 *            the str query
	 * @return the select
	 */
	public List<String[]> getSelect(String strQuery) {
		return hmCacheSelect.get(strQuery);
	}

	/**
	 * Put select one column.
	 *
	 * @param strQuery
	 *            the str query
	 * @param vRes
	 *            the v res
	 */
	public void putSelectOneColumn(String strQuery, List<String> vRes) {
		// Results of 10,000 rows or more are not cached.
		if (vRes.size() < MAX_RES_CACHED) {
			hmCacheSelectOneColumn.put(strQuery, vRes);
		}
	}

	/**
	 * Put select.
	 *
	 * @param strQuery
	 *            the str query
	 * @param size
	 *            the size
	 * @param vRes
	 *            the v res
	 */
	public void putSelect(String strQuery, int size, List<String[]> vRes) {
		// size is multiplied by the row count as a column count: 2,000 rows x 5 gives 10,000, not
		// cached; 1,999 x 5 gives 9,995, cached.
		if ((vRes.size() * size) < MAX_RES_CACHED) {
			hmCacheSelect.put(strQuery, vRes);
		}
	}

	/**
	 * Clear image cache.
	 */
	public void clearImageCache() {
		hmCacheImage.clear();
	}

	/**
	 * Reset image cache. Currently does nothing.
	 *
	 * @param path
	 *            the path
	 */
	public void resetImageCache(String path) {
	}

	/**
	 * Returns null if fullpath does not exists.
	 *
	 * @param fullpath
	 *            the fullpath
	 * @return the lazy pixmap
	 */
	public LazyPixmap getImageCache(String fullpath) {
		return hmCacheImage.get(fullpath);
	}

	/**
	 * Put.
	 *
	 * @param fullpath
	 *            the fullpath
	 * @param lp
	 *            the lazy pixmap
	 */
	public void putImageCache(String fullpath, LazyPixmap lp) {
		hmCacheImage.put(fullpath, lp);
	}

	/**
	 * Refresh metadata.
	 *
	 * @param sources
	 *            the sources
	 */
	public void refreshMetadata(List<String> sources) {
		// The sources argument is not used; every cached query and image is dropped.
		hmCacheSelect.clear();
		hmCacheSelectOneColumn.clear();
		hmCacheImage.clear();
	}

	public void clearImageCache(String fullpath) {
		// A null value is stored instead of removing the key. getImageCache then returns null as
		// for an unknown path, but the key still counts toward the 2000 entries.
		hmCacheImage.put(fullpath, null);
	}

	public void clearImageCache(List<String> sources) {
		// A null list throws NullPointerException.
		for (String fullpath : sources) {
			hmCacheImage.put(fullpath, null);
		}

	}

}

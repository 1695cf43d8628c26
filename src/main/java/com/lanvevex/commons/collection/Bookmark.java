package com.lanvevex.commons.collection;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class bookmarks. Class used to keep track of a set of files
 */
public class Bookmark extends QObject implements Serializable {

	/** The timestamp. */
	private long timestamp;

	/** The path. */
	private String path;

	/** The title. */
	private String title;

	/** The description. */
	private String description;

	/** The thumbnail. */
	private String thumbnail;

	/**
	 * Create a new bookmark.
	 *
	 * @param path
	 *            the path
	 * @param name
	 *            the str_name
	 * @param description
	 *            the description
	 * @param timestamp
	 *            the timestamp
	 * @param thumbnail
	 *            the thumbnail
	 * @return the bookmark
	 */
	public static Bookmark create(String path, String name, String description, long timestamp, String thumbnail) {
		// Fields are set directly with no checks. A null title later makes makeFilenameForBookmark
		// throw at new String(title).
		Bookmark bookmark = new Bookmark();
		bookmark.path = path;
		bookmark.title = name;
		bookmark.description = description;
		bookmark.timestamp = timestamp;
		bookmark.thumbnail = thumbnail;
		return bookmark;
	}

	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Gets the timestamp.
	 *
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Gets the path.
	 *
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Make filename for bookmark.
	 *
	 * @return the path to the file for this bookmark
	 */
	public String makeFilenameForBookmark() {
		String path = CommonConfig.instance().tempFolder() + "/" + "bookmarks";
		// Characters that are path separators or reserved in file names become '_', and so does
		// '.', so the only dot left is the one before ".bk". For example "a/b:c.d" maps to
		// "a_b_c_d.bk". Titles differing only in these characters share one file, so saving one
		// overwrites the other.
		String filename = new String(title);
		filename = filename.replace('*', '_');
		filename = filename.replace('<', '_');
		filename = filename.replace('>', '_');
		filename = filename.replace('[', '_');
		filename = filename.replace(']', '_');
		filename = filename.replace('=', '_');
		filename = filename.replace('+', '_');
		filename = filename.replace('"', '_');
		filename = filename.replace('\\', '_');
		filename = filename.replace('/', '_');
		filename = filename.replace(':', '_');
		filename = filename.replace(';', '_');
		filename = filename.replace(',', '_');
		filename = filename.replace('.', '_');
		path = path + "/" + filename + ".bk";
		return path;
	}

	/**
	 * Delete.
	 */
	public void delete() {
		// The path comes from the current title. After setTitle(), delete() and save() address a
		// different file than the one saved before.
		String path = makeFilenameForBookmark();
		FileUtil.deleteFile(path);
	}

	/**
	 * Save.
	 */
	public void save() {
		String path = makeFilenameForBookmark();
		IndexingAPI.writeToCache(path, this);
	}

	/**
	 * Load all bookmarks.
	 *
	 * @return the list of bookmarks
	 */
	public static List<Bookmark> loadAll() {
		List<Bookmark> listBookmarks = new ArrayList<Bookmark>();
		String path = CommonConfig.instance().tempFolder() + "/" + "bookmarks";
		File f = new File(path);
		// listFiles() returns null when the folder is missing or is not a directory, which yields
		// an empty list.
		File[] listF = f.listFiles();
		if (listF != null) {
			for (File file : listF) {
				Bookmark bookmark = null;
				// The loaded object is taken from the return value; the null argument is not
				// filled in.
				bookmark = IndexingAPI.loadFromCache(file.getAbsolutePath(), bookmark);
				if (bookmark != null) {
					// Loading also prunes the folder: files that fail to load, or whose thumbnail
					// is missing or no longer exists, are deleted from disk.
					if (bookmark.thumbnail != null && new File(bookmark.thumbnail).exists()) {
						listBookmarks.add(bookmark);
					} else {
						FileUtil.deleteFile(file.getAbsolutePath());
					}
				} else {
					FileUtil.deleteFile(file.getAbsolutePath());
				}
			}
			return listBookmarks;
		}
		return listBookmarks;
	}

	/**
	 * Sets the title.
	 *
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets the description.
	 *
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the thumbnail.
	 *
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

}

/*
 * Maps each media file to cache files under the configured temp folder, and stores or reads
 * Java-serialized objects there: the collection, color histograms, groupings, metadata,
 * autocomplete lists and metadata keys. Each load or cache method first builds a path through
 * getFilename or a fixed-name getter, then calls writeToCache or loadFromCache. Missing or
 * unreadable files come back as null, which most loaders replace with an empty object. All callers
 * share two static synchronized access-ordered maps: one holds deserialized groupings by source
 * name, the other remembers computed cache paths.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.collection.ColorHisto;
import com.lanvevex.commons.collection.DocCollection;
import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.gui.QImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexingAPI {
	/**
	 * Bound for hmCacheSummary; MAX_ENTRIES below bounds hmCacheNames.
	 */
	private static final int MAX_ENTRIESSummary = 25;
	private static final int MAX_ENTRIES = 2500;

	/*  
	   <p>
	   This map data structure is used to implement a 
	   simple "LRU" (Least-Recently-Used) cache policy
	   </p>
	 */
	 protected static final Map<String, MultiScaleGrouping> hmCacheSummary =
		 Collections.synchronizedMap(new LinkedHashMap<String, MultiScaleGrouping>(MAX_ENTRIESSummary, .75F, true) {
				// LinkedHashMap calls this after every put; with access order on, get also
				// refreshes an entry, so the least recently read or written entry is the one
				// dropped once a 26th key arrives.
				@Override
				protected boolean removeEldestEntry(Map.Entry eldest) {
					if (size() > MAX_ENTRIESSummary) {
						return true;
					}
					return false;
				}
			});

	 /**
	  * Remembers getFilename results, keyed by subdir, normalized name and extension, so repeated
	  * lookups skip the string rebuilding.
	  */
	 protected static final Map<String, String> hmCacheNames =
		 Collections.synchronizedMap(new LinkedHashMap<String, String>(MAX_ENTRIES, .75F, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry eldest) {
				 if (size() > MAX_ENTRIES) {
					 return true;
				 }
				 return false;
			 }
		 });
	private static final String DIR_SEP = "/";
	 public static DocCollection loadCollection () {
		    DocCollection collection = null;
			String filename = getCollectionFilename();
			// When the temp folder is unset, the filename is null; opening it throws, the
			// catch-all in loadFromCache prints it, and an empty collection is returned.
			collection = loadFromCache (filename,collection);
			if (collection == null) {
				collection = new DocCollection();
			}
			return collection;
		}
		public static void cacheCollection (DocCollection collection) {
			String filename = getCollectionFilename ();
			
			writeToCache (filename,collection);
		}
	
	 /**
	  * Uses an existing thumbnail as the histogram source; otherwise passes null so the overload
	  * loads the original image.
	  */
	 public static ColorHisto loadColorHisto(String strFilename) {
		 String strThumbFilename = getThumbnameFromFilename(strFilename);
		 
		 if (FileUtil.checkIfExists(strThumbFilename)) {
			 return loadColorHisto (strFilename, ImageAPI.loadImage(strThumbFilename));
		 }
		 else return loadColorHisto (strFilename, null);
	 }
	 public static ColorHisto loadColorHisto(String strFilename, QImage thumbnail) {
		 ColorHisto colorHisto = null;
			String strColorFilename = getHistoFilename (strFilename);
			// No histogram file means compute and persist one; an existing but unreadable file
			// yields an empty ColorHisto that is not rewritten.
			if (!FileUtil.checkIfExists(strColorFilename)) {
				if (thumbnail != null) {
					colorHisto = ColorHisto.computeColorHistogram(thumbnail);
				}
				else 
					colorHisto = ColorHisto.computeColorHistogram(ImageAPI.loadImage (strFilename));
				cacheColorHisto (strFilename, colorHisto);
			}
			else {
				colorHisto = loadFromCache (strColorFilename, colorHisto);
				if (colorHisto == null) {
					colorHisto = new ColorHisto();
				}
			}
			return colorHisto;					
	}
	protected static void cacheColorHisto (String strFilename, ColorHisto colorHisto) {
		String filename = getHistoFilename (strFilename);
        
		writeToCache (filename,colorHisto);
	}
	public static MultiScaleGrouping loadMultiScaleGrouping (String strFilename) {
		// A null result is stored too, and a stored null looks the same as an absent key, so a
		// missing grouping file is read again on every call.
		if (hmCacheSummary.get(strFilename) == null) {
			MultiScaleGrouping multiScale = null;
			
			String filename = getMultiScaleGroupingFromFilename (strFilename);
			multiScale = loadFromCache (filename,multiScale);
			hmCacheSummary.put(strFilename, multiScale);
		}
		return hmCacheSummary.get(strFilename);
	}
	protected static void cacheMultiScaleGrouping (String strFilename, MultiScaleGrouping multiScale) {
		// Null groupings are skipped, so no file holding a serialized null is written.
		if (multiScale == null)
			return;
		String filename = getMultiScaleGroupingFromFilename(strFilename);
		writeToCache (filename,multiScale);
	}
	
	public static boolean checkIfIndexable (String filename) {
	    if (ImageAPI.isImage(filename) || VideoAPI.isVideo(filename) ||
			MusicAPI.isMusic(filename))
	        return true;
		
	    return false;
	}
	/**
	 * Returns the path relative to the first configured folder that prefixes it, or "" when none
	 * does; e.g. folder "/photos" and file "/photos/a/b.jpg" give "a/b.jpg", as does folder
	 * "/photos/".
	 */
	public static String reducePath (String fileName) {
        String reducedFileName = "";
	    
		Iterator<String> it = CommonConfig.instance().getFolderList().iterator();
		while (it.hasNext()) {
		    String folderFromList = it.next();
			
			int pos = fileName.indexOf(folderFromList);
			
			if (pos == 0) {
				if (fileName.equals(folderFromList)) {
					// For an exact match, drops the first character and everything from the last
					// separator on; e.g. "/photos/x" becomes "photos".
					reducedFileName = fileName.substring (1, Math.max(fileName.lastIndexOf("/"), fileName.lastIndexOf("\\")));
					
				}
			    else if (folderFromList.charAt (folderFromList.length()-1) == '\\' ||
						 folderFromList.charAt (folderFromList.length()-1) == '/') 
					reducedFileName = fileName.substring (folderFromList.length());
				else
					reducedFileName = fileName.substring (folderFromList.length()+1);
							    	
				break;
		    }
		}
		return reducedFileName;
	}	
	public static void cacheMetadata (String strFilename, MetadataMap hmMetadata) {
		String filename = getMetadataFilename (strFilename);
		
		writeToCache (filename,hmMetadata);
	}
	    
	public static MetadataMap loadMetadataFromCache (String strPath) {
	    MetadataMap hmMetadata = null;
		String filename = getMetadataFilename (strPath);
		
	    hmMetadata = loadFromCache (filename,hmMetadata);
		if (hmMetadata == null) {
		    hmMetadata = new MetadataMap ();
		}
		return hmMetadata;
	}
	public static void cacheAutoCompleteLists (String strFilename, Map<String,List<String>> hmMetadata) {
		String filename = getAutocompleteFilename(strFilename);
		
		writeToCache (filename,hmMetadata);
	}
	public static Map<String,List<String>> loadAutoCompleteListsFromCache (String strPath) {
		HashMap<String, List<String>> hmMetadata = null;
		String filename = getAutocompleteFilename (strPath);
		
	    hmMetadata = loadFromCache (filename,hmMetadata);
		if (hmMetadata == null) {
		    hmMetadata = new HashMap<String, List<String>>();
		}
		return hmMetadata;
	}
	public static void cacheMetadataKeysLists (HashMap<String,List<String []>> hmMetadataKeys) {
		String filename = getMetadataKeysFilename();
		
		writeToCache (filename,hmMetadataKeys);
	}
	public static Map<String,List<String []>> loadMetadataKeysFromCache () {
		HashMap<String,List<String []>> hmMetadata = null;
		String filename = getMetadataKeysFilename ();
		
	    hmMetadata = loadFromCache (filename,hmMetadata);
		if (hmMetadata == null) {
		    hmMetadata = new HashMap<String, List<String[]>>();
		}
		return hmMetadata;
	}
	
	/**
	 * Creates the parent directories first; I/O errors are only printed, so callers never learn
	 * that a write failed.
	 */
	public static<T> void writeToCache(String filename, T object) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		createFolders (filename);
		try {
			fos = new FileOutputStream(filename);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			oos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here, even though the try block already closed oos, so a
			// stream left open by an exception is still released.
			try {				
				if (fos != null)
					fos.close();				
				if (oos != null)
					oos.close();
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The value argument gives T and is returned unchanged if reading fails or the file is
	 * missing. The cast is unchecked, so a file holding another type fails with ClassCastException
	 * at the caller's assignment rather than in here.
	 */
	public static<T> T loadFromCache(String filename, T value) {
		ObjectInputStream ois = null;
		FileInputStream fos = null;
		try {
			fos = new FileInputStream(filename);
			ois = new ObjectInputStream(fos);
			value = (T)ois.readObject();
			ois.close();

		} catch (FileNotFoundException e) {
			// a missing cache file is not an error
		} catch (InvalidClassException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (ois != null)
					ois.close();
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
		}
		return value;
	}
	
	/**
	 * A file counts as indexed only when both its histogram file and its thumbnail file exist.
	 */
	public static boolean isAlreadyIndexed (String strFilename) {
		String path1 = "";
		String path2 = "";
		
		path1 = getHistoFilename(strFilename);
		path2 = getThumbnameFromFilename(strFilename);
		boolean bIsColor = FileUtil.checkIfExists(path1);
		boolean bIsThumb = FileUtil.checkIfExists(path2);
		if (bIsColor && bIsThumb) {
			return true;
		}
		else return false;
	}
	
	
	/**
	 * Builds the cache path for fileName in subdirName with extension ext. Paths already under
	 * tempDir/subdir are returned as they are. Paths under tempDir/vids/ are re-rooted into
	 * subdir, except for thumbs. All other paths lose their colons and are appended under subdir.
	 * Example: temp "C:\tmp", file "D:\pics\a.jpg", thumbs, jpg gives
	 * "C:/tmp/thumbs/D/pics/a.jpg.jpg".
	 */
	protected static String getFilename (String fileName, String subdirName, String ext) {
		FileUtil.validateFilename(fileName);
		String newfileName = fileName.replaceAll("\\\\","/");
		String key = subdirName+"."+newfileName+"."+ext;
		String cacheName = hmCacheNames.get(key);
		if (cacheName != null) {
			return cacheName;
		}
		
	    String tempDir = CommonConfig.instance().tempFolder();
		tempDir = tempDir.replaceAll("\\\\","/");
		
		String dir = tempDir+DIR_SEP +subdirName;
		String strVids = tempDir+DIR_SEP+"vids"+DIR_SEP;
		// The prefix has no trailing separator, so any path beginning with the subdir text
		// matches.
		if (newfileName.indexOf(dir) == 0) {
			hmCacheNames.put(key, newfileName);
			return newfileName;
		}
		else if (newfileName.indexOf(strVids) == 0) {
			if ("thumbs".equals(subdirName)) {
				hmCacheNames.put(key, newfileName);
				return newfileName;
			}
			// E.g. "C:/tmp/vids/clip.avi" with vision and color becomes
			// "C:/tmp/vision/clip.avi.color"; this re-rooted result is not memoized.
			String lastPartFilename = newfileName.substring(strVids.length());
			newfileName = tempDir+ DIR_SEP +subdirName +DIR_SEP+ lastPartFilename + '.' + ext;
		}
		else {
			String tmp_filename = fileName.replaceAll(":", "");
			tmp_filename = tmp_filename.replaceAll("\\\\","/");
			newfileName = dir + DIR_SEP +  tmp_filename + '.' + ext;
			hmCacheNames.put(key, newfileName);
		}
		return newfileName;
	}
	
	/**
	 * Makes the directory that FileUtil.getPath reports for the target, including missing parents,
	 * so FileOutputStream can create the file.
	 */
	private static void createFolders (String strNewFilename) {
		File fdir = new File (FileUtil.getPath (strNewFilename));
		if (!fdir.exists())
			fdir.mkdirs();
	}
	public static String getPreviewDirFromFilename(String fileName) {
		return IndexingAPI.getFilename(fileName, "previews", "dir");
	}

	public static String getVideoDirFromFilename(String fileName) {
		return IndexingAPI.getFilename(fileName, "vids", "dir");
	}
	public static String getMultiScaleGroupingFromFilename (String fileName) {
		return IndexingAPI.getFilename (fileName, "summaries", "sum");
	}
	public static String getThumbnameFromFilename (String fileName) {
		return IndexingAPI.getFilename(fileName, "thumbs", "jpg");
	}
	
	public static String getHistoFilename(String fileName) {
		return IndexingAPI.getFilename(fileName, "vision", "color");
	}
	
	public static String getMetadataFilename(String fileName) {
		return IndexingAPI.getFilename(fileName, "metadata", "meta");
	}
	
	public static String getAutocompleteFilename(String fileName) {
		return IndexingAPI.getFilename(fileName, "autocomp", "autocomp");
	}
	
    /**
     * A fixed file directly under the temp folder, bypassing getFilename; returns null when no
     * temp folder is configured.
     */
    public static String getMetadataKeysFilename() {
		if (CommonConfig.instance().tempFolder() == null) {
			return null;
		}
		return CommonConfig.instance().tempFolder()+DIR_SEP+"metakeys";		
	}    
    public static String getCollectionFilename() {
		if (CommonConfig.instance().tempFolder() == null) {
			return null;
		}
		return CommonConfig.instance().tempFolder()+DIR_SEP+"collection";		
	} 
	/**
	 * Shares the summaries subdir with groupings; only the jpg extension keeps the two files
	 * apart.
	 */
	public static String getVideoPreviewFromFilename (String fileName) {
		return IndexingAPI.getFilename(fileName, "summaries", "jpg");
	}
	
		
}

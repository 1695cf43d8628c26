package com.lanvevex.videobrowser.exploration;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.gui.QIcon;

import java.io.File;

/**
 * It's a collection of static method to help the manipulation on exploration tree view
 */
public class ExplorationTreeUtils{

	/**
	 * Prefix on every file system path; the filter model matches only the text after the first
	 * '='.
	 */
	public final static String CONTENTA_FILESYSTEM = "Contenta|||filesystem=";
	public final static String FILE_SYSTEM = "File system";
	
	/**
	 * To init and define the file system and the file system root item.
	 * @param treeRootItem
	 * @return 
	 */
	public static TreeItem initFileSystemItem(TreeItem treeRootItem){
		TreeItem treeFileSystemItem = new TreeItem(FILE_SYSTEM, FILE_SYSTEM, "", null, true, treeRootItem);
		// Must match the prefix stripped in transformIntoVideoPath.
		String tmpFolder = CommonConfig.instance().tempFolder()+"/" + "summaries"; 
		// With isRoot true the "File system" item is renamed after this folder and given its path.
		addFolder(tmpFolder, treeFileSystemItem,true);
		treeFileSystemItem.setIcon(new QIcon("classpath:savelocal.bmp"));
		return treeFileSystemItem;
	}
	
	
	/**
	 * To add a folder and all its subfiles and subfolders recursively.
	 * @param path
	 * @param rootItem
	 * @param isRoot
	 */
	private static void addFolder(String path, TreeItem rootItem, boolean isRoot){
		// A folder ending in "/.xmp" is skipped with everything below it.
		if(path.endsWith("/.xmp")) return; 
		QDir.Filters onlySubdirs = new QDir.Filters();
		onlySubdirs.set(QDir.Filter.Dirs);
		onlySubdirs.set(QDir.Filter.NoDotAndDotDot);
		
		QDir.Filters onlyFiles = new QDir.Filters();
		onlyFiles.set(QDir.Filter.Files);
		onlyFiles.set(QDir.Filter.NoDotAndDotDot);
		
		QDir dir = new QDir(path);
		
		TreeItem item = null;
		// With a null rootItem no items are made and files are ignored, but subfolders are still
		// walked.
		if(rootItem != null){
			String path2 = path;
			if(isRoot){
				rootItem.setName(FileUtil.getName(path2));
				rootItem.setPath(CONTENTA_FILESYSTEM+path2);
				item = rootItem;
			}else {
				item = new TreeItem(CONTENTA_FILESYSTEM+path2, FileUtil.getName(path2), "", null, true, rootItem);
				item.setIcon(TreeItem.iconFolder);
				rootItem.appendChild(item);
			}
		}
		
		// Each file becomes a video item pointing to the original video path
		for(String file : dir.entryList(onlyFiles)){
			if(item != null){
				String path2 = path+"/"+file;
				// The size shown is that of the video, not the summary file; File.length gives 0
				// if it is missing.
				String path3 = transformIntoVideoPath(path2);
				File file2 = new File(path3);
				String filesize = FileUtil.getSizeString(file2.length());
				
				TreeItem item2 = new TreeItem(CONTENTA_FILESYSTEM+path3, FileUtil.getName(path3), filesize, null, true, item);
				item2.setIcon(TreeItem.iconVideo);
				item.appendChild(item2);
			}
		}
		
		// Subfolders are added recursively
		for(String subDir : dir.entryList(onlySubdirs)){
			addFolder(path+"/"+subDir, item, false);
		}
	}
	
	/**
	 * Transforms a summary file path back into the original video path:
	 * strips the summaries folder prefix, restores the drive colon (Windows) or
	 * leading slash, and drops the 4-character extension.
	 * @param path
	 * @return
	 */
	private static String transformIntoVideoPath(String path){
		// The path must start with this prefix and end in 4 extra characters. With tempFolder
		// "/tmp", "/tmp/summaries/home/u/clip.avi.xyz" gives "/home/u/clip.avi"; on Windows
		// "C/v/a.avi.xyz" gives "C:/v/a.avi".
		path = path.substring((CommonConfig.instance().tempFolder()+"/summaries/").length());
		if(Util.isWindows()){//we add :
			path = path.substring(0, 1) + ":" + path.substring(1);
		} else {
			path = "/" + path;
		}
		path = path.substring(0, path.length() - 4);
		return path;
	}
	
	/**
	 * Add a child and inform the model
	 * 
	 * @param folderModel
	 * @param treeitem
	 * @param item
	 */
	public static void addChild(ExplorationTreeModel folderModel, TreeItem treeitem, TreeItem item) {
		// Count before appending: the new child's row, logged beside the new count.
		int size = treeitem.childCount();
		treeitem.appendChild(item);
		QModelIndex parent = folderModel.pathToIndex(treeitem.getAbsolutePath());
		if (parent != null) {
			// As in the model, children hang under column 0 and both columns hold the item.
			parent = parent.sibling(parent.row(), 0);
			if (size == 0)
				folderModel.insertColumns(0, 2, parent);
			folderModel.insertRows(size, 1, parent);
			for (int col = 0; col < 2; col++)
				folderModel.setData(folderModel.index(size, col, parent), item);
		}
		System.out.println("addChild " + treeitem.childCount() + "   -   " + size);
	}	
}

package com.lanvevex.commons.util;

import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QDirIterator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Estimates the size of the folders to process
 * 
 */
public class EstimateSizeFoldersRunnable implements Runnable
{
	private Map<String, Long>	hmSize	= Collections.synchronizedMap(new HashMap<String, Long>());
	private List<String>		lpaths;
	private volatile boolean	isCanceled	= false;

	public EstimateSizeFoldersRunnable(List<String> listSizeEstimator)
	{
		this.lpaths = listSizeEstimator;
	}

	public void addPath(final String directory)
	{
		lpaths.add(directory);

		// When a path is added, we launch a thread to check its size
		Thread t = new Thread(new Runnable(){
			public void run()
			{
				walkFolder(directory, directory);
			}
		});
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	public void removePath(String path)
	{
		hmSize.remove(path);
		lpaths.remove(path);
	}

	@Override
	public void run()
	{
		// Create a working copy of ArrayList lpath so that modifications
		// of lpath will not be effective until next iteration

		List<String> lReal = new ArrayList<String>();
		lReal.addAll(lpaths);

		for (String path : lReal)
		{
			walkFolder(path, path);
		}

	}

	private void walkFolder(String path, String originalpath)
	{
		if (path == null || path.length() == 0) return;

		if (this.isCanceled) return;

		// Filters for directories & files: no "." and ".." entries, they
		// also have to be directories / file

		QDir.Filters onlySubdirs = new QDir.Filters();
		onlySubdirs.set(QDir.Filter.Dirs);
		onlySubdirs.set(QDir.Filter.NoDotAndDotDot);

		QDir.Filters onlyFiles = new QDir.Filters();
		onlyFiles.set(QDir.Filter.Files);
		onlyFiles.set(QDir.Filter.NoDotAndDotDot);

		QDir dir = new QDir(path);

		// Add the size of the files of this folder to the total of the original path

		QDirIterator it = new QDirIterator(path, onlyFiles);
		while (it.hasNext())
		{
			String strPath = it.next();
			File f = new File(strPath);
			long size = f.length();
			synchronized (hmSize)
			{
				if (hmSize.get(originalpath) != null)
				{
					size += hmSize.get(originalpath);
				}
				hmSize.put(originalpath, size);
			}
		}

		for (String subDir : dir.entryList(onlySubdirs))
			walkFolder(path + "/" + subDir, originalpath);

	}

	public long getSize(String path)
	{
		if (hmSize.get(path) == null)
		{
			return 0;
		}
		return hmSize.get(path);
	}

	public void cancel()
	{
		this.isCanceled = true;
	}

	/**
	 * The user may want to restart the estimation after he stopped it
	 */
	public void setNotCanceled()
	{
		this.isCanceled = false;
	}

}

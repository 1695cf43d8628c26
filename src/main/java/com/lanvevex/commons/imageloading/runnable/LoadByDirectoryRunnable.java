/*
 * Walks the files of one directory, wraps each path in a LazyPixmap numbered in the order the
 * iterator returns it, and passes it to the receiver before signalling the end of loading.
 */
package com.lanvevex.commons.imageloading.runnable;

import com.lanvevex.commons.imageloading.ImageLoaderReceiver;
import com.lanvevex.commons.imageloading.LazyPixmap;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QDirIterator;

/**
 * class for loading images from a directory.
 */
public class LoadByDirectoryRunnable implements Runnable {

    private QDir directory;
    private ImageLoaderReceiver receiver;

    public LoadByDirectoryRunnable(ImageLoaderReceiver receiver, QDir directory) {
        this.receiver = receiver;
        this.directory = directory;
    }

    @Override
    public void run() {
 
    	if (directory != null) { 
        	// Counts only the files actually returned, so indexes run 0, 1, 2 with no gaps.
        	int count = 0;

        	// only files, no "." nor ".." dir
            QDir.Filters onlyFiles = buildFilters();
        	// No Subdirectories flag is given, so the iterator stays in this directory and does
        	// not recurse.
        	QDirIterator it = new QDirIterator(directory.absolutePath(), onlyFiles);
            while (it.hasNext()) {
                String strPath = it.next();
                LazyPixmap lz = new LazyPixmap(strPath, count);
                // Priority 0 is set on each pixmap here.
                lz.setPriority(0);
                receiver.addPixmapToLoader(count, lz);
                count++;
            }
        }
        // Runs even with a null directory, so the receiver is told loading ended.
        receiver.endLoading();
    }
 
    /**
     * build the filters
     * @return the collection of filters
     */
    private QDir.Filters buildFilters() {
    	QDir.Filters onlyFiles = new QDir.Filters();
    	onlyFiles.set(QDir.Filter.NoDotAndDotDot);
    	onlyFiles.set(QDir.Filter.Files);
    	return onlyFiles;
    }
}

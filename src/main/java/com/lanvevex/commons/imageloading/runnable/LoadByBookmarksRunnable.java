/*
 * Wraps each bookmark in a LazyPixmap carrying its list position and hands it to the receiver
 * under that same index, then signals the end of loading.
 */
package com.lanvevex.commons.imageloading.runnable;

import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.imageloading.ImageLoaderReceiver;
import com.lanvevex.commons.imageloading.LazyPixmap;

import java.util.List;

/**
 * class for loading images from a list of Bookmark.
 */
public class LoadByBookmarksRunnable implements Runnable {

    private List<Bookmark> bookmarks;
    private ImageLoaderReceiver receiver;

    public LoadByBookmarksRunnable(ImageLoaderReceiver receiver, List<Bookmark> bookmarks) {
        this.receiver = receiver;
        this.bookmarks = bookmarks;
    }

    @Override
    public void run() {

        if (bookmarks != null) {
            int nbThumbs = bookmarks.size();
            for (int i = 0; i < nbThumbs; i++) {
            	LazyPixmap lz = new LazyPixmap(bookmarks.get(i), i);
                receiver.addPixmapToLoader(i, lz);                    
            }
        }
        // Also runs when the list is null, so the receiver still gets its end signal for an empty
        // load.
        receiver.endLoading();
    }
}

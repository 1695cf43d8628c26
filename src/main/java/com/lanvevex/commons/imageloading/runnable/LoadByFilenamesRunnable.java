/*
 * Wraps each filename in a LazyPixmap indexed by its list position and hands it to the receiver
 * under that index, then signals the end of loading.
 */
package com.lanvevex.commons.imageloading.runnable;

import com.lanvevex.commons.imageloading.ImageLoaderReceiver;
import com.lanvevex.commons.imageloading.LazyPixmap;

import java.util.List;

/**
 * class for loading images from a list of filenames.
 */
public class LoadByFilenamesRunnable implements Runnable {

    private List<String> filenames;
    private ImageLoaderReceiver receiver;

    public LoadByFilenamesRunnable(ImageLoaderReceiver receiver, List<String> filenames) {
        this.receiver = receiver;
        this.filenames = filenames;
    }

    @Override
    public void run() {

        if (filenames != null) {
        	int nbThumbs = filenames.size();
        	for (int i = 0; i < nbThumbs; i++) {
        		String filename = filenames.get(i);
        		LazyPixmap lz = new LazyPixmap(filename, i);
        		receiver.addPixmapToLoader(i, lz);                    
            }
        }
        // Also runs when the list is null, so the receiver still gets its end signal for an empty
        // load.
        receiver.endLoading();
    }
}

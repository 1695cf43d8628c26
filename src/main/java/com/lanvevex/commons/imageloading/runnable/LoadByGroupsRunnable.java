/*
 * Wraps each group in a LazyPixmap carrying its list position and hands it to the receiver under
 * that same index, then signals the end of loading.
 */
package com.lanvevex.commons.imageloading.runnable;

import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.imageloading.ImageLoaderReceiver;
import com.lanvevex.commons.imageloading.LazyPixmap;

import java.util.List;

/**
 * class for loading images from a list of Group.
 */
public class LoadByGroupsRunnable implements Runnable {

    private List<Group> groups;
    private ImageLoaderReceiver receiver;

    public LoadByGroupsRunnable(ImageLoaderReceiver receiver, List<Group> groups) {
        this.receiver = receiver;
        this.groups = groups;
    }

    @Override
    public void run() {

        if (groups != null) {
            int nbThumbs = groups.size();
            for (int i = 0; i < nbThumbs; i++) {
            	Group group = groups.get(i);
            	LazyPixmap lz = new LazyPixmap(group, i);
                receiver.addPixmapToLoader(i, lz);                    
            }
        }
        // Also runs when the list is null, so the receiver still gets its end signal for an empty
        // load.
        receiver.endLoading();
    }
}

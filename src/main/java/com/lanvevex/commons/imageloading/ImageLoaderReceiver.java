package com.lanvevex.commons.imageloading;

/**
 * Receives the pixmaps produced by a loading runnable, then the end of the loading.
 */
public interface ImageLoaderReceiver {
	public void addPixmapToLoader(int position, LazyPixmap lz);

	public void endLoading();
}

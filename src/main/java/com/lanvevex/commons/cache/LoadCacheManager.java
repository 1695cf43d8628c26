package com.lanvevex.commons.cache;

import com.trolltech.qt.gui.QImage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Class LoadCacheManager.
 */
public class LoadCacheManager {

	/** The Constant MAX_FILE_SIZE. */
	private static final int MAX_FILE_SIZE = 30000000;

	/** The Constant MAX_ENTRIES_IMAGE. */
	public static final int MAX_ENTRIES_IMAGE = 10;
	// uses a synchronized linkedhashmap for image
	/** The hm cache image. */
	private final Map<String, QImage> hmCacheImage = Collections
			.synchronizedMap(new LinkedHashMap<String, QImage>(MAX_ENTRIES_IMAGE, .75F, true) {
				private static final long serialVersionUID = 6655084746340567019L;

				@Override
				protected boolean removeEldestEntry(Map.Entry eldest) {
					// The map is in access order, so this keeps the 10 most recently used images.
					if (size() > MAX_ENTRIES_IMAGE) {
						return true;
					}
					return false;
				}
			});

	/**
	 * Returns null if fullpath does not exists.
	 *
	 * @param fullpath
	 *            the fullpath
	 * @return the image
	 */
	public QImage get(String fullpath) {
		return hmCacheImage.get(fullpath);
	}

	/**
	 * Put.
	 *
	 * @param fullpath
	 *            the fullpath
	 * @param img
	 *            the image
	 */
	public void put(String fullpath, QImage img) {
		// only caches images whose estimated size is smaller than MAX_FILE_SIZE

		if ((img != null) && !img.isNull()) {
			// Size is estimated at 3 bytes per pixel: 4000x3000 gives 36,000,000, over the limit,
			// so it is not cached. 3000x2000 gives 18,000,000 and is cached. Null images are
			// ignored without error.
			int length = img.width() * img.height() * 3;
			if (length > MAX_FILE_SIZE) {
				return;
			}
			hmCacheImage.put(fullpath, img);
		}
	}

}

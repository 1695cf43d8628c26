package com.lanvevex.commons.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Class ConvertCacheManager.
 */
public class ConvertCacheManager {

    /** The Constant MAX_FILE_SIZE. */
    private static final int MAX_FILE_SIZE = 3000000;

    /** The Constant MAX_ENTRIES_IMAGE. */
    public static final int MAX_ENTRIES_IMAGE = 100;
    // uses a synchronized linkedhashmap for image
    /** The hm cache image. */
    private final Map<String, ByteBuffer> hmCacheImage = Collections
	    .synchronizedMap(new LinkedHashMap<String, ByteBuffer>(MAX_ENTRIES_IMAGE, .75F, true) {
		private static final long serialVersionUID = 6655084746340567019L;

		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
		    // The map is built in access order (third constructor argument true), so get()
		    // refreshes an entry. Once a put takes the size to 101, the least recently used path
		    // is dropped, keeping at most 100 buffers.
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
     * @return the byte buffer
     */
    public ByteBuffer get(String fullpath) {
	return hmCacheImage.get(fullpath);
    }

    /**
     * Put.
     *
     * @param fullpath
     *            the fullpath
     * @param file
     *            the file
     */
    public void put(String fullpath, File file) {
	// only caches file size smaller than MAX_FILE_SIZE

	int length = (int) file.length();
	// Files over 3,000,000 bytes are never cached, and get() then returns null for them.
	if (length > MAX_FILE_SIZE) {
	    return;
	}
	try (FileInputStream inFile = new FileInputStream(file);
		FileChannel inChannel = inFile.getChannel()) {
	    ByteBuffer buf = ByteBuffer.allocate(length);
	    inChannel.read(buf);
	    // After read() the buffer's position is at its end; write() rewinds before writing.
	    hmCacheImage.put(fullpath, buf);
	    inChannel.close();
	    inFile.close();
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Write.
     *
     * @param buffer
     *            the buffer
     * @param pathOut
     *            the path out
     */
    public void write(ByteBuffer buffer, String pathOut) {
	try (FileOutputStream outFile = new FileOutputStream(pathOut);
		FileChannel out = outFile.getChannel()) {

	    // Without the rewind, a buffer just filled by put() would write zero bytes. The rewind
	    // also lets the same cached buffer be written again and again.
	    buffer.rewind();
	    out.write(buffer);
	    out.close();
	    outFile.close();
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}

    }

}

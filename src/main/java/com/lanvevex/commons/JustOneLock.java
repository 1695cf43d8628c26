package com.lanvevex.commons;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Single-instance guard: the first JustOneLock of a key locks the file <tmpdir>/<key>.lock and
 * holds that lock until the JVM ends. A later one, in another process or in this JVM, finds the
 * key taken and reports the application as already active.
 */
public class JustOneLock {
	private static final Logger logger = Logger.getLogger(JustOneLock.class);

	// Locks held by this JVM, by key; kept reachable so they are never released before exit.
	private static final Map<String, FileLock> heldLocks = new HashMap<String, FileLock>();

	private final boolean isActive;

	public JustOneLock(String key) {
		this.isActive = !acquire(key);
	}

	/**
	 * True when another live instance holds the lock of this key.
	 */
	public boolean isAppActive() {
		return isActive;
	}

	/**
	 * A lock file that cannot be opened or locked for another reason (I/O error) does not stop the
	 * program: it counts as acquired.
	 */
	private static synchronized boolean acquire(String key) {
		if (heldLocks.containsKey(key))
			return false;
		File file = new File(System.getProperty("java.io.tmpdir"), key + ".lock");
		FileChannel channel = null;
		try {
			channel = new RandomAccessFile(file, "rw").getChannel();
			FileLock lock = channel.tryLock();
			if (lock == null) {
				channel.close();
				return false;
			}
			heldLocks.put(key, lock);
			return true;
		} catch (IOException e) {
			logger.warn("Could not lock " + file + ": " + e.getMessage());
			try {
				if (channel != null)
					channel.close();
			} catch (IOException e2) {
			}
			return true;
		}
	}
}

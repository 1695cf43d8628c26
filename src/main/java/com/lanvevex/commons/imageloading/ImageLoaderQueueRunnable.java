/*
 * Runs a worker loop that takes LazyPixmap items from one blocking queue and fills in their
 * thumbnails. It copies from the memory cache when the path is already cached, and otherwise loads
 * at the configured thumbnail size and caches the result. The owner suspends the loop while a new
 * listing is built, resumes it afterwards, and ends it with stop. An optional per-thread database
 * connection is opened at start and released when the loop exits.
 */
package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.cache.MemoryCacheManager;
import com.lanvevex.commons.datamodel.DataBaseAPI;
import com.trolltech.qt.sql.QSqlDatabase;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
* ImageLoaderQueueRunnable takes the LazyPixmap from its queue and loads
* their thumbnail, from the memory cache when it is already there.
*/
public class ImageLoaderQueueRunnable implements Runnable {
	private DataBaseAPI database = new DataBaseAPI();
	private QSqlDatabase db;
	private String strTic;
	
	private LinkedBlockingQueue<LazyPixmap> queue;
	private MemoryCacheManager memorycache;
	ImageLoader parent;
	
	private volatile boolean bIsStopped = false;
	
	/**
	 * This flag is polled every 100 ms rather than waited on, so a resume takes effect within
	 * about that delay.
	 */
	private volatile boolean isSuspended = false;
	private boolean withDatabase;
	private boolean isToReorganize;

	public ImageLoaderQueueRunnable(ImageLoader parent, LinkedBlockingQueue<LazyPixmap> queue, MemoryCacheManager memorycache, boolean withDatabase) {
		this.parent = parent;
		this.queue = queue;
		this.memorycache = memorycache;
		this.withDatabase = withDatabase;
	}
	
	@Override
	public void run() {
		// need to initialize the database connection.
		if (withDatabase) {
			strTic = DataBaseAPI.generateUniqueId("ImageLoaderRunnable");
			db = DataBaseAPI.initDatabase(strTic, false);
		}
		
		while( true ) {
			if ( bIsStopped == true ) {
				break;
			}

			try {
				// TODO the only significant issue
				// ideally will have a specific hook to start when the
				// computation is free
				while ( isSuspended == true ) {
					Thread.sleep( 100 );
				}
			} catch( InterruptedException e ) {
				e.printStackTrace();
			}
			
		    LazyPixmap lp = null;
		    try {
				// take blocks until an item is available, and the stop flag is checked again only
				// after it returns.
				lp = queue.take();
				if (lp != null){
					LazyPixmap cachedlp = memorycache.getImageCache(lp.fullpath());
					if (cachedlp != null){
						lp.copy(cachedlp);
					} else {
						// otherwise, load the thumbname from the filename and store it to memory
						int intThumbW = CommonConfig.instance().getThumbW();
						int intThumbH = CommonConfig.instance().getThumbH();
						
						lp.loadThumbNail(intThumbW, intThumbH);
						memorycache.putImageCache(lp.fullpath(), lp);
					}
				}
				// The reorganize request is set from outside through setToReorganize and is
				// consumed here at most once per item.
				if (isToReorganize()) reorganizeQueue(); 
		    } catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (withDatabase) {
			DataBaseAPI.disposeDataBase(db);
			DataBaseAPI.removeDatabase(strTic);
		}
	}
	
	private void reorganizeQueue() {
		this.setToReorganize(false);
		List<Integer> lRowsCurrentVisible = parent.getRowsCurrentVisible();
		if (lRowsCurrentVisible == null || lRowsCurrentVisible.size() == 0) return;
		if (queue.size() <= 0) return;
		
		// Visible rows get priority 1 and the others get 0. The snapshot is then sorted by
		// LazyPixmap's own ordering and offered back into the emptied queue.
		Object[] arr = queue.toArray();
		for (Object obj : arr) {
			LazyPixmap lz = (LazyPixmap)obj; 
			if (lRowsCurrentVisible.contains(lz.row())) {
				lz.setPriority(1);
			} else {
				lz.setPriority(0);
			}
		}
		Arrays.sort(arr);

		queue.clear();
		for (Object obj : arr) {
			queue.offer((LazyPixmap)obj); 
		}
	}

	public synchronized void stop(){
		queue.clear();
		// Stopping also empties the shared memory cache. Clearing isSuspended lets a suspended
		// loop leave its sleep and reach the stop check.
		memorycache.clearImageCache();
		this.isSuspended = false;
		this.bIsStopped = true;
	}

	public synchronized void suspend() {
		this.isSuspended=true;
	}

	public synchronized void resume() {
		this.isSuspended=false;		
	}

	public boolean isToReorganize() {
		return isToReorganize;
	}

	public void setToReorganize(boolean b) {
		this.isToReorganize = b;
	}
}

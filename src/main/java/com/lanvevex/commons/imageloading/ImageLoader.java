package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.cache.MemoryCacheManager;
import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.imageloading.runnable.LoadByBookmarksRunnable;
import com.lanvevex.commons.imageloading.runnable.LoadByDirectoryRunnable;
import com.lanvevex.commons.imageloading.runnable.LoadByFilenamesRunnable;
import com.lanvevex.commons.imageloading.runnable.LoadByGroupsRunnable;
import com.lanvevex.commons.observer.Observer;
import com.lanvevex.commons.observer.Subject;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.QThread;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QSignalMapper;
import com.trolltech.qt.gui.QApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Create all the runnables and the communication related
 * to the images retrieval, thumbnail computation
 */
public class ImageLoader extends QObject implements Subject, ImageLoaderReceiver {
	/**
	 * Vector so that adding and removing observers from different threads is synchronized per
	 * call.
	 */
	private List<Observer> observers = new Vector<Observer> ();
	/**
	 * Turns each LazyPixmap's loaded signal into updateRow(row) on every model. The mapping for
	 * each pixmap is set on the Qt event thread in addPixmapToQueue.
	 */
	private final QSignalMapper mapper = new QSignalMapper();
	
	private ArrayList<LinkedBlockingQueue<LazyPixmap>> loadQueue;
	private QThread[] thread;
	private ImageLoaderQueueRunnable[] runnable;
	private List<Integer> lRowsCurrentVisible;
	private MemoryCacheManager memorycache;
	private final int nbProcessor;
	List<ImageLoaderModel> models;
	private MultiScaleGrouping grouping; 
	
	private ImageLoaderData data = new ImageLoaderData();
	
	private boolean isForTesting = false;
	/**
	 * Starts one loader thread per processor, and each thread drains its own queue. The threads
	 * keep running until stop().
	 */
	public ImageLoader() {
		CommonConfig.instance();
		this.nbProcessor = CommonConfig.NB_PROCESSORS;
		
		this.memorycache = CommonConfig.instance().getMemoryCache();
		this.loadQueue = new ArrayList<LinkedBlockingQueue<LazyPixmap>> ();
		this.thread = new QThread[nbProcessor];
		runnable = new ImageLoaderQueueRunnable[nbProcessor];
		
		for(int i = 0; i < nbProcessor; i++){
			loadQueue.add(new LinkedBlockingQueue<LazyPixmap>());
			runnable[i] = new ImageLoaderQueueRunnable(this, loadQueue.get(i), memorycache, false);
			thread[i] = new QThread(runnable[i]);			
			thread[i].setPriority(2);
			thread[i].start();
		}
	}

	public ImageLoader(boolean forTesting) {
		this();
		isForTesting = forTesting;
	}
	
	public void setModels(List<ImageLoaderModel> models) {
		this.models = models;
		for(ImageLoaderModel model : models){
			// Every model receives updateRow(row) for each pixmap whose loaded signal is mapped.
			mapper.mappedInteger.connect(model, "updateRow(int)");
		}
	}

	public void loadByDirectory(QDir directory) {
		// With no grouping, changeGroupList and setBeginningEnd then load with a null group list.
		grouping = null;
		LoadByDirectoryRunnable runnable = new LoadByDirectoryRunnable(this, directory);
		load(runnable);
	}
	
	public void loadByFilenames(List<String> res) {
		grouping = null;
		LoadByFilenamesRunnable runnable = new LoadByFilenamesRunnable(this, res);
		load(runnable);
	}

	/*
	 * Initially we use loadBy Group to display the images with thumbnail loading 
	 * */
	public void loadByGroups(List<Group> groups) {
		LoadByGroupsRunnable runnable = new LoadByGroupsRunnable(this, groups);
		load(runnable);
	}

	public void loadByBookmarks(List<Bookmark> bookmarks) {
		LoadByBookmarksRunnable runnable = new LoadByBookmarksRunnable(this, bookmarks);
		load(runnable);
	}

	public void loadBySummary(MultiScaleGrouping grouping) {
		// TODO How can we change the unfolding method?
		// TODO How are we managing the event, is it an observer.
		Util.tic();
		// Keeps the grouping and reloads it at the scale and time range held in CommonConfig.
		this.grouping = grouping;
		Util.toc(" IndexingAPI.loadMultiScaleGrouping");
		changeGroupList();
	}

	public List<Group> getGroups() {
		 // The grouping is null after loadByDirectory or loadByFilenames, so call this only after
		 // loadBySummary.
		 int scale = CommonConfig.instance().getScale();
		 long begin = CommonConfig.instance().getBeginning();
		 long end = CommonConfig.instance().getEnd();
		return grouping.getGroupAtScale(scale, begin, end);
	}

	/**
	 * The order matters. Queues, models and data are emptied before the producer thread starts, so
	 * the rows it numbers from data.size() start at 0. The loaders stay suspended until endLoading
	 * resumes them.
	 */
	private void load(Runnable run){
		resetQueue();
		
		resetModels();
		
		data.init();
		
		// Suspend all the loader runnables until the loading ends.
		for(int i = 0; i < nbProcessor; i++){
			runnable[i].suspend();
		}
		
		Thread t = new Thread(run);
		t.start();
	}

	public synchronized void resetQueue(){
		for(int i = 0; i < nbProcessor; i++){
			loadQueue.get(i).clear();
		}
	}
	
	
	private void resetModels() {
		for(ImageLoaderModel model : models) {
			model.resetIt();
		}
	}

	/**
	 * Create a LazyPixmap for each file path and queue it for thumbnail loading.
	 * @param lPaths
	 */
	public void addItems(List<String> lPaths) {
		// Rows are numbered in append order. With 3 rows already loaded, the next paths get rows
		// 3, 4 and so on.
		if (lPaths == null || lPaths.size() == 0) return;
		
		for(String strPath : lPaths){
			int intRow = data.size();
			LazyPixmap lz = new LazyPixmap(strPath, intRow);
			
			addPixmapToLoader(intRow, lz);
		}
		// In test mode the caller ends the loading itself.
		if (!isForTesting) endLoading();
	}

	/** 
	 * Remove the rows whose path is in lPaths
	 * */
	public void removeItems(List<String> lPaths){
		if (lPaths == null || lPaths.size() == 0) return;
		
		for(String strPath : lPaths){
			// Only the first row matching each path is removed. Later rows shift down by one.
			for(int row = 0; row < data.size(); row++) {
				if (strPath.equals(data.fullpath(row))){
					removeRow(row);
					break;
				}
			}
		}
		
		if (isForTesting) endLoading();
	}

	/** 
	 * Remove the row and the LazyPixmap from the models 
	 * */
	private void removeRow(int row) {
		if (isForTesting) System.out.println("removeRow " + row);
		data.remove(row);

		// The models are updated later on the Qt event thread, after data has already dropped the
		// row.
		QCoreApplication.invokeLater(
				new Runnable() {
					public void run()
					{
						for(ImageLoaderModel model : models) {
							if (model.removeRow(row)){
								System.out.println("Did not remove the row for the mode " + row);
							}
						}
					}
				}
		);
	}

	/** 
	 * Replace the LazyPixmap by another one with the filepath destination
	 * the listDest and listSrc must have the same size  
	 * */
	public void replaceItems(List<String> listSrc, List<String> listDest){
		if (listSrc == null || listSrc.size() == 0) return;
		// Source and destination are matched by position, so a size mismatch makes the call do
		// nothing.
		if (listDest == null || listDest.size() != listSrc.size()) return;

		int index = 0;
		for(String strPath : listSrc){
			// Every row holding the path is replaced in place and keeps its row number.
			for(int row=0; row < data.size(); row++) {
				if (strPath.equals(data.fullpath(row))){
					removeRow(row);
					LazyPixmap lz = new LazyPixmap(listDest.get(index), row);
					data.insert(row, lz);
					addPixmapToQueue(row, lz);
				}
			}
			index++;			
		}		
	}

	/**
	 * Reset the cache, reload all the images at the size which the cache
	 * have been set. 
	 * */
	public void resetCache() {
		List<String> lPaths = new ArrayList<String>();
		for(int row=0; row < data.size(); row++) {
			lPaths.add(data.fullpath(row));	
		}
		
		removeItems(lPaths);
		memorycache.clearImageCache();
		addItems(lPaths);
	}

	/**
	 * Reset the cached image of the given path. 
	 * */
	public void resetCache(final String path) {
		memorycache.resetImageCache(path);		
	}

	/**
	 * Set the rows currently visible, so that their thumbnails
	 * can be loaded before the others. 
	 * */
	public void setCurrentVisible(List<Integer> rows) {
		lRowsCurrentVisible = rows;
	}

	/**
	 * True while any queue still holds pixmaps. A pixmap already taken by a loader is not counted.
	 */
	public boolean isLoading() {
		for(int i = 0; i < nbProcessor; i++){
			if (loadQueue.get(i).size() > 0) return true;
		}
		return false;
	}

	public List<Integer> getRowsCurrentVisible() {
		return lRowsCurrentVisible;
	}

	public void stop(){
		for(int i = 0; i < nbProcessor; i++){
			runnable[i].stop();
		}
	}
	
	private void notifyObservers(){
		for(Observer o : observers){
			o.update(this);
		}
	}

	public void addObserver(Observer o) {
		observers.add(o);	
	}

	public void removeObserver(Observer o) {
		observers.remove(o);
	}

	/**
	 * Replacing a path by itself re-queues its rows once its cached image is gone.
	 */
	public void reload(String path) {
		memorycache.clearImageCache(path);
		List<String> list = new ArrayList<String> ();
		list.add(path);
		replaceItems(list, list);
	}

	public void endLoading() {
		// Runs on the Qt event thread. It resets the models and notifies observers before resuming
		// every loader.
		QCoreApplication.invokeLater(new Runnable() {
			public void run()
			{
				resetModels();
				notifyObservers();
				for(int i = 0; i < nbProcessor; i++){
					runnable[i].resume();
				}
				// It should be a test which call it.
				if (isForTesting) QApplication.exit();
			}
		});
	}
	
	public void addPixmapToLoader(int position, final LazyPixmap lazypixmap)
	{
		data.add(lazypixmap);
		addPixmapToQueue(position, lazypixmap);
	}
	
	private void addPixmapToQueue(int position, final LazyPixmap lazypixmap) {
		// The loaded signal of the lazypixmap goes through the mapper to the models.
		lazypixmap.getSignalLoaded().connect(mapper, "map()");

		// Rows are spread round-robin over the loader threads. With 4 processors, row 6 goes to
		// thread 2.
		int numThread = position % nbProcessor;
		// The pixmap takes the affinity of the thread whose queue holds it.
		lazypixmap.moveToThread(thread[numThread]);

		final int row = position;
		final int queueIndex = numThread;
		// setMapping runs later on the Qt event thread, and the pixmap is queued only once it is mapped.
		QCoreApplication.invokeLater(
				new Runnable() {
					public void run()
					{
						mapper.setMapping(lazypixmap, row);
						loadQueue.get(queueIndex).offer(lazypixmap);
					}
				}
		);

	}

	
	public ImageLoaderData getData(){
		return data;
	}

	// When we change the groups  
	public void changeGroupList(){
		List<Group> group = null;
		if (grouping != null) {
			int scale = CommonConfig.instance().getScale();
			long begin = CommonConfig.instance().getBeginning();
			long end = CommonConfig.instance().getEnd();
			Util.tic();
			group = grouping.getGroupAtScale(scale, begin, end);
			Util.toc(" MultiScaleGrouping.getGroupAtScale");
		}
		Util.tic();
		loadByGroups(group);
		Util.toc(" ImageLoader.loadByGroups");
	}

	/**
	 * Same as changeGroupList, but with the range given here instead of the one in CommonConfig.
	 */
	public void setBeginningEnd(int begin, int end) {
		List<Group> group = null;
		if (grouping != null) {
			int scale = CommonConfig.instance().getScale();
			Util.tic();
			group = grouping.getGroupAtScale(scale, begin, end);
			Util.toc(" MultiScaleGrouping.getGroupAtScale with begin and end");
		}
		Util.tic();
		loadByGroups(group);
		Util.toc(" ImageLoader.loadByGroups");
	}

}

/*
 * Times TaggingAPI.readTag over every file in one local photo folder and checks the total output
 * length. setUp runs TestHandler.initTests and tearDown quits the Qt core application.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.tagging.TaggingAPI;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QDirIterator;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ExternalAPITest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		QCoreApplication.quit();
	}
	public final void testExecuteExifToolWithIndirection(){
		String dir = "D:/Photo/200809 automne";
		List<String> batch = getFileList(dir);
		Util.tic();
		String exifToolOutput = TaggingAPI.readTag(batch,"*", "*");
		Util.toc("readTag");
		assert(1278289 == exifToolOutput.length());
	}
	/**
	 * Lists only regular files, skipping . and .., in iterator order without entering subfolders.
	 */
	private List<String> getFileList(String dir){
		List<String> batch = new ArrayList<String>();
		QDir.Filters onlyFiles = new QDir.Filters();
		onlyFiles.set(QDir.Filter.NoDotAndDotDot);
		onlyFiles.set(QDir.Filter.Files);
		QDirIterator it = new QDirIterator(dir, onlyFiles);
		while(it.hasNext()){
			String filename = it.next();
			batch.add(filename);
		}
		return batch;
	}
	
}

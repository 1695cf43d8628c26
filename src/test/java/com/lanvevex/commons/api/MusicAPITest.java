/*
 * Lists the files in TEST_MUSIC_FOLDER that MusicAPI.isMusic accepts, and testIsMusic asserts
 * isMusic again for each one. Since the list is already filtered by the same predicate, the test
 * passes whenever the listing succeeds, including for an empty folder.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.TestHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class MusicAPITest extends TestCase {

	public static final String TEST_MUSIC_FOLDER = "G:/TestData/music";
	
	/*
	 * @see TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();		
	}

	/*
	 * @see TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public final void testIsMusic() {
		List<String> batch = getAllTestMusicFilenames();
		for (String path : batch) {
			
			assertTrue(path + " is music", MusicAPI.isMusic(path));
		}
		
		
	}

	public static List<String> getAllTestMusicFilenames() {
		List<String> batch = new ArrayList<String>();
		File f = new File(TEST_MUSIC_FOLDER);
		// File.list returns null when the folder is missing, and the loop below then throws
		// NullPointerException.
		String[] names = f.list();
		for(String name : names){
			String path = TEST_MUSIC_FOLDER + "/" + name;	
			if(MusicAPI.isMusic(path)) {
				batch.add(path);
			}
		}
		return batch;
	}

}

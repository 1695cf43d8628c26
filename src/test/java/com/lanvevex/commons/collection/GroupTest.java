/*
 * JUnit test that builds three groups from the test photos, where each group's segments share one
 * time interval. It checks that computeCentroid sets a centroid and a positive begin time.
 */
package com.lanvevex.commons.collection;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.ImageAPITest;
import com.trolltech.qt.core.QCoreApplication;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class GroupTest extends TestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		QCoreApplication.quit();
	}
	
	
	public static List<Group> getTestGroups(){
		List<Group> lgroups = prepareData();
		return lgroups;
	}

	private static List<Group> prepareData() {
		List<Group> lgroups = new ArrayList<Group>();

		List<String> lPaths = ImageAPITest.getAllTestPhotoFilenames();
		
		// Each group takes division-1 consecutive photos: with 10 photos, division is 3 and the
		// groups get indices 0-1, 3-4 and 6-7.
		int division = lPaths.size() / 3;
		
		for (int i = 0; i < 3; i++) {
			Group group = new Group();
			for(int j = i*division; j < (i*division)+division-1; j++){
				System.out.println(j);
				VideoSegment doc = VideoSegment.create(lPaths.get(j));
				// Group i spans 20+20i to 50+20i, for example 40 to 70 when i=1. The centroid
				// therefore begins at 20 or later, which the getBeginTime assertion relies on.
				doc.setTimestamps(20+20*i, 50+20*i);
				group.add(doc);
			}
			lgroups.add(group);
		}
		
		return lgroups;
		
	}

	/**
	 * Tests whether the centroid calculation is right 
	 */
	public final void testResetCentroid() {
		List<Group> lGroups = prepareData();
		for (Group group : lGroups) {
			// centroid is null without compute
			assertNull(group.getCentroid());
			
			group.computeCentroid();
			assertNotNull(group.getCentroid());
			assertTrue(group.getTimeInterval().indexOf("/") > 0);
			assertTrue(group.getBeginTime() > 0);
		}
	}

}

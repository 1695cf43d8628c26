/*
 * JUnit 3 tests for the static merge helpers in Segmentation, run on small hand-built groupings
 * where each group starts as one index. testMerging calls mergeClusters over fifteen single-index
 * groups until it returns true, and prints the groups each round. testMergeGroups merges at chosen
 * indices and checks the resulting group sizes. The last test reads a fixed cache folder and
 * returns at once when that folder is absent or empty.
 */
package com.lanvevex.commons.segmentation;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.collection.Doc;
import com.lanvevex.commons.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import junit.framework.TestCase;

public class SegmentationTest extends TestCase {
	Random rand;

	@Override
	protected void setUp() throws Exception {
		CommonConfig.instance().setTempFolder("C:\\VideoBrowserCache");
		super.setUp();
		rand = new Random();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public final void testMerging() {
		// Builds fifteen single-index groups, holding 0 to 14 in order.
		List<List<Integer>> groups = new ArrayList<List<Integer>>();
		List<Integer> list1 = new ArrayList<Integer>();
		list1.add(0);
		List<Integer> list2 = new ArrayList<Integer>();
		list2.add(1);
		List<Integer> list3 = new ArrayList<Integer>();
		list3.add(2);
		List<Integer> list4 = new ArrayList<Integer>();
		list4.add(3);
		List<Integer> list5 = new ArrayList<Integer>();
		list5.add(4);
		List<Integer> list6 = new ArrayList<Integer>();
		list6.add(5);
		List<Integer> list7 = new ArrayList<Integer>();
		list7.add(6);
		List<Integer> list8 = new ArrayList<Integer>();
		list8.add(7);
		List<Integer> list9 = new ArrayList<Integer>();
		list9.add(8);
		List<Integer> list10 = new ArrayList<Integer>();
		list10.add(9);
		List<Integer> list11 = new ArrayList<Integer>();
		list11.add(10);
		List<Integer> list12 = new ArrayList<Integer>();
		list12.add(11);
		List<Integer> list13 = new ArrayList<Integer>();
		list13.add(12);
		List<Integer> list14 = new ArrayList<Integer>();
		list14.add(13);
		List<Integer> list15 = new ArrayList<Integer>();
		list15.add(14);
		groups.add(list1);
		groups.add(list2);
		groups.add(list3);
		groups.add(list4);
		groups.add(list5);
		groups.add(list6);
		groups.add(list7);
		groups.add(list8);
		groups.add(list9);
		groups.add(list10);
		groups.add(list11);
		groups.add(list12);
		groups.add(list13);
		groups.add(list14);
		groups.add(list15);
		// Fourteen values for fifteen groups, one per neighbouring pair: entries 0 to 3 and 8 to
		// 10 lie between 0.0 and 0.08, and the others lie between 1.0 and 1.3.
		Double[] original_colsim = { 0.02, 0.01, 0.03, 0.0, 1.0, 1.3, 1.2, 1.0, 0.05, 0.08, 0.05, 1.2, 1.1, 1.0 };
		int index = 0;
		boolean isFinished;
		do {
			System.out.println("******** " + index);
			if (index == 4) {
				System.out.println("STOP");
			}
			// The same groups list is passed and printed each round, and index counts the rounds
			// for the printed header; the loop ends only when mergeClusters returns true.
			isFinished = Segmentation.mergeClusters(groups, original_colsim);
			Segmentation.displayGroups(groups);
			index++;
		} while (isFinished == false);
	}

	public final void testMergeGroups() {
		// Six single-index groups, holding 0 to 5 in order.
		List<List<Integer>> groups = new ArrayList<List<Integer>>();
		List<Integer> list1 = new ArrayList<Integer>();
		list1.add(0);
		List<Integer> list2 = new ArrayList<Integer>();
		list2.add(1);
		List<Integer> list3 = new ArrayList<Integer>();
		list3.add(2);
		List<Integer> list4 = new ArrayList<Integer>();
		list4.add(3);
		List<Integer> list5 = new ArrayList<Integer>();
		list5.add(4);
		List<Integer> list6 = new ArrayList<Integer>();
		list6.add(5);
		groups.add(list1);
		groups.add(list2);
		groups.add(list3);
		groups.add(list4);
		groups.add(list5);
		groups.add(list6);
		Double[] colsim = { 1.0, 2.0, 0.5, 0.1, 0.3 };
		Double[] original_colsim = { 1.0, 2.0, 0.5, 0.1, 0.3 };

		// The expected sizes treat index_min as the gap between original indices i and i+1, not as
		// a list position: gap 3 joins {3,4} at position 3, gap 4 adds 5 there, gap 2 makes
		// {2,3,4,5} at position 2, gap 0 makes {0,1} at position 0, and gap 1 finally puts all six
		// at position 0.
		int index_min = 3;
		Segmentation.mergeGroups(groups, index_min);
		assertEquals(2, groups.get(3).size());
		assertNotSame(Double.NaN, colsim[0]);
		assertNotSame(Double.NaN, colsim[1]);
		assertNotSame(Double.NaN, colsim[2]);
		assertEquals(Double.NaN, colsim[3]);
		assertNotSame(Double.NaN, colsim[4]);

		index_min = 4;
		Segmentation.mergeGroups(groups, index_min);
		assertEquals(3, groups.get(3).size());
		assertNotSame(Double.NaN, colsim[0]);
		assertNotSame(Double.NaN, colsim[1]);
		assertNotSame(Double.NaN, colsim[2]);
		assertEquals(Double.NaN, colsim[3]);
		assertEquals(Double.NaN, colsim[4]);

		index_min = 2;
		Segmentation.mergeGroups(groups, index_min);
		assertEquals(4, groups.get(2).size());
		assertNotSame(Double.NaN, colsim[0]);
		assertNotSame(Double.NaN, colsim[1]);
		assertEquals(Double.NaN, colsim[2]);
		assertEquals(Double.NaN, colsim[3]);
		assertEquals(Double.NaN, colsim[4]);

		index_min = 0;
		Segmentation.mergeGroups(groups, index_min);
		assertEquals(2, groups.get(0).size());
		assertEquals(4, groups.get(1).size());
		assertEquals(Double.NaN, colsim[0]);
		assertNotSame(Double.NaN, colsim[1]);
		assertEquals(Double.NaN, colsim[2]);
		assertEquals(Double.NaN, colsim[3]);
		assertEquals(Double.NaN, colsim[4]);

		index_min = 1;
		Segmentation.mergeGroups(groups, index_min);
		assertEquals(6, groups.get(0).size());
		assertEquals(Double.NaN, colsim[0]);
		assertEquals(Double.NaN, colsim[1]);
		assertEquals(Double.NaN, colsim[2]);
		assertEquals(Double.NaN, colsim[3]);
		assertEquals(Double.NaN, colsim[4]);

	}

	public final void testFindBestMerge() {
		List<List<Integer>> groups = new ArrayList<List<Integer>>();
		List<Integer> list1 = new ArrayList<Integer>();
		list1.add(0);
		List<Integer> list2 = new ArrayList<Integer>();
		list2.add(1);
		List<Integer> list3 = new ArrayList<Integer>();
		list3.add(2);
		List<Integer> list4 = new ArrayList<Integer>();
		list4.add(3);
		List<Integer> list5 = new ArrayList<Integer>();
		list5.add(4);
		List<Integer> list6 = new ArrayList<Integer>();
		list6.add(5);
		groups.add(list1);
		groups.add(list2);
		groups.add(list3);
		groups.add(list4);
		groups.add(list5);
		groups.add(list6);
		Double[] colsim = { 1.0, 2.0, 0.5, 0.1, 0.3 };
		Double[] original_colsim = { 1.0, 2.0, 0.5, 0.1, 0.3 };

	}

	/**
	 * Reads each file of one cached video folder as a Doc.
	 */
	public final void testShakiraSimilarityProfile() {
		// Read doc info
		String tempFolder = "C:\\VideoBrowserCache\\vids\\D\\Video\\Shakira videoanthology 1995-2009\\"
				+ "Shakira - La Tortura (ft. Alejandro Sanz).avi.dir";
		File dirExecution = new File(tempFolder);
		String[] files = dirExecution.list();
		// File.list returns null when the path is not a readable directory, so a missing folder
		// and an empty one both end the test early without a failure.
		int nbFiles = files == null ? 0 : files.length;
		if (nbFiles <= 0) {
			return;
		}
		int counter = 0;
		List<Doc> lDocs = new ArrayList<Doc>();
		for (String str : files) {
			Doc doc = Doc.create(tempFolder + "/" + str, true, false);
			// Each doc gets timestamps (counter, counter+1) in listing order: the first file gets
			// 0 and 1, the next gets 1 and 2, and so on.
			doc.setTimestamps(counter, counter + 1);
			lDocs.add(doc);
			counter += 1;
		}
		Util.toc("setTimestamps");

		Util.tic();

	}

}

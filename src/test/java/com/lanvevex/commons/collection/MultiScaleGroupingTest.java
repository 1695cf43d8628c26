package com.lanvevex.commons.collection;

import com.lanvevex.commons.api.ImageAPITest;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.segmentation.SegmentationTree;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class MultiScaleGroupingTest extends TestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public static MultiScaleGrouping getTestMultiScaleGrouping(){
		return prepareData();
	}
	
	private static MultiScaleGrouping prepareData() {
		MetadataMap MMetadata = new MetadataMap();
		MultiScaleGrouping grouping = null;
		
		List<String> lPaths = ImageAPITest.getAllTestPhotoFilenames();
		
		//create videosegment
		List<VideoSegment> lDocs = new ArrayList<VideoSegment>();
		// Each test photo becomes one segment with its histogram loaded. Timestamps stay at 0.
		for (String path : lPaths){
			VideoSegment doc = VideoSegment.create(path);
			lDocs.add(doc);
		}
		
		//build tree
		SegmentationTree tree = new SegmentationTree();
		// Adds one segmentation per document, each with a single part holding every (i+1)-th
		// index. Example: with 6 documents, i=1 gives [0,2,4].
		for (int i = 0; i < lDocs.size(); i++) {
			// The cost is random, so the tree differs between runs.
			double mml = Math.random(); //TODO automatic mmlcost
			List<List<Integer>> groups = new ArrayList<List<Integer>>();
			List<Integer> list = new ArrayList<Integer>(); //an element of the partition
			
			for(int j = 0; j < lDocs.size(); j++){
				if(j % (i+1) == 0){
					list.add(j);
				}
			}
			
			groups.add(list);
			tree.addSegmentation(groups, mml);
		}
		
		//create groups from all partitions of tree
		grouping = new MultiScaleGrouping(null, lDocs.size());
		grouping.preCalculate(tree, lDocs);
		
		return grouping;
	}

	/**
	 * Test para testar se todos os grupos do groupslicer correspondem
	 * exatamente aos centroides selecionados
	 */
	public final void testMultiScaleGrouping() {
		fail("Not yet implemented");
	}

	public final void testGetGroupAtScale() {
		fail("Not yet implemented");
	}

	public final void testCreateGroupsFromTree() {
		fail("Not yet implemented");
	}

}

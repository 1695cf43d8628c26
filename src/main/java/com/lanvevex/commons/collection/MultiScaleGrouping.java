package com.lanvevex.commons.collection;

import com.lanvevex.commons.segmentation.SegmentationTree;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents the result of the grouping of a video.
 * Contains groups regarding multiple scales (0%-100%)
 */
public class MultiScaleGrouping implements Serializable {
	private static final long serialVersionUID = -6978647708350580242L;
	/**
	 * The version is serialized with the grouping and starts at "0.1".
	 */
	private String versionNumber = "0.1";
	private String originVideo;
	/**
	 * In percentual: 1,2,3,...,100%
	 */
	private Map<Integer, List<Group>> hmGroups;
	private int duration;
	
	public MultiScaleGrouping(String originVideo, int duration) {
		this.duration = duration;
		this.originVideo = originVideo;
		this.hmGroups = new HashMap<Integer, List<Group>>();
	}

	/**
	 * Creates the groups of all scales at once.
	 * @param tree
	 * @param docs
	 */
	public void preCalculate(SegmentationTree tree,List<VideoSegment> docs){
		// Fills scales 0 to 99. Scale 100 is never computed here.
		for (int scale = 0; scale < 100; scale++) {
			getGroupAtScale(tree, docs, scale);
		}
	}
	
	/**
	 * Gets from cache or create groups at given scale.	
	 * @param tree is the segmentation tree
	 * @param docs is associated vector containing all segments that were grouped
	 * @param scale the percentual that scale represents varying from 0 to 100
	 * @return list of groups created by the segmentation tree at given scale
	 */
	public List<Group> getGroupAtScale(SegmentationTree tree, List<VideoSegment> docs, int scale) {
		// The cache key is the raw scale argument. getGroups, however, reads only keys 1 to 99.
		if(hmGroups.get(scale) == null){
			int max = tree.getMaxNumberOfGroups();
			int scaletree;
			// Example with max 5000: scale 0 asks for 5 groups and scale 30 for 1500. Any result
			// that rounds to 0 is raised to 1, so the tree is always asked for at least one group.
			if(scale == 0)
				scaletree = max/1000;
			else
				scaletree = max*scale/100;
			
			if(scaletree == 0)
				scaletree = 1;
			
			//calculate
			List<Group> groups = createGroupsFromTree(tree, docs, scaletree);
			//put in cache
			hmGroups.put(scale, groups);
		}
		
		//return from cache
		return hmGroups.get(scale);
	}

	/**
	 * Returns the groups at given scale that begin within the selected region.
	 * @param scale
	 * @param begin
	 * @param end
	 * @return
	 */
	public List<Group> getGroupAtScale(int scale, long begin, long end) {
		// Returns an empty list when the requested scale has not been computed.
		List<Group> lGroups = getGroups(scale);
		List<Group> lGroups2 = new ArrayList<Group>();
		if(lGroups != null){
			for (Group group : lGroups) {
				// Assumes groups are ordered by begin time. The first group starting at or after
				// end is still included, and then the scan stops. Example: begin 10, end 40,
				// starts 0, 20, 40, 60 give 20 and 40.
				if(begin <= group.getBeginTime()){
					lGroups2.add(group);
				}
				if(end <= group.getBeginTime()){
					break;
				}
			}
		}
		return lGroups2;
	}
	
	/**
	 * Creates groups sampling the segmentation tree at given scale
	 * @param tree
	 * @param docs
	 * @param scale
	 * @return
	 */
	public List<Group> createGroupsFromTree(SegmentationTree tree, List<VideoSegment> docs, int scale) {
		List<Group> groups = new ArrayList<Group>();
		//sample tree and get indexes of groups
		List<List<Integer>> arr = tree.getSegmentation(scale);
		//create groups of docs
		for (List<Integer> indexes : arr) {
			Group group = new Group();
			for (Integer index : indexes) {
				VideoSegment doc = docs.get(index);
				group.add(doc);
			}
			
			//finalize creation (centroid)
			group.computeCentroid();
			groups.add(group);
		}
		return groups;
	}
	
	private void readObject(ObjectInputStream aInputStream) throws InvalidClassException, ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Returns absolute path of origin video
	 * @return
	 */
	public String getOriginVideo() {
		return originVideo;
	}

	/**
	 * Returns the current version of the grouping
	 * @return
	 */
	public String getVersionNumber() {
		return versionNumber;
	}
	
	/**
	 * Set the version number
	 * @param versionNumber
	 */
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public int duration() {
		return this.duration;
	}

	/**
	 * Returns the current amount of thumbs
	 * @param scale percentual of group at time of asking
	 * @return total number in group
	 */
	public int getCurrentNumberThumbs(int scale) {
		List<Group> groups = getGroups(scale);
		if(groups != null){
			return groups.size();
		}
		return 0;
	}

	private List<Group> getGroups(int scale) {
		//put scale inside interval
		if(scale <= 0)
			scale = 1;
		if(scale >= 100)
			scale = 99;
		
		return hmGroups.get(scale);
	}

	/**
	 * Returns the list of centroid videos
	 * @return
	 */
	public List<String> listCentroids() {
		List<String> list = new ArrayList<String>();
		
		//iterate through all scales
		for (int scale = 0; scale < 100; scale++) {
			final List<Group> groups = hmGroups.get(scale);
			if(groups != null){
				for (Group g : groups) {
					String centroidPath = g.getCentroidPath();
					if(!list.contains(centroidPath))
						list.add(centroidPath);
				}
			}
		}
		
		return list;
	}

	
}

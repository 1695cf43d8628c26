package com.lanvevex.commons.segmentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to save the step by step cluster merging.
 * 
 * @see Segmentation
 * 
 */
public class SegmentationTree implements Serializable {

	/**
	 * One entry per merge step, kept parallel by index with mmls.
	 */
	List<List<List<Integer>>> lindexes = new ArrayList<List<List<Integer>>>();

	List<Double> mmls = new ArrayList<Double>();

	private int optimalNumGroups;

	public void addSegmentation(List<List<Integer>> groups, double mml) {
		this.lindexes.add(groups);
		this.mmls.add(mml);
	}

	/**
	 * For a positive nbGroups, returns the first stored step with at most that many groups, so
	 * steps must be added in merge order. Returns null when no step fits, or when fewer than two
	 * mml values exist.
	 */
	public List<List<Integer>> getSegmentation(int nbGroups) {
		if (nbGroups != 0) {
			for (List<List<Integer>> arr : this.lindexes) {
				if (arr.size() <= nbGroups) {
					return arr;
				}
			}
		} else {
			// Only the first pair of values is examined
			for (int i = 0; i < this.mmls.size() - 1; i++) {
				if (this.mmls.get(i + 1) - this.mmls.get(i) < 0) {
					return this.lindexes.get(i);
				}
				return this.lindexes.get(0);
			}
		}
		return null;
	}

	public int getMaxNumberOfGroups() {
		// Throws when no segmentation has been added.
		return this.lindexes.get(0).size();
	}

	/**
	 * @return the optimal grouping of the Segmentation process
	 */
	public List<List<Integer>> getOptimalGroup() {
		// optimalNumGroups is used here as an index into the stored steps, not as a group count.
		return this.lindexes.get(this.optimalNumGroups);
	}

	public int getOptimalNumberOfGroups() {
		return this.optimalNumGroups;
	}

	public void setOptimalNumberGroups(int indexMin) {
		this.optimalNumGroups = indexMin;
	}

}

/*
 * Splits a profile of n values into contiguous groups over positions 0..n and searches merge
 * levels by cost. initialSegmentation cuts the positions after every value flagged as a large
 * dissimilarity; createFromSimilarityProfile then calls mergeClusters, which joins the adjacent
 * pair whose union gives the lowest summed cost and edits the list in place, until one group
 * remains. Each stage is cloned into a SegmentationTree with its total and the cheapest stage is
 * marked. Group costs come from MML.computeFast over the values bordering each group, with
 * one-position groups charged a fixed prior.
 */
package com.lanvevex.commons.segmentation;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.collection.Doc;
import com.lanvevex.commons.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Segmentation {
	

	/**
	 * 5·log 2 ≈ 3.466, equal to MML's five-fold prior, so a single position costs the same by
	 * either path.
	 */
	private final static double PRIOR_TOO_SMALL_GROUP = -5*Math.log(0.5d);

	

	public static SegmentationTree createFromSimilarityProfile(Double[] colsim)
	{
		List<List<Integer>> groups = initialSegmentation(colsim);
		SegmentationTree tree = new SegmentationTree();
		
		// Calculate MML of initial clustering
		double mml = computeMML(groups, colsim);
		// Clones are stored because mergeClusters keeps editing groups in place.
		tree.addSegmentation(Segmentation.cloneGroups(groups), mml);
		
		boolean isFinished = false;
		
		int max = tree.getMaxNumberOfGroups();
		
		// One slot per merge: entry i holds the total cost after i+1 merges. A single group (a
		// one-frame video) still takes one turn of the loop below, so it needs one slot.
		Double[] mmls = new Double[Math.max(max-1, 1)];
		int i=0;
		
		
		// Finished when numberOfGroups is one
		while (!isFinished)
		{
			// Each pass joins one adjacent pair and reports true once one group is left, so G
			// starting groups take G−1 passes.
			isFinished = mergeClusters(groups, colsim);
			
			// get MML after merge
			mml = computeMML(groups, colsim);
			
			mmls[i]=mml;
			i++;
			
			tree.addSegmentation(Segmentation.cloneGroups(groups), mml);
			
			
		}
		
		// The initial cost is not in mmls, so a minimum at slot 2 picks the state after three
		// merges.
		int index_min = Segmentation.findFirstMinFromEnd(mmls);
		tree.setOptimalNumberGroups(index_min);
		System.out.println("Optimal clustering at number groups: " + index_min);
		
		return tree;
	}

	
	/**
	 * Returns the index of the smallest value, preferring the highest index on ties. -1 comes
	 * back when no entry is below Double.MAX_VALUE.
	 */
	private static int findFirstMinFromEnd(Double[] t) {
		double max = Double.MAX_VALUE;
		int index_min = -1;
		for (int i=t.length-1; i>=0; i--) {
			if (t[i]<max) {
				max = t[i];
				index_min = i;
			}
		}
		
		return index_min;
	}

	
	
	private static List<List<Integer>> cloneGroups(List<List<Integer>> groups)
	{
		List<List<Integer>> groups_tmp = new ArrayList<List<Integer>>();
		for (List<Integer> list : groups)
		{
			List<Integer> ll = new ArrayList<Integer>();
			ll.addAll(list);
			groups_tmp.add(ll);
		}
		
		return groups_tmp;
	}
	
	
	public static boolean mergeClusters_old(List<List<Integer>> groups, Double[] original_colsim) {
		
		int groupsize = groups.size();
		if (groupsize==1)
			return true;
		
		int index_min = findBestMerge(groups, original_colsim);
		mergeGroups(groups, index_min);
		
		groupsize = groups.size();
		if (groupsize==1)
			return true;
		
		return false;
	}
	
	/**
	 * Costs every adjacent pair by rebuilding the whole grouping; costMerge[k] is the total after
	 * joining groups k and k+1, and the last position of group k is returned for mergeGroups.
	 */
	protected static int findBestMerge(List<List<Integer>> groups, Double[] original_colsim) {
		
		int group_size = groups.size();
		System.out.println(groups.size());
		
		Double[] costMerge = new Double[group_size-1];
		
		for ( int mergenumber=1; mergenumber<group_size; mergenumber++) {
			List<List<Integer>> groups_clone = prepareMerge(groups, mergenumber);
			costMerge[mergenumber-1] = computeMML(groups_clone, original_colsim);
		}
		
		int index = Util.findmin(costMerge);
		List<Integer> l = groups.get(index);
		return l.get(l.size()-1);
	}

	private static List<List<Integer>> prepareMerge(List<List<Integer>> groups, int merge_number)
	{
		List<List<Integer>> groups_clone = Segmentation.cloneGroups(groups);
		
		// remove group merge_number in clone
		List<Integer> list = groups_clone.get(merge_number);
		List<Integer> previous_list = groups_clone.get(merge_number-1);
		groups_clone.remove(list);
		previous_list.addAll(list);
		
		return groups_clone;
	}
	
	public static boolean mergeClusters(List<List<Integer>> groups, Double[] original_colsim) {
		
		int groupsize = groups.size();
		if (groupsize==1)
			return true;
		
		int group_size = groups.size();
		
		Double[] costMerge = new Double[group_size-1];
		// Each group's own cost is computed once, so every candidate needs one group evaluation
		// plus sums instead of a full recomputation as in findBestMerge.
		Double[] cachedCost = new Double[group_size];
		
		for (int j=0; j<group_size; j++) {
			List<Integer> group = groups.get(j);
			cachedCost[j] = calculateMML(group, original_colsim);
		}
		
		List<List<Integer>> groups_clone = Segmentation.cloneGroups(groups);
		for ( int mergenumber=1; mergenumber<group_size; mergenumber++) {
			System.currentTimeMillis();
			
			// remove group merge_number in clone
			List<Integer> list = groups_clone.get(mergenumber);
			List<Integer> previous_list = groups_clone.get(mergenumber-1);
			List<Integer> original_previous = new ArrayList<Integer>();
			original_previous.addAll(previous_list);
			
			// previous_list is the clone's own list, so addAll edits groups_clone;
			// original_previous keeps a copy for the restore.
			groups_clone.remove(mergenumber);
			previous_list.addAll(list);
			
			double totalMML = 0;
			// Groups 0..mergenumber−2 and mergenumber+1.. keep their cached costs; only the joined
			// group is recomputed.
			for (int j=0; j<mergenumber-1; j++) {
				totalMML += cachedCost[j];
			}
			
			double mml = calculateMML(previous_list, original_colsim);
			totalMML += mml;
			for (int j=mergenumber+1; j<group_size; j++) {
				totalMML += cachedCost[j];
			}
			costMerge[mergenumber-1] = totalMML;
			
			// restore the clone for the next candidate merge
			groups_clone.add(mergenumber, list);
			// The left slot still holds the grown list, so it is swapped for the saved copy,
			// leaving groups_clone equal to groups for the next candidate.
			groups_clone.remove(mergenumber-1);
			groups_clone.add(mergenumber-1, original_previous);
			
		}
		int index = Util.findmin(costMerge);
		if (index==-1)
			System.out.println("no min found");
		// Slot k stands for joining groups k and k+1; the last position of group k, with the one
		// after it, identifies the pair for mergeGroups.
		List<Integer> l = groups.get(index);
		int index_min = l.get(l.size()-1);
		
		mergeGroups(groups, index_min);
		
		groupsize = groups.size();
		if (groupsize==1)
			return true;
		
		return false;
	}
	
	/**
	 * For group {4,5,6} the values are colsim[3], colsim[4], colsim[5]: the one before the group
	 * and those at every position but the last. A group starting at 0 has no earlier value, so
	 * {0,1} gives one value and the five-fold prior.
	 */
	private static double calculateMML(List<Integer> group, Double[] original_colsim) {
		double mml=0;
		int groupclonesize = group.size();
		if (groupclonesize>1)
		{

			Double[] arr = null;
			if (group.get(0)==0) {
				arr = new Double[groupclonesize-1];
				for (int i=0; i<groupclonesize-1; i++) {
					arr[i] = original_colsim[group.get(i)];
				}
			}
			else {
				arr = new Double[groupclonesize];
				arr[0] = original_colsim[group.get(0)-1];
				for (int i=1; i<groupclonesize; i++) {
					arr[i] = original_colsim[group.get(i-1)];
				}
			}
			
			mml = MML.computeFast(arr);
			
		}
		else {
			mml = PRIOR_TOO_SMALL_GROUP;
		}
		return mml;
	}

	public static void displayGroups(List<List<Integer>> groups)
	{
		int i=0;
		
		for (List<Integer> list : groups)
		{
			System.out.print("Group " + i + " - ");
			for (int p : list)
			{
				System.out.print(" " + p);
			}
			System.out.println();
			i++;
		}
	}
	

	/**
	 * Finds the group holding index_min+1 and, unless it also holds index_min, appends all its
	 * positions to the group holding index_min; nothing changes when no group holds index_min+1.
	 */
	protected static void mergeGroups(List<List<Integer>> groups, int index_min)
	{
		
		List<Integer> removed_group = null;
		
		for (List<Integer> list : groups)
		{
			if (!list.contains(index_min+1))
				continue;
			
			removed_group = list;
			int index_removed_group = groups.indexOf(removed_group);
			if (removed_group.contains(index_min))
				break;
			
			groups.remove(removed_group);
			
			for (List<Integer> list2 : groups)
			{
				if (!list2.contains(index_min))
					continue;
				
				list2.addAll(removed_group);
				break;
			}
			
			break;
		}
		
	}
	
	private static Double sum(List<Integer> list, Double[] original_colsim)
	{
		Double sum=0.0;
		for (Integer i : list)
		{
			sum+=original_colsim[i];
		}
		return sum;
	}
	
	/**
	 * Above 3600 values, local peaks over 1.3 times their three-value window mean are flagged;
	 * above 300, over 1.1 times; otherwise any value above a quarter of the overall mean.
	 */
	protected static List<List<Integer>> initialSegmentation(Double[] colsim)
	{
		int nbsim = colsim.length;
		boolean[] large_diss;
		
		if (nbsim>60*60)
			large_diss = createInitialForLongFilms(colsim, nbsim, 1.3);
		else if (nbsim>300)
			large_diss = createInitialForLongFilms(colsim, nbsim, 1.1);
		else
			large_diss = createInitialForShortFilms(colsim, nbsim, 0.25*Util.mean(colsim));
		
			
		List<List<Integer>> groups = new ArrayList<List<Integer>>();
		List<Integer> indexes = new ArrayList<Integer>();
		
		// Each large dissimilarity closes a group
		
		int index=0;
		
		// Example with five values flagged only at 1: index 0 waits, index 1 closes {0,1}, index 2
		// finds no later flag and takes {2,3,4}, then the loop stops.
		for (index=0; index<colsim.length; index++)
		{
			if (large_diss[index])
			{
				int index_bef = find_previous_large_diss(index, large_diss);
				if (index_bef==index-1) {
					indexes = new ArrayList<Integer>();
					indexes.add(index);
					groups.add(indexes);
				}
				else
				{
					indexes = new ArrayList<Integer>();
					for (int k=index_bef+1; k<index; k++) {
						indexes.add(k);
					}
					indexes.add(index);
					groups.add(indexes);
				}
			}
			else
			{
				int index_aft = find_next_large_diss(index, large_diss);
				if (index_aft==-1)
				{
					indexes = new ArrayList<Integer>();
					for (; index<colsim.length; index++) {
						indexes.add(index);
					}
					groups.add(indexes);
					break;
				}
			}
		}
		
		// index equals colsim.length on both exits, so a singleton {n} closes the list; as a
		// single position its cost never reads colsim[n].
		indexes = new ArrayList<Integer>();
		indexes.add(index);
		groups.add(indexes);
		
		
		return groups;
	}
	

	private static boolean[] createInitialForLongFilms(Double[] colsim,
			int nbsim, double alpha) {
		boolean[] large_diss = new boolean[nbsim]; 
		
		Double[] local_sim = new Double[3];
		
		
		// Positions 0, 1, n−2 and n−1 are never flagged; a tested value must match the maximum of
		// colsim[i−1..i+1] within 1e-5 and exceed alpha times that window's mean.
		for (int i=2; i<nbsim-2; i++)
		{
			for (int j=-1; j<=1; j++)
			{
				local_sim[j+1] = colsim[i+j];
			}

			Double max = Util.max(local_sim);
			Double mean = Util.mean(local_sim);
			if ((Math.abs(colsim[i]-max))<0.00001)
			{
				if (colsim[i]>alpha*mean)
					large_diss[i]=true;
			}
		}

		return large_diss;
	}

	
	private static boolean[] createInitialForShortFilms(Double[] colsim, int nbsim, double threshold) {
		boolean[] large_diss = new boolean[nbsim]; 
		
		for (int i=0; i<nbsim; i++) {
			if (colsim[i]>threshold) {
				large_diss[i] = true;
			}
		}
		
		return large_diss;
	}

	private static int find_previous_large_diss(int index, boolean[] large_diss)
	{
		
		if (index==0)
			return -1;
			
		for (int ind=index-1; ind>=0; ind--)
		{
			if (large_diss[ind])
				return ind;
		}
		
		return -1;
	}
	
	private static int find_next_large_diss(int index, boolean[] large_diss)
	{
		
		if (index >= large_diss.length-1)
			return -1;
			
		for (int ind=index+1; ind<large_diss.length; ind++)
		{
			if (large_diss[ind])
				return ind;
		}
		
		return -1;
	}
	
	/**
	 * Gives the same totals as the two-argument form but fills a caller-supplied buffer and ends
	 * each group's values with null, where computeFast stops; arr needs room for the largest
	 * group's size plus one.
	 */
	public static double computeMML(List<List<Integer>> groups, Double[] colsim, Double[] arr) {
		
		double totalMML=0;
		
		for (List<Integer> group : groups)
		{
			// Compute MML from group
			int groupsize = group.size();
			if (groupsize>1)
			{
				int i;
				
				if (group.get(0)==0) {
					for (i=0; i<groupsize-1; i++) {
						arr[i] = colsim[group.get(i)];
					}
				}
				else {
					arr[0] = colsim[group.get(0)-1];
					for (i=1; i<groupsize; i++) {
						arr[i] = colsim[group.get(i-1)];
					}
				}
				arr[i] = null;
				double mml2 = MML.computeFast(arr);
				totalMML+=mml2;
			} else
			{
				totalMML+=PRIOR_TOO_SMALL_GROUP;
			}
			
		}
		
		return totalMML;
	}

	
	public static double computeMML(List<List<Integer>> groups, Double[] colsim) {
		
		double totalMML=0;
		
		for (List<Integer> group : groups)
		{
			// Compute MML from group
			int groupsize = group.size();
			if (groupsize>1)
			{
				Double[] arr = null;
				
				if (group.get(0)==0) {
					arr = new Double[groupsize-1];
					for (int i=0; i<groupsize-1; i++) {
						arr[i] = colsim[group.get(i)];
					}
				}
				else {
					arr = new Double[groupsize];
					arr[0] = colsim[group.get(0)-1];
					for (int i=1; i<groupsize; i++) {
						arr[i] = colsim[group.get(i-1)];
					}
				}
				
				double mml2 = MML.computeFast(arr);
				totalMML+=mml2;
			} else
			{
				totalMML+=PRIOR_TOO_SMALL_GROUP;
			}
			
		}
		
		return totalMML;
	}
	
	/**
	 * Loads every file in a fixed folder as a Doc, giving the k-th file the timestamp range k to
	 * k+1, then reports elapsed time through Util.
	 */
	public static void main(String[] args) {
		CommonConfig.instance().setTempFolder("C:\\VideoBrowserCache");
		String tempFolder = "C:\\VideoBrowserCache\\vids\\D\\Video\\Shakira videoanthology 1995-2009\\Shakira - La Tortura (ft. Alejandro Sanz).avi.dir";
		File dirExecution = new File(tempFolder);
		String files[] = dirExecution.list();
		int nbFiles = files.length; 
		
		if (nbFiles<=0)
			return;
		
		int counter=0;
		List<Doc> lDocs = new ArrayList<Doc>();
		
		for (String fileName : files)
		{
			Doc doc = Doc.create(tempFolder + "/" + fileName, true, false);
			doc.setTimestamps(counter, counter+1);
			lDocs.add(doc);
			counter++;
		}
		
		Util.toc("setTimestamps");
		Util.tic();
	}

	private static Double[] prepareColSim(int size, Double[] mean, Double[] var)
	{
		Double[] colsim = new Double[size];
		Random rand = new Random();
		
		int j = 0;
		for (int i=0; i<size; i++)
		{
			colsim[i] = rand.nextGaussian()*var[j] + mean[j];
			// var[j] scales the Gaussian draw. With size 10 and two means, positions 0–5 use
			// segment 0 and 6–9 segment 1, because j advances only after the boundary value is
			// drawn.
			if (i>0 && i>= (j + 1)*size/mean.length)
				j++;
		}
		return colsim;
	}

}

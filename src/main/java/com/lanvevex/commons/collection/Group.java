/*
 * Group collects VideoSegments and, once computeCentroid runs, represents them by one centroid
 * segment. The centroid is a copy of the member whose color histogram is closest to the mean
 * histogram of all members. Its time is stretched from the first member's begin to the last
 * member's end. Until computeCentroid runs, the time getters return 0 or an empty string.
 */
package com.lanvevex.commons.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List of videos.segments
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 3871683919253514800L;
	private List<VideoSegment> list;
	private VideoSegment centroid;
	private String centroidPath;
	
	public Group() {
		list = new ArrayList<VideoSegment>();
	}
	
	public void computeCentroid(){
		//compute mean
		ColorHisto mean = new ColorHisto();
		for (VideoSegment doc : list) {
			mean.add(doc.getColorHisto());
		}
		mean.divide(new Double(list.size()));
		
		//pick the segment closest to the mean
		Double M = Double.MAX_VALUE;
		for (VideoSegment doc : list) {
			final ColorHisto histo = doc.getColorHisto();
			Double S = ColorHisto.compareHistograms(histo, mean);
			// The strict comparison keeps the earliest member on ties.
			if(S < M){
				M = S;
				this.centroid = doc.cloneIt();
			}
		}
		
		// An empty group makes this get(0) throw. The interval is only correct if members were
		// added in time order.
		long begin = list.get(0).getBeginTime();
		long end = list.get( list.size() - 1 ).getFinalTime();
		centroid.setTimestamps(begin, end);
		centroidPath = centroid.getPath();
		
	}

	public VideoSegment getCentroid() {
		return centroid;
	}
	
	/**
	 * Time interval of the centroid
	 * @return
	 */
	public String getTimeInterval() {
		if(getCentroid() == null)
			return "";
		
		return centroid.getBeginTime()+"/"+centroid.getFinalTime();
	}

	public void add(VideoSegment doc) {
		list.add(doc);
	}

	public long getBeginTime() {
		if(getCentroid() == null)
			return 0;		
		return centroid.getBeginTime();
	}

	/**
	 * Returns centroid center time
	 * @return
	 */
	public long getCentroidTime() {
		if(getCentroid() == null)
			return 0;		
		return centroid.getBeginTime() + (centroid.getFinalTime()-centroid.getBeginTime())/2;
	}
	
	public String getCentroidPath(){
		return centroidPath;
	}
}

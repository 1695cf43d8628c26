package com.lanvevex.commons.collection;

import com.lanvevex.commons.api.IndexingAPI;

import java.io.Serializable;

/**
 * Represents a segment of a video
 */
public class VideoSegment implements Serializable{

	private transient ColorHisto colorHisto;
	private transient Double similarity;
	/**
	 * Unlike Doc, the path is transient too. After deserialization only the timestamps survive,
	 * and getColorHisto returns null because it never reloads.
	 */
	private transient String path;
	
	private long beginTimestamp;
	private long endTimestamp;
	
	private static final long serialVersionUID = -2189247219222598403L;
	
	/**
	 * Creates a segment from the filename, loading its color histogram.
	 * @param path
	 * @return
	 */
	public static VideoSegment create(String path){
		final VideoSegment doc = new VideoSegment();
		doc.path = path;
		// The histogram is loaded eagerly, since getColorHisto has no lazy fallback.
		doc.colorHisto = IndexingAPI.loadColorHisto(path, null);
		return doc;
	}
		
	public Double getSimilarity() {
		return similarity;
	}
	
	public ColorHisto getColorHisto(){
		return colorHisto;
	}
	
	public String getPath() {
		return path;
	}
	

	/**
	 * Sets the time interval represented by those documents within the video
	 * @param begin
	 * @param end
	 */
	public void setTimestamps(long begin, long end) {
		beginTimestamp = begin;
		endTimestamp = end;
	}
	
	public String getTimeInterval() {
		return beginTimestamp+"/"+endTimestamp;
	}
	
	public long getFinalTime() {
		return endTimestamp;
	}
	
	public long getBeginTime() {
		return beginTimestamp;
	}

	public VideoSegment cloneIt() {
		VideoSegment doc = new VideoSegment();
		
		doc.path = this.path;
		// The clone shares the same ColorHisto instance rather than a copy. The similarity is not
		// carried over.
		doc.colorHisto = colorHisto;
		doc.setTimestamps(this.getBeginTime(), this.getFinalTime());
		return doc;
	}
}

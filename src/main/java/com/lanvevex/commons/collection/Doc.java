/*
 * Doc wraps a file path with a color histogram, optional metadata, a similarity score and a
 * begin/end time pair. Instances are built through the static factories, which decide up front
 * whether to load the histogram and metadata through IndexingAPI. If the histogram was skipped at
 * creation, getColorHisto loads it on first use. Only path and the two timestamps are serialized,
 * since the other fields are transient, so a deserialized Doc reloads its histogram on demand.
 */
package com.lanvevex.commons.collection;

import com.lanvevex.commons.api.ImageAPI;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.api.MusicAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.metadata.MetadataMap;

import java.io.Serializable;

/**
 * Represents a document/image
 */
public class Doc implements Serializable{

	private transient ColorHisto colorHisto;
	private transient MetadataMap hmMetadata;
	private transient Double similarity;
	private String path;
	
	private long beginTimestamp;
	private long endTimestamp;
	
	private static final long serialVersionUID = -2189247219222598403L;
	
	/**
	 * Creates a document from the filename.
	 * @param path
	 * @param doLoadColor set this parameter true if you want to load its color histogram
	 * @return
	 */
	public static Doc create(String path, boolean doLoadColor, boolean doLoadMetadata){
		final Doc doc = new Doc();
		doc.path = path;
		if(doLoadColor){
			doc.colorHisto = IndexingAPI.loadColorHisto(path);
		}
		if(doLoadMetadata){
			doc.hmMetadata = IndexingAPI.loadMetadataFromCache(path);
		}
		return doc;
	}
		
	/**
	 * Load only color
	 */
	public static Doc createForVideoBrowser(String path){
		final Doc doc = new Doc();
		doc.path = path;
		doc.colorHisto = IndexingAPI.loadColorHisto(path, null);
		return doc;
	}

	public Double getSimilarity() {
		return similarity;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setSimilarity(Double similarity) {
		this.similarity = similarity;
	}
	
	/**
	 * Returns 1.0 when this document is a video, music or free image and the other is not of the
	 * same kind. DocCollection treats 1.0 as a mismatch, because its callers keep only scores
	 * below 1.
	 */
	public Double compareMetadata(Doc doc) {
		if(VideoAPI.isVideo(path) && !VideoAPI.isVideo(doc.path))
			return 1.0;
		if(MusicAPI.isMusic(path) && !MusicAPI.isMusic(doc.path))
			return 1.0;
		if(ImageAPI.isFreeImage(path) && !ImageAPI.isFreeImage(doc.path))
			return 1.0;
		
		double sim = 0.0;
		final double d = 1 - sim;
		if(d < 0 || d > 1)
			System.out.println("doc metadata compare out of range");
		return d;
	}
	
	public Double compareSimilarity(Doc doc) {
		// Both sides go through getColorHisto, so a histogram skipped at creation is loaded from
		// its path here.
		final double d = ColorHisto.compareHistograms(this.getColorHisto(), doc.getColorHisto()); 
		if(d < 0 || d > 1)
			System.out.println("doc metadata compare out of range");
		return d;
	}

	public ColorHisto getColorHisto(){
		if(colorHisto == null){
			colorHisto = IndexingAPI.loadColorHisto(path);
		}
		return colorHisto;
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

	public Doc cloneIt() {
		// The copy keeps path and time interval but passes false for both loads, so its histogram
		// is loaded on the first getColorHisto call.
		Doc doc = Doc.create(this.path, false, false);
		doc.setTimestamps(this.getBeginTime(), this.getFinalTime());
		return doc;
	}
}

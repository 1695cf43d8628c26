/*
 * Summary stores the source video path and a map of groups keyed by an integer, and isValid
 * reports whether that video file still exists. Serialization uses default field handling through
 * the private readObject and writeObject hooks.
 */
package com.lanvevex.commons.collection;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This represents a summary result of a video grouping.
 */
public class Summary implements Serializable {
	private static final long serialVersionUID = 2382741997160735575L;
	private String originVideo;
	private Map<Integer, List<Group>> hmGroups;
	
	public Summary(String originVideo) {
		this.originVideo = originVideo;
		this.hmGroups = new HashMap<Integer, List<Group>>();
	}

	/**
	 * A null path and a file missing from disk both make the summary invalid.
	 */
	public boolean isValid(){
		if(originVideo == null)
			return false;
		File f = new File(originVideo);
		if(!f.exists()){
			return false;
		}
		return true;
	}

	public String getOriginalVideo() {
		return originVideo;
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}


	
}

/*
 * DocCollection holds an in-memory map from path to Doc and answers similarity queries against one
 * of its entries. Each find method looks up the query Doc and scores every entry in the map
 * against it, the query itself included. It stores each score on the Doc through setSimilarity and
 * passes the scored list to sortAndTruncate. That method orders the list ascending and keeps at
 * most 200 paths, so lower scores count as closer. Because scores live on the shared Doc objects,
 * each query overwrites the scores left by the previous one.
 */
package com.lanvevex.commons.collection;

import com.lanvevex.commons.api.IndexingAPI;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a whole index of documents/images
 */
public class DocCollection implements Serializable {
	private static final long serialVersionUID = 8158547048801025988L;
	/**
	 * Every find method returns null while this map is null, and also when the query path is not a
	 * key.
	 */
	private HashMap<String,Doc> memoryIndex;
	private List<String> sortedSimilarity;
	private List<String> sortedMetadata;
	
	public List<String> findSimilar(String path){
		if(memoryIndex == null)
			return null;
		
		Doc original = memoryIndex.get(path);
		if(original == null)
			return null;
		
		Iterator<Map.Entry<String, Doc>> it = memoryIndex.entrySet().iterator();
		List<Doc> lSim = new ArrayList<Doc>(); 
		while (it.hasNext()) {
			Doc doc = it.next().getValue();
			Double similarity = original.compareSimilarity(doc);
			Double compareMetadata = original.compareMetadata(doc);
			// Entries whose metadata score is 1.0 are dropped. Each kept entry gets the sum of its
			// color and metadata scores.
			if(compareMetadata < 1){
				similarity += compareMetadata;
				doc.setSimilarity(similarity);
				lSim.add(doc);
			}
		}
		
		return sortAndTruncate(lSim);
	}
	
	protected List<String> convertToPathList(List<Doc> lDoc) {
		List<String> lPaths = new ArrayList<String>();
		if(lDoc != null){
			for (Doc doc : lDoc) {
				lPaths.add(doc.getPath());
			}
			return lPaths;
		}
		return lPaths;
	}

	public List<String> findSimilarContent(String path){
		if(memoryIndex == null)
			return null;
		
		Doc original = memoryIndex.get(path);
		if(original == null)
			return null;
		
		Iterator<Map.Entry<String, Doc>> it = memoryIndex.entrySet().iterator();
		List<Doc> lSim = new ArrayList<Doc>(); 
		while (it.hasNext()) {
			Doc doc = it.next().getValue();
			Double similarity = original.compareSimilarity(doc);
			doc.setSimilarity(similarity);
			lSim.add(doc);
		}
		
		return sortAndTruncate(lSim);
	}

	public List<String> findSimilarMetadata(String path){
		if(memoryIndex == null)
			return null;

		Doc original = memoryIndex.get(path);
		if(original == null)
			return null;

		Iterator<Map.Entry<String, Doc>> it = memoryIndex.entrySet().iterator();
		List<Doc> lSim = new ArrayList<Doc>(); 
		while (it.hasNext()) {
			Doc doc = it.next().getValue();
			Double similarity = original.compareMetadata(doc);
			if(similarity < 1){
				doc.setSimilarity(similarity);
				lSim.add(doc);
			}
		}

		return sortAndTruncate(lSim);
	}
		
	protected List<String> sortAndTruncate(List<Doc> lSim) {
		Collections.sort(lSim, new Comparator<Doc>(){
            public int compare(Doc s1, Doc s2) {
                // Objects.equals is checked first so two null scores compare equal; a null score
                // against a non-null one would throw on unboxing in the comparisons below.
                if (Objects.equals(s1.getSimilarity(), s2.getSimilarity())){
                	return 0;
                } else if (s1.getSimilarity() > s2.getSimilarity()) {
                	return 1;
                } else {
                	return -1;
                }
            }
		});
		
		final int MAX_SIMILAR = 200;
		// Example: 350 scored docs are cut to the 200 lowest scores, while 50 docs are all kept.
		int max = lSim.size() > MAX_SIMILAR ? MAX_SIMILAR : lSim.size(); 
		// subList is only a view over lSim, but convertToPathList copies the paths into a new
		// list, so the view itself is not returned.
		List<Doc> lTrunc = lSim.subList(0, max);
		
		return convertToPathList(lTrunc);
	}


	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}
	
	
	/**
	 * True if it is in the cache
	 * @return
	 */
	public static boolean existsInCache(){
		// Checks only that the collection file exists on disk; a null filename counts as not
		// cached.
		String s = IndexingAPI.getCollectionFilename();
		if(s != null){
			File f = new File(s);
			return f.exists();
		}
		return false;
	}

}

/*
 * Shared, lazily created holder for a list of paths and for one MetadataMap per path. Path keys
 * have backslashes turned into forward slashes on both store and lookup, so "C:\a\b" and "C:/a/b"
 * reach the same entry. The map is wrapped for synchronised access; the path list is a plain
 * ArrayList.
 */
package com.lanvevex.commons;

import com.lanvevex.commons.metadata.MetadataMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicConfig {
	
	List<String> lPaths=new ArrayList<String>();
	
	//metadata cached per path (separators normalised to '/')
	Map<String,MetadataMap> hmMetadatas = Collections.synchronizedMap(new HashMap<String,MetadataMap>());
	
	private static DynamicConfig config=null;

	public static DynamicConfig instance() {

		if (config == null) {
			config = new DynamicConfig();
		}

		return config;
	}
	
	
	public List<String> getPaths(){
		return lPaths;
	}
	
	public void setPaths(List<String> paths){
		lPaths=paths;
	}
	
	public void addMetadatas(String path,MetadataMap hmMap){
		// The regex "\\\\" matches one backslash.
		path = path.replaceAll("\\\\", "/");
		hmMetadatas.put(path, hmMap);
	}
	
	public MetadataMap getMetadatas(String path){
		path = path.replaceAll("\\\\", "/");
		return hmMetadatas.get(path);
	}
	

	/**
	 * Previous paths are discarded. For ["a","b","a"], both the stored list and the returned list
	 * become ["a","b"].
	 */
	public List<String> addPaths(List<String> list) {
		
		lPaths=new ArrayList<String>();  //clean list of paths
		 
		List<String> lUnique=new ArrayList<String>();
		
		//add all paths unless they are already in the list
		for(String s:list){
			if(!lPaths.contains(s)){
				lPaths.add(s);
				lUnique.add(s);
			}
		}
		return lUnique;
	}


}

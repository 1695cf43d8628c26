/*
 * Reads and edits keywords kept in the XMP Scene tag of one or more files, passing the fixed group
 * XMP and tag Scene to helpers inherited from TaggingAPI.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.util.MetadataUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class KeywordsTaggingAPI extends TaggingAPI
{
    ////////////// SCENE
    
    public static Map<String, List<String>> readTag(List<String> lPaths)
    {
    	// Maps each file path to its keyword list. With exactly one path the raw tag output is
    	// converted directly. Otherwise, including an empty path list, the output is parsed into
    	// one Properties per file and read under its file name and XMP|||Scene keys.
    	Map<String, List<String>> hmKeywords = new HashMap<String, List<String>>();
    	
        String keywords = readTag(lPaths, "XMP", "Scene"); 
        if (lPaths.size() != 1){
        	Vector<Properties> vProperties = MetadataUtil.parseMetadatasMany(keywords, "XMP");
        	for (Properties properties : vProperties){
        		String path = properties.getProperty("Contenta|||FileName");
        		String value = properties.getProperty("XMP|||Scene");
        		List<String> lKeywords = convertToList(value);
        		hmKeywords.put(path, lKeywords);
        	}
        	
        	return hmKeywords;
        }else{
        	String path = lPaths.get(0);
        	List<String> lKeywords =  convertToList(keywords);
        	hmKeywords.put(path, lKeywords);
        	return hmKeywords;
        }
    }
    
    /**
     * add, change, delete and tag differ only in the inherited TaggingAPI method they call.
     */
    public static boolean add(List<String> lPaths, String keyword)
    {
        return addTag(lPaths, "XMP", "Scene", keyword);         
    }

    public static boolean change(List<String> lPaths, String keyword_old, String keyword_new)
    {
        return changeTag(lPaths, "XMP", "Scene", keyword_old, keyword_new);
    }
    
    public static boolean delete(List<String> lPaths, String keyword)
    {
        return deleteTag(lPaths, "XMP", "Scene", keyword);
    }

    public static boolean tag(List<String> lPaths, String strKeywords)
    {
        return writeTag(lPaths, "XMP", "Scene", strKeywords);
    }



}

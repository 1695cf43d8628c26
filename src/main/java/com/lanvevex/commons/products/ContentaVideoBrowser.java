/*
 * Builds the product description for the video browser and also fills ConvertAPI's shared static
 * output-format arrays. get() fills a new ProductInfo with name, link, price, registry folder and
 * language flags. It then derives the file-dialog filter and the extension list from the
 * extensions VideoAPI reports for all VideoPresets, and finally calls setOutput.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoPresets;

import java.util.ArrayList;
import java.util.List;

public class ContentaVideoBrowser  {
	
	public static ProductInfo get(){
		ProductInfo info = new ProductInfo();
		
		info.name = "Contenta Video Browser";               // Product name
		info.tinyurl =	"product-a.example";	        
		info.price1= "29.90";
		info.registryDir = "ContentaVideoBrowser";
		
		info.isSpanishAvailable = false;
		info.isFrenchAvailable = false;
		info.isJapaneseAvailable = false;
		info.isGermanAvailable = false;
		info.isSwedishAvailable = false;
		info.isArabAvailable = false;
		info.isItalianAvailable = false;

		info.filters = buildFilters();
		info.extensions = buildExtensions();
		// setOutput overwrites ConvertAPI's static arrays, so the last product whose get() runs
		// decides the output formats.
		setOutput();
		
		return info;
	}	
	
	public static void setOutput(){
		List<String> extensions = VideoAPI.getExtensions(VideoPresets.getAll());
		// The two arrays are index-aligned: an extension "mp4" at index i gives "MP4" in
		// formatAppearance[i] and "mp4" in formatExt[i].
		ConvertAPI.formatAppearance = new String[extensions.size()];
		for (int i = 0; i < extensions.size(); i++) {
			ConvertAPI.formatAppearance[i] = extensions.get(i).toUpperCase();
		}
		
		ConvertAPI.formatExt = new String[extensions.size()];
		for (int i = 0; i < extensions.size(); i++) {
			ConvertAPI.formatExt[i] = extensions.get(i);
		}
	}

	// Constructs a list of extension
	private static List<String> buildExtensions() {		
		// Copying into a new ArrayList means later changes to info.extensions do not touch the
		// list VideoAPI returned.
		List<String> lExtensions = new ArrayList<String>();
		List<String> extensions = VideoAPI.getExtensions(VideoPresets.getAll());
		for (String ext  : extensions) {
			lExtensions.add(ext);
		}
		return lExtensions;
	}
	
	// Constructs the list of filters
	private static String buildFilters() {
		List<String> extensions = VideoAPI.getExtensions(VideoPresets.getAll());
		String filter = "Video files (";
		for (String ext : extensions) {
			// With extensions mp4 and avi the result is "Video files (*.mp4 *.avi )", keeping a
			// trailing space before the parenthesis.
			filter += "*." + ext + " ";
		}
		filter += ")";
		return filter;
	}	
	
}

/*
 * Builds the product description for the video converter, and also fills ConvertAPI's shared
 * static output-format arrays. get() sets name, link, feature toggles, price, registry folder and
 * eight language flags on a new ProductInfo. It then derives the dialog filter and extension list
 * from VideoAPI's extensions for all VideoPresets, and finally calls setOutput. This follows the
 * same pattern as the browser product, which writes the same ConvertAPI fields.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoPresets;

import java.util.ArrayList;
import java.util.List;

public class ContentaVideoConverter  {
	
	public static ProductInfo get(){
		ProductInfo info = new ProductInfo();
		
		info.name = "Contenta Video Converter";               // Product name
		info.tinyurl =	"product-b.example";				// Tinyurl App
		
		// Only renaming and subfolder handling are switched on; the other feature flags are
		// explicitly off.
		info.needRAWProcessing = false;
		info.needRename = true;
		info.needSubfolders = true;
		info.showEffects = false;
		info.isFreemium = false;
		info.needGhostscript = false;
		info.showPDF = false;
		info.showSharing = false;
		info.showTasks = false;
		
		info.price1="29.90";
		
		info.registryDir = "ContentaVideoConverter";
		
		info.isSpanishAvailable = true;
		info.isFrenchAvailable = true;
		info.isGermanAvailable = true;
		info.isSwedishAvailable = true;
		info.isRussianAvailable = true;
		info.isItalianAvailable = true; 
		info.isJapaneseAvailable = true;
		info.isArabAvailable = true;

		info.filters = buildFilters();
		info.extensions = buildExtensions();
		// This call replaces ConvertAPI.formatAppearance and formatExt, discarding any arrays
		// another product set earlier.
		setOutput();
		
		return info;
	}	
	
	public static void setOutput(){
		List<String> extensions = VideoAPI.getExtensions(VideoPresets.getAll());
		// Both arrays take the list's size, so an empty extension list leaves zero-length arrays
		// rather than null.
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
			// An empty extension list yields "Video files ()"; two entries, mp4 and mkv, yield
			// "Video files (*.mp4 *.mkv )".
			filter += "*." + ext + " ";
		}
		filter += ")";
		return filter;
	}	

}

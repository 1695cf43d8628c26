/*
 * Describes one converter product: get() fills a new ProductInfo with fixed flags, price and
 * language switches, and builds its filter text and extension list from the preset extensions. It
 * also calls setOutput(), which replaces ConvertAPI's static format arrays, so whichever product's
 * get() ran last decides them.
 */
package com.lanvevex.commons.products.specificvideos;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoPresets;
import com.lanvevex.commons.products.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ContentaM4VConverter {
	
	public static ProductInfo get() {
		ProductInfo p = new ProductInfo();
		
		p.name = "Examplesoft M4V Converter";
		p.tinyurl = "examplesoft-m4vconverter.example";
		p.needRAWProcessing = false;
		p.needRename = true;
		p.needSubfolders = true;
		p.showEffects = false;
		p.isFreemium = false;
		p.needGhostscript = false;
		p.showPDF = false;
		p.showSharing = false;
		p.showTasks = false;
		p.price1 = "14.90";
		
		p.registryDir = "ContentaM4VConverter";
		
		p.isSpanishAvailable = true;
		p.isFrenchAvailable = true;
		p.isGermanAvailable = true;
		p.isSwedishAvailable = true;
		p.isRussianAvailable = true;
		p.isItalianAvailable = true;
		p.isJapaneseAvailable = true;
		p.isArabAvailable = true;
		
		p.filters = buildFilters();
		p.extensions = buildExtensions();
		setOutput();

		return p;
	}
	
	/**
	 * Replaces ConvertAPI.formatAppearance and formatExt with parallel arrays of equal length, so
	 * index i is one format in both: an extension "mp4" becomes "MP4" in formatAppearance[i] and
	 * stays "mp4" in formatExt[i].
	 */
	public static void setOutput() {
		List<String> aux = VideoAPI.getExtensions(VideoPresets.getAll());
		ConvertAPI.formatAppearance = new String[aux.size()];
		for (int i=0; i<aux.size(); ++i) ConvertAPI.formatAppearance[i] = aux.get(i).toUpperCase();
		ConvertAPI.formatExt = new String[aux.size()];
		for (int i=0; i<aux.size(); ++i) ConvertAPI.formatExt[i] = aux.get(i);
	}
	
	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();

		List<String> aux = VideoAPI.getExtensions(VideoPresets.getAll());
		for (String i : aux) {
			lExtensions.add(i);
		}
		
		return lExtensions;
	}
	
	/**
	 * With extensions mp4 and avi this yields "Video files (*.mp4 *.avi )", with a space after
	 * each pattern; an empty list gives "Video files ()".
	 */
	private static String buildFilters() {
		List<String> extensions = VideoAPI.getExtensions(VideoPresets.getAll());
		
		String filter = "Video files (";
		for (String i : extensions) {
			filter += "*."+i+" ";
		}
		filter += ")";
		
		return filter;
	}

}

/*
 * Describes a free metadata-viewing product that accepts still images, RAW files, video and music
 * as input, returning a new ProductInfo. get() sets the name, input filter text and extension
 * list, the feature flags including Ghostscript and task support, and nine translations. It then
 * calls setOutput(), which replaces the shared ConvertAPI format arrays with four image formats.
 * Because those arrays are static, the product whose get() runs last owns them. buildExtensions
 * and buildFilters read the five filter classes in the same order, so the dialog text and the list
 * agree.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.filter.FreeImageFilter;
import com.lanvevex.commons.filter.JPEG2000Filter;
import com.lanvevex.commons.filter.MusicFilter;
import com.lanvevex.commons.filter.RawImageFilter;
import com.lanvevex.commons.filter.VideoFilter;

import java.util.ArrayList;
import java.util.List;

public class ContentaMetadataViewer {
	public static ProductInfo get() {
		ProductInfo staticProductInfo = new ProductInfo();
		
		staticProductInfo.name = "Contenta Metadata Viewer";
		staticProductInfo.tinyurl = "product-charlie.example";
		staticProductInfo.filters = buildFilters();
		staticProductInfo.extensions = buildExtensions();
		
		staticProductInfo.needRAWProcessing = true;
		staticProductInfo.needRename = true;
		staticProductInfo.needSubfolders = true;
		
		staticProductInfo.showEffects = true;
		staticProductInfo.needSubfolders = true;
		
		staticProductInfo.isFreemium = false;
		staticProductInfo.isFree = true;
		staticProductInfo.needGhostscript = true;
		
		staticProductInfo.showPDF = true;
		
		staticProductInfo.showSharing = true;
		
		staticProductInfo.showTasks = true;
		
		staticProductInfo.registryDir = "ContentaMetadataviewer";
		
		//translations
		staticProductInfo.isSpanishAvailable = true;
		staticProductInfo.isFrenchAvailable = true;
		staticProductInfo.isJapaneseAvailable = true;
		staticProductInfo.isGermanAvailable = true;
		staticProductInfo.isSwedishAvailable = true;
		staticProductInfo.isArabAvailable = true;
		staticProductInfo.isItalianAvailable = true;
		staticProductInfo.isPortugueseAvailable = true;
		staticProductInfo.isDutchAvailable = true;
		
		// setOutput is public, so the format arrays can also be reset without building a
		// ProductInfo.
		setOutput();
		
		return staticProductInfo;
	}

	/**
	 * Four parallel slots: labels JPEG, JPEG 2000, PNG and TIFF pair by index with jpg, jp2, png
	 * and tif.
	 */
	public static void setOutput() {
		ConvertAPI.formatAppearance = new String[4];
		ConvertAPI.formatExt = new String[4];
		
		ConvertAPI.formatAppearance[0] = "JPEG";
		ConvertAPI.formatAppearance[1] = "JPEG 2000";
		ConvertAPI.formatAppearance[2] = "PNG";
		ConvertAPI.formatAppearance[3] = "TIFF";
		ConvertAPI.formatExt[0] = "jpg";
		ConvertAPI.formatExt[1] = "jp2";
		ConvertAPI.formatExt[2] = "png";
		ConvertAPI.formatExt[3] = "tif";

		return;
	}

	/**
	 * returns the list of supported input extensions.
	 * 
	 * @return the extensions
	 */
	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();
		
		// Groups are added as common images, JPEG 2000, RAW, video, music, and an extension
		// present in two groups is added twice since nothing removes duplicates.
		String[] extensions = FreeImageFilter.getCommonExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);
		
		extensions = JPEG2000Filter.getExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);
		
		extensions = RawImageFilter.getExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);

		extensions = VideoFilter.getExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);
		
		extensions = MusicFilter.getExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);
		
		return lExtensions;
	}

	/**
	 * The single "Photos" entry lists every group, video and music included, each as "*.ext ", in
	 * the same order as buildExtensions.
	 */
	private static String buildFilters() {
		String[] extensions = FreeImageFilter.getCommonExtensions();
		String filter = "Photos (";
		for (String ext : extensions)
			filter += "*." + ext + " ";

		extensions = JPEG2000Filter.getExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		extensions = RawImageFilter.getExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		extensions = VideoFilter.getExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		extensions = MusicFilter.getExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		filter += ")";

		return filter;
	}
}

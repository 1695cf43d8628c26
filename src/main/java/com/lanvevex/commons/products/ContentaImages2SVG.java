/*
 * Describes an image-to-SVG product as a new ProductInfo and, as a side effect of get(), points
 * the shared ConvertAPI output arrays at a single SVG format. Input types come from
 * FreeImageFilter's common, not common and rare groups plus every JPEG2000Filter extension,
 * gathered in the same order for the dialog string and for the extension list. Flags not assigned
 * in get() keep the values a new ProductInfo starts with.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.filter.FreeImageFilter;
import com.lanvevex.commons.filter.JPEG2000Filter;

import java.util.ArrayList;
import java.util.List;

public class ContentaImages2SVG {
	public static ProductInfo get() {
		ProductInfo staticProductInfo = new ProductInfo();
		
		staticProductInfo.name = "Contenta Images2SVG";
		staticProductInfo.tinyurl = "product-bravo.example";
		
		staticProductInfo.filters = buildFilters();
		staticProductInfo.extensions = buildExtensions();
		
		staticProductInfo.needRAWProcessing = false;
		staticProductInfo.needRename = false;
		staticProductInfo.needSubfolders = false;
		
		staticProductInfo.showSharing = true;
		staticProductInfo.registryDir = "Contentaimages2svg";
		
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
		staticProductInfo.isRussianAvailable = true;
		
		// Overwrites static ConvertAPI state, so a later get() on another product replaces these
		// SVG settings.
		setConvertOutput();
		
		return staticProductInfo;
	}
	
	/**
	 * Both arrays are replaced, not appended to; formatAppearance[0] is the label shown for
	 * formatExt[0].
	 */
	public static void setConvertOutput() {
		ConvertAPI.formatAppearance = new String[1];
		ConvertAPI.formatExt = new String[1];
		ConvertAPI.formatAppearance[0] = "SVG";
		ConvertAPI.formatExt[0] = "svg";
	}

	/**
	 * returns the extended filter in string for displaying under the notation
	 * "Photos (*.jpg, ..., *.tiff)" in the file dialog.
	 * 
	 * @return the extended image filter
	 */
	private static String buildFilters() {
		String[] extensions = FreeImageFilter.getCommonExtensions();
		String filter = "Photos (";
		for (String ext : extensions)
			filter += "*." + ext + " ";

		// Every JPEG2000Filter extension is added here, with none filtered out.
		extensions = JPEG2000Filter.getExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		extensions = FreeImageFilter.getNotCommonExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		extensions = FreeImageFilter.getRareExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		// With only jpg and png as common extensions and the other groups empty, the result would
		// read "Photos (*.jpg *.png )".
		filter += ")";

		return filter;
	}

	/**
	 * returns the list of supported input extensions.
	 * 
	 * @return the extensions
	 */
	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();

		String[] extensions = FreeImageFilter.getCommonExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);

		// Same group order as buildFilters, so a position in the list matches the position in the
		// dialog text.
		extensions = JPEG2000Filter.getExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);

		extensions = FreeImageFilter.getNotCommonExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);
		
		extensions = FreeImageFilter.getRareExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);

		return lExtensions;
	}
}

/*
 * Describes one image-to-PDF product as a fresh ProductInfo: display name, settings folder,
 * file-dialog filter text, the matching input extension list, feature flags and available
 * translations. get() fills the object and, as a side effect, replaces the static output-format
 * arrays in ConvertAPI with a single PDF entry, so whichever product's get() runs last decides the
 * formats offered. The filter string and the extension list are built from the same four filter
 * sources in the same order, so each extension shown in the dialog is also in the list.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.filter.FreeImageFilter;
import com.lanvevex.commons.filter.JPEG2000Filter;

import java.util.ArrayList;
import java.util.List;

public class ContentaImages2PDF {
	public static ProductInfo get() {
		ProductInfo staticProductInfo = new ProductInfo();
		
		staticProductInfo.name = "Contenta Images2PDF";
		staticProductInfo.tinyurl = "product-alpha.example";
		staticProductInfo.registryDir = "Contentaimages2pdf";	
		
		// Both builders run on every call, so each ProductInfo gets its own new string and list.
		staticProductInfo.filters = buildFilters();
		staticProductInfo.extensions = buildExtensions();
		
		staticProductInfo.needBasic = false;
		
		staticProductInfo.needRAWProcessing = false;
		staticProductInfo.needRename = false;
		staticProductInfo.needSubfolders = false;
		
		staticProductInfo.showEffects = true;
		
		staticProductInfo.showPDF = true;
		
		staticProductInfo.showSharing = true;
		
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
		
		setConvertOutput();
		
		return staticProductInfo;
	}
	
	/**
	 * Index i of formatAppearance labels index i of formatExt; both arrays are replaced with
	 * length 1, so formats set earlier by another product are dropped.
	 */
	public static void setConvertOutput() {
		ConvertAPI.formatAppearance = new String[1];
		ConvertAPI.formatExt = new String[1];
		ConvertAPI.formatAppearance[0] = "PDF";
		ConvertAPI.formatExt[0] = "pdf";
	}

	/**
	 * returns the extended filter in string for displaying under the notation
	 * "Photos (*.jpg, ..., *.tiff)" in the file dialog.
	 * 
	 * @return the extended image filter
	 */
	private static String buildFilters() {
		@SuppressWarnings("unused")
		List<String> lExtensions = new ArrayList<String>();

		String[] extensions = FreeImageFilter.getCommonExtensions();
		String filter = "Photos (";
		for (String ext : extensions)
			filter += "*." + ext + " ";

		 // JPEG 2000 entries equal to "sid" are skipped here and in buildExtensions, keeping the
		 // dialog text and the extension list in step.
		 extensions = JPEG2000Filter.getExtensions();
		for (String ext : extensions) {
			if(!"sid".equals(ext))
			filter += "*." + ext + " ";
		}

		extensions = FreeImageFilter.getNotCommonExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		extensions = FreeImageFilter.getRareExtensions();
		for (String ext : extensions)
			filter += "*." + ext + " ";

		// Each extension was appended as "*.ext ", so extensions jpg and png alone would give
		// "Photos (*.jpg *.png )".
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

		 extensions = JPEG2000Filter.getExtensions();
		for (String ext : extensions) {
			if(!"sid".equals(ext))
			lExtensions.add(ext);
		}

		extensions = FreeImageFilter.getNotCommonExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);
		
		extensions = FreeImageFilter.getRareExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);

		return lExtensions;
	}
}

/*
 * Describes a RAW photo converter as a new ProductInfo that takes RAW files plus JPEG and TIFF as
 * input and offers eight output formats, PDF among them. get() builds the dialog text and
 * extension list, turns on RAW processing, renaming, subfolders, effects, PDF and sharing, and
 * enables ten translations. It then calls setOutput(), which overwrites the static ConvertAPI
 * format arrays shared by the product classes here. The RAW group comes from RawImageFilter, while
 * the JPEG and TIFF entries are fixed strings.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.filter.RawImageFilter;

import java.util.ArrayList;
import java.util.List;

public class ContentaRAWConverter {
	public static ProductInfo get() {
		ProductInfo staticProductInfo = new ProductInfo();

		staticProductInfo.name = "Contenta RAW Converter";
		staticProductInfo.tinyurl = "product-echo.example";
		staticProductInfo.registryDir = "Contentarawconverter";
		
		staticProductInfo.filters = buildFilters();
		staticProductInfo.extensions = buildExtensions();

		staticProductInfo.showSharing = true;

		staticProductInfo.needRAWProcessing = true;
		staticProductInfo.needRename = true;

		staticProductInfo.showEffects = true;

		staticProductInfo.showPDF = true;

		staticProductInfo.needSubfolders = true;
		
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
		
		setOutput();
		
		return staticProductInfo;
	}
	
	/**
	 * Eight paired slots; index 7 pairs "PDF" with "pdf", and replacing the arrays drops any
	 * formats set before.
	 */
	private static void setOutput() {
		ConvertAPI.formatAppearance = new String[8];
		ConvertAPI.formatExt = new String[8];

		ConvertAPI.formatAppearance[0] = "JPEG";
		ConvertAPI.formatAppearance[1] = "JPEG 2000";
		ConvertAPI.formatAppearance[2] = "PNG";
		ConvertAPI.formatAppearance[3] = "TIFF";
		ConvertAPI.formatAppearance[4] = "GIF";
		ConvertAPI.formatAppearance[5] = "BMP";
		ConvertAPI.formatAppearance[6] = "PPM";
		ConvertAPI.formatAppearance[7] = "PDF";

		ConvertAPI.formatExt[0] = "jpg";
		ConvertAPI.formatExt[1] = "jp2";
		ConvertAPI.formatExt[2] = "png";
		ConvertAPI.formatExt[3] = "tif";
		ConvertAPI.formatExt[4] = "gif";
		ConvertAPI.formatExt[5] = "bmp";
		ConvertAPI.formatExt[6] = "ppm";
		ConvertAPI.formatExt[7] = "pdf";
	}

	/**
	 * returns the extended filter in string for displaying under the notation
	 * "RAW (*.cr2, ..., *.tiff)".
	 * 
	 * @return the extended image filter
	 */
	private static String buildFilters() {
		String[] extensions = RawImageFilter.getExtensions();
		String filter = "RAW (";
		for (String ext : extensions)
			filter += "*." + ext + " ";
		// The fixed tail starts with a space after the last "*.ext ", so with RAW extensions cr2
		// and nef the text is "RAW (*.cr2 *.nef  *.jpg *.jpeg *.tif *.tiff)".
		filter += " *.jpg *.jpeg *.tif *.tiff)";
		return filter;
	}

	/**
	 * returns the list of supported input extensions.
	 * 
	 * @return the extensions
	 */
	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();

		String[] extensions = RawImageFilter.getExtensions();
		for (String ext : extensions)
			lExtensions.add(ext);
		// JPEG and TIFF entries are appended after the RAW group, mirroring their order in
		// buildFilters.
		lExtensions.add("jpg");
		lExtensions.add("jpeg");

		lExtensions.add("tif");
		lExtensions.add("tiff");

		return lExtensions;
	}
}

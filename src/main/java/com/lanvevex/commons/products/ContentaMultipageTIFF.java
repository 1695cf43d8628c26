/*
 * Describes a multipage TIFF product with a price and a fixed set of ten input extensions,
 * returning a new ProductInfo. The dialog text and extension list are hard-coded rather than read
 * from filter classes, so adding an input type means editing both buildFilters and
 * buildExtensions. get() ends with setOutput(), which replaces the shared ConvertAPI format
 * arrays.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;

import java.util.ArrayList;
import java.util.List;

public class ContentaMultipageTIFF {
	public static ProductInfo get() {
		ProductInfo staticProductInfo = new ProductInfo();
		
		staticProductInfo.name = "Contenta Multipage TIFF";
		staticProductInfo.tinyurl = "product-delta.example";
		staticProductInfo.price1 = "29.90";
		staticProductInfo.registryDir = "Contentamultipagetiff";
		staticProductInfo.filters = buildFilters();
		staticProductInfo.extensions = buildExtensions();
		
		staticProductInfo.needRAWProcessing = false;
		staticProductInfo.needRename = false;
		staticProductInfo.needSubfolders = false;
		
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
		
		setOutput();
		
		return staticProductInfo;
	}
	
	private static void setOutput() {
		ConvertAPI.formatAppearance = new String[7];
		ConvertAPI.formatExt = new String[17];

		// The label at index i names the extension at the same index in formatExt, e.g. "JPEG
		// 2000" at 1 with "jp2".
		ConvertAPI.formatAppearance[0] = "JPEG";
		ConvertAPI.formatAppearance[1] = "JPEG 2000";
		ConvertAPI.formatAppearance[2] = "PNG";
		ConvertAPI.formatAppearance[3] = "TIFF";
		ConvertAPI.formatAppearance[4] = "GIF";
		ConvertAPI.formatAppearance[5] = "BMP";
		ConvertAPI.formatAppearance[6] = "PPM";

		ConvertAPI.formatExt[0] = "jpg";
		ConvertAPI.formatExt[1] = "jp2";
		ConvertAPI.formatExt[2] = "png";
		ConvertAPI.formatExt[3] = "tif";
		ConvertAPI.formatExt[4] = "gif";
		ConvertAPI.formatExt[5] = "bmp";
		ConvertAPI.formatExt[6] = "ppm";
	}

	/**
	 * returns the extended filter in string for displaying under the notation
	 * "Photos (*.jpg, ..., *.tiff)" in the file dialog.
	 * 
	 * @return the extended image filter
	 */
	private static String buildFilters() {
		// Must list the same extensions as buildExtensions; the two are not derived from each
		// other.
		String filter = "Photos (*.jpg *.jpeg *.jp2 *.j2k *.png *.tiff *.tif *.gif *.bmp *.ppm)";
		return filter;
	}

	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();
		// Both jpg/jpeg and tif/tiff are listed as separate entries, in the same order as in the
		// dialog text.
		lExtensions.add("jpg");
		lExtensions.add("jpeg");
		lExtensions.add("jp2");
		lExtensions.add("j2k");
		lExtensions.add("png");
		lExtensions.add("tiff");
		lExtensions.add("tif");
		lExtensions.add("gif");
		lExtensions.add("bmp");
		lExtensions.add("ppm");
		return lExtensions;
	}
}

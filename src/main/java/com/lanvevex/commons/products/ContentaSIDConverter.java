/*
 * Describes a priced MrSID converter whose only input extension is sid, returning a new
 * ProductInfo with rename, subfolders, effects and sharing on and PDF display off. The last step,
 * setOutput(), replaces the shared ConvertAPI format arrays with eight output formats, so these
 * settings hold until another product's get() runs.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;

import java.util.ArrayList;
import java.util.List;

public class ContentaSIDConverter {
	public static ProductInfo get() {
		ProductInfo staticProductInfo = new ProductInfo();
		
		staticProductInfo.name = "Contenta SID Converter";
		staticProductInfo.tinyurl = "product-foxtrot.example";
		staticProductInfo.registryDir = "Contentasidconverter";
		staticProductInfo.price1 = "29.90";
		
		staticProductInfo.filters = buildFilters();
		staticProductInfo.extensions = buildExtensions();
		
		staticProductInfo.needRAWProcessing = false;
		staticProductInfo.needRename = true;
		
		staticProductInfo.showEffects = true;
		staticProductInfo.showPDF = false;
		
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
		// Placed among the translation flags but controls sharing, like the showSharing
		// assignments in the other product classes.
		staticProductInfo.showSharing = true;
		staticProductInfo.isRussianAvailable = true;
		
		setOutput();
		
		return staticProductInfo;
	}

	private static void setOutput() {
		// Arrays are sized exactly to the eight pairs filled below; label i goes with extension i,
		// e.g. "TIFF" at 3 with "tif".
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

	private static String buildFilters() {
		// Filter text and extension list each hold only sid and must be kept in step by hand.
		String filter = "MrSID (*.sid)";
		return filter;
	}

	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();
		lExtensions.add("sid");
		return lExtensions;
	}
}

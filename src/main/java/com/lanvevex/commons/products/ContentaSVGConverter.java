/*
 * Describes a priced SVG converter that accepts only svg files and offers seven raster output
 * formats, returning a new ProductInfo. get() fills name, price, settings folder, dialog text and
 * extension list, and turns sharing and ten translations on. It ends with setOutput(), which
 * replaces the static ConvertAPI format arrays shared with the other product classes.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;

import java.util.ArrayList;
import java.util.List;

public class ContentaSVGConverter {
	public static ProductInfo get() {
		ProductInfo staticProductInfo = new ProductInfo();
		
		staticProductInfo.name = "Contenta SVG Converter";
		staticProductInfo.tinyurl = "product-golf.example";
		staticProductInfo.price1 = "29.90";
		staticProductInfo.registryDir = "Contentasvgconverter";
		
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
		staticProductInfo.isRussianAvailable = true; 
		
		staticProductInfo.showSharing = true;
		
		setOutput();
		
		return staticProductInfo;
	}

	private static void setOutput() {
		ConvertAPI.formatAppearance = new String[7];
		ConvertAPI.formatExt = new String[17];

		// The seven pairs from JPEG to PPM are set, each label matching the extension at the same
		// index in formatExt.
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

	private static String buildFilters() {
		// Dialog text and extension list both name only svg and are not derived from each other.
		String filter = "SVG (*.svg)";
		return filter;
	}

	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();
		lExtensions.add("svg");
		return lExtensions;
	}
}

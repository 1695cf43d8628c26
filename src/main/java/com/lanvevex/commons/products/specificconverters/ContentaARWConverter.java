/*
 * Describes an ARW raw-image converter as a ProductInfo. get() fills the name, registry folder,
 * flags and language switches, and sets a fixed file filter and a matching extension list. It
 * finishes by calling setOutput, which overwrites the static ConvertAPI.formatAppearance and
 * formatExt arrays with eight image outputs. Those arrays are shared, so whichever product's get()
 * ran last decides the offered outputs.
 */
package com.lanvevex.commons.products.specificconverters;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.products.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ARW Converter specification
 * 
 */
public class ContentaARWConverter {

	public static ProductInfo get() {
		ProductInfo product = new ProductInfo();
		
		product.name	= "Sample ARW Converter";
		product.tinyurl = "sample-arwconverter.example";
		product.registryDir = "Contentaarwconverter";
		
		// FILTERS
		product.filters = buildFilters();

		// EXTENSIONS
		product.extensions = buildExtensions();

		
		// NEEDS
		product.needRAWProcessing = true;	// Allows photographers to set various properties
		product.needRename = true;			// Allows to rename input files
		product.needSubfolders = true;		// Allows the processing of subfolders
		

		// SHOW
		product.showEffects = true;			// Allows to apply color effects on processed files
		product.showSharing = true;			// Allows to share on social media
		// PDF appears as the eighth entry that setOutput writes, index 7, alongside this flag.
		product.showPDF	 	= true;			// List PDF in output 
		
		// LANGUAGES
		product.isSpanishAvailable	= true;
		product.isFrenchAvailable	= true;
		product.isJapaneseAvailable	= true;
		product.isGermanAvailable	= true;
		product.isSwedishAvailable	= true;
		product.isArabAvailable		= true;
		product.isItalianAvailable	= true;
		product.isPortugueseAvailable = true;
		product.isDutchAvailable	= true;
		product.isRussianAvailable	= true;
		
		// Setting output
		setOutput();

		return product;
	}
	
	/**
	 * Both arrays are replaced with new ones of length eight whose entries pair up by index. Index
	 * 0 gives the label "JPEG" for extension "jpg", and index 7 gives "PDF" for "pdf". Keeping the
	 * two arrays the same length and order is what keeps each label tied to its extension.
	 */
	private static void setOutput() {
		ConvertAPI.formatAppearance = new String[8];

		ConvertAPI.formatAppearance[0] = "JPEG";
		ConvertAPI.formatAppearance[1] = "JPEG 2000";
		ConvertAPI.formatAppearance[2] = "PNG";
		ConvertAPI.formatAppearance[3] = "TIFF";
		ConvertAPI.formatAppearance[4] = "GIF";
		ConvertAPI.formatAppearance[5] = "BMP";
		ConvertAPI.formatAppearance[6] = "PPM";
		ConvertAPI.formatAppearance[7] = "PDF";

		ConvertAPI.formatExt = new String[8];

		ConvertAPI.formatExt[0] = "jpg";
		ConvertAPI.formatExt[1] = "jp2";
		ConvertAPI.formatExt[2] = "png";
		ConvertAPI.formatExt[3] = "tif";
		ConvertAPI.formatExt[4] = "gif";
		ConvertAPI.formatExt[5] = "bmp";
		ConvertAPI.formatExt[6] = "ppm";
		ConvertAPI.formatExt[7] = "pdf";

	}
	
	
	// FILTERS
	private static String buildFilters() {
		// Lists arw plus the jpg, jpeg, tif and tiff inputs, which are the five entries
		// buildExtensions returns; keep both in step.
		String filter = "ARW (*.arw *.jpg *.jpeg *.tif *.tiff)";
		
		return filter;
	}
	
	
	// EXTENSIONS
	private static List<String> buildExtensions() {
		List<String> lExtensions = new ArrayList<String>();
		
		lExtensions.add("arw");
		
		lExtensions.add("jpg");
		lExtensions.add("jpeg");
		lExtensions.add("tif");
		lExtensions.add("tiff");
		
		return lExtensions;
		
	}

}

/*
 * Describes a music converter as a ProductInfo. get() fills the product's flags, price and
 * language switches, and builds its open-file filter and accepted extensions from the audio and
 * video presets together. It then calls setOutput, which writes the static
 * ConvertAPI.formatAppearance and formatExt arrays. The output choices are therefore shared global
 * state rather than part of the returned product, and whichever product's get() ran last decides
 * them. Outputs come from the audio presets only, while inputs take both audio and video.
 */
package com.lanvevex.commons.products.specificaudios;

import com.lanvevex.commons.api.AudioAPI;
import com.lanvevex.commons.api.AudioPresets;
import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoPresets;
import com.lanvevex.commons.products.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * WMA Converter specification
 * 
 */
public class ContentaWMAConverter {


	/**
	 * Returns a new ProductInfo on each call. Through setOutput it also replaces the shared
	 * ConvertAPI output arrays, so calling it changes state that other code reads.
	 */
	public static ProductInfo get() {
		
		ProductInfo product = new ProductInfo();
		
		product.name	= "Sample WMA Converter";
		product.tinyurl = "sample-wmaconverter.example";
		
		// Features
				
		product.needRAWProcessing 	= false; // Allows photographers to set various properties
		product.needRename			= true; // Allows to rename input files
		product.needSubfolders 		= true; // Allows the processing of subfolders
		product.showEffects			= false; // Allows to apply color effects on processed files
		product.isFreemium			= false; // Freemium application
		product.needGhostscript		= false; // Require Ghostscript
		product.showPDF				= false; // List PDF in output formats
		product.showSharing			= false; // Allows to share on social media
		product.showTasks			= false; // Allows to perform additional tasks on processed files
		product.needMusic			= true;
		
		
		product.price1 = "14.90";
		
		product.registryDir = "ContentaWMAConverter";
		
		product.isSpanishAvailable = true;
		product.isFrenchAvailable = true;
		product.isGermanAvailable = true;
		product.isSwedishAvailable = true;
		product.isRussianAvailable = true;
		product.isItalianAvailable = true;
		product.isJapaneseAvailable = true;
		product.isArabAvailable = true;
		
		product.filters = buildFilters();
		product.extensions = buildExtensions();
		
		setOutput();
		
		
		return product;
	}
	
	/**
	 * Builds two arrays of equal length from the audio preset extensions, where
	 * formatAppearance[i] is the upper-cased label for formatExt[i]. An extension list of mp3 and
	 * wav gives labels MP3, WAV and extensions mp3, wav. An empty preset list leaves both arrays
	 * empty.
	 */
	public static void setOutput() {
		
		List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
		ConvertAPI.formatAppearance = new String[extensions.size()];
		for(int i = 0 ; i < extensions.size() ; i++)
			ConvertAPI.formatAppearance[i] = extensions.get(i).toUpperCase();
		
		ConvertAPI.formatExt = new String[extensions.size()];
		for(int i = 0 ; i < extensions.size() ; i++)
			ConvertAPI.formatExt[i] = extensions.get(i);
	}
	
	// Extensions
	private static List<String> buildExtensions() {
		
		// Audio extensions come first, then video. Nothing removes an extension found in both
		// preset lists, so it would appear twice.
		List<String> lExtensions = new ArrayList<String>();
		
		final List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
		for (final String ext : extensions) {
			lExtensions.add(ext);
		}
		
		final List<String> extensions2 = VideoAPI.getExtensions(VideoPresets.getAll());
		for (final String ext : extensions2) {
			lExtensions.add(ext);
		}

		return lExtensions;
	}
	
	/**
	 * Appends one pattern and a space per extension, audio then video. Audio ["mp3"] and video
	 * ["avi"] give "Audio&Video files (*.mp3 *.avi )", with a space before the closing bracket.
	 */
	private static String buildFilters() {
		String filter = "";

		/*
		 * Create a filter 
		 */
		final List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
		filter += "Audio&Video files (";
		for (final String ext : extensions) {
			filter += "*." + ext + " ";
		}
		
		final List<String> extensions2 = VideoAPI.getExtensions(VideoPresets.getAll());
		for (final String ext : extensions2) {
			filter += "*." + ext + " ";
		}
		filter += ")";
		return filter;
	}
	
	
	public static void main(String[] args) {
		final List<String> extensions2 = VideoAPI.getExtensions(VideoPresets.getAll());
		
		for(int i= 0; i < extensions2.size(); i++) {
			System.out.println(extensions2.get(i).toUpperCase());
		}
		
	}
	
}

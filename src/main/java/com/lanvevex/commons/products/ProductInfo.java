/*
 * Holds the settings of one product and derives from them its web addresses, display name, support
 * address, accepted file types and localized price text. Each static factory starts from a base
 * instance, taken from the product's own get() or built with new, and then overwrites version and
 * the free flag; some factories ignore the isFree argument and force a value. Every URL helper
 * starts from url(), so tinyurl must be set before any of them, supportEmail or the price and name
 * helpers that read other fields are used. All fields are public and mutable, and no method
 * synchronizes on them.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.T;
import com.lanvevex.commons.products.specificaudios.ContentaAC3Converter;
import com.lanvevex.commons.products.specificaudios.ContentaFLACConverter;
import com.lanvevex.commons.products.specificaudios.ContentaM4AConverter;
import com.lanvevex.commons.products.specificaudios.ContentaMP2Converter;
import com.lanvevex.commons.products.specificaudios.ContentaMP3Converter;
import com.lanvevex.commons.products.specificaudios.ContentaOGGConverter;
import com.lanvevex.commons.products.specificaudios.ContentaWAVConverter;
import com.lanvevex.commons.products.specificaudios.ContentaWMAConverter;
import com.lanvevex.commons.products.specificconverters.Contenta3FRConverter;
import com.lanvevex.commons.products.specificconverters.ContentaARWConverter;
import com.lanvevex.commons.products.specificconverters.ContentaCR2Converter;
import com.lanvevex.commons.products.specificconverters.ContentaDNGConverter;
import com.lanvevex.commons.products.specificconverters.ContentaMRWConverter;
import com.lanvevex.commons.products.specificconverters.ContentaNEFConverter;
import com.lanvevex.commons.products.specificconverters.ContentaORFConverter;
import com.lanvevex.commons.products.specificconverters.ContentaPCDConverter;
import com.lanvevex.commons.products.specificconverters.ContentaPEFConverter;
import com.lanvevex.commons.products.specificconverters.ContentaPTXConverter;
import com.lanvevex.commons.products.specificconverters.ContentaRAFConverter;
import com.lanvevex.commons.products.specificconverters.ContentaRW2Converter;
import com.lanvevex.commons.products.specificconverters.ContentaSR2Converter;
import com.lanvevex.commons.products.specificconverters.ContentaTHMConverter;
import com.lanvevex.commons.products.specificvideos.Contenta3GPConverter;
import com.lanvevex.commons.products.specificvideos.ContentaAVIConverter;
import com.lanvevex.commons.products.specificvideos.ContentaDVConverter;
import com.lanvevex.commons.products.specificvideos.ContentaFLVConverter;
import com.lanvevex.commons.products.specificvideos.ContentaM4VConverter;
import com.lanvevex.commons.products.specificvideos.ContentaMOVConverter;
import com.lanvevex.commons.products.specificvideos.ContentaMP4Converter;
import com.lanvevex.commons.products.specificvideos.ContentaMPGConverter;
import com.lanvevex.commons.products.specificvideos.ContentaWMVConverter;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.gui.QColor;

import java.text.DecimalFormat;
import java.util.List;

public class ProductInfo {
	public String versionViewer = "1.0";
	/**
	 * Multiplier applied to a USD price only when convertTo is asked for "EUR"; it is a fixed
	 * constant, so prices do not follow any live exchange rate.
	 */
	public static final double rate_USD_EUR = 0.7703;
	public String name;
	public String version;
	public String tinyurl;
	/**
	 * Looked up with the lowercased extension in isAccepted, so entries must be lowercase to
	 * match; a null list makes isAccepted throw NullPointerException.
	 */
	public List<String> extensions;
	public boolean needRAWProcessing;
	public boolean needSubfolders;
	public String filters;
	public String registryDir;
	public boolean isFree;
	/**
	 * Only meaningful together with isFree: name() and getDownloadSuccessURL use the pair to pick
	 * the BASIC or PREMIUM variant.
	 */
	public boolean isFreemium = false;
	/**
	 * Sent as the "so" query parameter by most URL helpers; with the empty default the URLs still
	 * carry "so=" with no value.
	 */
	public String source = "";
	/**
	 * Decimal text parsed by Double.valueOf in getPriceByLanguage, so it must stay a plain number
	 * or that call throws NumberFormatException.
	 */
	public String price1 = "24.90";
	/**
	 * When true, both getBuyURL overloads send buyers to the album purchase page instead of the
	 * regular one.
	 */
	public boolean isSandis = false;
	public boolean isMac = true;
	
	public boolean needMusic = false;
	public boolean needBasic = true;
	public boolean needRename; 
	public String trialpayURL;

	public boolean needGhostscript = false;

	// languages available
	public boolean isSpanishAvailable;
	public boolean isFrenchAvailable;
	public boolean isJapaneseAvailable;
	public boolean isGermanAvailable;
	public boolean showPDF;
	public boolean isSwedishAvailable;
	public boolean showEffects = false;
	public boolean showSharing = false;
	public boolean showTasks = false;
	public boolean isArabAvailable;
	public boolean isItalianAvailable;
	public boolean isPortugueseAvailable;
	public boolean isDutchAvailable;
	public boolean isRussianAvailable;
	public boolean isChineseAvailable;
	
	
	/**
	 * Splits each channel into a high digit (value/16) and a low digit (value%16) and looks both
	 * up in the alphabet, for example red 200 gives 12 and 8, so "C8". Output is six uppercase
	 * digits in RGB order, with no "#" and no alpha; channel values must stay within 0 to 255 or
	 * charAt goes out of range.
	 */
	public static String num2hex(QColor color) {
		  String hex_alphabets = "0123456789ABCDEF";
		  String hex = "";
		  
		  // For R(red)
		  int n = color.red()/16;
		  int m = color.red()%16;
		  hex += hex_alphabets.charAt(n) + "" + hex_alphabets.charAt(m);
		  
		  // For G(green)
		  n = color.green()/16;
		  m = color.green()%16;
		  hex += hex_alphabets.charAt(n) + "" + hex_alphabets.charAt(m);
		  
		  // For B(blue)
		  n = color.blue()/16;
		  m = color.blue()%16;
		  hex += hex_alphabets.charAt(n) + "" + hex_alphabets.charAt(m);
		  
		  return hex;
	}
	
	public static ProductInfo createSample() {
		ProductInfo pi = new ProductInfo();
		pi.name = "Contenta Converter";
		pi.version = "3.0";
		pi.tinyurl = "acme-converter.example";
		return pi;
	}

	/**
	 * Version and free flag overwrite whatever get() put there; every other field keeps the base
	 * product's values.
	 */
	public static ProductInfo getContentaConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaConverter.get();
		pi.version = version;
		pi.isFree = isFree;
		return pi;
	}
	
	public static ProductInfo getContentaVideoConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaVideoConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaAudioConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaAudioConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaAC3Converter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaAC3Converter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaFLACConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaFLACConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaM4AConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaM4AConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaMP2Converter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaMP2Converter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaMP3Converter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaMP3Converter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaOGGConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaOGGConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaWAVConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaWAVConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaWMAConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaWMAConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContenta3GPConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = Contenta3GPConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaAVIConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaAVIConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaDVConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaDVConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaFLVConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaFLVConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaM4VConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaM4VConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaMOVConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaMOVConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaMP4Converter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaMP4Converter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaMPGConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaMPGConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaWMVConverter(String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaWMVConverter.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}
	
	/**
	 * From this factory on, the image and RAW factories accept isFree but always store false, so
	 * the argument has no effect.
	 */
	public static ProductInfo getContentaImages2PDF(String version, boolean isFree) {
		ProductInfo pi = ContentaImages2PDF.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}

	public static ProductInfo getContentaRAWConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaRAWConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaNEFConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaNEFConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaORFConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaORFConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaPEFConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaPEFConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaRAFConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaRAFConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}

	public static ProductInfo getContentaSIDConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaSIDConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}

	public static ProductInfo getContentaCR2Converter(String version, boolean isFree) {
		ProductInfo pi = ContentaCR2Converter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaPTXConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaPTXConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaRW2Converter(String version, boolean isFree) {
		ProductInfo pi = ContentaRW2Converter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContenta3FRConverter(String version, boolean isFree) {
		ProductInfo pi = Contenta3FRConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaARWConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaARWConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaPCDConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaPCDConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaMRWConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaMRWConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaSR2Converter(String version, boolean isFree) {
		ProductInfo pi = ContentaSR2Converter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaDNGConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaDNGConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaTHMConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaTHMConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaImages2EPS(String version, boolean isFree) {
		ProductInfo pi = ContentaImages2EPS.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaImages2SVG(String version, boolean isFree) {
		ProductInfo pi = ContentaImages2SVG.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}
	
	public static ProductInfo getContentaSVGConverter(String version, boolean isFree) {
		ProductInfo pi = ContentaSVGConverter.get();
		pi.version = version;
		pi.isFree = false;
		return pi;
	}

	/**
	 * Built from a bare instance with only name, version and isFree set; tinyurl, extensions and
	 * filters stay null, so a caller must fill them before using the URL helpers, isAccepted or
	 * buildFilters.
	 */
	public static ProductInfo getContentaLabeler(String versionCurrent, boolean isFree) {
		ProductInfo pi = new ProductInfo();
		pi.name = "Contenta-Labeler";
		pi.version = versionCurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaImporter(String versionCurrent, boolean isFree) {
		ProductInfo pi = new ProductInfo();
		pi.name = "Contenta-Importer";
		pi.version = versionCurrent;
		pi.isFree = isFree;
		return pi;
	}

	public static ProductInfo getContentaSimilarity(String version, boolean isFree) {
		ProductInfo pi = new ProductInfo();
		pi.name = "Contenta-Similarity";
		pi.version = version;
		pi.isFree = isFree;
		return pi;
	}
	
	/**
	 * Overwrites the name from get() and forces both flags to false, so name() returns the plain
	 * name followed by one space.
	 */
	public static ProductInfo getContentaVideoBrowser(String version) {
		ProductInfo pi = ContentaVideoBrowser.get();
		pi.name = "Contenta Video Browser";
		pi.version = version;
		pi.isFree = false;
		pi.isFreemium = false;

		return pi;
	}


	public static ProductInfo getContentaManager(String version,
			boolean isFree) {
		ProductInfo pi = new ProductInfo();
		pi.name = "Contenta-Manager";
		pi.version = version;
		pi.isFree = isFree;
		return pi;
	}
	
	/**
	 * Trims the key and removes every dash, for example " AB-CD-EF " becomes "ABCDEF"; email and
	 * version are only trimmed. Nothing is URL-encoded, so characters such as "&" or "+" pass into
	 * the query unchanged, and a null email, key or version throws NullPointerException.
	 */
	public String getRegistrationURL(String email, String key) {
		key = key.trim();
		key = key.replaceAll("-", "");
		return (url() + "/registration.php?email=" + email.trim() + "&key=" + key.trim()+ "&version=" + version.trim());
	}
	
	public String getCurrentVersionUrl() {
		return (url() + "/currentVersion");
	}
	
	public String url(){
		return "http://www." + tinyurl;
	}
	
	/**
	 * Free builds point to download2.php and paid builds to download.php; both carry source and
	 * language.
	 */
	public String getDownloadURL(String language){
		if(isFree)
			return (url() + "/download2.php?so=" + source + "&language=" + language);
		return (url() + "/download.php?so=" + source + "&language=" + language);
	}
	
	public String getBuyURL(String language) {
		if(isSandis)
			return (url() + "/buy_sandis_album.php?fromsoft=1" + "&so=" + source + "&language=" + language);
		return (url() + "/buy.php?fromsoft=1" + "&so=" + source + "&language=" + language);
	}
	
	/**
	 * Same choice of page as the overload above, only without the language parameter.
	 */
	public String getBuyURL() {
		if(isSandis)
			return (url() + "/buy_sandis_album.php?fromsoft=1" + "&so=" + source);
		return (url() + "/buy.php?fromsoft=1" + "&so=" + source);
	}
	
	public String getSupportURL(String language) {
		return (url() + "/support.php?so=" + source + "&language=" + language);
	}
	
	public String getTellYourFriends(String language) {
		return (url() + "/tellyourfriends.php?so=" +source + "&language=" + language);
	}
	
	public String getComparisonURL(String language) {
		return (url() + "/comparison.php?so=" +source + "&language=" + language);
	}
	
	public String getAboutUs(String language) {
		return (url() + "/about_us.php?so=" +source + "&language=" + language);
	}
	
	/**
	 * Unlike the other page helpers, this one sends no source parameter.
	 */
	public String getCustomerAreaURL(String language) {
		return (url() + "/customer.php?language=" + language);
	}
	
	/**
	 * Three cases: freemium and free goes to the basic page without source, freemium and paid to
	 * the premium page, and any non-freemium product to the plain success page whatever isFree
	 * says.
	 */
	public String getDownloadSuccessURL(String language) {
		if(isFreemium) {
			if(isFree)
				return (url() + "/download_success_basic.php?language=" + language);
			
			return (url() + "/download_success_premium.php?so=" + source + "&language=" + language);
		}
		return (url() + "/download_success.php?so=" + source + "&language=" + language);
	}
	
	/**
	 * Lowercases whatever FileUtil.getExtension returns before the lookup, so "PHOTO.CR2" and
	 * "photo.cr2" are treated the same.
	 */
	public boolean isAccepted(String filename) {
		String ext = FileUtil.getExtension(filename).toLowerCase();
		return extensions.contains(ext);
	}
	
	public String buildFilters() {
		return filters;
	}
	
	public boolean needRAWProcessing() {
		return needRAWProcessing;
	}
	
	public String tinyURL (){
		return tinyurl;
	}
	
	public String supportEmail(){
		return "support@" + tinyurl;
	}
	
	/**
	 * Drops as many leading characters as the literal prefix has, without checking that name
	 * really starts with it; a name shorter than that prefix throws
	 * StringIndexOutOfBoundsException.
	 */
	public String shortName() {
		return name.substring("Contenta ".length());
	}

	public void setLanguage(String language) {
		T.loadProperties(language);
	}
	
	/**
	 * The result always ends with a space; the BASIC or PREMIUM suffix appears only for freemium
	 * products, chosen by isFree.
	 */
	public String name() {
		if (isFreemium) {
			if (this.isFree)
				return name + " BASIC ";
			else
				return name + " PREMIUM ";
		}
		else 
			return name + " ";
	}

	public static ProductInfo getContentaMultiPageTIFF(
			String versioncurrent, boolean isFree) {
		ProductInfo pi = ContentaMultipageTIFF.get();
		pi.version = versioncurrent;
		pi.isFree = isFree;
		return pi;
	}
	
	/**
	 * Ignores the isFree argument and always marks the product free.
	 */
	public static ProductInfo getMetadataViewer(String versioncurrent,
			boolean isFree) {
		ProductInfo pi = ContentaMetadataViewer.get();
		pi.version = versioncurrent;
		pi.isFree = true;
		return pi;
	}
	
	/**
	 * True only when val equals its nearest whole number, so 30.0 gives true and 24.90 gives
	 * false; NaN gives false because the difference is NaN.
	 */
	public static boolean isRounded(double val) {
		if(val - Math.round(val) == 0){
		    return true;
		} else {
		    return false;
		}
	}
	
	/**
	 * Only the listed language codes, both "sv" and "se" among them, get the EUR conversion with a
	 * trailing euro sign; any other code, null included, gets the unconverted USD text with a
	 * leading dollar sign. With the default "24.90", "fr" gives "19.90€" through convertTo, and
	 * "en" gives "$24.90".
	 */
	public String getPriceByLanguage(String language) {
		String price = price1;
		
		if("fr".equals(language)
				|| "de".equals(language)
				|| "es".equals(language)
				|| "it".equals(language)
				|| "nl".equals(language)
				|| "sv".equals(language)
				|| "se".equals(language)){
			price = convertTo(Double.valueOf(price), "EUR") + "€";
		}
		else {
			price = "$" + price;
		}
		
		return price;
		
	}

	/**
	 * A currency other than "EUR" keeps the rate at 1 but still goes through the rounding, so
	 * convertTo(24.9, "USD") gives "24.90", not the input unchanged.
	 */
	public static String convertTo(double priceUSD, String curr) {
		String result = "";
		
		double rate_converter = 1.0;
		if("EUR".equals(curr)) {
			rate_converter = rate_USD_EUR;
		}
		
		// converted price is rounded to a multiple of 5; non-round prices end just below it
		if(isRounded(priceUSD)) {
			// Whole prices: 30 in EUR is 23.109, divided by 5 is 4.62, rounds to 5, times 5 gives
			// 25; Math.round returns a long, so the text is "25" with no decimals.
			result = "" + (Math.round(priceUSD * rate_converter / 5.0) * 5);
		} else {
			// Pattern prints at least two and at most four decimals, so the 0.10 subtraction shows
			// as ".90" rather than ".9".
			DecimalFormat df = new DecimalFormat("0.00##");

		    // Example: 24.9 times the rate is 19.18, divided by 5 is 3.84, rounds to 4, times 5 is
		    // 20, minus 0.10 is "19.90". Inputs whose converted value is under 2.5 round to 0 and
		    // give "-0.10".
		    result = df.format(Math.round(priceUSD * rate_converter / 5.0) * 5 - 0.10);
		}
		
		return result;
	}
	
	/**
	 * Fixed social link, the same for every product and independent of tinyurl.
	 */
	public String getTwitter() {
		return "http://twitter.com/example_account";
	}
	
	public String getFacebook() {
		return "http://www.facebook.com/home.php?#/pages/Example-Page/000000000000?ref=ts";
	}

	/**
	 * Substring test on the domain text; indexOf must be greater than 0, so a match at the very
	 * first character does not count, while "x-mp3.example" gives true. A null argument throws
	 * NullPointerException.
	 */
	public static boolean isContentaAudioConverter(String tinyurl) {
		String[] arr = { "audio", "ac3", "flac", "mp2", "mp3", "ogg", "m4a", "wav", "wma" };
		for (String ex : arr) {
			if (tinyurl.indexOf(ex) > 0)
				return true;
		}
		return false;
	}

	/**
	 * Same rule as the audio check; short entries such as "dv" match any domain that contains
	 * those letters after its first character, so one domain can satisfy both checks.
	 */
	public static boolean isContentaVideoConverter(String tinyurl) {
		String[] arr = { "video", "avi", "mp4", "mov", "flv", "mpg", "dv", "m4v", "wmv", "3gp" };
		for (String ex : arr) {
			if (tinyurl.indexOf(ex) > 0)
				return true;
		}
		return false;
	}



	
	/**
	 * Guided-tour pages split by platform and carry only the language, without the source
	 * parameter.
	 */
	public String getHelpMacURL(String language) {
		return (url() + "/guidedtour_mac.php?language=" + language);
	}

	public String getHelpWinURL(String language) {
		return (url() + "/guidedtour_win.php?language=" + language);
	}
	
	
}

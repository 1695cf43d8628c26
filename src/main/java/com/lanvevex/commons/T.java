/*
 * Looks up UI strings by key in a per-language properties file. It loads English on the first
 * lookup if nothing is loaded yet, and falls back to English when a language file cannot be
 * loaded.
 */
package com.lanvevex.commons;

import java.util.Properties;

import org.apache.log4j.Logger;

public class T {
	private static final Logger logger = Logger.getLogger(T.class);
	
	private static Properties properties;
	
	private static String language = "en";
	
	public static String tr(String key) {
		if (properties == null)
			loadProperties("en");
		String out = properties.getProperty(key);

		// A key with no entry is returned as is, so tr("x") shows x.
		return out == null ? key : out;
	}
	
	public static String currentLanguage() {
		return language;
	}
	
	public static void loadProperties(String lang) {
		// The language is set before loading, so currentLanguage reports lang even when the
		// English fallback is used.
		T.language = lang;
		Properties loaded = null;
		try {
			loaded = PropertyLoader.loadProperties(lang + ".properties");
		} catch (Throwable t) {
		}
		if (loaded == null) {
			loaded = PropertyLoader.loadProperties("en.properties");
		}
		properties = loaded;
	}
	
	public static void loadCreatorProperties(String lang) {
		loadProperties(lang);
		
		Properties creatorProperties = null;
		try {
			creatorProperties = PropertyLoader.loadProperties(lang + "-creator.properties");
		} catch (Throwable t) {
		}
		if (creatorProperties == null) {
			creatorProperties = PropertyLoader.loadProperties("en-creator.properties");
		}
		// Creator keys overwrite base keys that have the same name.
		properties.putAll(creatorProperties);
	}
}

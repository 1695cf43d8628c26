package com.lanvevex.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Loads .properties bundles from the class path.
 */
public class PropertyLoader {
	private static final Logger logger = Logger.getLogger(PropertyLoader.class);

	/**
	 * Returns null when the resource is not on the class path or cannot be read.
	 */
	public static Properties loadProperties(String resourceName) {
		InputStream in = PropertyLoader.class.getClassLoader().getResourceAsStream(resourceName);
		if (in == null)
			return null;
		try {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (IOException e) {
			logger.warn("Could not read " + resourceName + ": " + e.getMessage());
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}

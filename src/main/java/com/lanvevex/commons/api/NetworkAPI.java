package com.lanvevex.commons.api;

import com.lanvevex.commons.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * HTTP access through java.net.URL, so the JVM's proxy settings (http.proxyHost, ...) apply.
 */
public class NetworkAPI
{
	private static final Logger logger = Logger.getLogger(NetworkAPI.class);

	/**
	 * The body of a GET, its lines joined; "" when the server cannot be reached or answers with an
	 * HTTP error.
	 */
	public static String get(String url)
	{
		try
		{
			return Util.fetchOnline(url);
		}
		catch (IOException e)
		{
			logger.warn("GET " + url + " failed: " + e);
			return "";
		}
	}

	/**
	 * Saves the body of a GET to localPath, replacing any file there.
	 */
	public static void downloadBinary(String url, String localPath) throws IOException
	{
		InputStream in = new URL(url).openStream();
		try
		{
			Files.copy(in, Paths.get(localPath), StandardCopyOption.REPLACE_EXISTING);
		}
		finally
		{
			in.close();
		}
	}
}

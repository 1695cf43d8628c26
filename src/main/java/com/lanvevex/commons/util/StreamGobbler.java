package com.lanvevex.commons.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Reads a stream to its end on its own thread, collecting the text line by line.
 */
public final class StreamGobbler extends Thread {
	
	private static final Logger logger = Logger.getLogger(StreamGobbler.class);

	private final InputStream is;
	private String output;
	private StringBuilder buffer;

	public StreamGobbler(InputStream is) {
		this.is = is;
		output = "";
	}

	public StreamGobbler(InputStream is, StringBuilder buffer) {
		this.is = is;
		this.buffer = buffer;
		output = "";
	}

	public void run() {
		String line = null ;


		if (this.buffer == null) {
			// A buffer passed to the constructor is filled as lines arrive. Otherwise a private
			// one is created.
			this.buffer = new StringBuilder();
		}

		try {
			InputStreamReader isr = null;
			isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {

				// Every line ends with CRLF, whatever ending it had in the stream. A buffer shared by
				// two gobblers takes one whole line at a time.
				synchronized (buffer) {
					buffer.append(line + "\r\n");
				}

			}

			// The output stays "" until the stream ends. It also stays "" if reading fails.
			synchronized (buffer) {
				output = buffer.toString();
			}

		} catch (IOException ioe) {
			logger.error(ioe.getMessage());
		}
	}

	/**
	 * Return output captured on the stream
	 */
	public String getOutput() {

		return output;
	}

}

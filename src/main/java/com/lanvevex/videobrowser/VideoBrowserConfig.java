/*
 * Holds the program's export settings as strings, kept in one shared instance and persisted in a
 * properties file whose path must be set with setFilenameProperties before reading or saving.
 * readProperties merges the file into the Properties object and copies each known key into a
 * field. saveProperties writes the non-null fields back into the Properties object and stores it
 * to disk. resetProperties chains both to restore defaults. It also records and reads a first-use
 * timestamp file in the install directory.
 */
package com.lanvevex.videobrowser;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.util.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/*
 * Read/save properties.
 */
public class VideoBrowserConfig {
	private static final Logger logger = Logger.getLogger(VideoBrowserConfig.class);

	/**
	 * Created lazily by getInstance and then reused for every later call.
	 */
	private static VideoBrowserConfig config = null;

	private static final String PROPERTIES_DEFAULT_OUTPUTDIR = "DEFAULT_OUTPUTDIR";
	private static final String PROPERTIES_DEFAULT_WIDTH = "DEFAULT_WIDTH";
	private static final String PROPERTIES_DEFAULT_HEIGHT = "DEFAULT_HEIGHT";
	private static final String PROPERTIES_DEFAULT_FORMAT = "DEFAULT_FORMAT";
	private static final String PROPERTIES_DEFAULT_REDUCE = "DEFAULT_REDUCE";
	private static final String PROPERTIES_DEFAULT_CONVERT = "DEFAULT_CONVERT";
	private static final String PROPERTIES_DEFAULT_PRESERVE = "DEFAULT_PRESERVE";

	/**
	 * Only held in memory; neither saveProperties nor readProperties touches it.
	 */
	private boolean registered;
	private Properties properties;
	private String strOuputDir;
	private String strWidth;
	private String strHeight;
	private String strFormat;
	private String strDoReduce;
	protected String strFilenameProperties;
	private String strDoPreserve;
	private String strQuality;
	private String strGamma;
	private String strDoConvert;

	public static VideoBrowserConfig getInstance() {
		if (config == null) {
			config = new VideoBrowserConfig();
		}
		return config;
	}

	/*
	 * Read properties from the properties file.
	 */
	public void readProperties() {
		// The Properties object is kept between calls, so loading merges into earlier values
		// rather than replacing them.
		if (properties == null) {
			properties = new Properties();
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(strFilenameProperties);
			properties.load(in);
		} catch (FileNotFoundException e) {
			// A missing or unreadable file is only logged; the fields below are then filled from
			// whatever the Properties object already holds.
			logger.debug("Properties not found");
		} catch (IOException e) {
			logger.debug("Properties generate IOException");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.debug("Properties generate IOException");
				}
			}
		}

		// Properties.get returns null for a missing key, so absent settings leave their fields
		// null.
		strOuputDir = (String) properties.get(PROPERTIES_DEFAULT_OUTPUTDIR);
		strWidth = (String) properties.get(PROPERTIES_DEFAULT_WIDTH);
		strHeight = (String) properties.get(PROPERTIES_DEFAULT_HEIGHT);
		strFormat = (String) properties.get(PROPERTIES_DEFAULT_FORMAT);
		strDoReduce = (String)properties.get(PROPERTIES_DEFAULT_REDUCE);
		strDoPreserve = (String)properties.get(PROPERTIES_DEFAULT_PRESERVE);
		strDoConvert = (String)properties.get(PROPERTIES_DEFAULT_CONVERT);
	}

	/*
	 * Reset properties to the default value.
	 */
	public void resetProperties() {
		if (properties == null) {
			properties = new Properties();
		}
		// Defaults for width, height, format and the three flags; the output directory is not
		// reset and keeps its current value.
		properties.setProperty(PROPERTIES_DEFAULT_WIDTH, "1024");
		properties.setProperty(PROPERTIES_DEFAULT_HEIGHT, "768");
		properties.setProperty(PROPERTIES_DEFAULT_FORMAT, "jpg");
		properties.setProperty(PROPERTIES_DEFAULT_REDUCE, "false");
		properties.setProperty(PROPERTIES_DEFAULT_CONVERT, "true");
		properties.setProperty(PROPERTIES_DEFAULT_PRESERVE, "true");
		// The fields are cleared so that saveProperties does not overwrite the defaults with the
		// old values. For example, a width of "800" is cleared here, "1024" is saved, and
		// readProperties then sets the width back to "1024".
		strWidth = null;
		strHeight = null;
		strFormat = null;
		strDoReduce = null;
		strDoConvert = null;
		strDoPreserve = null;
		saveProperties();
		readProperties();
	}

	/*
	 * Save the properties to the properties file.
	 */
	public void saveProperties() {
		if (properties == null) {
			properties = new Properties();
		}

		// Only non-null fields are copied, so a null field leaves the stored entry for its key
		// unchanged.
		if (getOuputDir() != null) {
			properties.setProperty(PROPERTIES_DEFAULT_OUTPUTDIR, getOuputDir());
		}
		if (getWidth() != null) {
			properties.setProperty(PROPERTIES_DEFAULT_WIDTH, getWidth());
		}
		if (getHeight() != null) {
			properties.setProperty(PROPERTIES_DEFAULT_HEIGHT, getHeight());
		}
		if (getFormat() != null) {
			properties.setProperty(PROPERTIES_DEFAULT_FORMAT, getFormat());
		}
		if (doReduce() != null) {
			properties.setProperty(PROPERTIES_DEFAULT_REDUCE, doReduce());
		}
		if (doConvert() != null) {
			properties.setProperty(PROPERTIES_DEFAULT_CONVERT, doConvert());
		}
		if (doPreserve() != null) {
			properties.setProperty(PROPERTIES_DEFAULT_PRESERVE, doPreserve());
		}

		// Errors opening or writing the file are caught and ignored, and the stream is closed if
		// it was opened.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(strFilenameProperties);
			properties.store(out, "---No Comment---");
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/*
	 * Return the filename of the property file.
	 */
	public String getFilename_properties() {
		return strFilenameProperties;
	}

	public void setRegistered(boolean b) {
		this.registered = b;		
	}

	public boolean isRegistered() {
		return registered;
	}
	
	/*
	 * Load the first use of the application.
	 */
	public Date loadFirstUse() {
		// Ensures the timestamp file exists before reading it. The text is parsed with the same
		// pattern and default time zone used to write it; any read or parse error returns null.
		saveFirstUse();
		String FILENAME_FIRSTUSE = CommonConfig.instance().getInstallDir() + "/contenta.fst";
		try {
			String strDate = TextUtil.readTextFile(FILENAME_FIRSTUSE);
			String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			return sdf.parse(strDate);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * Save the first installation date.
	 */
	private void saveFirstUse() {
		String FILENAME_FIRSTUSE = CommonConfig.instance().getInstallDir() + "/contenta.fst";
		File f = new File(FILENAME_FIRSTUSE);
		// An existing file is never rewritten, so the recorded time stays the one from the first
		// call.
		if (f.exists()) {
			return; // avoid to modify date
		}

		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setTimeZone(TimeZone.getDefault());
		String currentTime = sdf.format(cal.getTime());
		try {
			TextUtil.saveTextFile(currentTime, FILENAME_FIRSTUSE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getOuputDir() {
		return strOuputDir;
	}

	public void setOuputDir(String strOuputDir) {
		this.strOuputDir = strOuputDir;
	}

	public String getWidth() {
		return strWidth;
	}

	public void setWidth(String strWidth) {
		this.strWidth = strWidth;
	}

	public String getHeight() {
		return strHeight;
	}

	public void setHeight(String strHeight) {
		this.strHeight = strHeight;
	}

	public String getFormat() {
		return strFormat;
	}

	public void setFormat(String strFormat) {
		this.strFormat = strFormat;
	}

	public String doConvert() {
		return strDoConvert;
	}

	public void setDoConvert(String strDoConvert) {
		this.strDoConvert = strDoConvert;
	}

	public String doReduce() {
		return strDoReduce;
	}
	
	public void setDoReduce(String strDoReduce) {
		this.strDoReduce = strDoReduce;
	}

	public void setFilenameProperties(String strFilenameProperties) {
		this.strFilenameProperties = strFilenameProperties;
	}
	
	public String doPreserve() {
		return strDoPreserve;
	}

	public void setDoPreserve(String strDoPreserve) {
		this.strDoPreserve = strDoPreserve;
	}

	public String getGamma() {
		return strGamma;
	}

	public String getQuality() {
		return strQuality;
	}
}

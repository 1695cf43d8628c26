/*
 * Static helpers for desktop-application chores: byte counts as "MB,KB" text, a stopwatch, OS
 * checks, date and duration arithmetic, min/max over arrays, opening links and folders, fetching a
 * URL, clearing QtJambi temp folders, and finding the install directory and language. The
 * stopwatch keeps one shared start time, so tic must come before each toc or tocBenchmark, and
 * each of those clears it. Benchmark results build up in a static list that showBenchmark reads.
 * No method synchronizes on this shared state.
 */
package com.lanvevex.commons.util;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.ExternalAPI;
import com.lanvevex.commons.products.ProductInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

public class Util {

	/**
	 * HH is the 24-hour hour, so 01:00 and 13:00 print differently.
	 */
	private static final String DEFAULT_TIME_TEMPLATE = "yyyy.MM.dd HH:mm:ss"; //$NON-NLS-1$

	/**
	 * A value of -1 means no timing is running; toc and tocBenchmark do nothing then, and set it
	 * back to -1 after reading it.
	 */
	private volatile static long beginTime = -1;

	/**
	 * Lower-cased once at class load, so the substring tests in isWindows, isMac and isWindows9x
	 * match whatever the capitalization of the property.
	 */
	public static final String OS_NAME = System.getProperty("os.name").toLowerCase(); //$NON-NLS-1$
	public static final String ARCH = System.getProperty("os.arch").toLowerCase(); //$NON-NLS-1$

	/**
	 * Only the "after" call of tocBenchmark adds to this list, so each entry holds both timings.
	 */
	private static ArrayList<BenchmarkResult> listToc = new ArrayList<BenchmarkResult>();

	private static Random random = new Random();

	private static final Logger logger = Logger.getLogger(Util.class);

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();

		return sw.toString();
	}

	/**
	 * Splits the length into whole megabytes and a rounded-up kilobyte remainder. For example,
	 * 1,050,000 bytes gives mbCount 1, remainder 1,424, kbCount (1,424+1,023)/1,024 = 2, so "1,002
	 * KB ". For 500 bytes it gives "1 KB ".
	 */
	public static String length2KB(long length) {
		final long KB = 1024;
		final long MB = KB * KB;

		// deal with empty files
		if (length == 0)
			return "0 KB "; //$NON-NLS-1$

		String kbStr = ""; //$NON-NLS-1$
		long mbCount = length / MB;
		// Adding KB-1 before the division rounds up, so any leftover bytes count as a whole
		// kilobyte.
		long kbCount = (length - mbCount * MB + (KB - 1)) / KB;

		if (mbCount != 0) {
			kbStr += mbCount + ",";
		}

		// when kbCount equals to zero.
		if (kbCount == 0) {
			// if mbCount equals to zero too, we just add "0 KB".
			if (mbCount == 0) {
				kbStr += "0 KB "; //$NON-NLS-1$
			} else {
				// if mbCount is not zero, we just add "000 KB"
				kbStr += "000 KB "; //$NON-NLS-1$
			}
		} else {
			// With a megabyte prefix, the kilobytes are padded to three digits so that 1 MB and 2
			// KB reads "1,002" and not "1,2".
			kbStr += (mbCount != 0 ? String.format("%03d", kbCount) : Long.toString(kbCount)) + " KB "; //$NON-NLS-1$
		}

		return kbStr;
	}


	/**
	 * Uses the same arithmetic and branches as length2KB and returns the same string for every
	 * input. Only the last formatting step is split into two branches.
	 */
	public static String length2MB(long length) {
		final long KB = 1024;
		final long MB = KB * KB;

		// deal with empty files
		if (length == 0)
			return "0 KB "; //$NON-NLS-1$

		String kbStr = ""; //$NON-NLS-1$
		long mbCount = length / MB;
		long kbCount = (length - mbCount * MB + (KB - 1)) / KB;

		if (mbCount != 0) {
			kbStr += mbCount + ",";
		}

		if (kbCount == 0) {
			if (mbCount == 0) {
				kbStr += "0 KB "; //$NON-NLS-1$
			} else {
				kbStr += "000 KB ";
			}
		} else {
			if (mbCount == 0) {
				kbStr += kbCount + " KB ";
			} else {
				kbStr += String.format("%03d", kbCount) + " KB ";
			}
		}

		return kbStr;
	}

	public final static void tic() {
		beginTime = System.currentTimeMillis();
	}

	/**
	 * Meant to be called as a pair on one BenchmarkResult: tic, then isBefore true, then tic
	 * again, then isBefore false. Both calls overwrite the title, and both clear the start time.
	 */
	public static void tocBenchmark(String title, BenchmarkResult b, boolean isBefore) {
		if (beginTime < 0)
			return;

		long endTime = System.currentTimeMillis();
		b.title = title;

		if (isBefore) {
			b.before = endTime - beginTime;
		} else {
			b.after = endTime - beginTime;
			listToc.add(b);
		}
		beginTime = -1;
	}

	/**
	 * Improvement is the percent change from before to after. For example, before 200 and after
	 * 150 gives -25, a negative value for a faster run. With an empty list, the average is 0.0/0,
	 * which is NaN.
	 */
	public static void showBenchmark() {
		Double improv, avgImprov = 0.0;
		String str;
		for (BenchmarkResult b : listToc) {
			improv = 100.0 * (b.after - b.before) / b.before;
			str = b.title + " - Before: " + b.before + " - After: " + b.after + " - Imp:" + improv;
			avgImprov += improv;
			System.out.println(str);
		}
		avgImprov /= listToc.size();
		System.out.println("Average improvement: " + avgImprov);
	}

	public final static void toc(String title) {
		if (beginTime < 0)
			return;

		long endTime = System.currentTimeMillis();
		System.out.println(title + " : time elapsed " + (endTime - beginTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		beginTime = -1;
	}


	/**
	 * A malformed URL or a desktop failure only prints a stack trace, so the caller is not told
	 * that the link did not open.
	 */
	public static void openLink(String link) {
		try {
			URL url = new URL(link);
			org.jdesktop.jdic.desktop.Desktop.browse(url);
		} catch (DesktopException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public static void openFolder(String strDir) {
		try {
			org.jdesktop.jdic.desktop.Desktop.open(new File(strDir));
		} catch (DesktopException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the architecture string to standard output on every call before it matches "ppc" or
	 * "powerpc".
	 */
	public static boolean isPowerPC() {
		System.out.println(ARCH);
		if (ARCH.indexOf("ppc") >= 0 || ARCH.indexOf("powerpc") >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isWindows9x() {
		return OS_NAME.startsWith("windows 9"); //$NON-NLS-1$
	}

	public static boolean isWindows() {
		if (OS_NAME.indexOf("win") >= 0)
			return true;
		else
			return false;
	}

	public static boolean isMac() {
		if (OS_NAME.indexOf("mac") >= 0)
			return true;
		else
			return false;
	}

	/**
	 * Draws a number from 0 to 99,999,999. Earlier ids are not remembered, so two calls can return
	 * the same string.
	 */
	public static String generateUniqueId() {
		return Long.toString(random.nextInt(100000000));
	}

	/**
	 * The absolute gap is floored to whole days, so 47 hours gives 1. A null date on either side
	 * gives 0.
	 */
	public static int getDayDifference(Date date1, Date date2) {
		if (date1 == null || date2 == null)
			return 0;
		final int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
		long diff = Math.abs(date1.getTime() - date2.getTime());
		long days = diff / MILLISECONDS_PER_DAY;
		return (int) days;

	}

	public static final int getWeekDifference(Date date1, Date date2) {
		if (date1 == null || date2 == null) return 0;
		// 604,800,000 still fits in an int, so this product does not overflow.
		final int MILLISECONDS_PER_WEEK = 7 * 24 * 60 * 60 * 1000;
		long diff = Math.abs(date1.getTime() - date2.getTime());
		long weeks = diff / MILLISECONDS_PER_WEEK;
		return (int) weeks;
	}

	public static Date convertTimeInMillisToDate(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal.getTime();
	}

	public static void resetCurrentDirectory() {
		// Passes the install directory wrapped in double quotes, with a leading space, as the
		// argument to ExternalAPI.executeCd.
		ExternalAPI.executeCd(new StringBuilder(" \"").append(CommonConfig.instance().getInstallDir()).append("\"").toString());  //$NON-NLS-1$
	}

	/**
	 * For example, 3,725 seconds gives hours 1, remainder 125, minutes 2 and seconds 5, so
	 * "01:02:05". Hours from 100 up print with more than two digits.
	 */
	public static String convertDurationInSecondsToString(long duration) {
		long hours = duration / 3600;
		long remainder = duration % 3600;
		long minutes = remainder / 60;
		long seconds = remainder % 60;

		return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":"
				+ (seconds < 10 ? "0" : "") + seconds;
	}

	public static String convertTimeInMillisToString(long time) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
		// formats in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_TEMPLATE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		Date date = cal.getTime();
		return sdf.format(date);
	}

	/**
	 * The NaN check widens each value to double, and a long is never NaN, so every element is
	 * compared. An empty array returns Long.MIN_VALUE, and a null element throws on unboxing.
	 */
	public static long max(Long[] integers) {
		long MAXIMUM = Long.MIN_VALUE;
		for (int i = 0; i < integers.length; i++) {
			if (!Double.isNaN(integers[i])) {
				if (integers[i] > MAXIMUM)
					MAXIMUM = integers[i];
			}

		}
		return MAXIMUM;
	}

	public static long min(Long[] t) {
		long MINIMUM = Long.MAX_VALUE;
		for (int i = 0; i < t.length; i++) {
			if (!Double.isNaN(t[i]))
				if (t[i] < MINIMUM) {
					MINIMUM = t[i];
				}
		}
		return MINIMUM;

	}

	public static int max(Integer[] integers) {
		int MAXIMUM = Integer.MIN_VALUE;
		for (int i = 0; i < integers.length; i++) {
			if (!Double.isNaN(integers[i]))
				if (integers[i] > MAXIMUM)
					MAXIMUM = integers[i];
		}
		return MAXIMUM;
	}

	/**
	 * An empty or all-NaN array returns -Double.MAX_VALUE.
	 */
	public static double max(Double[] t) {
		double MAXIMUM = -Double.MAX_VALUE;
		for (int i = 0; i < t.length; i++) {
			if (!Double.isNaN(t[i]))
				if (t[i] > MAXIMUM) {
					MAXIMUM = t[i];
				}
		}
		return MAXIMUM;
	}

	/**
	 * Returns {minimum, index} packed as doubles. The strict < keeps the first of any tied values,
	 * so {3, 1, 1} gives {1.0, 1.0}. The index is -1 when no element is a number.
	 */
	public static double[] minAndFind(double[] t) {
		double[] res = new double[2];
		double MINIMUM = Double.MAX_VALUE;
		int index = -1;
		for (int i = 0; i < t.length; i++) {
			if (!Double.isNaN(t[i]))
				if (t[i] < MINIMUM) {
					MINIMUM = t[i];
					index = i;
				}

		}
		res[0] = MINIMUM;
		res[1] = index;
		return res;
	}

	public static double min(Double[] t) {
		double MINIMUM = Double.MAX_VALUE;
		for (int i = 0; i < t.length; i++) {
			if (!Double.isNaN(t[i]))
				if (t[i] < MINIMUM) {
					MINIMUM = t[i];
				}

		}
		return MINIMUM;
	}



	/**
	 * The >= makes the last of any tied values win, so {2, 5, 5} gives 2. An empty or all-NaN
	 * array gives -1.
	 */
	public static int findmax(Double[] t) {
		double MAXIMUM = -Double.MAX_VALUE;
		int index_max = -1;
		for (int i = 0; i < t.length; i++) {
			if (!Double.isNaN(t[i]))
				if (t[i] >= MAXIMUM) {
					MAXIMUM = t[i];
					index_max = i;
				}

		}
		return index_max;
	}

	/**
	 * Like findmax, the <= returns the last tied position.
	 */
	public static int findmin(Double[] t) {
		double MINIMUM = Double.MAX_VALUE;
		int index_min = -1;
		for (int i = 0; i < t.length; i++) {
			if (!Double.isNaN(t[i]))
				if (t[i] <= MINIMUM) {
					MINIMUM = t[i];
					index_min = i;
				}

		}
		return index_min;
	}

	/**
	 * Uses exact equality and returns the first match. Searching for NaN always gives -1, because
	 * NaN equals nothing.
	 */
	public static int find(double[] t, double f) {
		int index = -1;
		for (int i = 0; i < t.length; i++) {

			if (t[i] == f) {
				index = i;
				break;
			}

		}
		if (index == -1) System.out.println("not found");

		return index;

	}

	/**
	 * An empty array gives 0.0/0, which is NaN.
	 */
	public static double mean(Double[] t) {
		Double m = 0.0;
		for (Double d : t) {
			m += d;
		}
		m = m / t.length;
		return m;
	}

	public static double factorial(int n) {
		// Computed in double by recursion. Any n of 1 or less, including negative n, gives 1. From
		// 171 upward the result overflows to Infinity.
		return n <= 1 ? 1 : n * factorial(n - 1);
	}

	public static String fetchOnline(String url) throws MalformedURLException, IOException {
		URL url_update = new URL(url);
		// Reads in the platform default charset.
		BufferedReader in = new BufferedReader(new InputStreamReader(url_update.openStream()));
		String inputLine;
		String res = "";

		try {
			// readLine removes line breaks, so the lines are joined with nothing between them:
			// "a\nb" becomes "ab".
			while ((inputLine = in.readLine()) != null)
				res += inputLine;
		} finally {
			in.close();
		}
		return res;

	}

	/**
	 * On Mac the cleanup goes to ExternalAPI. Elsewhere, directories in the temp folder whose
	 * names start with "QtJambi" are deleted, and plain files with that prefix stay. The error
	 * dialog appears only on Windows.
	 */
	public static void deleteTempQtJambi(String message) {
		String strMessage = "Error: " + message;
		String strDir = System.getProperty("java.io.tmpdir");
		if (isMac()) {
			ExternalAPI.deleteQtJambiCacheForMac();
		} else {
			File folder = new File(strDir);
			File listOfFiles[] = folder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// indexOf == 0 is a case-sensitive prefix test.
					if (name.indexOf("QtJambi") == 0) //$NON-NLS-1$
						return true;
					else
						return false;
				}
			});

			boolean doDelete = false;
			// listFiles returns null when the temp folder cannot be listed, and then nothing is
			// deleted.
			if (listOfFiles != null)
				for (File f : listOfFiles) {
					if (f.isDirectory()) {
						// it's a folder
						FileUtil.deleteAllRecursively(f);
						doDelete = true;
					}
				}
		}
		if (isMac()) {
			strMessage += "";
		}
		strMessage += "\nPlease try to restart the application.";

		if (isWindows()) {
			JOptionPane.showMessageDialog(null, strMessage);
		}
	}

	/**
	 * On Windows it reads "installdir" and "language" from the user preferences node. It falls
	 * back to the system node only when the user node is missing, not when its values are empty.
	 * On Mac the install directory comes from an environment variable named registryDir. Any error
	 * is printed, and the defaults below take over.
	 */
	public static Map<String, String> checkRegistry(ProductInfo info) {

		String INSTALL_DIR = null;
		String LANGUAGE = null;
		Map<String, String> hm = new HashMap<String, String>();
		try {
			if (isWindows()) {
				Preferences prefsUser = Preferences.userRoot();
				if (prefsUser.nodeExists(info.registryDir)) {
					Preferences program_registry_folder = prefsUser.node(info.registryDir);
					INSTALL_DIR = program_registry_folder.get("installdir", "");
					LANGUAGE = program_registry_folder.get("language", "");
				} else {
					Preferences prefsSystem = Preferences.systemRoot();
					if (prefsSystem.nodeExists(info.registryDir)) {
						Preferences program_registry_folder = prefsSystem.node(info.registryDir);
						INSTALL_DIR = program_registry_folder.get("installdir", "");
						LANGUAGE = program_registry_folder.get("language", "");
					}
				}
			} else if (isMac()) {
				INSTALL_DIR = System.getenv(info.registryDir);
			}

		} catch (BackingStoreException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// The current working directory becomes the install directory. If getCanonicalPath fails,
		// INSTALL_DIR is stored as it stands, which can be null.
		if (INSTALL_DIR == null || INSTALL_DIR.length() == 0) {
			// if the key doesn't exist, use the current directory
			// as the install directory
			File dir1 = new File(".");
			try {
				INSTALL_DIR = dir1.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// With no language found, it falls back to "en", so LANGUAGE is never null or empty in the
		// returned map.
		if (LANGUAGE == null || LANGUAGE.length() == 0) {
			LANGUAGE = "en";
		}

		hm.put("INSTALL_DIR", INSTALL_DIR);
		hm.put("LANGUAGE", LANGUAGE);

		return hm;
	}
}

package com.lanvevex.commons.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static utility methods.
 */
public class TextUtil {

	/**
	 * Read the contents of a text file and return it as a string.
	 */
	public static String readTextFile(String filename)
			throws IOException, FileNotFoundException {
		// A null name is reported as FileNotFoundException, not NullPointerException.
		if (filename == null) {
			throw new FileNotFoundException();
		}

		StringBuffer buffer = new StringBuffer(512);

		File file = new File(filename);
		FileReader reader = new FileReader(file);
		try {

			char cbuf[] = new char[2048];

			int len = 0;
			// read returns -1 at end of file, which ends the loop.
			while ((len = reader.read(cbuf)) > 0) {
				buffer.append(cbuf, 0, len);
			}

		} finally {
			reader.close();
		}

		return buffer.toString();
	}

	/**
	 * Save a string to disk
	 */
	public static void saveTextFile(String contents, String filename) throws FileNotFoundException, IOException {
		if (filename == null) {
			throw new FileNotFoundException();
		}

		File file = new File(filename);
		FileWriter writer = new FileWriter(file);

		try {
			PrintWriter out = new PrintWriter(writer);
			out.print(contents);
			out.close();

		} finally {

			writer.close();
		}
	}

	/**
	 * Tokenize the string using java.util.StringTokenizer.
	 * This method wraps Sun's original with a more intuitive
	 * String return type. The returned array
	 * will be zero length (String[0]) if no tokens were found.
	 *
	 * @param input       string to tokenize
	 * @param delimiters  characters to recognize as delimiters
	 * @return  non-null instance of String[]
	 */
	public static String[] tokenize(String input, char[] delimiters)
			throws NullPointerException {
		// Each character is its own delimiter.
		return tokenize(input, new String(delimiters), false);
	}

	/**
	 *
	 * Tokenizer that either uses the whole delimiter string as one delimiter
	 * or each of its characters as a delimiter.
	 *
	 * @param input       input string to tokenize
	 * @param delimiters  delimiters to be recognized
	 * @param delimiterAsGroup  delimiters should be housed as a group instead of each character being a delimiter
	 *
	 * @return  non-null array of String
	 */
	public static String[] tokenize(String input, String delimiters,
			boolean delimiterAsGroup) {
		if (input == null || input.length() == 0) {
			return new String[0];
		}

		Vector<String> v = new Vector<String>();
		String[] toks = new String[0];

		String tok = null;

		// use indexOf
		if (delimiterAsGroup) {
			int start = 0;
			int end = input.length();
			while (start < end) {
				// The delimiter string must be non-empty, or start never advances. A delimiter at
				// the start gives a leading "" token, but a trailing one adds nothing: "--a--"
				// with "--" gives ["", "a"].
				int delimIdx = input.indexOf(delimiters, start);
				if (delimIdx < 0) {
					tok = input.substring(start);
					v.addElement(tok);
					start = end;
					continue;
				}

				tok = input.substring(start, delimIdx);
				v.addElement(tok);
				start = delimIdx + delimiters.length();
			}

		} else {
			// use String.Tokenizer
			if (input.indexOf(delimiters) == 0) {
				v.addElement("");   // start with blank
			}

			StringTokenizer t = new StringTokenizer(input, delimiters);
			while (t.hasMoreTokens()) {
				v.addElement(t.nextToken());
			}
		}

		int cnt = v.size();
		if (cnt > 0) {
			toks = new String[cnt];
			v.copyInto(toks);
		}

		return toks;
	}

	/**
	 * Creates a Vector from tokens separated by a comma.
	 */
	public static List<String> commaListToVector(String pstrComma){
		List<String> v = new ArrayList<String>();
		int pos1 = 0, pos2 = 0;

		boolean keepGoing = true;

		if( pstrComma == null ){ //null check
			return v;
		}

		pos2 = pstrComma.indexOf(',');

		if( pos2 == -1 && pstrComma.length() > 0 ){ //only one
			v.add(pstrComma);
			return v;
		}

		// With ">" a trailing comma adds no empty item: "a,,b," gives ["a", "", "b"]. An empty
		// input gives an empty list.
		while( keepGoing && pstrComma.length() > pos1 ){
			pos2 = pstrComma.indexOf(',',pos1);
			if( pos2 == -1 ){
				v.add(pstrComma.substring(pos1));
				keepGoing = false;
				continue;
			}
			v.add(pstrComma.substring(pos1, pos2));
			pos1 = pos2 + ",".length();
		}
		return v;
	}



	/**
	 * Tokenise a string. Similar to commaListToVector() but with a choice of separator.
	 */
	public static List<String> tokenize(String pstrComma, String separator){
		List<String> v = new ArrayList<String>();
		int pos1 = 0, pos2 = 0;

		boolean keepGoing = true;

		if( pstrComma == null ){ //null check
			return v;
		}

		pos2 = pstrComma.indexOf(separator);

		if( pos2 == -1 && pstrComma.length() > 0 ){ //only one
			v.add(pstrComma);
			return v;
		}

		// With ">=" a trailing separator adds a final "": "a,b," with "," gives ["a", "b", ""].
		// Unlike commaListToVector, "" gives [""].
		while( keepGoing && pstrComma.length() >= pos1 ){
			pos2 = pstrComma.indexOf(separator,pos1);
			if( pos2 == -1 ){
				v.add(pstrComma.substring(pos1));
				keepGoing = false;
				continue;
			}
			v.add(pstrComma.substring(pos1, pos2));
			pos1 = pos2 + separator.length();
		}
		return v;
	}



	/**
	 * vectorToCommaList
	 * Formats a Vector as a comma-delimited List
	 * @param vVector Vector - collection to be formatted
	 * @return String - comma-delimited list of values
	 */
	public static String vectorToCommaList(List<String> vVector) {

		StringBuffer bufReturn = new StringBuffer();

		if (vVector == null) {
			return "";
		}

		Iterator it = vVector.iterator();


		while (it.hasNext()) {
			// A comma is added only once something has been written, so leading empty elements
			// leave no trace: ["", "a"] gives "a".
			if (bufReturn.length() > 0) {
				bufReturn.append(",");
			}
			bufReturn.append((String) it.next());
		}

		return bufReturn.toString();
	}


	/**
	 * Check if a string contains illegal characters (ONLY valid for text fields in form that will
	 * to be directories of file names)
	 *
	 */
	public static boolean containsIllegalCharacter(String strName) {

		// Each character is looked for anywhere in the name.
		char[] chrIllegal = new char[] { '<', '>', ':', '/', '\\', '|', '?', '*' };

		for (char chr : chrIllegal) {
			if (strName.indexOf(chr + "") >= 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check if a string contains only spaces.
	 */
	public static boolean containsOnlySpaces(String strQuery) {
		// A null or empty string counts as only spaces. Only ' ' is accepted, so a tab returns
		// false.
		if (strQuery == null) {
			return true;
		}

		for (int i = 0; i < strQuery.length(); i++) {
			if (' ' != strQuery.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	public static String toStringWithDigits(int counter, int nbdigits) {

		String format = "";

		for (int i = 0; i < nbdigits; i++) {
			format += "0";
		}

		// The pattern of nbdigits zeros pads on the left but never cuts digits: 7 with 3 gives
		// "007", and 1234 with 2 gives "1234".
		DecimalFormat twoPlaces = new DecimalFormat(format);

		String strCounter = twoPlaces.format(counter);

		return strCounter;
	}

}

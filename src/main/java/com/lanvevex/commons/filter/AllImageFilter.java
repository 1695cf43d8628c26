/*
 * Accepts a file name when any of six format filters accepts it, and merges their extension lists
 * into one array. accept asks the filters in a fixed order and stops at the first match.
 * getExtensions appends each filter's static list in that same order and does no duplicate check.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllImageFilter implements FilenameFilter {

	private final FreeImageFilter imagef = new FreeImageFilter();
	private final RawImageFilter rawimagef = new RawImageFilter();
	private final SVGFilter svgf = new SVGFilter();
	private final PSFilter psf = new PSFilter();
	private final PDFFilter pdff = new PDFFilter();
	private final JPEG2000Filter jp2f = new JPEG2000Filter();

	public boolean accept(File file, String filename) {
		// Short-circuit OR: for "a.svg" the first two filters refuse, the SVG one accepts, and the
		// last three are never asked.
		if (imagef.accept(file, filename) || rawimagef.accept(file, filename)
				|| svgf.accept(file, filename) || psf.accept(file, filename)
				|| pdff.accept(file, filename) || jp2f.accept(file, filename)) {
			return true;
		}

		return false;
	}

	public static String[] getExtensions() {

		List<String> lExtension = new ArrayList<String>();

		lExtension.addAll(Arrays.asList(FreeImageFilter.getExtensions()));
		lExtension.addAll(Arrays.asList(RawImageFilter.getExtensions()));
		lExtension.addAll(Arrays.asList(SVGFilter.getExtensions()));
		lExtension.addAll(Arrays.asList(PSFilter.getExtensions()));
		lExtension.addAll(Arrays.asList(PDFFilter.getExtensions()));
		lExtension.addAll(Arrays.asList(JPEG2000Filter.getExtensions()));

		// Passing a zero-length array lets toArray allocate one of the exact size.
		return lExtension.toArray(new String[0]);
	}

}

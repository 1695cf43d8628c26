/*
 * Accepts camera raw file names by case-insensitive suffix against a fixed list. AllImageFilter
 * also consults this filter and merges its list into the combined extension array.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class RawImageFilter implements FilenameFilter {

    private static final String[] raw_extension = { "mrw", "crw", "cr2", "orf",
            "dcr", "arw", "dng", "3fr", "erf", "kdc", "sr2", "raf", "x3f",
            "nef", "pef", "raw", "drf", "mef", "mos", "ptx", "srf", "thm",
            "nrw", "rw2", "rwl" };

    public boolean accept(File file, String filename) {

        if (filename == null || filename.length() == 0)
            return false;
        String filenameTemp = filename.toLowerCase();

        // Linear scan that stops at the first hit: "IMG_1.CR2" lowercases to "img_1.cr2" and
        // matches cr2.
        for (String element : raw_extension) {
            if (filenameTemp.endsWith("." + element)) {
                return true;

            }
        }

        return false;
    }

    public static String[] getExtensions() {
        // The backing array is returned directly, so a caller writing into it changes this
        // filter's matching.
        return raw_extension;
    }

}

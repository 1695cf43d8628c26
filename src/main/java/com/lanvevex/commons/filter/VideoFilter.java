/*
 * Accepts video file names by case-insensitive suffix against a long extension list and returns at
 * the first match. getExtensions hands out that same array.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class VideoFilter implements FilenameFilter {

    /**
     * Entries such as ogg, mp2 and ram are also in AudioFilter's list, so names with those
     * extensions pass both filters.
     */
    private static final String[] video_extension = {"avi", "asf", "flv",
            "mpg", "mpeg", "wmv", "mov", "mp4", "3gp", "dv", "m2ts", "m2t",
            "mts", "tod", "bdm", "bdm", "ts", "tp", "divx", "xvid", "ivf",
            "div", "asx", "mp2", "m1v", "mpe", "m2v", "dat", "ifo", "vob",
            "vro", "mg4", "mod", "mw", "3gp2", "3gpp", "3gp", "3g2", "mp4",
            "m4v", "swf", "f4v", "f4p", "fli",

            "rm", "rv", "ram", "rmvb", "ivr",

            "mkv", "amv", "mtv",

            "ogv", "ogg", "ogm"};

    public boolean accept(File file, String filename) {

        if (filename == null || filename.length() == 0)
            return false;
        // Lowercasing once, outside the loop, lets "CLIP.MKV" match "mkv" without any per-entry
        // case handling.
        final String filenameTemp = filename.toLowerCase();

        for (String element : video_extension) {
            if (filenameTemp.endsWith("." + element)) {
                return true;

            }
        }

        return false;
    }

    public static String[] getExtensions() {
        return video_extension;
    }

}

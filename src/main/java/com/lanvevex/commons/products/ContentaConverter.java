/*
 * Describes the image converter product. get fills a ProductInfo with flags that turn on RAW
 * processing, effects, PDF, sharing and tasks, a "Photos" filter and the accepted input
 * extensions, then setOutput fixes seventeen output formats in ConvertAPI. buildFilters and
 * buildExtensions read the same sources in the same order: common, JPEG 2000, less common, rare
 * and RAW extensions from the filter classes, then svg, ps, eps and pdf. This keeps the dialog
 * filter and the extension list in step, so a source added to one method belongs in the other at
 * the same position. setOutput overwrites the static ConvertAPI arrays that the other product
 * classes also write.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.filter.FreeImageFilter;
import com.lanvevex.commons.filter.JPEG2000Filter;
import com.lanvevex.commons.filter.RawImageFilter;

import java.util.ArrayList;
import java.util.List;

public class ContentaConverter {

    public static ProductInfo get() {
            ProductInfo pInfo = new ProductInfo();
            pInfo.name = "Acme Converter";
            pInfo.price1 = "29.90";
            pInfo.tinyurl = "acme-converter.example";
            pInfo.trialpayURL = "http://www.trialpay.com/productpage/?c=YOUR_CAMPAIGN_ID&tid=YOUR_TRACKING_ID";

            // Both values are computed from the filter classes on every call to get, so changes to
            // those classes show up here without editing this class.
            pInfo.filters = buildFilters();
            pInfo.extensions = buildExtensions();

            pInfo.needRAWProcessing = true;
            pInfo.needRename = true;
            pInfo.needSubfolders = true;
            pInfo.showEffects = true;
            pInfo.needSubfolders = true;
            pInfo.isFreemium = true;
            pInfo.needGhostscript = true;
            pInfo.showPDF = true;
            pInfo.showSharing = true;
            pInfo.showTasks = true;

            pInfo.registryDir = "ContentaConverter";
            pInfo.isSpanishAvailable = true;
            pInfo.isFrenchAvailable = true;
            pInfo.isJapaneseAvailable = true;
            pInfo.isGermanAvailable = true;
            pInfo.isSwedishAvailable = true;
            pInfo.isArabAvailable = true;
            pInfo.isItalianAvailable = true;
            pInfo.isPortugueseAvailable = true;
            pInfo.isDutchAvailable = true;
            pInfo.isRussianAvailable = true;
            // Runs after pInfo is filled; its effect lands in ConvertAPI, not in the returned
            // object.
            setOutput();
            return pInfo;
    }

    /**
     * The seventeen labels and seventeen extensions match by index; for example, position 1 pairs
     * "JPEG 2000" with "jp2" and position 8 pairs "TARGA" with "tga". Adding or removing a format
     * means changing both arrays, both sizes and every later index together.
     */
    public static void setOutput() {
            ConvertAPI.formatAppearance = new String[17];
            ConvertAPI.formatAppearance[0] = "JPEG";
            ConvertAPI.formatAppearance[1] = "JPEG 2000";
            ConvertAPI.formatAppearance[2] = "PNG";
            ConvertAPI.formatAppearance[3] = "TIFF";
            ConvertAPI.formatAppearance[4] = "GIF";
            ConvertAPI.formatAppearance[5] = "BMP";
            ConvertAPI.formatAppearance[6] = "WBMP";
            ConvertAPI.formatAppearance[7] = "ICO";
            ConvertAPI.formatAppearance[8] = "TARGA";
            ConvertAPI.formatAppearance[9] = "PPM";
            ConvertAPI.formatAppearance[10] = "PGM";
            ConvertAPI.formatAppearance[11] = "PBM";
            ConvertAPI.formatAppearance[12] = "XPM";
            ConvertAPI.formatAppearance[13] = "SVG";
            ConvertAPI.formatAppearance[14] = "EPS";
            ConvertAPI.formatAppearance[15] = "PS";
            ConvertAPI.formatAppearance[16] = "PDF";

            ConvertAPI.formatExt = new String[17];
            ConvertAPI.formatExt[0] = "jpg";
            ConvertAPI.formatExt[1] = "jp2";
            ConvertAPI.formatExt[2] = "png";
            ConvertAPI.formatExt[3] = "tif";
            ConvertAPI.formatExt[4] = "gif";
            ConvertAPI.formatExt[5] = "bmp";
            ConvertAPI.formatExt[6] = "wbmp";
            ConvertAPI.formatExt[7] = "ico";
            ConvertAPI.formatExt[8] = "tga";
            ConvertAPI.formatExt[9] = "ppm";
            ConvertAPI.formatExt[10] = "pgm";
            ConvertAPI.formatExt[11] = "pbm";
            ConvertAPI.formatExt[12] = "xpm";
            ConvertAPI.formatExt[13] = "svg";
            ConvertAPI.formatExt[14] = "eps";
            ConvertAPI.formatExt[15] = "ps";
            ConvertAPI.formatExt[16] = "pdf";
    }

    /**
     * Appends each group in turn and does not remove duplicates. The vector and document formats
     * are added as literals at the end because no filter class supplies them.
     */
    private static List<String> buildExtensions() {
            List<String> lExtensions = new ArrayList<String>();
            String[] extensions = FreeImageFilter.getCommonExtensions();
            for (String ext : extensions) {
                lExtensions.add(ext);
            }
            extensions = JPEG2000Filter.getExtensions();
            for (String ext : extensions) {
                lExtensions.add(ext);
            }
            extensions = FreeImageFilter.getNotCommonExtensions();
            for (String ext : extensions) {
                lExtensions.add(ext);
            }
            extensions = FreeImageFilter.getRareExtensions();
            for (String ext : extensions) {
                lExtensions.add(ext);
            }
            extensions = RawImageFilter.getExtensions();
            for (String ext : extensions) {
                lExtensions.add(ext);
            }

            lExtensions.add("svg");
            lExtensions.add("ps");
            lExtensions.add("eps");
            lExtensions.add("pdf");
            return lExtensions;
    }

    /**
     * Produces "Photos (", then "*.ext " for every extension in the same order as buildExtensions,
     * then ")". If the common extensions were only "jpg" and "png", the string would begin "Photos
     * (*.jpg *.png ".
     */
    private static String buildFilters() {
            String[] extensions = FreeImageFilter.getCommonExtensions();
            String filter = "Photos (";
            for (String ext : extensions) {
                filter += "*." + ext + " ";
            }
            extensions = JPEG2000Filter.getExtensions();
            for (String ext : extensions) {
                filter += "*." + ext + " ";
            }
            extensions = FreeImageFilter.getNotCommonExtensions();
            for (String ext : extensions) {
                filter += "*." + ext + " ";
            }
            extensions = FreeImageFilter.getRareExtensions();
            for (String ext : extensions) {
                filter += "*." + ext + " ";
            }
            extensions = RawImageFilter.getExtensions();
            for (String ext : extensions) {
                filter += "*." + ext + " ";
            }
            // These four literals mirror the four extensions appended by hand at the end of
            // buildExtensions.
            filter += "*.svg ";
            filter += "*.ps ";
            filter += "*.eps ";
            filter += "*.pdf ";

            filter += ")";

            return filter;
    }
}

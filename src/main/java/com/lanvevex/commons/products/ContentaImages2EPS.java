/*
 * Describes the Images2EPS product: any raster image the filter classes recognise can be chosen as
 * input, and EPS is the single output format. get fills the ProductInfo with a "Photos" filter,
 * the extension list and the feature and language flags. It then calls setConvertOutput to put one
 * label and one extension into the static ConvertAPI arrays. Unlike the general image converter,
 * RAW extensions and the vector formats are left out of the inputs.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.filter.FreeImageFilter;
import com.lanvevex.commons.filter.JPEG2000Filter;

import java.util.ArrayList;
import java.util.List;

public class ContentaImages2EPS {

    public static ProductInfo get() {
            ProductInfo pInfo = new ProductInfo();
            pInfo.name = "Acme Images2EPS";
            pInfo.tinyurl = "acme-images2eps.example";

            pInfo.registryDir = "Contentaimages2eps";
            pInfo.filters = buildFilters();
            pInfo.extensions = buildExtensions();

            pInfo.needRAWProcessing = false;
            pInfo.needRename = false;
            pInfo.needSubfolders = false;
            pInfo.showSharing = true;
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
            // Replaces any output formats set by another product with EPS alone.
            setConvertOutput();
            return pInfo;
    }

    /**
     * Both arrays have length one, so index 0 pairs the label "EPS" with the extension "eps".
     * Being public, it can be called on its own to restore EPS as the only output.
     */
    public static void setConvertOutput() {
            ConvertAPI.formatAppearance = new String[1];
            ConvertAPI.formatAppearance[0] = "EPS";


            ConvertAPI.formatExt = new String[1];
            ConvertAPI.formatExt[0] = "eps";
    }

    /**
     * Appends "*.ext " for the common, JPEG 2000, less common and rare extensions, in that order.
     * If every group were empty, the result would be "Photos ()".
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
            filter += ")";
            return filter;
    }

    /**
     * Mirrors buildFilters group for group, so both methods must keep the same order. Duplicates
     * across groups are kept.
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
            return lExtensions;
    }

}

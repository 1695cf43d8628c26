/*
 * Describes the animated GIF product by the values it sets: .svg is the only input, RAW
 * processing, renaming and subfolders are off, seven interface languages are flagged, and the same
 * seven image output formats used by the DWG and DXF products go into ConvertAPI. get builds the
 * ProductInfo and calls setOutput last. The static output arrays then reflect this product until
 * another product's get runs.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;

import java.util.ArrayList;
import java.util.List;

public class ContentaImageEffects {

    public static ProductInfo get() {
            ProductInfo pInfo = new ProductInfo();
            pInfo.name = "Acme Animated GIF";
            pInfo.tinyurl = "acme-animatedgif.example";

            pInfo.registryDir = "Contentasvgconverter";
            pInfo.filters = buildFilters();
            pInfo.extensions = buildExtensions();

            pInfo.needRAWProcessing = false;
            pInfo.needRename = false;
            pInfo.needSubfolders = false;

            pInfo.isSpanishAvailable = true;
            pInfo.isFrenchAvailable = true;
            pInfo.isJapaneseAvailable = true;
            pInfo.isGermanAvailable = true;
            pInfo.isSwedishAvailable = true;
            pInfo.isArabAvailable = true;
            pInfo.isItalianAvailable = true;
            setOutput();
            return pInfo;
    }

    /**
     * Each of the seven labels sits at the same index as its extension in formatExt; for example,
     * index 6 pairs "PPM" with "ppm".
     */
    private static void setOutput() {
            ConvertAPI.formatAppearance = new String[7];
            ConvertAPI.formatAppearance[0] = "JPEG";
            ConvertAPI.formatAppearance[1] = "JPEG 2000";
            ConvertAPI.formatAppearance[2] = "PNG";
            ConvertAPI.formatAppearance[3] = "TIFF";
            ConvertAPI.formatAppearance[4] = "GIF";
            ConvertAPI.formatAppearance[5] = "BMP";
            ConvertAPI.formatAppearance[6] = "PPM";


            ConvertAPI.formatExt = new String[17];
            ConvertAPI.formatExt[0] = "jpg";
            ConvertAPI.formatExt[1] = "jp2";
            ConvertAPI.formatExt[2] = "png";
            ConvertAPI.formatExt[3] = "tif";
            ConvertAPI.formatExt[4] = "gif";
            ConvertAPI.formatExt[5] = "bmp";
            ConvertAPI.formatExt[6] = "ppm";
    }

    /**
     * Must stay in step by hand with the single "svg" entry that buildExtensions returns.
     */
    private static String buildFilters() {
            String filter = "SVG (*.svg)";
            return filter;
    }

    /**
     * Holds one entry, so the file chooser and any extension check built from this list accept
     * only .svg.
     */
    private static List<String> buildExtensions() {
            List<String> lExtensions = new ArrayList<String>();
            lExtensions.add("svg");
            return lExtensions;
    }
}

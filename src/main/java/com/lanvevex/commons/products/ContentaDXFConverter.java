/*
 * Describes a converter product whose input dialog accepts .svg, .jpg and .jpeg files. get fills a
 * ProductInfo with that filter and extension list, turns off RAW processing, renaming and
 * subfolders, turns on sharing and sets the language flags. setOutput then writes seven image
 * output formats into the static ConvertAPI arrays that the other product classes share.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.ConvertAPI;

import java.util.ArrayList;
import java.util.List;

public class ContentaDXFConverter {

    public static ProductInfo get() {
        ProductInfo pInfo = new ProductInfo();
        pInfo.name = "Acme DXF Converter";
        pInfo.tinyurl = "acme-dxfconverter.example";
        pInfo.price1 = "29.90";
        pInfo.registryDir = "Contentadxfconverter";
        // The filter string and the extension list are separate literals, so the same three
        // extensions must be kept in both.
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
        pInfo.isPortugueseAvailable = true;
        pInfo.isDutchAvailable = true;
        pInfo.showSharing = true;
        setOutput();
        return pInfo;
    }

    /**
     * Each of the seven labels sits at the same index as its extension in formatExt; for example,
     * index 1 pairs "JPEG 2000" with "jp2".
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

    private static String buildFilters() {
        // The text in parentheses lists the same extensions, in the same order, that
        // buildExtensions returns.
        String filter = "SVG (*.svg *.jpg *.jpeg)";
        return filter;
    }

    private static List<String> buildExtensions() {
        List<String> lExtensions = new ArrayList<String>();
        lExtensions.add("svg");
        lExtensions.add("jpg");
        lExtensions.add("jpeg");
        return lExtensions;
    }
}

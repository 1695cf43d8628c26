/*
 * Builds the settings for the PCD converter edition. get() fills a new ProductInfo with its name,
 * settings folder, input filter and extensions, feature switches and language flags, then calls
 * setOutput(). That call writes static ConvertAPI arrays rather than the returned object, so get()
 * also changes shared global state.
 */
package com.lanvevex.commons.products.specificconverters;

import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.products.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ContentaPCDConverter {


  // create the product instance
  public static ProductInfo get() {

    ProductInfo lProduct = new ProductInfo();

    lProduct.name = "Imagix PCD Converter";
    lProduct.tinyurl = "imagix-pcdconverter.example";
    lProduct.registryDir = "Contentapcdconverter";

    lProduct.filters = buildFilters();
    lProduct.extensions = buildExtensions();

    lProduct.showSharing = true;
    
    lProduct.needRAWProcessing = true;
    lProduct.needRename = true;
    lProduct.needSubfolders = true;
    lProduct.showEffects = true;    
    lProduct.showPDF = true;    
    
    lProduct.isSpanishAvailable = true;
    lProduct.isFrenchAvailable = true;
    lProduct.isJapaneseAvailable = true;
    lProduct.isGermanAvailable = true;
    lProduct.isSwedishAvailable = true;
    lProduct.isArabAvailable = true;
    lProduct.isItalianAvailable = true;
    lProduct.isPortugueseAvailable = true;
    lProduct.isDutchAvailable = true;
    lProduct.isRussianAvailable = true;

    // Overwrites both static ConvertAPI arrays, so if more than one converter class runs get(),
    // the last call decides the output formats.
    setOutput();

    return lProduct;
  }

  // set our supported output formats
  private static void setOutput() {

    // Both arrays have length 8 and are filled at matching indexes. Index 1 pairs the label JPEG
    // 2000 with the extension jp2, so a new format must go into both arrays at the same position.
    ConvertAPI.formatAppearance = new String[8];
    ConvertAPI.formatAppearance[0] = "JPEG";
    ConvertAPI.formatAppearance[1] = "JPEG 2000";
    ConvertAPI.formatAppearance[2] = "PNG";
    ConvertAPI.formatAppearance[3] = "TIFF";
    ConvertAPI.formatAppearance[4] = "GIF";
    ConvertAPI.formatAppearance[5] = "BMP";
    ConvertAPI.formatAppearance[6] = "PPM";
    ConvertAPI.formatAppearance[7] = "PDF";

    ConvertAPI.formatExt = new String[8];
    ConvertAPI.formatExt[0] = "jpg";
    ConvertAPI.formatExt[1] = "jp2";
    ConvertAPI.formatExt[2] = "png";
    ConvertAPI.formatExt[3] = "tif";
    ConvertAPI.formatExt[4] = "gif";
    ConvertAPI.formatExt[5] = "bmp";
    ConvertAPI.formatExt[6] = "ppm";
    ConvertAPI.formatExt[7] = "pdf";
  }

  // add our supported formats to the file filter
  private static String buildFilters() {

    // The patterns in parentheses name the same five extensions that buildExtensions() lists, so
    // changing one without the other makes them disagree.
    String filter = "PCD (*.pcd *.jpg *.jpeg *.tif *.tiff)";

    return filter;
  }

  // build extensions table
  private static List<String> buildExtensions() {

    List<String> lExtensions=new ArrayList<String>();

    lExtensions.add("pcd");
    lExtensions.add("jpg");
    lExtensions.add("jpeg");
    lExtensions.add("tif");
    lExtensions.add("tiff");

    return lExtensions;

  }

}

/*
 * Describes one packaged converter product and sets the shared output format lists in ConvertAPI.
 * get() fills a new ProductInfo with fixed flags, price and language switches, then builds its
 * file filter and input extensions from all audio presets followed by all video presets, and
 * finally calls setOutput(). Output choices come from the audio presets alone. Since setOutput()
 * writes static fields, whichever get() or setOutput() call ran last decides what ConvertAPI
 * holds.
 */
package com.lanvevex.commons.products.specificaudios;

import com.lanvevex.commons.api.AudioAPI;
import com.lanvevex.commons.api.AudioPresets;
import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoPresets;
import com.lanvevex.commons.products.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * Class to create a product
 */
public class ContentaM4AConverter {

    /***
     * Builds the product info
     */
    static public ProductInfo get(){

        ProductInfo pi = new ProductInfo();
        pi.name = "Sample M4A Converter";
        pi.tinyurl = "audio-tool-m4a.example";
        pi.needRAWProcessing = false;
        pi.needRename = true;
        pi.needSubfolders = true;
        pi.showEffects = false;
        pi.isFreemium = false;

        pi.needGhostscript = false;
        pi.showPDF = false;
        pi.showSharing = false;
        pi.showTasks = false;
        pi.needMusic = true;

        pi.price1 ="14.90";

        pi.registryDir = "ContentaM4AConverter";
        pi.isSpanishAvailable = true;
        pi.isFrenchAvailable = true;
        pi.isGermanAvailable = true;
        pi.isSwedishAvailable = true;
        pi.isRussianAvailable = true;
        pi.isItalianAvailable = true;
        pi.isJapaneseAvailable = true;
        pi.isArabAvailable = true;

        pi.filters = buildFilters();
        pi.extensions = buildExtensions();

        setOutput();
        return pi;
    }

    /***
     * Set output
     */
    static public void setOutput(){

        List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());

        // Both arrays get the same length, so index i names one format in each. For example,
        // extension mp3 gives formatAppearance[i] MP3 and formatExt[i] mp3, and no audio presets
        // give two empty arrays.
        ConvertAPI.formatAppearance = new String[extensions.size()];
        for(int i=0;i<extensions.size();i++){
            ConvertAPI.formatAppearance[i] = extensions.get(i).toUpperCase();
        }

        ConvertAPI.formatExt = new String[extensions.size()];
        for(int i=0;i<extensions.size();i++){
            ConvertAPI.formatExt[i] = extensions.get(i);
        }
    }

    /***
     * Helper function
     */
    private static List<String> buildExtensions(){
        // Audio extensions come first, then video ones. Nothing is removed, so an extension found
        // in both groups appears twice.
        List<String> lExtensions = new ArrayList<>();
        // ADD AUDIOS
        List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
        for(String ext: extensions)
            lExtensions.add(ext);
        // ADD VIDEOS
        extensions = VideoAPI.getExtensions(VideoPresets.getAll());
        for(String ext: extensions)
            lExtensions.add(ext);
        // RETURN VALUE
        return lExtensions;
    }

    /***
     * Helper function
     */
    private static String buildFilters(){
        List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
        // Every extension adds "*.ext " with a trailing space. For example, audio mp3 and wav with
        // video mp4 give "Audio&Video files (*.mp3 *.wav *.mp4 )", and no presets at all give
        // "Audio&Video files ()".
        String filter ="Audio&Video files (";
        for(String ext: extensions)
          filter += "*."+ext+" ";

        extensions = VideoAPI.getExtensions(VideoPresets.getAll());
        for(String ext: extensions)
            filter += "*."+ext+" ";

        filter += ")";

        return filter;
    }


    public static void main(String[] args) {
        // Prints only the video extensions in upper case, one per line. It builds no product and
        // leaves ConvertAPI untouched.
        List<String> extensions = VideoAPI.getExtensions(VideoPresets.getAll());

        for(int i =0; i < extensions.size(); i++){
            System.out.println(extensions.get(i).toUpperCase());
        }
    }


}

/*
 * Describes the audio converter product. get fills a ProductInfo with feature flags, languages, a
 * file-dialog filter and the accepted input extensions, then setOutput writes the output format
 * choices into the static ConvertAPI.formatAppearance and formatExt arrays. Inputs cover both the
 * audio and the video preset extensions, while outputs come only from the audio presets. Because
 * setOutput replaces shared static arrays, the product whose get runs last decides the output
 * formats.
 */
package com.lanvevex.commons.products;

import com.lanvevex.commons.api.AudioAPI;
import com.lanvevex.commons.api.AudioPresets;
import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoPresets;

import java.util.ArrayList;
import java.util.List;

public class ContentaAudioConverter {

    public static ProductInfo get() {
        ProductInfo pInfo = new ProductInfo();
        pInfo.name = "Acme Audio Converter";
        pInfo.tinyurl = "acme-audioconverter.example";

        pInfo.needRAWProcessing = false;
        pInfo.needRename = true;
        pInfo.needSubfolders = true;
        pInfo.showEffects = false;
        pInfo.isFreemium = false;
        pInfo.needGhostscript = false;
        pInfo.showPDF = false;
        pInfo.showSharing = false;
        pInfo.showTasks = false;
        pInfo.needMusic = true;
        pInfo.price1 = "29.90";

        pInfo.registryDir = "ContentaAudioConverter";
        pInfo.isSpanishAvailable = true;
        pInfo.isFrenchAvailable = true;
        pInfo.isGermanAvailable = true;
        pInfo.isSwedishAvailable = true;
        pInfo.isRussianAvailable = true;
        pInfo.isItalianAvailable = true;
        pInfo.isJapaneseAvailable = true;
        pInfo.isArabAvailable = true;
        pInfo.filters = buildFilters();
        pInfo.extensions = buildExtensions();
        // Called for its side effect on ConvertAPI; nothing from it is stored in pInfo.
        setOutput();

        return pInfo;
    }

    /**
     * Builds two arrays of the same length that match by index, so formatAppearance[i] is the
     * upper-cased label for formatExt[i]; for example, the extension "mp3" gives the label "MP3".
     * An empty preset list leaves both arrays empty.
     */
    public static void setOutput() {
        List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
        ConvertAPI.formatAppearance = new String[extensions.size()];
        for (int i = 0; i < extensions.size(); i++) {
            ConvertAPI.formatAppearance[i] = extensions.get(i).toUpperCase();
        }
        ConvertAPI.formatExt = new String[extensions.size()];
        for (int i = 0; i < extensions.size(); i++) {
            ConvertAPI.formatExt[i] = extensions.get(i);
        }
    }

    /**
     * Returns the audio extensions followed by the video extensions, each in preset order. An
     * extension found in both lists appears twice.
     */
    private static List<String> buildExtensions() {
        List<String> lExtensions = new ArrayList<String>();
        List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
        for (String ext : extensions) {
            lExtensions.add(ext);
        }
        extensions = VideoAPI.getExtensions(VideoPresets.getAll());
        for (String ext : extensions) {
            lExtensions.add(ext);
        }
        return lExtensions;
    }

    /**
     * Uses the same order as buildExtensions and turns each extension into "*.ext ". With only
     * "mp3" and "wav", the result is "Audio&Video files (*.mp3 *.wav )", with a space before the
     * closing parenthesis.
     */
    private static String buildFilters() {
        List<String> extensions = AudioAPI.getExtensions(AudioPresets.getAll());
        String filter = "Audio&Video files (";
        for (String ext : extensions) {
            filter += "*." + ext + " ";
        }
        extensions = VideoAPI.getExtensions(VideoPresets.getAll());
        for (String ext : extensions) {
            filter += "*." + ext + " ";
        }
        filter += ")";

        return filter;
    }

    /**
     * Prints the video preset extensions upper-cased, one per line; get does not call it.
     */
    public static void main(String[] args) {
            List<String> extensions = VideoAPI.getExtensions(VideoPresets.getAll());
            for (int i=0;i<extensions.size();i++){
                System.out.println(extensions.get(i).toUpperCase());
            }
    }
}

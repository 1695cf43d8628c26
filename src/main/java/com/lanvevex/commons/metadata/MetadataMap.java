package com.lanvevex.commons.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Hashmap to store a list of metadata key-value pairs.
 * This hashmap can be indexed by the value of the merged
 * strings of groupid and key of the respective Metadata
 * separated by "|||". E.g. "XMP|||Scene".
 * To query values from the map, it provides the "get(String,String)"
 * function.
 * In addition, it is easier to use with access tools like getStr(String).
 *
 */
public class MetadataMap implements Serializable {
    /**
     * Joins groupid and key into a map key, e.g. "XMP" and "Scene" give "XMP|||Scene"; the tag
     * arrays and getters below rely on this exact form.
     */
    private static final String HASHSEPARATOR = "|||";

    public String docid;
    public String path;
    
    /**
     * HashMap, so the order in which entries are visited is unspecified; convertMapToString and
     * the tag searches inherit that order.
     */
    private Map<String, Metadata> hm = new HashMap<String, Metadata>();
    
    /**
     * Tag lists are searched in array order, so earlier tags take precedence over later ones.
     */
    final static String[] arrFrameRateTags = {
        "RIFF" + HASHSEPARATOR + "Frame Rate",
        "RIFF" + HASHSEPARATOR + "Video Frame Rate",
        "QuickTime" + HASHSEPARATOR + "Video Frame Rate",
        "MPEG" + HASHSEPARATOR + "Frame Rate",
    };

    final static String[] arrDurationTags = {
        "Composite" + HASHSEPARATOR + "Duration",
        "QuickTime" + HASHSEPARATOR + "Duration",
        "QuickTime" + HASHSEPARATOR + "Track Duration",
        "ASF" + HASHSEPARATOR + "Play Duration",
    };
    
    final static String[] arrAspectRatioTags = {
        "Composite" + HASHSEPARATOR + "Image Size",
    };
    
    final static String[] arrBitrateTags = {
        "MPEG" + HASHSEPARATOR + "Video Bitrate",
    };

    /**
     * Stores under the given key as is; get(groupid, key) finds the entry only if s has the
     * composed form.
     */
    public void put(String s, Metadata val) {
        hm.put(s, val);
    }

    public void putAll(MetadataMap hashmap) {
        this.hm.putAll(hashmap.hm);
    }

    public Set<String> keySet() {
        return hm.keySet();
    }

    public int size(){
    	return hm.size();
    }
    
    /**
     * Clones this object
     * @param strGroupId clones Metadata-objects by this groupID
     */
    public MetadataMap cloneForGroupId(String strGroupId) {
        MetadataMap hmRes = new MetadataMap();
        for (String strKey : this.keySet()) {
            Metadata meta = this.get(strKey);
            if (strGroupId.equals(meta.groupid)) {
                hmRes.put(strKey, meta);
            }
        }
        return hmRes;
    }
    
    /**
     * Convenience method to generate concatenated String out of this content.
     * Useful especially for debug and to represent metadata as string to be tokenized.
     */
    public static String convertMapToString(MetadataMap metadatas) {
        //----------------------------------------------
        // Fill metadata fields in document
        //----------------------------------------------
        StringBuffer bufMetadatas = new StringBuffer(512);
        
        // Each value is followed by one space, so the result ends with a trailing space; a null
        // value appears as "null".
        for (String strKey : metadatas.keySet()) {
            Metadata metadata = metadatas.get(strKey);
            bufMetadatas.append(metadata.value);
            bufMetadatas.append(" ");
        }
        String strMetadatas = bufMetadatas.toString();
        return strMetadatas;
    }
    
    public String getTime() {
        Metadata meta = this.get("XMP","Create Date");
        if (meta == null) {
            return "";
        }
        return meta.value;
    }
    
    /**
     * @return the extracted "Keywords".
     */
    public String getKeywords() {
        Metadata meta = this.get("XMP","Scene");
        if (meta == null) {
            return "";
        }
        return meta.value;
    }
    
    /**
     * @return the user-assigned "ratings" (if any). Otherwise 0
     */
    public double getRating() {
        Metadata meta = this.get("XMP","Rating");
        if (meta == null) {
            return 0;
        }
        String strRating = meta.value;
        if (strRating == null || strRating.length() == 0) {
            return 0;
        }
        // Absent, empty and non-numeric ratings all yield 0.
        double rating = 0;
        try {
            rating = Double.valueOf(strRating);
        } catch (NumberFormatException e) {
            // we ignore the exception and just set the rating as 0
        }
        return rating;
    }
    
    
    /**
     * @return the duration (unformatted)
     */
    public String getDuration() {
        String strDuration = "";
        // The first duration tag in array order with a non-null value wins; "" when none has one.
        for (String showing : arrDurationTags) {
            for (String key : this.keySet()) {
                if (showing.equals(key)) {
                    Metadata val = this.get(key);
                    if (val.value != null) {
                        strDuration = val.value;
                        return strDuration;
                    }
                }
            }
        }
        return strDuration;
    }

    /**
     * @return the duration in seconds (double-format).
     * Otherwise "0".
     */
    public double getDurationInSeconds() {
        double duration = 0D;
        String strDuration = getDuration();
        // With no duration tag, the duration is estimated from file size and bitrate, and only
        // when a nonzero bitrate was parsed.
        if ("".equals(strDuration)) {
            long bitrate = 0;
            // A later tag that parses overrides an earlier one; an unparseable tag keeps the
            // previous bitrate.
            for (String tag : arrBitrateTags) {
                if (this.get(tag) != null) {
                    try {
                        bitrate = Long.valueOf(this.get(tag).value);
                    } catch (NumberFormatException e){
                        // bitrate keeps its previous value
                    }
                }
            }
            if (bitrate != 0) {
                // if we cannot deduct the duration by bitrate, we leave it
                Metadata meta = this.get("File","File Size");
                long filesize = 0;
                if (meta != null) {
                    try {
                        filesize = Long.valueOf(meta.value);
                    } catch (NumberFormatException e) {
                        // filesize will still be 0
                    }
                }
                // Long division truncates before widening to double, e.g. 1000 / 300 gives 3.0; a
                // missing or non-numeric file size gives 0.
                duration = filesize / bitrate; // cannot be zero by now, if done so
            }
        } else {
            // "12.5 s" gives 12.5, and "3.2 s (approx)" has its 11-character suffix stripped to
            // give 3.2.
            if (strDuration.endsWith(" s")) {
                strDuration = strDuration.substring(0, strDuration.length() - 2);
                duration = parseDouble(strDuration);
            } else if (strDuration.endsWith(" s (approx)")) {
                strDuration = strDuration.substring(0, strDuration.length() - 11);
                duration = parseDouble(strDuration);
            } else {
                // "2:30" gives 150 seconds and "1:02:03" gives 3723; any other number of fields
                // leaves 0.
                String[] blocks = strDuration.split(":");
                if (blocks.length == 2) {
                    duration = parseDouble(blocks[0]) * 60;
                    duration += parseDouble(blocks[1]);
                } else if (blocks.length == 3) {
                    duration = parseDouble(blocks[0]) * 60 * 60;
                    duration += parseDouble(blocks[1]) * 60;
                    duration += parseDouble(blocks[2]);
                }
            }

        }
        return duration;
    }
    
    
    /**
     * Frame rate
     */
    public double getFrameRate() {
        // 30 is returned when none of the frame-rate tags is present.
        String strFrameRate = "30";
        for (String showing : arrFrameRateTags) {
            for (String key : this.keySet()) {
                if (showing.equals(key)) {
                    Metadata val = this.get(key);
                    if (val.value == null) {
                        continue;
                    }
                    strFrameRate = val.value;
                    // Cuts at "fps" and then at the first "s", e.g. "29.97 fps" becomes "29.97 ",
                    // which parses to 29.97 because Double.parseDouble trims whitespace.
                    int indexFps = strFrameRate.indexOf("fps");
                    if (indexFps > 0) {
                        strFrameRate = strFrameRate.substring(0, indexFps);
                    }
                    int indexS = strFrameRate.indexOf("s");
                    if (indexS > 0) {
                        strFrameRate = strFrameRate.substring(0, indexS);
                    }
                    double frameRate = parseDouble(strFrameRate);
                    return frameRate;
                }
            }
        }
        double frameRate = parseDouble(strFrameRate);
        return frameRate;
    }
    
    
    /**
     * Non-numeric text prints the parse message and returns 0 instead of throwing.
     */
    private static double parseDouble(String strDuration) {
        double duration = 0D;
        try {
            duration = Double.parseDouble(strDuration);
        } catch (NumberFormatException nfe) {
            System.out.println(nfe.getMessage());
        }
        return duration;
    }
    
    
    /**
     * Replaces any earlier entry with the same groupid and key.
     */
    public void put(String groupid, String key, String value) {
        Metadata meta = new Metadata();
        meta.groupid = groupid;
        meta.key = key;
        meta.value = value;
        this.put(groupid + HASHSEPARATOR + key, meta);
    }
    
    /**
     * Returns the Metadata object found under this groupid and key
     */
    public Metadata get(String groupid, String key) {
        return hm.get(groupid + HASHSEPARATOR + key);
    }
    public boolean isEmpty(){
    	return hm.isEmpty();
    }

    /**
     * Returns the Metadata object for this key
     */
    public Metadata get(String key) {
        return hm.get(key);
    }
    
    
    /**
     * Same like get(String) but returns the content directly as string.
     * Returns an empty string if no entry exists for the key.
     * In comparison raw metadata(String-key) returns directly the object
     */
    public String getStr(String key) {
        // Returns "" for a missing entry, but null when the entry exists with a null value.
        Metadata val = get(key);
        if (val == null) {
            return "";
        } else {
            return val.value;
        }
    }
    
    
    public String getFileSize() {
        return getStr("File" +  HASHSEPARATOR + "File Size");
    }

    public String getImageWidth() {
        return getStr("File" +  HASHSEPARATOR + "Image Width");
    }

    public String getImageHeight() {
        return getStr("File" +  HASHSEPARATOR + "Image Height");
    }

    public String getFileType() {
        return getStr("File" +  HASHSEPARATOR + "File Type");
    }
    
    public String getID3Genre() {
        return getStr("ID3" + HASHSEPARATOR + "Genre");
    }
    
    public String getID3Title() {
        return getStr("ID3" + HASHSEPARATOR + "Title");
    }
    
    public String getID3Artist() {
        return getStr("ID3" + HASHSEPARATOR + "Artist");
    }
    
    public String getID3Album() {
        return getStr("ID3" + HASHSEPARATOR + "Album");
    }
    
    public String getID3Track() {
        return getStr("ID3" + HASHSEPARATOR + "Track");
    }
    
    public String getID3Year() {
        return getStr("ID3" + HASHSEPARATOR + "Year");
    }
    
    public String getID3Comment() {
        return getStr("ID3" + HASHSEPARATOR + "Comment");
    }
    
    public String getID3Copyright() {
        return getStr("ID3" + HASHSEPARATOR + "Copyright");
    }
    
    public String getID3URL() {
        return getStr("ID3" + HASHSEPARATOR + "URL");
    }

}

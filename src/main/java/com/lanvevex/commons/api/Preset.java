/*
 * Turns an ffmpeg-style parameter string into a preset of UI choices. It records whether "-s" is
 * present, reads width and height from a "-s WxH" value, and for each of video bitrate, frame
 * rate, sample rate, audio bitrate and channels stores the index of the value in the matching
 * static array. Each array ends with "Same as original", and that entry is chosen when the flag is
 * missing. The accessors return either a stored index or the array entry at that index.
 */
package com.lanvevex.commons.api;

import java.util.Arrays;
import java.util.List;

public class Preset{
	
	/**
	 * Choice lists, probably for combo boxes; the last entry of each one is the fallback index
	 * used by setIndex.
	 */
	public static String[] arrBitrateVideo = {	"32kb","64kb","128k","160k","192k","224k","256k","320k","384k","400k",
												"440k","500k","640k","720k","960k","1000k","1200k","1250k","1500k","1800k",
												"2000k","3000k","4000k","5000k","6000k","7000k","8000k","16000k","Same as original"};
													
	public static String[] arrFramerateVideo = {"1","2","3","4","5","10","12","13","15","20",
												"23.976","24","25","29.97","30","Same as original"};
	
	public static String[] arrChannels = {"1","2","3","4","4.1","5.1","6.1","Same as original"};
	/**
	 * Display labels that match arrChannels position by position, since both arrays have eight
	 * entries.
	 */
	public static String[] arrChannelsVisible = {"Mono","Stereo","3 front","Surround 4","Surround 4.1","Surround 5.1","Surround 6.1","Same as original"};
	public static String[] arrBitrate = {"32k","64k","128k","160k","192k","256k","320k","384k","440k","Same as original"};
	public static String[] arrSamplerate = {"4000","8000","11025","16000","22050","32000","44100","48000","Same as original"};
	
	/**
	 * These flags are matched with a trailing space appended, so a flag counts only when a space
	 * follows it.
	 */
	static final String videoframeratepattern = "-r";
	static final String videobitratepattern = "-b";
	static final String resolutionpattern = "-s";
	static final String channelpattern = "-ac";
	static final String bitratepattern = "-ab";
	static final String sampleratepattern = "-ar";

	private boolean hasResize;
	private int width, height, bitrateVideoIndex, framerateIndex, channelsIndex, bitrateIndex, samplerateIndex;
	
	public static Preset buildFromParams(String ffmpegparams){
		Preset preset = new Preset();
		preset.parseHasResize(ffmpegparams);
		// If "-s" is missing, this yields an empty string, which splits into a single element, so
		// extractResolution returns null and width and height stay 0.
		String resolutionParam = extractFromParams(ffmpegparams, resolutionpattern);
		int[] resolution = extractResolution(resolutionParam, resolutionpattern);
		if (resolution!= null && resolution.length == 2){
			preset.width = resolution[0];
			preset.height = resolution[1];
		}
		preset.bitrateVideoIndex = setIndex(ffmpegparams, videobitratepattern, arrBitrateVideo);
		preset.framerateIndex = setIndex(ffmpegparams, videoframeratepattern, arrFramerateVideo);
		preset.samplerateIndex = setIndex(ffmpegparams, sampleratepattern, arrSamplerate);
		preset.bitrateIndex = setIndex(ffmpegparams, bitratepattern, arrBitrate);
		preset.channelsIndex = setIndex(ffmpegparams, channelpattern, arrChannels);
		return preset;
	}
	


	/**
	 * For example, "640x480" gives {640, 480}. Text without exactly one 'x' gives null, and a part
	 * that is not a number makes Integer.valueOf throw NumberFormatException.
	 */
	private static  int[] extractResolution(String resolutionText, String search){
		int[] res = null;		
		String[] arrRes = resolutionText.split("x");
		if (arrRes!=null && arrRes.length==2){
			res = new int[2];
			res[0] = Integer.valueOf(arrRes[0]);
			res[1] = Integer.valueOf(arrRes[1]);
		} 		
		return res;
	}
	
	/**
	 * With "-r 25", this finds "25" at index 12 of arrFramerateVideo. With no "-r", it returns 15,
	 * the last index. A value that is not in the array returns -1.
	 */
	private static  int setIndex(String params, String pattern, String[] arr){
		String paramValue = extractFromParams(params, pattern);
		if ("".equals(paramValue)){
			return arr.length-1;
		}	
		List<String> list = Arrays.asList(arr);
		return list.indexOf(paramValue);
	}
	
	/**
	 * Returns the token after the first "search " up to the next space; for example, "-i a.avi -s
	 * 640x480 -r 25" with "-s" gives "640x480". It returns an empty string when the flag is
	 * missing.
	 */
	public static  String extractFromParams(String params, String search){
		String value = "";
		search += " ";
		int indexOf = params.indexOf(search);
		if (indexOf>=0){
			 String[] arr = params.substring(indexOf+search.length()).split(" ");
			 value = arr[0];
		} 
		return value;
	}
	
	/**
	 * Uses the same "-s " test as the resolution lookup, so hasResize is true exactly when a
	 * resolution value was searched for.
	 */
	public void parseHasResize(String params){
		int indexOf = params.indexOf("-s ");
		if (indexOf!=-1){this.hasResize = true;}
		else{this.hasResize = false;}
	}
	

	public boolean hasResize() {
		return hasResize;
	}
	public int width() {
		return width;
	}
	public int height() {
		return height;
	}
	public int bitrateVideoIndex() {
		return bitrateVideoIndex;
	}
	/**
	 * These string accessors index the static arrays with the stored index, so an index of -1
	 * makes them throw.
	 */
	public String bitrateVideo() {
		return arrBitrateVideo[bitrateVideoIndex];
	}
	public int framerateVideoIndex() {
		return framerateIndex;
	}
	public String framerateVideo() {
		return arrFramerateVideo[framerateIndex];
	}
	public int channelsIndex() {
		return channelsIndex;
	}
	public String channels() {
		return arrChannels[channelsIndex];
	}
	public int bitrateIndex() {
		return bitrateIndex;
	}
	public String bitrate() {
		return arrBitrate[bitrateIndex];
	}
	public int samplerateIndex() {
		return samplerateIndex;
	}
	public String samplerate() {
		return arrSamplerate[samplerateIndex];
	}

	
	
}

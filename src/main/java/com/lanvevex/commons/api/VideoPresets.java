/*
 * Holds a catalogue of ffmpeg output presets, each an options string with a file extension, a
 * display label and an optional device group. getAll builds a fresh list of these presets on every
 * call. A caller can then rewrite one preset's params through modifyWith, which turns positive
 * table indices into values from Preset and splices each value into the options string through
 * updateParams. description reads the same string back into a readable summary by finding each
 * option and taking the token after it. params is the only state these methods share, so changes
 * build up on an instance and show in later description calls.
 */
package com.lanvevex.commons.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain holder with public fields and no constructor logic: every field starts null and getAll
 * fills them right after creating the object. Instances are mutable, because modifyWith rewrites
 * params in place.
 */
public class VideoPresets {

	/**
	 * Space-separated ffmpeg options with no input or output file names. updateParams and
	 * extractFromParams find an option by plain substring search, so an option is found only when
	 * its name is followed by one blank and then its value.
	 */
	public String params;
	/**
	 * Output file extension without a leading dot, such as aac or m4v. description prints it as
	 * the output format.
	 */
	public String extension;
	/**
	 * Display text for the preset. It is not unique: two entries share the label NTSC DVD HQ
	 * Widescreen and differ only in extension.
	 */
	public String label;
	/**
	 * Grouping name such as iPod or DVD. getAll leaves it null for every preset that sets no
	 * device, so any grouping by device has to allow null.
	 */
	public String device;
	
	/**
	 * Applies the given overrides to the ffmpeg parameters. The index arguments
	 * select entries from the tables in Preset; a value of 0 or less keeps the
	 * current setting.
	 * 
	 * @param doReduce     replace the video resolution with width x height
	 * @param width
	 * @param height
	 * @param bitratevideo
	 * @param framerate
	 * @param channels
	 * @param sampleRate
	 * @param bitRateaudio
	 */
	public void modifyWith(boolean doReduce, int width, int height, int bitratevideo, int framerate, int channels, int sampleRate, int bitRateaudio){

		// Each override calls updateParams at most once, in this fixed order, and each call works
		// on params as the call before left it. The resolution is gated by doReduce rather than by
		// a positive check, so width and height are written exactly as given. Example: on params
		// -vn -ar 44100, modifyWith(true, 320, 240, 0, 0, 0, 0, 0) finds no -s option and appends
		// one, giving -vn -ar 44100 -s 320x240 with a trailing blank.
		if (doReduce)
			setResolution(width, height);
		// These checks only rule out zero and negative indices. The upper bound is checked inside
		// each setter, and a setter ignores an index that is too large without any error.
		if (bitratevideo > 0)
			setVideoBitRateIndex(bitratevideo);
		if (framerate > 0)
			setFrameRateIndex(framerate);
		if (channels > 0)
			setChannelsIndex(channels);
		if (sampleRate > 0)
			setSampleRateIndex(sampleRate);
		if (bitRateaudio > 0)
			setBitrateAudioIndex(bitRateaudio);
	}
	
	/**
	 * Writes the arrBitrate entry at index k as the -ab option. Only k below the table length
	 * minus one is used, and any larger k leaves params unchanged. With a six-entry table, for
	 * example, k from 1 to 4 takes effect through modifyWith, and k of 5 or more does nothing.
	 */
	private void setBitrateAudioIndex(int k) {
		if (k < Preset.arrBitrate.length - 1) {
			String b = Preset.arrBitrate[k];
			// The blank after -ab keeps the search from matching longer option names that begin
			// with -ab. newSize repeats the pattern so the splice in updateParams puts back the
			// blank it cuts before the option.
			String pattern = " -ab ";
			String newSize = pattern + b + " ";
			updateParams(pattern, newSize);
		}
		
	}
	/**
	 * Same index range as the audio bitrate setter, using arrSamplerate and the -ar option. For
	 * example, on an entry ending in -ar 44100, the value is replaced in place and the trailing
	 * blank from newSize ends params.
	 */
	private void setSampleRateIndex(int k) {
		if (k < Preset.arrSamplerate.length - 1) {
			String b = Preset.arrSamplerate[k];
			String pattern = " -ar ";
			String newSize = pattern + b + " ";
			updateParams(pattern, newSize);
		}
		
	}
	/**
	 * Same index range, using arrChannels and the -ac option. The blank after -ac keeps the search
	 * off -acodec and -async, whose next character is a letter.
	 */
	private void setChannelsIndex(int k) {
		if (k < Preset.arrChannels.length - 1) {
			String b = Preset.arrChannels[k];
			String pattern = " -ac ";
			String newSize = pattern + b + " ";
			updateParams(pattern, newSize);
		}
		
	}

	/**
	 * Same index range, using arrFramerateVideo and the -r option. Many presets below begin with
	 * -r and have no blank before it. For those, the pattern does not match and the new rate is
	 * appended after the existing one.
	 */
	private void setFrameRateIndex(int k) {
		if (k < Preset.arrFramerateVideo.length - 1) {
			String b = Preset.arrFramerateVideo[k];
			String pattern = " -r ";
			String newSize = pattern + b + " ";
			updateParams(pattern, newSize);
		}
		
	}

	/**
	 * Writes width x height as the -s value with no table lookup and no range check, unlike the
	 * other setters. For example, 640 and 360 give -s 640x360. It also replaces named sizes such
	 * as qcif or vga when they follow a blank.
	 */
	private void setResolution(int width, int height) {
		String pattern = " -s ";
		String newSize = pattern + width + "x" + height + " ";
		updateParams(pattern, newSize);
		
	}
	
	/**
	 * Same index range, using arrBitrateVideo and the -b option. Because the pattern needs a blank
	 * after b, it does not match -bt, -bf, -bufsize or -b_strategy. Where a preset has -b twice,
	 * only the first one is replaced.
	 */
	private void setVideoBitRateIndex(int k) {
		if (k < Preset.arrBitrateVideo.length - 1) {
			String b = Preset.arrBitrateVideo[k];
			String pattern = " -b ";
			String newSize = pattern + b + " ";
			updateParams(pattern, newSize);
		}
	}

	/**
	 * Replaces the first occurrence of pattern and its value with update, or appends update when
	 * pattern is absent. Callers pass a pattern with a blank on each side and an update that
	 * starts with that pattern and ends with a blank. The splice below relies on that shape.
	 */
	private void updateParams(String pattern, String update) {
		String newparams;
		boolean compareBool = false;
		// collapse repeated blanks so the option lookup below finds single-spaced patterns
		do {
			// replaceAll turns each pair of blanks into one without overlap, so four blanks become
			// two after one pass. The loop repeats until a pass changes nothing. The same loop
			// also removes the double blank that the previous splice left where update's trailing
			// blank meets the kept tail.
			newparams = params.replaceAll("  ", " ");
			compareBool = newparams.equals(params);
			params = newparams;
		} while (!compareBool);
		
		// indexOf returns only the first match. An option at the very start of params has no blank
		// in front of it, so it does not match, and the update is appended after it instead.
		int foundPattern = params.indexOf(pattern);
		if (foundPattern == -1) {
			// update brings its own leading blank, so appending needs no separator. For example,
			// -vn -ar 44100 with pattern -ab and value 128k becomes -vn -ar 44100 -ab 128k
			// followed by a blank.
			params += update;
		} else {
			// foundPattern plus the pattern length is the first character of the old value.
			// Starting one further assumes the value has at least one character, and the next
			// blank found marks where the value ends. Example: in -vn -acodec aac -ab 128k -ar
			// 48000 with pattern -ab, foundPattern is 15, the value 128k starts at 20, the search
			// starts at 21, and it finds the blank at 24.
			int nextBlank = params.indexOf(" ", foundPattern + pattern.length() + 1);
			// p1 keeps everything before the blank that comes before the option. update puts that
			// blank back.
			String p1 = params.substring(0, foundPattern);
			if (nextBlank == -1)
			{
				// With no later blank, the old value runs to the end of params. The whole tail is
				// dropped, and params then ends with update's trailing blank.
				params =  p1 + update;
			} else {
				// p2 starts at the blank after the old value, so the result has two blanks at the
				// join. In the example above, a new value of 192k gives -vn -acodec aac -ab 192k,
				// then two blanks, then -ar 48000, until the next updateParams call collapses
				// them.
				String p2 = params.substring(nextBlank);
				params =  p1 + update + p2;
			}

		}
	}

	/**
	 * Builds a summary of several lines. The output format line always comes first. Then each
	 * listed option gets one line, in this fixed order, only if it is found in params. Example:
	 * for extension aac and params -vn -acodec aac -ab 128k -ar 48000 -ac 1, the lines after the
	 * format are Audio codec aac, Audio Channels 1, Audio Bitrate 128k and Audio Sample rate
	 * 48000.
	 */
	public String description() {
		StringBuffer buf = new StringBuffer();
        // A null extension prints as the text null, because Java string concatenation renders null
        // that way.
        buf.append("Output format: " + extension + "\n");
        // These search strings have no blank in front, unlike the setter patterns, so an option at
        // the very start of params is found here even though the setters cannot match it. Each
        // search needs a blank after the name, so -s does not match -strict or -subq, and -b does
        // not match -bt.
        buf.append(extractFromParams(params, "Video codec", "-vcodec "));
        buf.append(extractFromParams(params, "Video Resolution", "-s "));
        buf.append(extractFromParams(params, "Video Bitrate", "-b "));
        buf.append(extractFromParams(params, "Video Framerate", "-r "));
        buf.append(extractFromParams(params, "Audio codec", "-acodec "));
        buf.append(extractFromParams(params, "Audio Channels", "-ac "));
        buf.append(extractFromParams(params, "Audio Bitrate", "-ab "));
        buf.append(extractFromParams(params, "Audio Sample rate", "-ar "));

        return buf.toString();
	}
	
	/**
	 * Finds the first occurrence of search, takes the text after it up to the next blank, and
	 * returns key, a colon and that token with a newline. If search does not occur, it returns an
	 * empty string. The method is static and uses no instance state, so it can summarise any
	 * options string.
	 */
	public static String extractFromParams(String params, String key, String search) {
		String str = "";
		int p1 = params.indexOf(search);
		if (p1>=0) {
			// Splitting on a single blank makes the first element the value directly after search.
			// If search ends params, the substring is empty and split returns one empty element,
			// so the line shows the key with nothing after the colon.
			String [] options = params.substring(p1 + search.length()).split(" ");
			String option1 = options[0];
			// replaceAll treats lib as a regular expression with no special characters, so every
			// occurrence is removed. libx264 becomes x264 and libmp3lame becomes mp3lame, while
			// names such as mpeg4 or wmav2 pass through unchanged.
			option1 = option1.replaceAll("lib", "");
			str = key + ": " + option1 + "\n";
		}
		return str;
	}
	
	/**
	 * Builds a new list of new instances on each call, so modifyWith on one returned preset does
	 * not affect what a later call returns. The list order is the order of the add calls below,
	 * with audio-only and video entries mixed. Inserting an entry shifts the position of every
	 * entry after it.
	 */
	public static List<VideoPresets> getAll() {
        List<VideoPresets> options = new ArrayList<VideoPresets>();

	     // vp is reassigned inside each add call. Because the list holds the same reference, the
	     // field assignments that follow fill in the object already stored in the list.
	     VideoPresets vp = null;
        
        // These four AAC entries drop video with -vn and differ only in -ab and -ac. description
        // reports channels of 1, 2, 3 and 5 for them, and the setters replace each audio option in
        // place.
        options.add(vp = new VideoPresets());
		vp.extension = "aac";
		vp.params = "-vn -acodec aac -ab 128k -ar 48000 -ac 1 -strict experimental";
		vp.label = "AAC - 128kbps Mono";
	     
	     options.add(vp = new VideoPresets());
		vp.extension = "aac";
		vp.params = "-vn -acodec aac -ab 128k -ar 48000 -ac 2 -strict experimental";
		vp.label = "AAC - 128kbps Stereo";
	     
	     options.add(vp = new VideoPresets());
		vp.extension = "aac";
		vp.params = "-vn -acodec aac -ab 256k -ar 48000 -ac 3 -strict experimental";
		vp.label = "AAC - 256kbps 3 front";
	     
	     options.add(vp = new VideoPresets());
		vp.extension = "aac";
		vp.params = "-vn -acodec aac -ab 256k -ar 48000 -ac 5 -strict experimental";
		vp.label = "AAC - 256kbps Surround 5.1";
	     
	     // The iPod entries and the iPhone 480x320 entry share one x264 option set and differ in
	     // -s, -aspect and, for the 2.35 ones, -croptop and -cropbottom. They begin with -r, which
	     // description reports as 29.97 but the framerate setter cannot match. They have no Video
	     // Bitrate line, because only -bt is present.
	     options.add(vp = new VideoPresets());
         vp.device = "iPod";
         vp.extension = "m4v";
			vp.params = "-r 29.97 -vcodec libx264 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -crf 21 -bt 256k -refs 1 -coder 0 -me_method full -me_range 16 -subq 5 -partitions +parti4x4+parti8x8+partp8x8 -g 250 -keyint_min 25 -level 30 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -s 320x240 -aspect 4:3 -acodec aac -ab 112k -ar 48000 -ac 2 -strict experimental";
			vp.label = "iPod 320x240";
	     
	     options.add(vp = new VideoPresets());
         vp.device = "iPod";
         vp.extension = "m4v";
			vp.params = "-r 29.97 -vcodec libx264 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -crf 21 -bt 256k -refs 1 -coder 0 -me_method full -me_range 16 -subq 5 -partitions +parti4x4+parti8x8+partp8x8 -g 250 -keyint_min 25 -level 30 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -s 320x176 -aspect 16:9 -acodec aac -ab 112k -ar 48000 -ac 2 -strict experimental";
			vp.label = "iPod 320x176";
	     
	     options.add(vp = new VideoPresets());
         vp.device = "iPod";
         vp.extension = "m4v";
         vp.params = "-r 29.97 -croptop 60 -cropbottom 60 -vcodec libx264 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -crf 21 -bt 256k -refs 1 -coder 0 -me_method full -me_range 16 -subq 5 -partitions +parti4x4+parti8x8+partp8x8 -g 250 -keyint_min 25 -level 30 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -s 320x144 -aspect 2.35 -acodec aac -ab 112k -ar 48000 -ac 2 -strict experimental";
         vp.label = "iPod 320x144";
	     
	     options.add(vp = new VideoPresets());
         vp.device = "iPod";
         vp.extension = "m4v";
         vp.params = "-r 29.97 -vcodec libx264 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -crf 21 -bt 256k -refs 1 -coder 0 -me_method full -me_range 16 -subq 5 -partitions +parti4x4+parti8x8+partp8x8 -g 250 -keyint_min 25 -level 30 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -s 512x384 -aspect 4:3 -acodec aac -ab 112k -ar 48000 -ac 2 -strict experimental";
         vp.label = "iPod TV Out 512x384";
	     
	     options.add(vp = new VideoPresets());
         vp.device = "iPod";
         vp.extension = "m4v";
         vp.params = "-r 29.97 -vcodec libx264 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -crf 21 -bt 256k -refs 1 -coder 0 -me_method full -me_range 16 -subq 5 -partitions +parti4x4+parti8x8+partp8x8 -g 250 -keyint_min 25 -level 30 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -s 624x352 -aspect 16:9 -acodec aac -ab 112k -ar 48000 -ac 2 -strict experimental";
         vp.label = "iPod TV Out 624x352";
	     
	     options.add(vp = new VideoPresets());
         vp.device = "iPod";
         vp.extension = "m4v";
         vp.params = "-r 29.97 -croptop 60 -cropbottom 60 -vcodec libx264 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -crf 21 -bt 256k -refs 1 -coder 0 -me_method full -me_range 16 -subq 5 -partitions +parti4x4+parti8x8+partp8x8 -g 250 -keyint_min 25 -level 30 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -s 640x272 -aspect 2.35 -acodec aac -ab 112k -ar 48000 -ac 2 -strict experimental";
         vp.label = "iPod TV Out 640x272";
	     
	     options.add(vp = new VideoPresets());
         vp.device = "iPhone";
         vp.extension = "m4v";
         vp.params = "-r 29.97 -vcodec libx264 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -crf 21 -bt 256k -refs 1 -coder 0 -me_method full -me_range 16 -subq 5 -partitions +parti4x4+parti8x8+partp8x8 -g 250 -keyint_min 25 -level 30 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -s 480x320 -aspect 16:9 -acodec aac -ab 112k -ar 48000 -ac 2 -strict experimental";
         vp.label = "iPhone 480x320";
	     
	     // The m4v entries from here to the Apple TV ones use a shorter option set with -maxrate
	     // and no -b. description therefore shows no video bitrate for them, and the video bitrate
	     // setter appends a -b option. The codec lines read mp3lame and x264 once lib is stripped.
	     options.add(vp = new VideoPresets());
         vp.device = "iPhone";
         vp.extension = "m4v";
         vp.params = "-acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 800k -s 640x420 -ar 44100";
         vp.label = "iPhone 640x420";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "iPod Touch";
        vp.extension = "m4v";
        vp.params = "-acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 800k -s 640x420 -ar 44100";
        vp.label = "iPod Touch 640x420";
	    
	     options.add(vp = new VideoPresets());
        vp.device = "iPod Touch";
        vp.extension = "m4v";
        vp.params = "-acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 800k -s 640x480 -ar 44100";
        vp.label = "iPod Touch 640x480";
	    
	     options.add(vp = new VideoPresets());
        vp.device = "iPhone";
        vp.extension = "m4v";
        vp.params = "-acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 800k -s 640x480 -ar 44100";
        vp.label = "iPhone 640x480";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "iPhone";
        vp.extension = "m4v";
        vp.params = "-acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 800k -s 960x640 -ar 44100";
        vp.label = "iPhone4 960x640";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "iPad";
        vp.extension = "m4v";
        vp.params = "-acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 800k -s 640x480 -ar 44100";
        vp.label = "iPad 640x480";
	     
	     // The iPad HD and Apple TV entries begin with -r, so description finds their rate, but
	     // the framerate setter appends a second -r rather than replacing the first.
	     options.add(vp = new VideoPresets());
        vp.device = "iPad";
        vp.extension = "m4v";
        vp.params = "-r 24 -acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 1500k -s 1280x720 -ar 44100";
        vp.label = "iPad HD 1280x720";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Apple TV";
        vp.extension = "m4v";
        vp.params = "-r 30 -acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 800k -s 720x480 -ar 44100";
        vp.label = "Apple TV 720x480";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Apple TV";
        vp.extension = "m4v";
        vp.params = "-r 30 -acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 1500k -s 960x540 -ar 44100";
        vp.label = "Apple TV 960x540";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Apple TV";
        vp.extension = "m4v";
        vp.params = "-r 30 -acodec libmp3lame -vcodec libx264 -ab 192k -maxrate 1500k -s 1280x720 -ar 44100";
        vp.label = "Apple TV HD 1280x720";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "avi";
        // msmpeg4 has no lib prefix and prints unchanged. -b 1000k follows a blank, so both
        // description and the video bitrate setter find it.
        vp.params = "-acodec libmp3lame -vcodec msmpeg4 -ab 192k -b 1000k -s 640x480 -ar 44100";
        vp.label = "MS Compatible AVI 640x480";
	     
	     // The three XviD entries and the TV entries below share one option set, changing -s,
	     // -aspect and the crop values. The 640x480 4:3 string is the same one getYoutubePreset
	     // returns.
	     options.add(vp = new VideoPresets());
        vp.extension = "avi";
        vp.params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 640x480 -aspect 4:3 -maxrate 1800k -b 1500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "XviD FullScreen 640x480";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "avi";
        vp.params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 704x384 -aspect 16:9 -maxrate 1800k -b 1500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "XviD Widescreen 704x384";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "avi";
        vp.params = "-f avi -r 29.97 -croptop 58 -cropbottom 62 -vcodec libxvid -vtag XVID -s 640x272 -aspect 2.35 -maxrate 1800k -b 1500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "XviD Widescreen 640x272";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "TV";
        vp.extension = "avi";
        vp.params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 640x480 -aspect 4:3 -maxrate 1800k -b 1500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "TV XviD 640x480 4:3";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "TV";
        vp.extension = "avi";
        vp.params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 704x384 -aspect 16:9 -maxrate 1800k -b 1500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "TV XviD 704x384 16:9";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "TV";
        vp.extension = "avi";
        vp.params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 1280x720 -aspect 2.35 -maxrate 1800k -b 1500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "TV XviD HD 1280x720";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp4";
        // The mp4 and mov H.264 groups pair -crf with -ab: 35.0 with 128k, 25.0 with 160k and 15.0
        // with 192k. Several of these strings have a double blank before -strict. updateParams
        // collapses it on the first change, and description is not affected by it.
        vp.params = "-crf 35.0 -vcodec libx264 -acodec aac -ar 48000 -ab 128k -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1  -strict experimental";
        vp.label = "MPEG-4 H.264 video (high quality)";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp4";
        vp.params = "-crf 25.0 -vcodec libx264 -acodec aac -ar 48000 -ab 160k -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1  -strict experimental";
        vp.label = "MPEG-4 H.264 video (very high quality)";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp4";
        vp.params = "-crf 15.0 -vcodec libx264 -acodec aac -ar 48000 -ab 192k -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1 -strict experimental";
        vp.label = "MPEG-4 H.264 video (super high quality)";

	     options.add(vp = new VideoPresets());
        vp.extension = "mov";
        vp.params = "-crf 35.0 -vcodec libx264 -acodec aac -ar 48000 -ab 128k -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1  -strict experimental";
        vp.label = "QuickTime H.264 video (high quality)";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mov";
        vp.params = "-crf 25.0 -vcodec libx264 -acodec aac -ar 48000 -ab 160k -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1  -strict experimental";
        vp.label = "QuickTime H.264 video (very high quality)";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mov";
        vp.params = "-crf 15.0 -vcodec libx264 -acodec aac -ar 48000 -ab 192k -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1  -strict experimental";
        vp.label = "QuickTime H.264 video (super high quality)";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "flv";
        // -ab 56kb has a unit suffix that description prints as written. The audio bitrate setter
        // replaces the whole token, suffix included.
        vp.params = "-vcodec flv -f flv -r 29.97 -s 320x240 -aspect 4:3 -b 300k -g 160 -cmp dct  -subcmp dct  -mbd 2 -flags +aic+cbp+mv0+mv4 -trellis 1 -ac 1 -ar 22050 -ab 56kb";
        vp.label = "Flash Video (flv) for Web use Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "flv";
        vp.params = "-vcodec flv -f flv -r 29.97 -s 320x180 -aspect 16:9 -b 300k -g 160 -cmp dct -subcmp dct -mbd 2 -flags +aic+cbp+mv0+mv4 -trellis 1 -ac 1 -ar 22050 -ab 56kb";
        vp.label = "Flash Video (flv) for Web use Widescreen";
	     
	     // These two Blackberry Curve entries set no device, unlike the Blackberry entries further
	     // down, so any grouping by device keeps them apart.
	     options.add(vp = new VideoPresets());
        vp.extension = "mp4";
        vp.params = "-f mp4 -vcodec mpeg4 -b 400k -r 24 -s 320x240 -aspect 4:3 -acodec aac -ar 22050 -ac 2 -ab 48k  -strict experimental";
        vp.label = "Blackberry Curve Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp4";
        vp.params = "-f mp4 -vcodec mpeg4 -b 400k -r 24 -s 320x180 -aspect 16:9 -acodec aac -ar 22050 -ac 2 -ab 48k  -strict experimental";
        vp.label = "Blackberry Curve Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "wav";
        // Only -vn and -ar are present, so description gives the format and Audio Sample rate
        // 44100. Every other setter appends its option to the end.
        vp.params = "-vn -ar 44100";
        vp.label = "Wav for CD";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        // The mpeg entries that end in -strict -1 are not caught by the -s search, because the
        // letter after s in strict is not a blank.
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 320x240 -b 600k -strict -1";
        vp.label = "Toshiba Gigabeat F/X Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 320x176 -b 600k -strict -1";
        vp.label = "Toshiba Gigabeat F/X Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 160x128 -b 224k -strict -1";
        vp.label = "iRiver H10 20GB Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 160x96 -b 224k -strict -1";
        vp.label = "iRiver H10 20GB Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 128x96 -b 224k -strict -1";
        vp.label = "iRiver H10 5/6GB Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        // Only this last H10 entry and the H300 entries set device iRiver. The three H10 entries
        // above leave it null.
        vp.device = "iRiver";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 128x80 -b 224k -strict -1";
        vp.label = " iRiver H10 5/6GB Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "iRiver";
        vp.extension = "mpeg";
        // -r 10 follows a blank, so the framerate setter replaces it in place. For example, a new
        // rate of 25 gives -r 25 followed by two blanks before -strict, and the next updateParams
        // call collapses them.
        vp.params = "-acodec libmp3lame -ab 96k -ar 44100 -vcodec mpeg2video -s 224x176 -b 224k -r 10 -strict -1";
        vp.label = "iRiver H300 Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "iRiver";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 96k -ar 44100 -vcodec mpeg2video -s 224x128 -b 256k -r 15 -strict -1";
        vp.label = "iRiver H300 Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "m4a";
        // The double blank before -strict here is collapsed by the first updateParams call, which
        // rewrites the whole string even if nothing else changes.
        vp.params = "-vn -acodec aac -ab 112k -ac 2 -ar 48000  -strict experimental";
        vp.label = "MPEG4 Audio";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Palm";
        vp.extension = "mp4";
        // libxvid inside an mp4 container prints as xvid in description. -b 500k and -maxrate both
        // follow a blank, but only -b is one of the summarised options.
        vp.params = "-f mp4 -r 29.97 -vcodec libxvid -s 428x320 -aspect 4:3 -maxrate 550k -b 500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec aac -ar 44100 -ab 80k -ac 2  -strict experimental";
        vp.label = "Palm 428x320";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Palm";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 29.97 -vcodec libxvid -s 480x320 -aspect 3:2 -maxrate 450k -b 430k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec aac -ar 44100 -ab 80k -ac 2  -strict experimental";
        vp.label = "Palm 480x320";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 224x176 -b 320k -r 15 -strict -1";
        vp.label = "RB iPod Photo/Color Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 224x128 -b 320k -r 24 -strict -1";
        vp.label = "iPod Photo/Color Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 160x128 -b 176k -r 15 -strict -1";
        vp.label = "Cowon iAudio X5 Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 160x96 -b 224k -r 24 -strict -1";
        vp.label = "Cowon iAudio X5 Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Creative Zen";
        vp.extension = "avi";
        // The two Creative Zen entries share -s 320x240 and differ only in -aspect. A resolution
        // override replaces the size and leaves both aspect values as they are.
        vp.params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 320x240 -aspect 4:3 -maxrate 1800k -b 1500k  -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "Creative Zen 320x240";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Creative Zen";
        vp.extension = "avi";
        vp.params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 320x240 -aspect 16:9 -maxrate 1800k -b 1500k  -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
        vp.label = "Creative Zen 320x240 16:9";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "ac3";
        // Audio only, with no -vn: description prints Audio codec ac3 and no video lines, because
        // none of the video options are present.
        vp.params = "-f ac3 -acodec ac3 -ab 192k -ar 48000 -ac 2";
        vp.label = "Ac3 DVD - 192kbps Stereo";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "ac3";
        vp.params = "-f ac3 -acodec ac3 -ab 384k -ar 48000 -ac 2";
        vp.label = "Ac3 DVD - 384kbps Stereo";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Blackberry";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 24 -vcodec libx264 -s 240x180 -aspect 4:3 -maxrate 800k -bufsize 80k -b 400k -acodec aac -ar 44100 -ab 80k -ac 2  -strict experimental";
        vp.label = "Blackberry Video Fullscreen";
	     
	     // Blackberry Music is an mp3 audio entry grouped under device Blackberry, placed between
	     // two Blackberry video entries.
	     options.add(vp = new VideoPresets());
        vp.device = "Blackberry";
        vp.extension = "mp3";
        vp.params = "-acodec libmp3lame -ab 160k -ac 2 -ar 44100";
        vp.label = "Blackberry Music";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Blackberry";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 24 -vcodec libx264 -s 320x180 -aspect 16:9 -maxrate 800k -bufsize 80k -b 400k -acodec aac -ar 44100 -ab 80k -ac 2  -strict experimental";
        vp.label = "Blackberry Video Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3g2";
        // This entry combines -vn with -s qcif and -r 14.985. description still prints Video
        // Resolution qcif and Video Framerate 14.985, because it reports options as it finds them
        // without checking whether video is kept.
        vp.params = "-f 3g2 -ar 22050 -ab 128k -acodec aac -s qcif -r 14.985 -vn  -strict experimental";
        vp.label = "CDMA Phone Audio (3g2)";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "dv";
        // None of description's searches occur in this string, so the summary is only the output
        // format line. Every setter appends to it.
        vp.params = "-target ntsc-dv -aspect 4:3 -f dv";
        vp.label = "Raw DV for NTSC Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "dv";
        vp.params = "-target pal-dv -aspect 4:3 -f dv";
        vp.label = "Raw DV for PAL Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Sandisk";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 224x176 -b 320k -strict -1";
        vp.label = "Sandisk Sansa e200 Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Sandisk";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 224x128 -b 320k -strict -1";
        vp.label = "Sandisk Sansa e200 Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "LG Chocolate";
        vp.extension = "mp4";
        // -s 240x192 follows -f mp4 and a blank, so setResolution replaces it in place. -r 11.988
        // and -b 192k are replaced in place as well.
        vp.params = "-f mp4 -s 240x192 -r 11.988 -b 192k -ab 56k -vcodec libxvid -acodec aac -ar 22050  -strict experimental";
        vp.label = "LG Chocolate";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp3";
        vp.params = "-acodec libmp3lame -ab 160k -ac 2 -ar 44100";
        vp.label = "MP3";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp3";
        vp.params = "-acodec libmp3lame -ab 32k -ac 1 -ar 22050";
        vp.label = "MP3 (Mono)";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "iPod Nano";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 176x128 -b 256k -strict -1";
        vp.label = "iPod Nano Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "iPod Nano";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg2video -s 176x128 -b 256k -strict -1";
        vp.label = "iPod Nano Widescreen";

	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        // The NTSC entries use 29.97 and frames 480 high, and the PAL entries below use 25 and
        // 576. description reads -vcodec mpeg2video and -acodec mp2 as given, since neither has a
        // lib prefix.
        vp.params = "-f dvd -vcodec mpeg2video -r 29.97 -s 352x480 -aspect 4:3 -b 4000k -mbd rd -trellis -mv0 -cmp 2 -subcmp 2 -acodec mp2 -ab 192k -ar 48000 -ac 2";
        vp.label = "NTSC DVD Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        vp.params = "-f dvd -vcodec mpeg2video -r 29.97 -s 352x480 -aspect 16:9 -b 4000k -mbd rd -trellis -mv0 -cmp 2 -subcmp 2 -acodec mp2 -ab 192k -ar 48000 -ac 2";
        vp.label = "NTSC DVD Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        // The HQ entries rely on -target and have no -acodec, -ab or -ar. description omits those
        // audio lines, and the audio setters append them.
        vp.params = "-f dvd -target ntsc-dvd -r 29.97 -s 720x480 -aspect 4:3 -b 8000k -mbd rd -trellis -mv0 -cmp 0 -subcmp 2";
        vp.label = "NTSC DVD HQ Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        vp.params = "-f dvd -target ntsc-dvd -r 29.97 -s 720x480 -aspect 16:9 -b 8000k -g 12 -mbd rd -trellis -mv0 -cmp 0 -subcmp 2";
        vp.label = "NTSC DVD HQ Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        // This entry has the same params as the entry before and differs only in extension and
        // position.
        vp.extension = "vob";
        vp.params = "-f dvd -target ntsc-dvd -r 29.97 -s 720x480 -aspect 16:9 -b 8000k -g 12 -mbd rd -trellis -mv0 -cmp 0 -subcmp 2";
        vp.label = "NTSC DVD HQ Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        // -ab 384kb keeps its suffix in the summary. The PAL fast entry below writes 384k instead.
        vp.params = "-f dvd -target ntsc-dvd -b 5000k -r 29.97 -s 720x480 -ar 48000 -ab 384kb";
        vp.label = "NTSC DVD Fast (LQ)";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "VCD";
        vp.extension = "mpeg";
        // As with the DV entries, none of the summarised options appear here, so description
        // prints only the format. Every override is appended.
        vp.params = "-f vcd -target ntsc-vcd -mbd rd -trellis -mv0 -cmp 0 -subcmp 2";
        vp.label = "NTSC VCD (HQ)";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "ogg";
        // There is no -ab here; -aq sets the quality. description shows vorbis and 2 channels, and
        // the audio bitrate setter appends a new -ab.
        vp.params = "-acodec vorbis -aq 60 -vn -ac 2 -strict experimental";
        vp.label = "OGG";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        // The double blank after 352x576 is collapsed on the first override. The -s value is
        // replaced in place because a blank precedes -s.
        vp.params = "-f dvd -vcodec mpeg2video -r 25.00 -s 352x576  -aspect 4:3 -b 4000k -mbd rd -trellis -mv0 -cmp 2 -subcmp 2 -acodec mp2 -ab 192k -ar 48000 -ac 2";
        vp.label = "PAL DVD Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        vp.params = "-f dvd -vcodec mpeg2video -r 25.00 -s 352x576 -aspect 16:9 -b 4000k -mbd rd -trellis -mv0 -cmp 2 -subcmp 2 -acodec mp2 -ab 192k -ar 48000 -ac 2";
        vp.label = "PAL DVD Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        // There is no -s or -r here, so description omits resolution and framerate, and both
        // setters append their options.
        vp.params = "-f dvd -target pal-dvd -aspect 4:3 -b 8000k -mbd rd -trellis -mv0 -cmp 0 -subcmp 2";
        vp.label = "PAL DVD HQ Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        vp.params = "-f dvd -target pal-dvd -aspect 16:9 -b 8000k -mbd rd -trellis -mv0 -cmp 0 -subcmp 2";
        vp.label = "PAL DVD HQ Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "DVD";
        vp.extension = "mpeg";
        vp.params = "-f dvd -target pal-dvd -b 5000k -r 25 -s 720x576 -ar 48000 -ab 384k";
        vp.label = "PAL DVD Fast (LQ)";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "VCD";
        vp.extension = "mpeg";
        vp.params = "-f vcd -target pal-vcd -mbd rd -trellis -mv0 -cmp 0 -subcmp 2";
        vp.label = "PAL VCD (HQ)";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "PS3";
        vp.extension = "mp4";
        // The PS3 and Archos entries share one x264 set with -b 3000k, which description reports
        // as Video Bitrate 3000k. -bt and -bufsize are not matched by the -b search.
        vp.params = "-f mp4 -r 23.976 -vcodec libx264 -s 1280x720 -b 3000k -aspect 16:9 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0  -maxrate 3500k -bufsize 4M -bt 256k -refs 1 -bf 3 -coder 1 -me_method umh -me_range 16 -subq 7 -partitions +parti4x4+parti8x8+partp8x8+partb8x8 -g 250 -keyint_min 25 -level 30 -qmin 10 -qmax 51 -qcomp 0.6 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -acodec aac -ab 384k -ar 48000 -ac 2 -strict experimental";
        vp.label = "PS3 720p Widescreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "PS3";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 23.976 -vcodec libx264 -s 1280x720 -b 3000k -aspect 4:3 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0  -maxrate 3500k -bufsize 4M -bt 256k -refs 1 -bf 3 -coder 1 -me_method umh -me_range 16 -subq 7 -partitions +parti4x4+parti8x8+partp8x8+partb8x8 -g 250 -keyint_min 25 -level 30 -qmin 10 -qmax 51 -qcomp 0.6 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -acodec aac -ab 384k -ar 48000 -ac 2 -strict experimental";
        vp.label = "PS3 720p Fullscreen";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Archos";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 23.976 -vcodec libx264 -s 320x480 -b 3000k -aspect 4:3 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0  -maxrate 3500k -bufsize 4M -bt 256k -refs 1 -bf 3 -coder 1 -me_method umh -me_range 16 -subq 7 -partitions +parti4x4+parti8x8+partp8x8+partb8x8 -g 250 -keyint_min 25 -level 30 -qmin 10 -qmax 51 -qcomp 0.6 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -acodec aac -ab 384k -ar 48000 -ac 2 -strict experimental";
        vp.label = "Archos 320x480";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Archos";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 23.976 -vcodec libx264 -s 800x480 -b 3000k -aspect 4:3 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0  -maxrate 3500k -bufsize 4M -bt 256k -refs 1 -bf 3 -coder 1 -me_method umh -me_range 16 -subq 7 -partitions +parti4x4+parti8x8+partp8x8+partb8x8 -g 250 -keyint_min 25 -level 30 -qmin 10 -qmax 51 -qcomp 0.6 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -acodec aac -ab 384k -ar 48000 -ac 2 -strict experimental";
        vp.label = "Archos 800x480";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Archos";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 23.976 -vcodec libx264 -s 1280x720 -b 3000k -aspect 4:3 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0  -maxrate 3500k -bufsize 4M -bt 256k -refs 1 -bf 3 -coder 1 -me_method umh -me_range 16 -subq 7 -partitions +parti4x4+parti8x8+partp8x8+partb8x8 -g 250 -keyint_min 25 -level 30 -qmin 10 -qmax 51 -qcomp 0.6 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -acodec aac -ab 384k -ar 48000 -ac 2 -strict experimental";
        vp.label = "Archos 720p";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mov";
        // There is no -vcodec here, so the summary has no video codec line but still shows -s, -b
        // and -r.
        vp.params = "-f mov -acodec aac -b 1250k -r 25 -ab 128k -s 640x480 -ac 2 -ar 48000 -strict experimental";
        vp.label = "Quicktime MOV";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "wma";
        // The double blank after -vn goes away on the first override. wmav2 prints unchanged.
        vp.params = "-vn  -acodec wmav2 -ab 160k";
        vp.label = "WMA";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "wmv";
        // The WMV entries carry the double blank after wmv2, and their -r values follow a blank,
        // so the framerate setter replaces them in place.
        vp.params = "-vcodec wmv2  -acodec wmav2 -b 1000k -ab 160k -r 25";
        vp.label = "WMV2 Generic";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "wmv";
        vp.params = "-vcodec wmv2  -acodec wmav2 -b 640k -ab 128k -r 29.97 -s 320x240";
        vp.label = "WMV for Web Use";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "xBox";
        vp.extension = "wmv";
        vp.params = "-vcodec wmv2  -acodec wmav2 -b 1200k -ab 160k -r 25 -s 720x480";
        vp.label = "Xbox 360";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Zune";
        vp.extension = "wmv";
        vp.params = "-vcodec wmv2  -acodec wmav2 -b 640k -ab 128k -r 23.97 -s 320x240";
        vp.label = "Zune";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "wmv";
        vp.params = "-vcodec wmv2  -acodec wmav2 -aspect 4:3 -b 500k -ab 32k -ac 1 -ar 22050 -s 320x240";
        vp.label = "Power Point";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp4";
        // -b appears twice, first as 1000k and then as 1250k. description and the video bitrate
        // setter both act on the first, so both report and replace 1000k.
        vp.params = "-f mp4 -r 29.97 -vcodec libx264 -s 640x480 -b 1000k -aspect 4:3 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -b 1250k -maxrate 1500k -bufsize 4M -bt 256k -refs 1 -bf 3 -coder 1 -me_method umh -me_range 16 -subq 7 -partitions +parti4x4+parti8x8+partp8x8+partb8x8 -g 250 -keyint_min 25 -level 30 -qmin 10 -qmax 51 -qcomp 0.6 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -acodec aac -ab 112k -ar 48000 -ac 2";
        vp.label = "MP4 640x480";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "PSP";
        vp.extension = "mp4";
        // -b 1250k and -bt 1250k are separate tokens, and only -b is summarised or replaced.
        // -maxrate and -bufsize stay as written.
        vp.params = "-f mp4 -r 29.97 -vcodec libx264 -s 480x272 -aspect 16:9 -b 1250k -maxrate 4M -bufsize 4M -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method umh -subq 6 -trellis 1 -refs 2 -bf 1 -coder 1 -me_range 16 -g 300 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -bt 1250k -qcomp 0.6 -qmin 10 -qmax 51 -qdiff 4 -level 21 -acodec aac -ab 128k -ar 48000 -ac 2";
        vp.label = "PSP 480x27";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "PSP";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 29.97 -vcodec libx264 -s 640x480 -aspect 4:3 -b 1250k -maxrate 4M -bufsize 4M -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method umh -subq 6 -trellis 1 -refs 2 -bf 1 -coder 1 -me_range 16 -g 300 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -bt 1250k -qcomp 0.6 -qmin 10 -qmax 51 -qdiff 4 -level 21 -acodec aac -ab 128k -ar 48000 -ac 2";
        vp.label = "PSP 640x480";
	     
	     options.add(vp = new VideoPresets());
        vp.extension = "mp4";
        // As with MP4 640x480, -b appears twice, and only the first value, 1000k, is summarised or
        // replaced.
        vp.params = "-f mp4 -r 29.97 -vcodec libx264 -s 704x384 -b 1000k -aspect 16:9 -flags +loop -cmp +chroma -deblockalpha 0 -deblockbeta 0 -b 1250k -maxrate 1500k -bufsize 4M -bt 256k -refs 1 -bf 3 -coder 1 -me_method umh -me_range 16 -subq 7 -partitions +parti4x4+parti8x8+partp8x8+partb8x8 -g 250 -keyint_min 25 -level 30 -qmin 10 -qmax 51 -qcomp 0.6 -trellis 2 -sc_threshold 40 -i_qfactor 0.71 -acodec aac -ab 112k -ar 48000 -ac 2";
        vp.label = "MP4 704x384";

	     options.add(vp = new VideoPresets());
        vp.device = "Google Android";
        vp.extension = "mp4";
        // The string begins with -s, so description finds 480x320, but setResolution's pattern
        // needs a blank before -s and appends a second -s. -ab 32000 is a plain number without a
        // suffix.
        vp.params = "-s 480x320 -vcodec mpeg4 -acodec aac -ac 1 -ar 16000 -r 13 -ab 32000 -aspect 3:2 -strict experimental";
        vp.label = "Google Android 480x320";
        
	     options.add(vp = new VideoPresets());
        vp.device = "Google Android";
        vp.extension = "mp4";
        vp.params = "-s 480x320 -vcodec mpeg4 -b 480k -acodec aac -ac 1 -ar 16000 -r 13 -ab 32000 -aspect 3:2 -strict experimental";
        vp.label = "Google Android 480x320 bitrate: 480 kb/s";
        
	     options.add(vp = new VideoPresets());
        vp.device = "walkman";
        vp.extension = "mp4";
        // This mp4 entry has no -f option and uses libxvid, so description shows xvid. The -r at
        // the start is not matched by the framerate setter.
        vp.params = "-r 29.97 -vcodec libxvid -s 320x240 -aspect 4:3 -maxrate 1500k -b 1250k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -cmp 2 -subcmp 2 -g 300 -acodec aac -ar 48000 -ab 80k -ac 2 -strict experimental";
        vp.label = "Xvid walkman (4:3)";

	     options.add(vp = new VideoPresets());
        vp.device = "Nokia";
        vp.extension = "avi";
        // -async 1 is not caught by the -ac search, because the character after ac is a letter.
        // The double blank before -maxrate is collapsed on the first override.
        vp.params = "-r 29.97 -vcodec libxvid -vtag XVID -s 400x240 -aspect 4:3  -maxrate 1200k -b 1200k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 44100 -ab 160k -ac 2 -async 1";
        vp.label = "Nokia N810 mplayer 4:3";

	     options.add(vp = new VideoPresets());
        vp.device = "Nokia";
        vp.extension = "avi";
        vp.params = "-r 29.97 -vcodec libxvid -vtag XVID -s 400x240 -aspect 16:9 -maxrate 1200k -b 1200k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 44100 -ab 160k -ac 2 -async 1";
        vp.label = "Nokia N810 mplayer 16:9";

	     options.add(vp = new VideoPresets());
        vp.device = "Nokia";
        vp.extension = "avi";
        vp.params = "-r 29.97 -vcodec libxvid -vtag XVID -s 400x240 -aspect 24:10 -maxrate 1200k -b 1200k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 44100 -ab 160k -ac 2 -async 1";
        vp.label = "Nokia N810 mplayer CinemaScope 24:10";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Nokia";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 15 -vcodec mpeg4 -s 320x240 -b 320k -aspect 16:9 -acodec aac -ab 96k -ar 44100 -ac 2 -strict experimental";
        vp.label = "Nokia Nxx Video 320x240 16:9";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Nokia";
        vp.extension = "mp4";
        vp.params = "-f mp4 -r 15 -vcodec mpeg4 -s 320x240 -b 320k -aspect 4:3 -acodec aac -ab 96k -ar 44100 -ac 2 -strict experimental";
        vp.label = "Nokia Nxx Video 320x240 4:3";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3gp";
        // The 3GPP entries carry -ac 1 mono and -b 64k. Both follow a blank, so the setters
        // replace them in place. The leading -r 15 is reported by description but appended to by
        // the framerate setter.
        vp.params = "-r 15 -b 64k -ac 1 -s 128x96 -ar 16000 -ab 32k -acodec aac -vcodec h263 -strict experimental";
        vp.label = "3GPP H.263 128x96 4:3 AAC mono";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3gp";
        // A scaled height of 132 plus padding of 6 above and 6 below adds up to 144, matching the
        // 176x144 in the label.
        vp.params = "-r 15 -b 64k -ac 1 -s 176x132 -padtop 6 -padbottom 6 -ar 16000 -ab 32k -acodec aac -vcodec h263 -strict experimental";
        vp.label = "3GPP H.263 176x144 4:3 AAC mono";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3gp";
        // A width of 256 minus 40 on each side is 176. A resolution override changes only the -s
        // value and leaves the crop values as written.
        vp.params = "-r 15 -b 64k -ac 1 -s 256x144 -cropleft 40 -cropright 40 -ar 16000 -ab 32k -acodec aac -vcodec h263 -strict experimental";
        vp.label = "3GPP H.263 176x144 16:9 crop AAC mono";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3gp";
        // A scaled height of 100 plus 22 above and 22 below gives 144.
        vp.params = "-r 15 -b 64k -ac 1 -s 176x100 -padtop 22 -padbottom 22 -ar 16000 -ab 32k -acodec aac -vcodec h263 -strict experimental";
        vp.label = "3GPP H.263 176x144 16:9 letterbox AAC mono";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3gp";
        // These H.264 3GPP entries set no -ac, so description has no channel line for them, and
        // the channel setter appends one.
        vp.params = "-r 15 -b 128k -s 320x240 -ar 22050 -ab 64k -acodec aac -vcodec libx264 -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1 -strict experimental";
        vp.label = "3GPP H.264 320x240 4:3 AAC stereo";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3gp";
        vp.params = "-r 15 -b 128k -s 426x240 -cropleft 52 -cropright 54 -ar 22050 -ab 64k -acodec aac -vcodec libx264 -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1 -strict experimental";
        vp.label = "3GPP H.264 320x240 16:9 crop AAC stereo";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Mobile phones";
        vp.extension = "3gp";
        // A scaled height of 180 plus 30 above and 30 below gives 240, matching the 320x240 in the
        // label.
        vp.params = "-r 15 -b 128k -s 320x180 -padtop 30 -padbottom 30 -ar 22050 -ab 64k -acodec aac -vcodec libx264 -coder 1 -flags +loop -cmp +chroma -partitions +parti4x4+partp8x8+partb8x8 -me_method hex -subq 6 -me_range 16 -g 250 -keyint_min 25 -sc_threshold 40 -i_qfactor 0.71 -b_strategy 1 -threads 1 -strict experimental";
        vp.label = "3GPP H.264 320x240 16:9 letterbox AAC stereo";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Bravia";
        vp.extension = "mpeg";
        // -s vga is a named size that description prints as vga. setResolution replaces it with
        // explicit width x height digits.
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg1video -s vga -b 640k -strict -1";
        vp.label = "Sony Bravia 640x480";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Bravia";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg1video -s 640x360 -b 640k -strict -1";
        vp.label = "Sony Bravia 640x360";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Bravia";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg1video -s 320x240 -b 480k -strict -1";
        vp.label = "Sony Bravia 320x240";
	     
	     options.add(vp = new VideoPresets());
        vp.device = "Bravia";
        vp.extension = "mpeg";
        vp.params = "-acodec libmp3lame -ab 128k -ar 44100 -vcodec mpeg1video -s 320x180 -b 480k -strict -1";
        vp.label = "Sony Bravia 320x180";
 	     
 	     //Audio
 	    options.add(vp = new VideoPresets());
	     // The FLAC and MP2 entries all begin with -vn and set -acodec, -ab, -ac and -ar, each
	     // after a blank, so every audio setter replaces its value in place.
	     vp.extension = "flac";
	     vp.params = "-vn -acodec flac -ab 400k -ac 2 -ar 48000";
	     vp.label = "FLAC - Very High Quality";
	 	    
	     options.add(vp = new VideoPresets());
	     vp.extension = "flac";
	     vp.params = "-vn -acodec flac -ab 320k -ac 2 -ar 48000";
	     vp.label = "FLAC - High Quality";
	 	   
	     options.add(vp = new VideoPresets());
	     vp.extension = "flac";
	     vp.params = "-vn -acodec flac -ab 160k -ac 2 -ar 44100";
	     vp.label = "FLAC - Stereo";
	 	    
	     
	     options.add(vp = new VideoPresets());
	     vp.extension = "flac";
	     vp.params = "-vn -acodec flac -ab 160k -ac 1 -ar 48000";
	     vp.label = "FLAC - Mono";
	     
	     options.add(vp = new VideoPresets());
	     // The MP2 entries use the same layout as the FLAC ones and differ only in codec, bitrate,
	     // channels and rate.
	     vp.extension = "mp2";
	     vp.params = "-vn -acodec mp2 -ab 320k -ac 2 -ar 48000";
	     vp.label = "MP2 - High Quality";
	 	    
	     options.add(vp = new VideoPresets());
	     vp.extension = "mp2";
	     vp.params = "-vn -acodec mp2 -ab 160k -ac 2 -ar 44100";
	     vp.label = "MP2 - Stereo";
	 	    
	     
	     options.add(vp = new VideoPresets());
	     vp.extension = "mp2";
	     vp.params = "-vn -acodec mp2 -ab 160k -ac 1 -ar 48000";
	     vp.label = "MP2 - Mono";
	     
		// The caller gets the list itself and may add to it or remove from it. Later calls are not
		// affected, because each call builds a new list.
		return options;
	}
	
	/**
	 * Returns only an options string, not a VideoPresets, so the caller gets no extension or label
	 * with it. The text equals the params of the XviD FullScreen 640x480 and TV XviD 640x480 4:3
	 * entries in getAll.
	 */
	public static String getYoutubePreset() {
		String params = "-f avi -r 29.97 -vcodec libxvid -vtag XVID -s 640x480 -aspect 4:3 -maxrate 1800k -b 1500k -qmin 3 -qmax 5 -bufsize 4096 -mbd 2 -bf 2 -trellis -aic -cmp 2 -subcmp 2 -g 300 -acodec libmp3lame -ar 48000 -ab 128k -ac 2";
		return params;
		}
  
	
}

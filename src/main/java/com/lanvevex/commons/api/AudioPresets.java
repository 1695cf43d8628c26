/*
 * Holds one ffmpeg audio output setting as public fields: a format name, a file extension, a
 * params string of command-line options, a display label and an optional device. It also offers a
 * built-in catalogue, a factory for custom settings, and helpers that read or rewrite single
 * options inside params. getBitrate, getSampleRate and getChannels read the token after -ab, -ar
 * or -ac, and description builds a short two-line summary. modifyWith maps index arguments through
 * the Preset arrays and rewrites params in place via updateParams, so params must be non-null
 * before any of these methods run.
 */
package com.lanvevex.commons.api;

import java.util.ArrayList;
import java.util.List;

/**
 * AudioPresets settings helper class
 *
 */
public class AudioPresets {

	/**
	 * Short format key; several catalogue entries share one, so it does not single out a preset.
	 */
	public String name;
	public String extension;
	/**
	 * Space-separated ffmpeg options, read by the extract methods and rewritten in place by
	 * modifyWith.
	 */
	public String params;
	public String label;
	/**
	 * Set only for entries aimed at a named device; left null otherwise.
	 */
	public String device;

	/**
	 * Extract audiobit rate from ffmpeg params
	 * 
	 * @return true bit rate or null
	 */
	public String getBitrate() {
		final String bitrateTag = "-ab ";
		// Returns the token after -ab, e.g. "128k" for the first AAC preset.
		return extractFromParams("-ab ");
	}

	/**
	 * Extract audio sample rate from ffmpeg params
	 * 
	 * @return true sample rate or null
	 */
	public String getSampleRate() {
		final String bitrateTag = "-ar ";
		// For "... -ar 48000 -ac 1 ..." this gives "48000".
		return extractFromParams("-ar ");
	}

	/**
	 * Extract audio channel count to ffmpeg params ( 1, 2 etc. )
	 * 
	 * @return true channels or null
	 */
	public String getChannels() {
		final String bitrateTag = "-ac ";
		// When "-ac 2" ends params, the branch with no following space returns "2".
		return extractFromParams("-ac ");
	}

	/**
	 * Utility method to extract values from ffmpeg params ( -ab values, -ar
	 * values etc .)
	 * 
	 * @param bitrateTag
	 *            audio configuration tag
	 * @return true value, or null
	 */
	private String extractFromParams(final String bitrateTag) {
		// Only the first occurrence of the tag is read.
		int start = params.indexOf(bitrateTag);
		if (start >= 0) {
			start += bitrateTag.length();
			// The value runs to the next space: for params "-ab 128k -ar 48000" and tag "-ab ",
			// start becomes 4 and end is 8, giving "128k".
			final int end = params.indexOf(" ", start);
			if (end >= 0) {
				return params.substring(start, end);
			} else {
				// The tag sits at the very end of params, so the rest is taken, but null is
				// returned instead of an empty string when nothing follows.
				final String endString = params.substring(start);
				if (endString.length() > 0) {
					return endString;
				}
			}
		}
		// Reached when the tag is absent, or present with nothing after it.
		return null;
	}

	/**
	 * Return an array with all available sound output presets
	 * 
	 * @return array with all prests
	 */
	public static List<AudioPresets> getAll() {
		// A new list and new objects are built on each call, so callers may change the returned
		// presets without affecting later calls.
		List<AudioPresets> list = new ArrayList<AudioPresets>();

		// aac presets
		AudioPresets p = new AudioPresets();
		p.name = "aac";
		p.extension = "aac";
		p.params = "-vn -acodec aac -ab 128k -ar 48000 -ac 1 -strict experimental";
		p.label = "AAC - 128kbps Mono";
		list.add(p);

		p = new AudioPresets();
		p.name = "aac";
		p.extension = "aac";
		p.params = "-vn -acodec aac -ab 128k -ar 48000 -ac 2 -strict experimental";
		p.label = "AAC - 128kbps Stereo";
		list.add(p);

		p = new AudioPresets();
		p.name = "aac";
		p.extension = "aac";
		p.params = "-vn -acodec aac -ab 256k -ar 48000 -ac 3 -strict experimental";
		p.label = "AAC - 256kbps 3 front";
		list.add(p);

		p = new AudioPresets();
		p.name = "aac";
		p.extension = "aac";
		// Channel count 5 matches the "Surround 5.1" mapping in getChannelFrom.
		p.params = "-vn -acodec aac -ab 256k -ar 48000 -ac 5 -strict experimental";
		p.label = "AAC - 256kbps Surround 5.1";
		list.add(p);

		// AC3 presets
		p = new AudioPresets();
		p.name = "ac3dvd192";
		p.extension = "ac3";
		// AC3 entries also set the output format explicitly with -f.
		p.params = "-vn -f ac3 -acodec ac3 -ab 192k -ar 48000 -ac 2";
		p.label = "Ac3 DVD - 192kbps Stereo";
		list.add(p);

		p = new AudioPresets();
		p.name = "ac3dvd384";
		p.extension = "ac3";
		p.params = "-vn -f ac3 -acodec ac3 -ab 384k -ar 48000 -ac 2";
		p.label = "Ac3 DVD - 384kbps Stereo";
		list.add(p);

		// flac presets
		p = new AudioPresets();
		p.name = "flac";
		p.extension = "flac";
		p.params = "-vn -acodec flac -ab 400k -ac 2 -ar 48000";
		p.label = "FLAC - Very High Quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "flac";
		p.extension = "flac";
		p.params = "-vn -acodec flac -ab 320k -ac 2 -ar 48000";
		p.label = "FLAC - High Quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "flac";
		p.extension = "flac";
		p.params = "-vn -acodec flac -ab 160k -ac 2 -ar 44100";
		p.label = "FLAC - Stereo";
		list.add(p);

		p = new AudioPresets();
		p.name = "flac";
		p.extension = "flac";
		p.params = "-vn -acodec flac -ab 160k -ac 1 -ar 48000";
		p.label = "FLAC - Mono";
		list.add(p);

		// mp2 presets
		p = new AudioPresets();
		p.name = "mp2";
		p.extension = "mp2";
		p.params = "-vn -acodec mp2 -ab 320k -ac 2 -ar 48000";
		p.label = "MP2 - High Quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp2";
		p.extension = "mp2";
		p.params = "-vn -acodec mp2 -ab 160k -ac 2 -ar 44100";
		p.label = "MP2 - Stereo";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp2";
		p.extension = "mp2";
		p.params = "-vn -acodec mp2 -ab 160k -ac 1 -ar 48000";
		p.label = "MP2 - Mono";
		list.add(p);

		// mp3 presets
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.params = "-vn -acodec libmp3lame -ab 400k -ac 2 -ar 48000";
		p.label = "MP3 - Very High Quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "MP3 - High Quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.params = "-vn -acodec libmp3lame -ab 64k -ac 2 -ar 44100";
		p.label = "MP3 - Stereo Low quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.params = "-vn -acodec libmp3lame -ab 160k -ac 2 -ar 44100";
		p.label = "MP3 - Stereo";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.params = "-vn -acodec libmp3lame -ab 32k -ac 1 -ar 22050";
		p.label = "MP3 - Mono";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		// From here each entry sets device and shares the same 320k stereo 44.1 kHz MP3 params;
		// only device and label differ.
		p.device = "Google Android";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Google Android";
		list.add(p);

		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Zune";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Zune";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "iPod Nano";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "iPod Nano";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Apple TV";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Apple TV";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Nokia";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Nokia";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Mobile phones";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Mobile phones";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Blackberry";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Blackberry";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "iRiver";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "iRiver";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Creative Zen";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Creative Zen";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Archos";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Archos";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "xBox";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "xBox";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "PS3";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "PS3";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "PSP";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "PSP";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Palm";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Palm";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "LG Chocolate";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "LG Chocolate";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Walkman";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Walkman";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "Bravia";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "Bravia";
		list.add(p);
		p = new AudioPresets();
		p.name = "mp3";
		p.extension = "mp3";
		p.device = "TV";
		p.params = "-vn -acodec libmp3lame -ab 320k -ac 2 -ar 44100";
		p.label = "TV";
		list.add(p);

		// ogg1 presets
		p = new AudioPresets();
		p.name = "ogg1";
		p.extension = "ogg";
		// Ogg entries set quality with -aq and carry no -ab or -ar, so getBitrate and
		// getSampleRate return null for them.
		p.params = "-vn -acodec libvorbis -aq 60 -vn -ac 2";
		p.label = "OGG - Stereo";
		list.add(p);

		p = new AudioPresets();
		p.name = "ogg1";
		p.extension = "ogg";
		p.params = "-vn -acodec libvorbis -aq 60 -vn -ac 1";
		p.label = "OGG - Mono";
		list.add(p);

		// M4A presets
		p = new AudioPresets();
		p.name = "M4A";
		p.extension = "m4a";
		p.params = "-vn -acodec aac -ab 400k -ac 2 -ar 48000 -strict experimental";
		p.label = "MPEG4 Audio - Very High Quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "M4A";
		p.extension = "m4a";
		// The double space here is collapsed by updateParams if this preset is later modified.
		p.params = "-vn -acodec aac -ab 320k -ac 2 -ar 48000  -strict experimental";
		p.label = "MPEG4 Audio - High Quality";
		list.add(p);

		p = new AudioPresets();
		p.name = "M4A";
		p.extension = "m4a";
		p.params = "-vn -acodec aac -ab 112k -ac 2 -ar 48000 -strict experimental";
		p.label = "MPEG4 Audio";
		list.add(p);

		// "PCM"
		p = new AudioPresets();
		p.name = "CDWavStereo";
		p.extension = "wav";
		p.params = "-vn -acodec pcm_s16le -ar 44100 -ac 2";
		p.label = "PCM for CD - Stereo";
		list.add(p);

		p = new AudioPresets();
		p.name = "CDWavMono";
		p.extension = "wav";
		p.params = "-vn -acodec pcm_s16le -ar 44100 -ac 1";
		p.label = "PCM for CD - Mono";
		list.add(p);

		p = new AudioPresets();
		p.name = "PCM 24bit";
		p.extension = "wav";
		// These have no -ar or -ac, so getSampleRate and getChannels return null for them.
		p.params = "-vn -acodec pcm_u24be";
		p.label = "PCM 24-bit big-endian";
		list.add(p);

		p = new AudioPresets();
		p.name = "PCM 32bit";
		p.extension = "wav";
		p.params = "-vn -acodec pcm_s32be";
		p.label = "PCM 32-bit big-endian";
		list.add(p);

		// "WAV"
		p = new AudioPresets();
		// Same name and params as the PCM stereo entry; only the label differs.
		p.name = "CDWavStereo";

		p.extension = "wav";
		p.params = "-vn -acodec pcm_s16le -ar 44100 -ac 2";
		p.label = "WAV for CD - Stereo";
		list.add(p);

		// "WMA"
		p = new AudioPresets();
		p.name = "wma";
		p.extension = "wma";
		p.params = "-vn  -acodec wmav2 -ab 160k";
		p.label = "WMA2 - Windows Media Audio 2";

		list.add(p);

		p = new AudioPresets();
		p.name = "wma";
		p.extension = "wma";
		p.params = "-vn  -acodec wmav1 -ab 160k";
		p.label = "WMA1 - Windows Media Audio 1";
		list.add(p);

		/**
		 * Apple presets (AAC profiles)
		 */
		p = new AudioPresets();
		// Apple entries set device but leave name null and omit -vn; the iPod Touch, iPhone and
		// iPad entries also omit -ac.
		p.device = "iPod";
		p.extension = "m4a";
		p.params = "-acodec aac -ab 112k -ar 48000 -ac 2  -strict experimental";
		p.label = "iPod";
		list.add(p);

		p = new AudioPresets();
		p.device = "iPod Touch";
		p.extension = "m4a";
		p.params = "-acodec aac -ab 192k -ar 44100 -strict experimental";
		p.label = "iPod Touch";
		list.add(p);

		p = new AudioPresets();
		p.device = "iPhone";
		p.extension = "m4a";
		p.params = "-acodec aac  -ab 192k -ar 44100 -strict experimental";
		p.label = "iPhone";
		list.add(p);

		p = new AudioPresets();
		p.device = "iPad";
		p.extension = "m4a";
		p.params = "-acodec aac  -ab 192k  -ar 44100  -strict experimental";
		p.label = "iPad";
		list.add(p);

		return list;
	}

	/**
	 * Factory method create a custom Audio preset
	 * 
	 * @param samplerate
	 *            audio sample rate (hz)
	 * @param bitrate
	 *            audio bitrate (kbps)
	 * @param channels
	 *            audio channels (1 - 5.1)
	 * @param extension
	 *            audio file extension (mp3, aac, wma etc.)
	 * @return audio presets object
	 */
	public static AudioPresets create(int samplerate, int bitrate, int channels, String extension) {
		// Worked example: create(44100, 192, 2, "mp3") gives params " -acodec libmp3lame -ab 192k
		// -ac 2 -ar 44100" and label "mp3 - 44100 Hz 192 kbps Stereo".
		final AudioPresets p = new AudioPresets();
		p.name = extension;
		p.extension = extension;
		// params starts with a space, so the later options each carry a leading space that the "
		// -ab "-style patterns in updateParams can match.
		p.params = " -acodec " + getCodecForExtension(extension);
		// A zero or negative value leaves the option out of params, while the label still prints
		// the raw number, e.g. "0 Hz".
		if (bitrate > 0) {
			p.params += " -ab " + bitrate + "k";
		}
		if (channels > 0) {
			p.params += " -ac " + channels;
		}
		if (samplerate > 0) {
			p.params += " -ar " + samplerate;
		}

		// A channel count other than 1, 2, 5 or 7 adds an empty channel name, leaving the label
		// ending in a space.
		p.label = extension.toLowerCase() + " - " + samplerate + " Hz " + bitrate + " kbps " + getChannelFrom(channels);
		return p;
	}

	/**
	 * Utility method for finding ffmpeg audio codec for a file extension
	 * 
	 * @param ext
	 *            audio file extension
	 * @return selected codec
	 */
	private static String getCodecForExtension(String ext) {
		// Matching is exact and case-sensitive; ra and ram, flac and fla, and m4a and aac share
		// codecs, and any other extension gives null.
		if ("mp3".equals(ext)) {
			return "libmp3lame";

		} else if ("wma".equals(ext)) {
			return "wmav2";

		} else if ("ogg".equals(ext)) {
			return "libvorbis";

		} else if ("ac3".equals(ext)) {
			return "ac3";

		} else if ("m4a".equals(ext)) {
			return "aac";

		} else if ("gsm".equals(ext)) {
			return "libgsm";

		} else if ("aiff".equals(ext)) {
			return "aiff";

		} else if ("tta".equals(ext)) {
			return "tta";

		} else if ("rm".equals(ext)) {
			return "real_144";

		} else if ("ra".equals(ext)) {
			return "real_288";

		} else if ("ram".equals(ext)) {
			return "real_288";

		} else if ("adpcm".equals(ext)) {
			return "adpcm_ima_qt";

		} else if ("ape".equals(ext)) {
			return "ape";

		} else if ("wav".equals(ext)) {
			return "pcm_s16le";

		} else if ("mp2".equals(ext)) {
			return "mp2";

		} else if ("flac".equals(ext)) {
			return "flac";

		} else if ("fla".equals(ext)) {
			return "flac";

		} else if ("amr".equals(ext)) {
			return "amrnb";

		} else if ("aac".equals(ext)) {
			return "aac";

		} else {
			return null;
		}
	}

	/**
	 * Utility method for creating audio presets label
	 * 
	 * @param channels
	 *            audio channel count
	 * @return channel label ( Mono, stereo etc.)
	 */
	private static String getChannelFrom(int channels) {
		// Any count other than these four, including 0 and 3, gives an empty string.
		switch (channels) {
		case 1:
			return "Mono";
		case 2:
			return "Stereo";
		case 5:
			return "Surround 5.1";
		case 7:
			return "Surround 7.1";
		default:
			return "";
		}
	}

	/**
	 * Generate human readable preset choices
	 * 
	 * @return audio preset description
	 */
	public String description() {
		// Audio Codec
		final StringBuffer buf = new StringBuffer();

		// Each line reads "key: value" with every "lib" removed, e.g. "Audio codec: mp3lame" for
		// libmp3lame; a missing option adds just a newline.
		String str = extractFromParams("Audio codec", "-acodec ");
		buf.append(str + "\n");

		str = extractFromParams("Audio Bitrate", "-ab ");
		buf.append(str + "\n");

		return buf.toString();
	}

	/**
	 * Utility method to extract preset values from audio params string
	 * 
	 * @param key
	 *            parameter key
	 * @param search
	 *            search key
	 * @return parsed value (bitRate , channels etc.)
	 */
	public String extractFromParams(String key, String search) {
		String str = "";

		// Unlike the one-argument overload, this returns "" rather than null when search is
		// absent, and it cuts the value at the next space with split.
		final int indexOf = params.indexOf(search);
		if (indexOf >= 0) {
			final String acodec = params.substring(indexOf + search.length());
			// If search ends params, the remainder is empty, arr[0] is "" and the result is "key:
			// ".
			final String[] arr = acodec.split(" ");
			String acode = arr[0];
			// The regex "lib" has no special characters, so every literal occurrence is removed,
			// including any in the middle of the value.
			acode = acode.replaceAll("lib", "");
			str = key + ": " + acode;
		}
		return str;
	}

	/**
	 * Modify audio preset value using index from 1 -> preset_values length
	 * 
	 * @param channels audio channel count
	 * @param sampleRate audio sample rate
	 * @param bitRateAudio audio bit rate
	 */
	public void modifyWith(int channels, int sampleRate, int bitRateAudio) {
		// Arguments are indexes into the Preset arrays, not literal values: channels 2 picks
		// Preset.arrChannels[2]. Zero is skipped, so index 0 can never be chosen here. Each call
		// can append to params, in the order channels, sample rate, bitrate.
		if (channels > 0) {
			setChannelsIndex(channels);
		}
		if (sampleRate > 0) {
			setSampleRateIndex(sampleRate);
		}
		if (bitRateAudio > 0) {
			setBitrateAudioIndex(bitRateAudio);
		}
	}

	/**
	 * Set audio bitrate of the current preset using an index
	 * 
	 * @param bitrateIndex array index of bit rate
	 */
	private void setBitrateAudioIndex(int bitrateIndex) {
		// The bound excludes the last element too: with an array of length 5, only indexes up to 3
		// are applied and 4 is silently ignored.
		if (bitrateIndex < Preset.arrBitrate.length - 1) {
			final String bitRateaudio = Preset.arrBitrate[bitrateIndex];

			String pattern = " -ab ";
			// The trailing space keeps the next option apart when the value is spliced into the
			// middle of params.
			final String newSize = pattern + bitRateaudio + " ";
			updateParams(pattern, newSize);
		}
	}

	/**
	 * Set audio samplerate of the current preset using an index
	 * 
	 * @param sampleRateIndex array index of sample rate
	 */
	private void setSampleRateIndex(int sampleRateIndex) {

		if (sampleRateIndex < Preset.arrSamplerate.length - 1) {
			final String sampleRate = Preset.arrSamplerate[sampleRateIndex];

			String pattern = " -ar ";
			final String newSize = pattern + sampleRate + " ";
			updateParams(pattern, newSize);
		}
	}

	/**
	 * Set audio channel count of the current preset using an index
	 * 
	 * @param channelsIndex array index of channels
	 */
	private void setChannelsIndex(int channelsIndex) {
		if (channelsIndex < Preset.arrChannels.length - 1) {
			final String channels = Preset.arrChannels[channelsIndex];

			String pattern = " -ac ";
			final String newSize = pattern + channels + " ";
			updateParams(pattern, newSize);
		}
	}

	/**
	 * Utility method to modify ffmpeg audio params
	 * 
	 * @param pattern audio configuration
	 * @param update new audio configuration value
	 */
	private void updateParams(String pattern, String update) {
		// collapse repeated spaces until none are left
		String newparams;
		// Loops until replaceAll changes nothing, because one pass turns three spaces into two.
		do {
			newparams = params.replaceAll("  ", " ");
			final boolean isEqual = newparams.equals(params);
			params = newparams;

			if (isEqual) {
				break;
			}

		} while (true);

		final int indexOf = params.indexOf(pattern);
		if (indexOf == -1) {
			// Option absent: the update is added at the end, e.g. " -ar 44100 " for params without
			// -ar.
			params += update;
		} else {
			// The search for the end of the old value starts one past the pattern. For " -ab 128k
			// -ar 48000", the pattern is at 0, the search starts at 6 and finds the space at 9,
			// giving " -ab 192k " + " -ar 48000"; the next call collapses the double space.
			final int indexOf2 = params.indexOf(" ", indexOf + pattern.length() + 1);
			final String beginParams = params.substring(0, indexOf);
			if (indexOf2 == -1) {
				// The old value ran to the end, so everything from the pattern on is replaced.
				params = beginParams + update;
			} else {
				final String endParams = params.substring(indexOf2);
				params = beginParams + update + endParams;
			}
		}
	}
}

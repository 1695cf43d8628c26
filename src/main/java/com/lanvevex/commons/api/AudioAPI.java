package com.lanvevex.commons.api;

import com.lanvevex.commons.filter.AudioFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio counterpart of VideoAPI: recognises audio files and looks up the AudioPresets.
 */
public class AudioAPI
{
	private static final AudioFilter audioFilter = new AudioFilter();

	public static boolean isAudio(String filename)
	{
		return audioFilter.accept(null, filename);
	}

	/**
	 * The distinct extensions of the presets, in first-seen order.
	 */
	public static List<String> getExtensions(List<AudioPresets> listPresets)
	{
		List<String> list = new ArrayList<String>();
		for (AudioPresets a : listPresets)
		{
			if (!list.contains(a.extension))
				list.add(a.extension);
		}
		return list;
	}

	/**
	 * The presets whose extension is the format, or whose device (lower-cased) is.
	 */
	public static List<AudioPresets> getPresetsForFormat(String format)
	{
		List<AudioPresets> list = new ArrayList<AudioPresets>();
		for (AudioPresets a : AudioPresets.getAll())
		{
			if (a.extension.equals(format))
				list.add(a);
			if (a.device != null && a.device.toLowerCase().equals(format))
				list.add(a);
		}
		return list;
	}
}

/*
 * Holds the settings for one conversion as public fields that callers set directly. quality starts
 * at 90, gamma at 1, and every other field starts at the Java default. generateForTest builds a
 * randomized instance, and toString joins a subset of the fields with dots.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.parameters.Processing;

import java.util.List;

/**
 * All the parameters used to run a conversion
 */
public class ConvertParams {
	public boolean doWatermark;
	public boolean doReduce;
	public int width;
	public int height;
	public boolean doPreserve;
	public int quality = 90;
	public float gamma = 1;
	public int cameraWhiteBalance;
	public double temperature;
	public boolean useBrightness;
	public double brightness;
	public int denoisingLevel;
	public boolean doDenoising;
	public String watermarkURL;
	public boolean doEmbedAsJPEG;
	public List<Processing> lProcessings;
	public int timeAnimation;
	public boolean is48bits;
	public boolean onlyExtractPreview;
	public boolean isTransparentBackground;
	public boolean boostContrast;
	public boolean boostColor;
	public boolean boostSharpness;
	public String ffmpegParams;
	
	public static ConvertParams generateForTest() {
		ConvertParams p = new ConvertParams();
		if (Math.random() > 0.5) {
			p.doReduce = true;
		}
		// Width and height each fall in 100 to 599; for example, a random value of 0.5 gives 100 +
		// 250 = 350.
		p.width = (int) (100 + 500 * Math.random());
		p.height = (int) (100 + 500 * Math.random());
		if (Math.random() > 0.5) {
			p.doPreserve = true;
		}
		p.quality = (int) (100 * Math.random());
		p.gamma = (float) Math.random();
		p.cameraWhiteBalance = (int) (3 * Math.random());
		// Gives whole-number temperatures from 2000 to 4999, and the denoising level below falls
		// in 100 to 999.
		p.temperature = 2000 + (int) (3000 * Math.random());
		if (Math.random() > 0.5) {
			p.useBrightness = true;
		}
		p.brightness = 3 * Math.random();
		if (Math.random() > 0.5) {
			p.doDenoising = true;
		}
		p.denoisingLevel = 100 + (int) (900 * Math.random()); 
		return p;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Only these eleven fields appear, so two instances that differ in any other field, such
		// as the boosts or the watermark, print the same.
		buf.append(doReduce + "." + width + "." + height);
		buf.append("." + doPreserve + "." + quality + "." + gamma);
		buf.append("." + cameraWhiteBalance + "." + temperature + "." + useBrightness);
		buf.append("." + doDenoising);
		return buf.toString();
	}
}

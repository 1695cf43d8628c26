package com.lanvevex.commons.segmentation;

/**
 * The MML cost parts of a segment: eTotal = lambda*eHyp + mu*eDat.
 */
public class Energies {
	public double eHyp;
	public double eDat;
	public double eTotal;
}

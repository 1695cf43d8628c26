package com.lanvevex.commons.collection;

import com.trolltech.qt.gui.QImage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The Class ColorHisto computes the color histogram for an image. The color
 * histogram is computed in RGB space, and the number of bins is defined by
 * nbbins.
 */
public class ColorHisto implements Serializable {

	/** The nb bins. */
	// 8 bins per color channel, 8 * 8 * 8 bins in total
	public final static int nbBins = 512;

	/** The color histo. */
	private Double[] colorHisto;

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 189501206048791678L;

	/**
	 * Instantiates a new color histo.
	 */
	public ColorHisto() {
		// Bins start at 0.0 rather than null, so add() and divide() can unbox every entry.
		this.colorHisto = new Double[nbBins];
		for (int i = 0; i < nbBins; i++) {
			this.colorHisto[i] = 0.;
		}
	}

	/**
	 * Instantiates a new color histo.
	 *
	 * @param colorHisto
	 *            the color histo
	 */
	public ColorHisto(Double[] colorHisto) {
		// The array is kept as given, with no length check. compareHistograms iterates over
		// hist1's length, while add() and divide() assume at least nbBins entries.
		this.colorHisto = colorHisto;
	}

	/**
	 * Read object.
	 *
	 * @param aInputStream
	 *            the a input stream
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * Write object.
	 *
	 * @param aOutputStream
	 *            the a output stream
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Gets the color histo.
	 *
	 * @return the colorHisto
	 */
	public Double[] getColorHisto() {
		return colorHisto;
	}

	/**
	 * Compute the symmetric Kullback-Leibler distance between 2 color
	 * histograms.
	 *
	 * @param histo1
	 *            the first color histogram
	 * @param histo2
	 *            the second color histogram
	 * @return the result of the symmetric Kullback-Leibler distance between
	 *         these 2 histograms
	 */
	public static double compareHistograms(ColorHisto histo1, ColorHisto histo2) {

		Double[] hist1 = histo1.getColorHisto();
		Double[] hist2 = histo2.getColorHisto();
		double res = 0.;
		int nbIgnore = 0;
		// Starting at nbIgnore + 1 skips bin 0, the bin where all three channels quantize to 0.
		// hist2 must be at least as long as hist1.
		for (int col = nbIgnore + 1; col < hist1.length; col++) {
			double h = hist1[col];
			double k = hist2[col];
			double m = (h + k) / 2.;

			// Compute the symmetric Kulkback-Leibler distance
			if (h > 0.0) {
				res += h * Math.log(h / m);
			}
			if (k > 0.0) {
				res += k * Math.log(k / m);
			}
		}
		// The sum is divided by the full length, including the skipped bin.
		res /= hist1.length;
		return res;
	}

	/**
	 * Compute the color histogram for an QImage image.
	 *
	 * @param bi
	 *            the image on which the color histogram is computed.
	 * @return the color histogram for this image.
	 */
	public static ColorHisto computeColorHistogram(QImage bi) {

		int w = bi.width();
		int h = bi.height();
		int nbbins = nbBins;
		Double[] histo = new Double[nbbins];

		for (int i = 0; i < nbbins; i++) {
			histo[i] = new Double(0.0f);
		}

		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int pixelvalue = bi.pixel(i, j);

				// Just below 8, so channel value 255 maps to 7 rather than 8: 255*7.9999992/255
				// truncates to 7, and 128 gives about 4.016, so 4.
				double notone = 7.9999992;

				// Map pixel values to (0,1,...,7) per channel
				int rr = (int) (((pixelvalue >> 16) & 0xff) * notone / 255.0);
				int gg = (int) (((pixelvalue >> 8) & 0xff) * notone / 255.0);
				int bb = (int) (((pixelvalue) & 0xff) * notone / 255.0);
				// Red is the lowest digit in base 8: r=7, g=0, b=1 gives 71, and indexes run from
				// 0 to 511.
				int hist_index = (rr + gg * 8 + bb * 8 * 8);
				// nbbins equals nbBins here, so this scaling leaves the index unchanged.
				hist_index = hist_index * nbbins / nbBins;
				histo[hist_index]++;

			}
		}

		// Normalize the histogram
		for (int i = 0; i < nbbins; i++) {
			// Dividing by the pixel count makes the bins sum to 1. A zero-sized image gives 0/0,
			// so every bin becomes NaN.
			histo[i] = histo[i] / (w * h);
		}

		return new ColorHisto(histo);
	}

	/**
	 * Compute the spatial color histogram for an QImage image.
	 *
	 * @param bi
	 *            the image on which the color histogram is computed.
	 * @return the color histogram for this image.
	 */
	public static ColorHisto computeSpatialColorHistogram(QImage bi) {

		// Quadrants use integer halves, so an odd last row or column is skipped: 101x75 gives
		// 50x37 quadrants, leaving out column 100 and row 74.
		int w = bi.width() / 2;
		int h = bi.height() / 2;
		// 128 bins per quadrant, 512 in total, the same length as a plain histogram.
		int nbbins = nbBins / 4;
		Double[] histo = new Double[nbbins * 4];

		for (int i = 0; i < nbbins * 4; i++) {
			histo[i] = new Double(0.0f);
		}

		// Computes color histogram for upper-left, bottom-left, upper-right
		// bottom-right
		// quarters of the image respectively.
		int square = 0;
		for (int square_x = 0; square_x < 2; square_x++) {
			for (int square_y = 0; square_y < 2; square_y++) {
				for (int i = square_x * w; i < (square_x + 1) * w; i++) {
					for (int j = square_y * h; j < (square_y + 1) * h; j++) {
						int pixelvalue = bi.pixel(i, j);

						double notone = 7.9999992;

						// Map pixel values to (0,1,...,7) per channel
						int rr = (int) (((pixelvalue >> 16) & 0xff) * notone / 255.0);
						int gg = (int) (((pixelvalue >> 8) & 0xff) * notone / 255.0);
						int bb = (int) (((pixelvalue) & 0xff) * notone / 255.0);
						int hist_index = (rr + gg * 8 + bb * 8 * 8);
						// Multiplying by 128 and dividing by 512 divides by 4, so red keeps only
						// two levels: index 71 becomes 17.
						hist_index = hist_index * nbbins / nbBins;

						// Each quadrant owns a block of 128 bins: bin 17 of square 2 lands at 273.
						int index = hist_index + square * nbbins;
						histo[index]++;

					}
				}
				square++;
			}
		}

		// Normalize the histogram
		for (int i = 0; i < 4 * nbbins; i++) {
			// Each quadrant is normalized on its own, so the whole array sums to 4, not 1.
			histo[i] = histo[i] / (w * h);
		}

		return new ColorHisto(histo);
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < this.colorHisto.length; i++) {
			str.append(this.colorHisto[i]);
			if (i < this.colorHisto.length - 1) {
				// Values are joined with "<br>" so the result can be shown as HTML lines.
				str.append("<br>");
			}
		}
		return str.toString();
	}

	// Adds colorHisto2 to colorHisto
	/**
	 * Adds the.
	 *
	 * @param colorHisto2
	 *            the color histo2
	 */
	public void add(ColorHisto colorHisto2) {
		Double[] arrHisto = colorHisto2.getColorHisto();
		// Only the first nbBins entries are added; an array shorter than 512 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nbBins; i++) {
			this.colorHisto[i] += arrHisto[i];
		}
	}

	/**
	 * Divide.
	 *
	 * @param divde
	 *            the divde
	 */
	public void divide(Double divde) {
		for (int i = 0; i < nbBins; i++) {
			// After adding n histograms, dividing by n gives their mean.
			this.colorHisto[i] = this.colorHisto[i] / divde;
		}
	}
}

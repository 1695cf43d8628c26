/*
 * Tests ColorHisto's histogram comparison and computation under JUnit 3, with setUp running
 * TestHandler.initTests before each test. Each test first checks that null input raises a
 * NullPointerException, then checks numeric results: a zero distance for equal histograms, a
 * distance in (0, 1) for random ones, and bins that sum to one for a loaded bitmap.
 */
package com.lanvevex.commons.collection;

import com.lanvevex.commons.TestHandler;
import com.trolltech.qt.gui.QImage;

import java.util.Random;

import junit.framework.TestCase;

/**
 * The Class ColorHistoTest.
 */
public class ColorHistoTest extends TestCase {

	/** The Constant EXISTING_BMP_FILENAME. */
	private static final String EXISTING_BMP_FILENAME = "D:\\workspace\\ContentaQt2\\deploy_image\\loading.bmp";

	/*
	 * (non-Javadoc)
	 *
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test compare histograms.
	 */
	public void testCompareHistograms() {

		try {
			ColorHisto.compareHistograms(null, null);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
		// Each array holds 256 values, and compareHistograms loops over the length of the first
		// array, so the constant's full size is not needed here.
		Double[] dblParams1 = new Double[ColorHisto.nbBins / 2];
		Double[] dblParams2 = new Double[ColorHisto.nbBins / 2];

		Random generator = new Random();
		for (int i = 0; i < (ColorHisto.nbBins / 2); i++) {
			dblParams2[i] = generator.nextDouble();
			dblParams1[i] = dblParams2[i];
		}
		ColorHisto colorhisto1 = new ColorHisto(dblParams1);
		ColorHisto colorhisto2 = new ColorHisto(dblParams2);
		// With equal inputs every bin has h == k == m, so each term is h * log(1), which is
		// exactly 0. That makes an exact assertEquals against 0.0 valid.
		double dblRes = ColorHisto.compareHistograms(colorhisto1, colorhisto2);
		assertEquals("The comparison should return 0 for same histograms", 0.0, dblRes);

		for (int i = 0; i < (ColorHisto.nbBins / 2); i++) {
			dblParams2[i] = generator.nextDouble();
			dblParams1[i] = generator.nextDouble();
		}
		colorhisto1 = new ColorHisto(dblParams1);
		colorhisto2 = new ColorHisto(dblParams2);
		dblRes = ColorHisto.compareHistograms(colorhisto1, colorhisto2);
		// Each bin adds h·log(h/m) + k·log(k/m), which is never negative, and the total is divided
		// by the array length.
		assertTrue("The comparison should return > 0 for different random histograms", dblRes > 0.0);
		assertTrue("The comparison should return < 1 for different random histograms", dblRes < 1.0);
	}

	/**
	 * Test compute color histogram.
	 */
	public void testComputeColorHistogram() {
		try {
			ColorHisto.computeColorHistogram(null);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
		QImage qimg = new QImage(EXISTING_BMP_FILENAME);
		ColorHisto histo = ColorHisto.computeColorHistogram(qimg);
		assertNotNull("expects null for null input image", histo.getColorHisto());
		double dblSum = 0.0D;
		for (double dbl : histo.getColorHisto()) {
			dblSum += dbl;
		}
		// computeColorHistogram divides every bin by width times height, so the bins sum to one
		// apart from rounding, hence the small tolerance.
		assertTrue("sum of histo should be 1", dblSum > 0.99999 && dblSum < 1.00001);

	}
}

/*
 * Holds JUnit 3 tests for ConvertAPI. testBenchmark times convertOld against convert on fixed
 * local folders of raw, JPEG and TIFF files, for four output formats. The static check helpers
 * convert an input with random ConvertParams and check that each output exists, is not empty and
 * loads as an image. setUp prepares the shared test environment through TestHandler before each
 * test, and tearDown quits the Qt core application after it.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.ConvertAPI.ErrorCode;
import com.lanvevex.commons.util.BenchmarkResult;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.gui.QImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ConvertAPITest extends TestCase {

	@Override
	public void setUp() throws Exception {
		TestHandler.initTests();
	}
	
	@Override
	public void tearDown() throws Exception {
		QCoreApplication.quit();
	}
	
	/**
	 * Three input sets times four formats gives 12 doBenchmark runs, each with six timed passes.
	 * All timings are printed together once at the end.
	 */
	public final void testBenchmark() {
		String[] outputFormat = new String[] {"jpg", "tif", "pdf", "bmp"};
		for (String output : outputFormat) {
			String folder = "C:\\Contenta\\Test Data\\raw";
			String[] input = new String[] {"RAW_CANON_1DM2.CR2", "DSC_1162.nef", "RAW_PANASONIC_LUMIX_L1.RAW",
					"RAW_NIKON_D80_SRGB.NEF",  "RAW_NIKON_D1X.NEF"};
			doBenchmark(output, folder, input);
		}
		for (String output : outputFormat) {
			String folder = "D:\\Photos\\200911 Malte Valleta";
			String[] input = new String[] {"P1000148.JPG", "P1000149.JPG", "P1000150.JPG", "P1000151.JPG", "P1000152.JPG"};
			doBenchmark(output, folder, input);
		}
		for (String output : outputFormat) {
			String folder = "C:\\Contenta\\Test Data\\tiff";
			String[] input = new String[] {"RAW_CANON_1DM2.tiff", "RAW_NIKON_D1X.tiff", "RAW_NIKON_D80_SRGB.tiff", "RAW_PANASONIC_LUMIX_L1.tiff"};
			doBenchmark(output, folder, input);
		}

		Util.showBenchmark();
	}
	
	/**
	 * One params object is changed across three stages: watermark only, then reduced to 800x600,
	 * then no reduction with the colour boost on. In each stage, convertOld and then convert are
	 * timed, and both timings are recorded into the same new BenchmarkResult, with true marking
	 * the first. Output names carry a suffix per pass so no file overwrites another; for example,
	 * DSC_1162.nef to jpg gives DSC_1162.jpg, DSC_1162_new.jpg, DSC_1162_800.jpg and so on.
	 */
	private void doBenchmark(String output, String folder, String[] input) {
		BenchmarkResult r;
		ConvertParams params = new ConvertParams();
		params.doWatermark = true;
		params.watermarkURL = "imagetool.example";
		
		Util.tic();
		for (String in : input) {
			// Any result other than OK fails the test at once, which ends the benchmark with no
			// later timings.
			assertEquals(ErrorCode.OK, ConvertAPI.convertOld(null, folder + "\\" + in, CommonConfig.instance().tempFolder() + "\\" + FileUtil.getNameNoExtension(in) + "." + output, params));
		}
		r = new BenchmarkResult();
		Util.tocBenchmark("Original conversion to " + output, r, true);
		
		Util.tic();
		for (String in : input) {
			assertEquals(ErrorCode.OK, ConvertAPI.convert(null, folder + "\\" + in, CommonConfig.instance().tempFolder() + "\\" + FileUtil.getNameNoExtension(in) + "_new." + output, params));
		}
		Util.tocBenchmark("Improved conversion to " + output, r, false);
		
		params.doReduce = true;
		params.width = 800;
		params.height = 600;
		
		Util.tic();
		for (String in : input) {
			assertEquals(ErrorCode.OK, ConvertAPI.convertOld(null, folder + "\\" + in, CommonConfig.instance().tempFolder() + "\\" + FileUtil.getNameNoExtension(in) + "_800." + output, params));
		}
		r = new BenchmarkResult();
		Util.tocBenchmark("Original conversion to " + output + " with reduction", r, true);
		
		Util.tic();
		for (String in : input) {
			assertEquals(ErrorCode.OK, ConvertAPI.convert(null, folder + "\\" + in, CommonConfig.instance().tempFolder() + "\\" + FileUtil.getNameNoExtension(in) + "_800_new." + output, params));
		}
		Util.tocBenchmark("Improved conversion to " + output + " with reduction", r, false);
		
		// The size is reset to 0 and reduction is turned off, so the third stage measures the
		// colour boost alone.
		params.doReduce = false;
		params.width = 0;
		params.height = 0;
		params.boostColor = true;
		params.boostSharpness = false;
		params.boostContrast = false;
		
		Util.tic();
		for (String in : input) {
			assertEquals(ErrorCode.OK, ConvertAPI.convertOld(null, folder + "\\" + in, CommonConfig.instance().tempFolder() + "\\" + FileUtil.getNameNoExtension(in) + "_effect." + output, params));
		}
		r = new BenchmarkResult();
		Util.tocBenchmark("Original conversion to " + output, r, true);
		
		Util.tic();
		for (String in : input) {
			assertEquals(ErrorCode.OK, ConvertAPI.convert(null, folder + "\\" + in, CommonConfig.instance().tempFolder() + "\\" + FileUtil.getNameNoExtension(in) + "_effect_new." + output, params));
		}
		Util.tocBenchmark("Improved conversion to " + output + " with effect", r, false);
	}
	
	/**
	 * The output paths append "_converted." and each extension from ConvertAPI.formatExt to the
	 * full input path; for example, photo.cr2 gives photo.cr2_converted.jpg.
	 */
	protected static ErrorCode checkAllOuput(String pathIn) {
		ErrorCode res;
		List<String> lPathsOut = new ArrayList<String>();
		for (String ext : ConvertAPI.formatExt) {
			lPathsOut.add(pathIn + "_converted." + ext);
		}
		res = checkForLargeTest(pathIn, lPathsOut);
		return res;
	}
	
	/**
	 * Stops at the first result that is not OK and prints "done" only after a success. However,
	 * check already asserts OK, so a failed conversion fails the test before its result can reach
	 * this loop.
	 */
	private static ErrorCode checkForLargeTest(String pathIn,
			List<String> lPathsOut) {
		ErrorCode res = ErrorCode.OK;
		for (String pathOut : lPathsOut) {
			System.out.println(pathIn + "->" + pathOut);
			res = check(pathIn, pathOut);
			if (!ErrorCode.OK.equals(res)) return res;
			System.out.println("done");
		}
		return res;
	}
	
	public static ErrorCode checkJPEG(String pathIn) {
		ErrorCode res;
		String ext = "jpg";
		String pathOut = pathIn + "_converted." + ext;
		System.out.println(pathIn + "->" + pathOut);
		res = check(pathIn, pathOut);
		System.out.println("done");
		return res;
	}
	
	/**
	 * Unlike checkForLargeTest, this prints "done" before testing the result, and it returns OK
	 * directly once every output has passed.
	 */
	private static ErrorCode check(String pathIn, List<String> lPathsOut) {
		ErrorCode res;
		for (String pathOut : lPathsOut) {
			System.out.println(pathIn + "->" + pathOut);
			res = check(pathIn, pathOut);
			System.out.println("done");
			if (!ErrorCode.OK.equals(res)) return res;
		}
		return ErrorCode.OK;
	}

	/**
	 * Each call draws new random parameters, so a failure may not repeat on the next run. Once the
	 * checks on existence, size and loading pass, the output is deleted, and a failed delete also
	 * fails the test.
	 */
	private static ErrorCode check(String pathIn, String pathOut) {
		ErrorCode res;
		ConvertParams params = ConvertParams.generateForTest();
		res = ConvertAPI.convert(pathIn, pathOut, params);
		assertEquals("Converting "+ pathOut, ErrorCode.OK, res);
		File f = new File(pathOut);
		assertTrue(pathOut + "does not exist", f.exists());
		assertTrue(pathOut + "is empty", f.length() > 0);
		QImage img = ImageAPI.loadImage(pathOut);
		assertFalse(img.isNull());
		assertTrue(img.width() > 0);
		assertTrue(img.height() > 0);
		
		if (f.exists()) {
			if (!f.delete()) fail(pathOut + " Could not delete converted file");
		}
		System.out.println("done with " + pathIn);
		return res;
	}
	
}

/*
 * Tests for the image API, run as JUnit 3 cases: format round trips, RAW conversion options,
 * thumbnails, screen fitting and file-type checks. Before each test, setUp calls
 * TestHandler.initTests, and after each test, tearDown quits the Qt core application. Inputs come
 * from fixed folders on drive C, and output files go to C_THUMBS. The static helpers at the end
 * build lists of test files by type from those same folders.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.gui.QImage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ImageAPITest extends TestCase {
	/**
	 * Output folder for the save/load round trips; each test that writes a file here deletes it
	 * again and asserts that the delete succeeded.
	 */
	public static final String C_THUMBS = "C:/thumbs_test";
	public static final String EXISTING_RAW_FILENAME = "C:/contenta/TestData/raw/DSC_1162.nef";
	public static final String LARGE_EXISTING_IMAGE_FILENAME = "C:/contenta/TestData/image/loading_large.bmp";
	public static final String EXISTING_BMP_FILENAME = "C:/contenta/TestData/image/loading.bmp";
	public static final String EXISTING_PNG_FILENAME = "C:/contenta/TestData/image/loading.png";
	public static final String EXISTING_GIF_FILENAME = "C:/contenta/TestData/image/loading.gif";
	public static final String EXISTING_JPG_FILENAME = "C:/contenta/TestData/image/loading.jpg";
	public static final String EXISTING_JPG_FILENAME2 = "C:/contenta/TestData/image/loading2.jpg";
	public static final String EXISTING_PPM_FILENAME = "C:/contenta/TestData/image/loading.ppm";
	public static final String EXISTING_JPEG2000_FILENAME = "C:/contenta/TestData/image/kissen.jp2";
	public static final String EXISTING_MOV_FILENAME = "C:/contenta/TestData/image/P1000005.MOV";
	/**
	 * Paths on drive Z that are expected not to exist; the missing-image one drives the error path
	 * of createThumbnail.
	 */
	public static final String NOT_EXISTING_RAW_FILENAME = "Z:/Test images/Raws/DSC_1162.nef";
	public static final String NOT_EXISTING_IMAGE_FILENAME = "Z:/fkdjfdslkjfk/loading.bmp";
	public static final String TEST_IMAGE_FOLDER = "C:/contenta/TestData/image";
	public static final String TEST_RAW_FOLDER = "C:/contenta/TestData/raw";

	private List<String> lExistingImages;

	@Override
	public void setUp() throws Exception {
		// Runs before every test method, so each test starts from the state that TestHandler sets
		// up.
		TestHandler.initTests();
	}

	@Override
	public void tearDown() throws Exception {
		// Quits the Qt core application after every test, pairing with the setup done in setUp.
		QCoreApplication.quit();
	}

	/**
	 * With an empty base string, white balance 0, 1 and 2 must put " -w ", " -a " and " -r " at
	 * the very start of the result. " -b 1.0 " must appear only while useBrightness is true.
	 */
	public void testInterpretRAWParameters() {
		ConvertParams params = new ConvertParams();
		params.useBrightness = false;
		params.cameraWhiteBalance = 0;
		String res = ImageAPI.interpretRAWParameters("", params);
		assertTrue(res.indexOf(" -w ") == 0);
		params = new ConvertParams();
		params.cameraWhiteBalance = 1;
		res = ImageAPI.interpretRAWParameters("", params);
		assertTrue(res.indexOf(" -a ") == 0);
		params = new ConvertParams();
		params.cameraWhiteBalance = 2;
		res = ImageAPI.interpretRAWParameters("", params);
		assertTrue(res.indexOf(" -r ") == 0);
		res = ImageAPI.interpretRAWParameters("", params);
		assertTrue(res.indexOf(" -w ") < 0);
		assertTrue(res.indexOf(" -a ") < 0);
		assertTrue(res.indexOf(" -r ") < 0);
		params.useBrightness = true;
		params.brightness = 1.0d;
		res = ImageAPI.interpretRAWParameters("", params);
		assertTrue(res.indexOf(" -b 1.0 ") >= 0);

		// The brightness value stays 1.0 here, so this checks that the flag alone controls whether
		// brightness is emitted.
		params.useBrightness = false;
		res = ImageAPI.interpretRAWParameters("", params);
		assertTrue(res.indexOf(" -b 1.0 ") < 0);
	}

	/**
	 * saveImage returns 0 on success; the reloaded PostScript file is compared only by its
	 * dimensions.
	 */
	public void testLoadSavePS() {
		QImage img = new QImage(EXISTING_PNG_FILENAME);
		String fileName = C_THUMBS + "/test.ps";
		int res = ImageAPI.saveImage(img, fileName);
		assertEquals(fileName, 0, res);
		QImage img2 = ImageAPI.loadImage(fileName);
		assertImageEquals(fileName, img, img2);
		assertTrue("deleteFile " + fileName, FileUtil.deleteFile(fileName));
	}

	public void testLoadSaveFormats() {
		// Each pass starts from a fresh copy of the PNG, so a failed save in one format cannot
		// affect the next.
		for (String ext : ConvertAPI.formatExt) {
			QImage img = new QImage(EXISTING_PNG_FILENAME);
			String fileName = C_THUMBS + "/test." + ext;
			int res = ImageAPI.saveImage(img, fileName);
			assertEquals(fileName, 0, res);
			QImage img2 = ImageAPI.loadImage(fileName);
			assertImageEquals(fileName, img, img2);
			assertTrue("deleteFile " + fileName, FileUtil.deleteFile(fileName));
		}
	}

	/**
	 * Only width and height are compared, not pixels, so lossy formats still pass as long as the
	 * size survives.
	 */
	private void assertImageEquals(String path, QImage img, QImage img2) {
		assertEquals(path + " width should be equals", img.width(), img2.width());
		assertEquals(path + " height should be equals", img.height(), img2.height());
	}

	public void testLoadImageWithNullReturn() {
		// With a null path and null params, this variant must give back null rather than an image.
		QImage img = ImageAPI.loadImageWithNullReturn(null, null);
		assertNull(img);
	}

	public void testLoadImage() {
		// Unlike loadImageWithNullReturn, loadImage must return a non-null image even for a null
		// or empty path.
		QImage img = ImageAPI.loadImage(null);
		assertNotNull(img);

		img = ImageAPI.loadImage("");
		assertNotNull(img);

		File f = new File(TEST_IMAGE_FOLDER);
		// Every entry in the folder must load with a positive size, including the MOV file kept
		// there. File.list returns null if the folder is missing, which makes the loop throw.
		for (String name : f.list()) {
			String path = TEST_IMAGE_FOLDER + '/' + name;
			img = ImageAPI.loadImage(path);
			assertOkImage(img, path);
			// Frees the native image data before the next file is loaded.
			img.dispose();
		}
	}

	public void testLoadPSD() {
		List<String> filenames = getAllPSDPhotoFilenames();
		for (String path : filenames) {
			// Only the files that isPSD accepts are used, each loaded with default conversion
			// parameters.
			QImage img = ImageAPI.loadImageWithNullReturn(path, new ConvertParams());
			assertOkImage(img, path);
			img.dispose();
		}
	}

	/**
	 * A null path must throw. The 500x100 BMP is smaller than the screen, so it keeps its size.
	 * The large BMP is scaled so that its width or its height matches the screen.
	 */
	public void testCreateImageForScreen() {
		Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
		try {
			ImageAPI.createImageForScreen(null);
			fail("should trigger an InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue("should trigger an InvalidParameterException", true);
		}

		QImage qimgRes = ImageAPI.createImageForScreen(EXISTING_BMP_FILENAME);
		assertTrue("The image should stay small if the image smaller than the screen size", (qimgRes.width() == 500
				&& qimgRes.height() == 100));

		qimgRes = ImageAPI.createImageForScreen(LARGE_EXISTING_IMAGE_FILENAME);
		assertTrue("The large image should fit the screen size after transformation", (qimgRes.width() == bounds.width || qimgRes
				.height() == bounds.height));

	}

	/**
	 * A null path, a missing file and a negative size must each throw. For the 500x100 BMP in a
	 * 200x200 box, the scale is 200/500 = 0.4, so the height becomes 100 × 0.4 = 40.
	 */
	public void testCreateThumbnailWithWidthHeight() {
		try {
			ImageAPI.createThumbnail(null, 0, 0);
			fail("should trigger an InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue("should trigger an InvalidParameterException", true);
		}
		try {
			ImageAPI.createThumbnail(NOT_EXISTING_IMAGE_FILENAME, 0, 0);
			fail("should trigger an InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue("should trigger an InvalidParameterException", true);
		}
		try {
			ImageAPI.createThumbnail(EXISTING_BMP_FILENAME, -1, -1);
			fail("should trigger an InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue("should trigger an InvalidParameterException", true);
		}

		QImage qres = ImageAPI.createThumbnail(EXISTING_BMP_FILENAME, 200, 200);
		assertNotNull("The result should be not null if filename does exists", qres);
		assertFalse("The result should be not null if filename does exists", qres.isNull());
		assertEquals("width image should be 200", 200, qres.width());
		assertEquals("height image should be 200", 40, qres.height());
	}

	public void testCheckIfImage() {
		boolean bRes = IndexingAPI.checkIfIndexable(null);
		assertFalse(bRes);

		bRes = IndexingAPI.checkIfIndexable("");
		assertFalse(bRes);

		// The file toto.jpeg does not exist, yet it must count as indexable, so the check goes by
		// the name alone.
		bRes = IndexingAPI.checkIfIndexable("toto.jpeg");
		assertEquals(true, bRes);

		bRes = IndexingAPI.checkIfIndexable(EXISTING_BMP_FILENAME);
		assertEquals(true, bRes);

		bRes = IndexingAPI.checkIfIndexable(EXISTING_PNG_FILENAME);
		assertEquals(true, bRes);
	}

	public void testExtractImageFromRaw() {
		String filename = EXISTING_RAW_FILENAME;
		ConvertParams params = new ConvertParams();
		// Sets a white-balance temperature of 3000 for the conversion; the other parameters keep
		// their defaults.
		params.temperature = 3000.0d;
		QImage img = ImageAPI.processRAW(EXISTING_RAW_FILENAME, params);
		assertNotNull("the image should not be null", img);
		assertOkImage(img, EXISTING_RAW_FILENAME);
	}

	public void testExtractThumbFromRaw() {
		String filename = EXISTING_RAW_FILENAME;
		// Asks for a 20x20 thumbnail embedded in the NEF; only a non-empty result is checked, not
		// its size.
		QImage img = ImageAPI.extractThumbFromRaw(EXISTING_RAW_FILENAME, 20, 20);
		assertNotNull("the image should not be null", img);
		assertOkImage(img, EXISTING_RAW_FILENAME);
	}

	/** A camera JPEG beside the raw file of the same name is the user's, not dcraw's work file. */
	public void testLoadRawWithDcrawKeepsTheCameraJpeg() throws Exception {
		// Builds a temp folder holding a 100-byte dummy NEF and a real 4x4 JPEG with the same base
		// name. The JPEG must still be there after the dcraw load.
		File folder = Files.createTempDirectory("raw").toFile();
		File raw = new File(folder, "DSC_1162.nef"), jpeg = new File(folder, "DSC_1162.jpg");
		Files.write(raw.toPath(), new byte[100]);
		new QImage(4, 4, QImage.Format.Format_ARGB32).save(jpeg.getPath());
		ImageAPI.loadRawWithDcraw(raw.getPath(), 20, 20);
		assertTrue(jpeg.exists());
	}

	/** Saving a null image fails with Qt's unknown-error kind, which is a failure all the same. */
	public void testSaveQtImageFailure() {
		// A default-constructed QImage holds no data, so saving it must give any non-zero result.
		File out = new File(System.getProperty("java.io.tmpdir"), "null.jpg");
		assertTrue(ImageAPI.saveImage(new QImage(), out.getPath()) != 0);
	}

	public void testGetFilters() {
		List<String> lFilters = ImageAPI.getFilters();
		assertNotNull("The list of filters is null", lFilters);
	}

	public void testLoadThumbnail() {
		// Deletes the JPG's thumbnail first so that loadThumbnail has to produce it again rather
		// than reuse it.
		String thumb_filename = IndexingAPI.getThumbnameFromFilename(EXISTING_JPG_FILENAME);
		assertTrue("deleteFile " + thumb_filename, FileUtil.deleteFile(thumb_filename));

		File f = new File(TEST_IMAGE_FOLDER);
		for (String name : f.list()) {
			String path = TEST_IMAGE_FOLDER + '/' + name;
			QImage img = ImageAPI.loadThumbnail(path);
			assertOkImage(img, path);
		}
	}

	/**
	 * Shared check for loaded images: the image must be non-null, with positive width, height and
	 * byte count.
	 */
	private void assertOkImage(QImage img, String path) {
		assertNotNull(path + " thumbnail should not be null", img);
		assertTrue(path + " width should be >0", img.width() > 0);
		assertTrue(path + " height should be >0", img.height() > 0);
		assertTrue(path + " numBytes should be >0 ", img.numBytes() > 0);
	}

	public void testSaveAcceleratedImage() {
		QImage img = new QImage(EXISTING_JPG_FILENAME);
		String filename = EXISTING_JPG_FILENAME2;
		File f = new File(EXISTING_JPG_FILENAME2);
		// Removes any earlier output so that the existence check below proves this save wrote the
		// file.
		if (f.exists()) {
			f.delete();
		}
		int quality = 100;
		float gamma = 1.0f;
		// Saves at quality 100 with a gamma of 1.0; a return of 0 means success.
		int res = ImageAPI.saveFreeImage(img, filename, quality, gamma);
		assertEquals(0, res);
		if (!f.exists()) {
			fail("file should exists");
		}
		f.delete();
	}

	/**
	 * Collects the folder entries that isPSD accepts; the folder must exist, or File.list gives
	 * null.
	 */
	public static List<String> getAllPSDPhotoFilenames() {
		List<String> batch = new ArrayList<String>();
		File f = new File(TEST_IMAGE_FOLDER);
		for (String name : f.list()) {
			String path = TEST_IMAGE_FOLDER + '/' + name;
			if (ImageAPI.isPSD(path)) {
				batch.add(path);
			}
		}
		return batch;
	}

	/**
	 * Same scan as above, filtered by isImage instead.
	 */
	public static List<String> getAllTestPhotoFilenames() {
		List<String> batch = new ArrayList<String>();

		File f = new File(TEST_IMAGE_FOLDER);
		for (String name : f.list()) {
			String path = TEST_IMAGE_FOLDER + '/' + name;
			if (ImageAPI.isImage(path)) {
				batch.add(path);
			}
		}
		return batch;
	}

	/**
	 * Scans the RAW folder instead, keeping the entries that isRAW accepts.
	 */
	public static List<String> getAllTestRAWFilenames() {
		List<String> batch = new ArrayList<String>();

		File f = new File(TEST_RAW_FOLDER);
		for (String name : f.list()) {
			String path = TEST_RAW_FOLDER + '/' + name;
			if (ImageAPI.isRAW(path)) {
				batch.add(path);
			}
		}
		return batch;
	}

}

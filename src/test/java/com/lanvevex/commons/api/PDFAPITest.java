/*
 * Builds a landscape page-layout preview with 16 images per page, saves it as a JPEG under
 * C:/thumbs_test and shows it in a QLabel so it can be checked by eye. setUp runs
 * TestHandler.initTests, and tearDown quits the Qt core application.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.parameters.PageLayoutParameters;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPixmap;

import junit.framework.TestCase;

public class PDFAPITest extends TestCase {

	@Override
	public void setUp() throws Exception {
		TestHandler.initTests();
	}


	@Override
	public void tearDown() throws Exception {
		QCoreApplication.quit();
	}

	public final void testCreatePreviewLayout() {
		// check image in viewer
		PageLayoutParameters layout = new PageLayoutParameters();
		layout.isPortrait = false;
		layout.nbImagesPerPage = 16;
		QImage img = layout.createPreviewLayout();
		assertNotNull(img);
		// show image
		String outputFilename = "C:/thumbs_test/layout.jpg";
		img.save(outputFilename);
		QLabel lbl = new QLabel();
		QPixmap pixmap = QPixmap.fromImage(img);
		lbl.setPixmap(pixmap);
		lbl.show();
		// Blocks in the Qt event loop; by Qt's default this returns once the last window, here the
		// label, is closed.
		QApplication.exec();
	}

	public final void testConvertPDFToManyImages() {
		fail("Not yet implemented");
	}

	public final void testLoadPDF() {
		fail("Not yet implemented");
	}

	public final void testSavePDF() {
		fail("Not yet implemented");
	}

}

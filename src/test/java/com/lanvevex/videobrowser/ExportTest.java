package com.lanvevex.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.jdesktop.jdic.desktop.Desktop;
import org.junit.Test;

import com.lanvevex.commons.ui.export.ExportWidget;
import com.lanvevex.commons.ui.scalechanger.ScaleChanger;
import com.lanvevex.commons.ui.timeinterval.TimeInterval;
import com.lanvevex.commons.ui.thumbview.ThumbView;
import com.lanvevex.videobrowser.browser.SummaryPage;
import com.lanvevex.videobrowser.exploration.ExplorationTreeView;
import com.lowagie.text.pdf.PdfReader;
import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPaintEvent;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QSpinBox;
import com.trolltech.qt.gui.QTabWidget;

/** Export the thumbnails in view as one large image, a sequence, a PDF and a PostScript storyboard. */
public class ExportTest {
	private ProgramFixture program;

	@Test(timeout = 180000)
	public void exportsTheThumbnailsInViewAsImagesAndPages() throws Throwable {
		program = new ProgramFixture("1.3");
		File cache = program.previousStart();
		ProgramFixture.summarize(program.video("clip.mp4", 5));
		ProgramFixture.summarize(program.video("short.mp4", 1));
		final File out = new File(program.root, "Out");
		final File seq = new File(out, "seq");
		seq.mkdirs();
		final int[] thumbs = new int[1];
		final AtomicBoolean refused = new AtomicBoolean();

		int status = program.run(ui -> {
			ExplorationTreeView tree = ProgramFixture.find(ui, ExplorationTreeView.class).get(0);
			tree.setCurrentIndex(item(tree.model(), null, "clip.mp4"));
			ProgramFixture.find(ui, QTabWidget.class).get(0).setCurrentIndex(2);
			ThumbView view = ProgramFixture.find(ProgramFixture.find(ui, SummaryPage.class).get(0), ThumbView.class).get(0);
			waitFor(() -> view.getNbThumbs() > 0);
			// all the scenes: the detail level moved to the top
			ProgramFixture.find(ui, ScaleChanger.class).get(0).setScale(100);
			waitFor(() -> view.getNbThumbs() > 1);
			thumbs[0] = view.getGroups().size();
			QAction exportImages = ((QPushButton) ProgramFixture.button(ui, "Export video clip")).menu().actions().get(0);
			assertEquals("Export images", exportImages.text());

			// one large JPG image, 1 column of 200x150 cells
			export(exportImages, 0, out, w -> {
				spins(w).get(0).setValue(200);
				spins(w).get(1).setValue(150);
				spins(w).get(2).setValue(1);
				// the name chosen with the file dialog keeps its case and gets the extension
				program.answer(QFileDialog.class, dialog -> {
					dialog.selectFile(new File(out, "Large").getPath());
					dialog.accept();
				});
				ProgramFixture.button(w, "...").click();
			});
			// a sequence of PNG files in a folder
			export(exportImages, 1, seq, w -> {
				ProgramFixture.button(w, "as many small thumbnails").click();
				edits(w).get(1).setText(seq.getPath());
				edits(w).get(2).setText("shot");
			});
			// a PDF storyboard, one image a page, then the same as PostScript
			export(exportImages, 3, out, w -> {
				combo(w, "1").setCurrentIndex(0);
				edits(w).get(0).setText(new File(out, "board.pdf").getPath());
			});
			export(exportImages, 3, out, w -> edits(w).get(0).setText(new File(out, "board.ps").getPath()));

			// no output folder: refused with a message, nothing exported
			program.answer(ExportWidget.class, w -> {
				combo(w, "JPG").setCurrentIndex(1);
				ProgramFixture.button(w, "as many small thumbnails").click();
				edits(w).get(1).setText("");
				program.answer(QMessageBox.class, box -> {
					assertEquals("Please specify an output folder", box.text());
					box.accept();
					refused.set(true);
					ProgramFixture.button(w, "Cancel").click();
				});
				ProgramFixture.button(w, "Export").click();
			});
			Desktop.lastOpened = null;
			exportImages.trigger();
			assertTrue(refused.get());
			assertNull(Desktop.lastOpened);

			// a clip shorter than five seconds: its time scale is drawn
			TimeInterval interval = ProgramFixture.find(ui, TimeInterval.class).get(0);
			tree.setCurrentIndex(item(tree.model(), null, "short.mp4"));
			waitFor(() -> interval.maximum() < 5);
			interval.paintEvent(new QPaintEvent(new QRect(0, 0, 400, 40)));
			ui.close();
		});
		assertEquals(0, status);
		int n = thumbs[0];
		assertTrue(n > 1);

		BufferedImage large = ImageIO.read(new File(out, "Large.jpg"));
		assertEquals(200, large.getWidth());
		assertEquals(150 * n, large.getHeight());

		String[] names = seq.list();
		assertEquals(n, names.length);
		for (int i = 0; i < n; i++) {
			BufferedImage one = ImageIO.read(new File(seq, String.format("shot%06d.png", i)));
			assertTrue(one.getWidth() == 200 && one.getHeight() <= 150 || one.getHeight() == 150 && one.getWidth() <= 200);
		}

		PdfReader pdf = new PdfReader(new File(out, "board.pdf").getPath());
		assertEquals(n, pdf.getNumberOfPages());
		pdf.close();
		String ps = new String(Files.readAllBytes(new File(out, "board.ps").toPath()), "ISO-8859-1");
		assertTrue(ps.startsWith("%!PS"));
		assertEquals(n, ps.split("\n%%Page: ").length - 1);
		program.stop();
	}

	/** Opens the export dialog from the menu, picks the format, fills it in, exports, and waits until the folder opens. */
	private void export(QAction action, final int format, File folder, final Consumer<ExportWidget> fill) {
		Desktop.lastOpened = null;
		program.answer(ExportWidget.class, w -> {
			combo(w, "JPG").setCurrentIndex(format);
			fill.accept(w);
			ProgramFixture.button(w, "Export").click();
		});
		action.trigger();
		waitFor(() -> Desktop.lastOpened != null);
		assertEquals(folder, Desktop.lastOpened);
	}

	/** Runs the event loop until ready. */
	private static void waitFor(BooleanSupplier ready) {
		long until = System.currentTimeMillis() + 60000;
		while (!ready.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < until);
			QApplication.processEvents();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static QModelIndex item(QAbstractItemModel model, QModelIndex parent, String text) {
		for (int row = 0; row < model.rowCount(parent); row++) {
			QModelIndex index = model.index(row, 0, parent);
			if (text.equals(String.valueOf(model.data(index)))) return index;
			QModelIndex found = item(model, index, text);
			if (found != null) return found;
		}
		return null;
	}

	/** The combo box whose first item is first. */
	private static QComboBox combo(ExportWidget w, String first) {
		for (QComboBox c : ProgramFixture.find(w, QComboBox.class)) {
			if (first.equals(c.itemText(0))) return c;
		}
		throw new AssertionError("no combo " + first);
	}

	/** File name, output folder, prefix: the dialog's line edits in the order it builds them. */
	private static List<QLineEdit> edits(ExportWidget w) {
		return ProgramFixture.find(w, QLineEdit.class);
	}

	/** Thumbnail width, height, columns. */
	private static List<QSpinBox> spins(ExportWidget w) {
		return ProgramFixture.find(w, QSpinBox.class);
	}
}

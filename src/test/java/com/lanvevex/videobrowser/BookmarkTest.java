package com.lanvevex.videobrowser;

import static com.lanvevex.videobrowser.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.ui.bookmark.BookmarkAdder;
import com.lanvevex.commons.ui.scalechanger.ScaleChanger;
import com.lanvevex.commons.ui.thumbview.ThumbView;
import com.lanvevex.commons.util.Util;
import com.lanvevex.videobrowser.bookmark.BookmarkManager;
import com.lanvevex.videobrowser.browser.SummaryPage;
import com.lanvevex.videobrowser.exploration.ExplorationTreeView;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QContextMenuEvent;
import com.trolltech.qt.gui.QItemSelectionModel;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QMouseEvent;
import com.trolltech.qt.gui.QPaintEvent;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QTabWidget;
import com.trolltech.qt.gui.QTextEdit;
import com.trolltech.qt.phonon.MediaObject;
import com.trolltech.qt.phonon.Phonon;

/** The "Video content" thumbnails, detail level and interval, then a bookmark in the tab and the menu. */
public class BookmarkTest {

	/** A right-click on thumbnail row (-1: where no thumbnail is), then the menu entry with that text. */
	static void menu(ThumbView view, int row, String text) {
		if (row >= 0) click(view, row);
		view.contextMenuEvent(new QContextMenuEvent(new QPoint(5, 5), new QPoint(5, 5)));
		for (QAction a : view.popup.actions()) {
			if (text.equals(a.text())) {
				a.trigger();
				return;
			}
		}
		throw new AssertionError("no menu entry " + text);
	}

	static QModelIndex click(ThumbView view, int row) {
		QModelIndex index = view.model().index(row, 0);
		view.selectionModel().setCurrentIndex(index, QItemSelectionModel.SelectionFlag.ClearAndSelect);
		return index;
	}

	/** Once the state changes have run, the video plays from that time. */
	static void playsFrom(MediaObject media, long seconds) {
		QApplication.processEvents();
		waitFor("play", () -> media.state() == Phonon.State.PlayingState);
		long t = media.currentTime();
		assertTrue(t + " for " + seconds + " s", t >= seconds * 1000 && t < seconds * 1000 + 1000);
	}

	static String status(SummaryPage page) {
		return ProgramFixture.find(page, QLabel.class).stream().map(QLabel::text).filter(t -> t.startsWith("Showing"))
				.findFirst().orElse("");
	}

	@Test(timeout = 180000)
	public void browseTheContentThenBookmarkASceneAndOpenIt() throws Throwable {
		final ProgramFixture program = LibraryTest.summarized("a.mp4", "b.mp4");
		final String a = new File(program.videos, "a.mp4").getPath(), b = new File(program.videos, "b.mp4").getPath();
		final File bk = new File(program.root, "cache/bookmarks/Blue sky.bk");
		int status = program.run(ui -> {
			MediaObject media = ui.mediaObject();
			QTabWidget tabs = ProgramFixture.find(ui, QTabWidget.class).get(0);
			ExplorationTreeView tree = ProgramFixture.find(ui, ExplorationTreeView.class).get(0);
			SummaryPage content = ProgramFixture.find(ui, SummaryPage.class).get(0);
			ThumbView thumbs = ProgramFixture.find(content, ThumbView.class).get(0);

			// A double-click on a video opens "Video content" with its thumbnails at detail level 25.
			tree.selectionModel().setCurrentIndex(LibraryTest.row(tree, a), QItemSelectionModel.SelectionFlag.ClearAndSelect);
			tree.mouseDoubleClickEvent(null);
			assertEquals(2, tabs.currentIndex());
			waitFor("thumbnails", () -> status(content).endsWith("Viewing " + thumbs.getNbThumbs() + " thumbnails"));
			assertTrue(status(content), status(content).contains("Detail level is 25 %"));
			assertEquals(1, thumbs.getNbThumbs());

			// "Add bookmark" where no thumbnail is current saves a bookmark without one, which the bookmarks drop.
			program.answer(BookmarkAdder.class, adder -> {
				ProgramFixture.find(adder, QLineEdit.class).get(0).setText("Nowhere");
				ProgramFixture.button(adder, "OK").click();
			});
			menu(thumbs, -1, "Add bookmark");
			assertFalse(new File(program.root, "cache/bookmarks/Nowhere.bk").exists());

			// Five clicks on the "+" of the detail level (the lower end of the ScaleChanger) show both scenes.
			ScaleChanger scale = ProgramFixture.find(content, ScaleChanger.class).get(0);
			scale.paintEvent(new QPaintEvent(new QRect(0, 0, scale.width(), scale.height())));
			for (int level = 35; level <= 75; level += 10) {
				scale.mousePressEvent(new QMouseEvent(new QPoint(scale.width() / 2, scale.height() - 10), new QPoint(0, 0),
						Qt.MouseButton.LeftButton));
				String shown = "Detail level is " + level + " %";
				waitFor(shown, () -> status(content).contains(shown));
			}
			assertTrue(status(content), status(content).endsWith("Viewing 2 thumbnails"));
			waitFor("2 thumbnails", () -> thumbs.getNbThumbs() == 2);

			// The interval: marking the beginning at the second thumbnail leaves it alone; reset; mark the end.
			long first = thumbs.getTimeStampFromQmi(thumbs.model().index(0, 0));
			menu(thumbs, 1, "Mark beginning");
			assertEquals(first, CommonConfig.instance().getBeginning());
			waitFor("1 thumbnail", () -> thumbs.getNbThumbs() == 1);
			menu(thumbs, 0, "Reset interval");
			assertEquals(0, CommonConfig.instance().getBeginning());
			assertEquals(ProgramFixture.find(ui, PageHolder.class).get(0).duration(), CommonConfig.instance().getEnd());
			waitFor("2 thumbnails", () -> thumbs.getNbThumbs() == 2);
			menu(thumbs, 1, "Mark end");
			assertEquals(first, CommonConfig.instance().getEnd());
			waitFor("the end in the status", () -> status(content).startsWith("Showing from 00:00:00 to " + Util.convertDurationInSecondsToString(first) + "."));
			menu(thumbs, 0, "Reset interval");

			// Thumbnail size.
			ProgramFixture.find(content, QSlider.class).get(0).setValue(200);
			assertEquals(200, CommonConfig.instance().getThumbW());

			// A double-click on a thumbnail plays from its time.
			int last = 1;
			long ts = thumbs.getTimeStampFromQmi(thumbs.model().index(last, 0));
			thumbs.activated.emit(click(thumbs, last));
			playsFrom(media, ts);

			// "Add bookmark" refuses an empty title, then saves the titled one.
			program.answer(BookmarkAdder.class, adder -> {
				program.answer(QMessageBox.class, box -> box.button(QMessageBox.StandardButton.Ok).click());
				ProgramFixture.button(adder, "OK").click();
				assertFalse(bk.exists());
				assertTrue(adder.isVisible());
				ProgramFixture.find(adder, QLineEdit.class).get(0).setText("Blue sky");
				ProgramFixture.button(adder, "OK").click();
			});
			menu(thumbs, last, "Add bookmark");
			assertTrue(bk.exists());

			// The bookmark is in the tab and in the menu; opened from the menu and from the tab while another
			// video plays, and from the tab while its video plays from the start, it plays its video from its time.
			BookmarkManager manager = ProgramFixture.find(ui, BookmarkManager.class).get(0);
			ThumbView marks = ProgramFixture.find(manager, ThumbView.class).get(0);
			waitFor("the bookmark in its tab", () -> marks.getNbThumbs() == 1);
			for (Runnable open : new Runnable[] { () -> ProgramFixture.action(ui, "&Bookmarks", "Blue sky").trigger(),
					() -> marks.activated.emit(click(marks, 0)) }) {
				for (String video : new String[] { a, b }) {
					tree.selectionModel().setCurrentIndex(LibraryTest.row(tree, video), QItemSelectionModel.SelectionFlag.ClearAndSelect);
				}
				LibraryTest.button(ui, "Play").click();
				playsFrom(media, 0);
				open.run();
				assertEquals(a, media.currentSource().fileName());
				playsFrom(media, ts);
			}
			LibraryTest.button(ui, "Rewind").click();
			marks.activated.emit(click(marks, 0));
			playsFrom(media, ts);
			assertTrue(ProgramFixture.find(manager, QTextEdit.class).get(0).toPlainText().contains("Name: Blue sky"));

			menu(marks, 0, "Remove bookmark");
			assertFalse(bk.exists());
			assertEquals(0, marks.getNbThumbs());
			ProgramFixture.action(ui, "&Bookmarks", "No bookmark yet");
			ui.close();
		});
		assertEquals(0, status);
		program.stop();
	}
}

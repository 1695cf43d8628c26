/*
 * Builds a program whose videos are already summarized and, in one run, drives the exploration
 * tree, its filter, the preview, the player controls and the removal of cached analyses. Static
 * helpers do the lookups: shown walks the tree model depth first, collecting paths and indexes in
 * step; row finds a path's index through shown; button and menu find controls by tool tip or menu
 * text; waitFor pumps the event loop. Later steps depend on state that earlier ones leave, such as
 * the selected video and the player's state.
 */
package com.lanvevex.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.lanvevex.commons.ui.thumbview.ThumbView;
import com.lanvevex.commons.ui.videoplayer.MyVideoWidget;
import com.lanvevex.commons.ui.videoplayer.VideoPlayer;
import com.lanvevex.commons.ui.videoplayer.VideoPreview;
import com.lanvevex.videobrowser.browser.SummaryPage;
import com.lanvevex.videobrowser.exploration.ExplorationTreeView;
import com.lanvevex.videobrowser.exploration.TreeItem;
import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAbstractButton;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QContextMenuEvent;
import com.trolltech.qt.gui.QItemSelectionModel;
import com.trolltech.qt.gui.QKeyEvent;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QMouseEvent;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QStackedWidget;
import com.trolltech.qt.gui.QTextEdit;
import com.trolltech.qt.phonon.MediaObject;
import com.trolltech.qt.phonon.Phonon;

/** The "My videos" tree of summarized videos, its filter, selecting, the preview, the player, removal. */
public class LibraryTest {

	/** A fixture whose settings are those a first start writes (cache folder), with the videos summarized. */
	static ProgramFixture summarized(String... videos) throws Exception {
		ProgramFixture program = new ProgramFixture("1.3");
		program.previousStart();
		for (String name : videos) {
			// Parent folders are created first so names with a folder part, such as other/c.mp4,
			// can be written.
			new File(program.videos, name).getParentFile().mkdirs();
			// With 5 here, the info box later reports a duration of ten seconds for each video.
			ProgramFixture.summarize(program.video(name, 5));
		}
		return program;
	}

	/** Runs the event loop until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 20 seconds with an AssertionError naming what was awaited; events are
		// processed between checks so the program can move on while this thread waits.
		long until = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > until) throw new AssertionError("timed out waiting for " + what);
			QApplication.processEvents();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The paths of the rows the tree shows, depth first. */
	static List<String> shown(QAbstractItemModel model, QModelIndex parent, List<QModelIndex> indexes) {
		List<String> out = new ArrayList<String>();
		for (int row = 0; row < model.rowCount(parent); row++) {
			QModelIndex index = model.index(row, 0, parent);
			// Each row's data is a TreeItem; its absolute path without the fixed tree prefix gives
			// a file-system path that the test compares with File paths.
			out.add(((TreeItem) index.data()).getAbsolutePath().substring("Contenta|||filesystem=".length()));
			// indexes is filled in the same order as out, so entry i of one matches entry i of the
			// other; row relies on this.
			indexes.add(index);
			out.addAll(shown(model, index, indexes));
		}
		return out;
	}

	static QModelIndex row(ExplorationTreeView tree, String path) {
		List<QModelIndex> indexes = new ArrayList<QModelIndex>();
		// The first matching path wins; a path not shown fails the assertion with the path as its
		// message.
		int at = shown(tree.model(), null, indexes).indexOf(path);
		assertTrue(path, at >= 0);
		return indexes.get(at);
	}

	/** The button with that tool tip, once the events posted so far (the player's state changes) have run. */
	static QAbstractButton button(QObject root, String toolTip) {
		// Pending events run first so tool tips set by queued state changes are current; get()
		// throws when no button matches.
		QApplication.processEvents();
		return ProgramFixture.find(root, QAbstractButton.class).stream().filter(b -> toolTip.equals(b.toolTip()))
				.findFirst().get();
	}

	/** A right-click on the current row, then the menu entry with that text. */
	static void menu(ExplorationTreeView tree, String text) {
		tree.setFocus();
		// Focus and a synthetic context-menu event at (5,5) make the tree build its menu; every
		// QMenu under the tree is then scanned and the first action with exactly this text is
		// triggered.
		tree.contextMenuEvent(new QContextMenuEvent(new QPoint(5, 5), new QPoint(5, 5)));
		for (QMenu menu : ProgramFixture.find(tree, QMenu.class)) {
			for (QAction a : menu.actions()) {
				if (text.equals(a.text())) {
					a.trigger();
					return;
				}
			}
		}
		throw new AssertionError("no menu entry " + text);
	}

	@Test(timeout = 180000)
	public void browseFilterSelectPlayAndRemoveCachedAnalyses() throws Throwable {
		// Two videos at the top of the videos folder and one in a subfolder, so a whole folder can
		// be removed later.
		final ProgramFixture program = summarized("a.mp4", "b.mp4", "other/c.mp4");
		final String a = new File(program.videos, "a.mp4").getPath(), b = new File(program.videos, "b.mp4").getPath();
		final String c = new File(program.videos, "other/c.mp4").getPath();
		// Tree paths of summarized videos are this folder followed by the video's full path, which
		// is how the checks below build them.
		final String summaries = new File(program.root, "cache/summaries").getPath();
		int status = program.run(ui -> {
			ExplorationTreeView tree = ProgramFixture.find(ui, ExplorationTreeView.class).get(0);
			List<String> all = shown(tree.model(), null, new ArrayList<QModelIndex>());
			assertTrue(all.toString(), all.containsAll(List.of(a, b, c)));

			// The filter keeps the matches and their folders.
			QLineEdit filter = ProgramFixture.find(ui, QLineEdit.class).get(0);
			// Upper-case text still matches b.mp4, so filtering ignores case; the folder row
			// holding b stays while a and c drop out.
			filter.setText("B.MP");
			List<String> filtered = shown(tree.model(), null, new ArrayList<QModelIndex>());
			assertTrue(filtered.toString(), filtered.contains(b) && filtered.contains(summaries + program.videos));
			assertFalse(filtered.toString(), filtered.contains(a) || filtered.contains(c));
			filter.setText("");

			// A click on a video loads it, its preview and its summary.
			tree.selectionModel().setCurrentIndex(row(tree, a), QItemSelectionModel.SelectionFlag.ClearAndSelect);
			// Selecting the row loads the video into the media object but leaves it stopped.
			MediaObject media = ui.mediaObject();
			assertEquals(a, media.currentSource().fileName());
			assertEquals(Phonon.State.StoppedState, media.state());
			VideoPreview preview = ProgramFixture.find(ui, VideoPreview.class).get(0);
			// A pixel a sixth of the way in from the top-left must not be opaque black, which
			// shows the preview has drawn an image.
			assertTrue(preview.pixmap().toImage().pixel(preview.width() / 6, preview.height() / 6) != 0xff000000);
			ThumbView thumbs = ProgramFixture.find(ProgramFixture.find(ui, SummaryPage.class).get(0), ThumbView.class).get(0);
			waitFor("thumbnails", () -> thumbs.getNbThumbs() > 0);

			// A click on the last preview cell seeks to 8/9 of the summary's duration and plays.
			long at = 8 * ProgramFixture.find(ui, PageHolder.class).get(0).duration() / 9 * 1000;
			// A press on the bottom-right pixel lands in the last preview cell.
			preview.mousePressEvent(new QMouseEvent(new QPoint(preview.width() - 1, preview.height() - 1),
					new QPoint(0, 0), Qt.MouseButton.LeftButton));
			waitFor("play", () -> media.state() == Phonon.State.PlayingState);
			assertTrue(media.currentTime() + " for " + at, media.currentTime() >= at && media.currentTime() < at + 1000);

			// The info box shows the video's length; played to its end, the video stops and the program shows it.
			QTextEdit info = ProgramFixture.find(ProgramFixture.find(ui, VideoPlayer.class).get(0), QTextEdit.class).get(0);
			// These waits must succeed in order: the length appears, playback runs to its end and
			// stops, then the time display is back at zero.
			waitFor("the duration", () -> info.toPlainText().contains("Duration: 00:00:10:000"));
			waitFor("the end", () -> media.state() == Phonon.State.StoppedState);
			waitFor("finished", () -> info.toPlainText().contains("Time: 00:00:00:000"));

			// The player's controls.
			button(ui, "Play").click();
			assertEquals(Phonon.State.PlayingState, media.state());
			button(ui, "Play").click();
			assertEquals(Phonon.State.PausedState, media.state());
			button(ui, "Play").click();
			assertEquals(Phonon.State.PlayingState, media.state());
			// Rewind while playing must bring the time under one second.
			button(ui, "Rewind").click();
			assertTrue("" + media.currentTime(), media.currentTime() < 1000);
			button(ui, "Stop").click();
			assertEquals(Phonon.State.StoppedState, media.state());
			ProgramFixture.find(ui, QSlider.class).stream().filter(s -> "Volume".equals(s.toolTip())).findFirst().get()
					.setValue(40);
			// A slider value of 40 must give the audio output a volume of 0.4.
			assertEquals(0.4, ui.audioOutput.volume(), 1e-6);
			button(ui, "Mute").click();
			assertTrue(ui.audioOutput.isMuted());
			button(ui, "Play").click();
			// Full screen is entered while playing, and Escape on the video widget leaves it.
			button(ui, "Full screen").click();
			MyVideoWidget video = ProgramFixture.find(ui, MyVideoWidget.class).get(0);
			assertTrue(video.isFullScreen());
			video.keyPressEvent(new QKeyEvent(Qt.Key.Key_Escape.value()));
			assertFalse(video.isFullScreen());
			// Preview pauses playback and makes the preview the stacked widget's current page
			// again.
			button(ui, "Preview").click();
			assertEquals(Phonon.State.PausedState, media.state());
			assertEquals(preview, ProgramFixture.find(ui, QStackedWidget.class).get(0).currentWidget());

			// Removing a video's cached analysis, then a folder's; the videos stay, the tree lists neither.
			menu(tree, "Remove");
			assertFalse(shown(tree.model(), null, new ArrayList<QModelIndex>()).contains(a));
			assertFalse(new File(summaries + a + ".sum").exists());
			assertFalse(new File(program.root, "cache/vids" + a + ".dir").exists());
			assertFalse(new File(program.root, "cache/vision" + a + ".dir").exists());
			assertTrue(new File(summaries + b + ".sum").exists());
			tree.selectionModel().setCurrentIndex(row(tree, summaries + program.videos + "/other"),
					QItemSelectionModel.SelectionFlag.ClearAndSelect);
			menu(tree, "Remove folder");
			// Each of the four cache kinds must lose the other subfolder.
			for (String kind : new String[] { "summaries", "vids", "vision", "previews" }) {
				assertFalse(kind, new File(program.root, "cache/" + kind + program.videos + "/other").exists());
			}
			assertFalse(shown(tree.model(), null, new ArrayList<QModelIndex>()).contains(c));
			ui.close();
		});
		assertEquals(0, status);
		// Checked after the run: removal touched only caches, and the source videos still exist.
		assertTrue(new File(a).exists() && new File(c).exists());
		program.stop();
	}
}

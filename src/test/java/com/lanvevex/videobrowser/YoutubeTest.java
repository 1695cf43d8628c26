package com.lanvevex.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.lanvevex.commons.api.VideoSummarizationAPI;
import com.lanvevex.commons.ui.timeinterval.TimeInterval;
import com.lanvevex.videobrowser.browser.SummaryPage;
import com.lanvevex.videobrowser.youtube.VideoClipWidget;
import com.lanvevex.videobrowser.youtube.YoutubeImporter;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTabWidget;

/** Import a video from YouTube through "Add videos"; export a clip locally, upload a clip to YouTube. */
public class YoutubeTest {
	private ProgramFixture program;
	private File cache;

	/** The program with the settings a previous start left (no first-run wizard), its cache in root/cache. */
	private void start() throws Exception {
		program = new ProgramFixture("1.3");
		cache = program.previousStart();
	}

	@Test(timeout = 120000)
	public void importsAVideoTheServiceHoldsAndShowsTheErrorForAnUnknownOne() throws Throwable {
		start();
		program.video("vid42.avi", 2);
		// The importer is expected to store the download in the Youtube folder of the cache.
		final File local = new File(cache, "Youtube/vid42.avi");
		final AtomicReference<String> error = new AtomicReference<String>();
		int status = program.run(ui -> {
			QAction add = action(ui, "Add videos", "Add video from Youtube");
			program.answer(YoutubeImporter.class, importer -> {
				QLineEdit url = ProgramFixture.find(importer, QLineEdit.class).get(0);
				QLabel image = ProgramFixture.find(importer, QLabel.class).get(1);
				url.setText("http://www.youtube.com/watch?v=nosuchvideo");
				program.answer(QMessageBox.class, box -> {
					error.set(box.text());
					box.accept();
				});
				ProgramFixture.button(importer, "Import").click();
				// The pixmap object is kept to check by identity that a successful import replaces
				// it.
				Object youtubeLogo = image.pixmap();
				url.setText("http://www.youtube.com/watch?v=vid42&feature=related");
				ProgramFixture.button(importer, "Import").click();
				assertTrue(image.pixmap() != youtubeLogo);
				// After import, 1.jpg must have been fetched into the cache and default.jpg must
				// not.
				assertTrue(new File(cache, "1.jpg").exists() && !new File(cache, "default.jpg").exists());
				// downloaded, then queued: the queue summarizes it
				when(() -> local.getPath().equals(importer.getVideo())
						&& VideoSummarizationAPI.doMultiScaleGroupingExists(local.getPath()), () -> {
					// Done is pressed only once the importer reports the local copy and a summary
					// of it exists.
					ProgramFixture.button(importer, "Done").click();
					ui.close();
				});
			});
			// The trigger comes after the importer answer is queued, because the importer runs
			// modally and the trigger returns only when it closes.
			add.trigger();
		});
		assertEquals(0, status);
		// gdata answers first: the service does not know the id (404)
		assertTrue(error.get(), error.get().startsWith("Please contact support: "));
		assertEquals(new File(program.videos, "vid42.avi").length(), local.length());
		program.stop();
	}

	@Test(timeout = 120000)
	public void exportsTheMarkedIntervalLocallyThenUploadsItToYoutube() throws Throwable {
		start();
		final File video = new File(program.root, "clip.avi");
		program.video("clip.avi", 5).renameTo(video);
		// Summarizing before start lets the summary page open the video without waiting for the
		// queue.
		ProgramFixture.summarize(video);
		assertTrue(VideoSummarizationAPI.doMultiScaleGroupingExists(video.getPath()));
		final File out = new File(program.root, "out.avi");
		final AtomicReference<String> saved = new AtomicReference<String>(), uploaded = new AtomicReference<String>();
		int status = program.run(ui -> {
			ui.setFile(video.getPath(), "test");
			ui.browse();
			final SummaryPage page = ProgramFixture.find(ui, SummaryPage.class).get(0);
			final TimeInterval interval = ProgramFixture.find(page, TimeInterval.class).get(0);
			// Setting the interval is only meaningful once the page knows the video duration and
			// the interval spans all of it.
			when(() -> page.duration() > 0 && interval.maximum() == page.duration(), () -> {
				// Opening the video is expected to switch the main tabs to the third one, index 2.
				assertEquals(2, ProgramFixture.find(ui, QTabWidget.class).get(0).currentIndex());
				interval.setBeginning(2);
				// Marking 2 to 5 s gives a 3-second clip, which the duration checks allow 0.5 s
				// either way.
				interval.setEnd(5);
				program.answer(QFileDialog.class, d -> {
					d.selectFile(out.getPath());
					d.accept();
				});
				program.answer(QMessageBox.class, box -> {
					saved.set(box.text());
					box.accept();
				});
				action(ui, "Export video clip", "Export video clip locally").trigger();

				program.answer(VideoClipWidget.class, d -> {
					List<QLineEdit> edits = ProgramFixture.find(d, QLineEdit.class);
					// The upload dialog's line edits are taken in widget order: account, password,
					// then the title that names the uploaded file.
					edits.get(0).setText("someone@example.com");
					edits.get(1).setText("secret");
					edits.get(2).setText("my clip");
					program.answer(QMessageBox.class, box -> {
						uploaded.set(box.text());
						box.accept();
					});
					ProgramFixture.button(d, "Upload").click();
				});
				action(ui, "Export video clip", "Upload video clip to Youtube").trigger();
				ui.close();
			});
		});
		assertEquals(0, status);
		assertEquals("The clip was saved to " + out.getPath(), saved.get());
		assertEquals(3, duration(out), 0.5);
		assertTrue(uploaded.get(), uploaded.get().startsWith("The clip was uploaded to Youtube: "));
		assertEquals(3, duration(new File(program.videos, "my_clip.avi")), 0.5);
		program.stop();
	}

	private static QAction action(MainUI ui, String button, String text) {
		// Unlike ProgramFixture.action, these actions sit in menus attached to push buttons of the
		// main window, not in the menu bar.
		for (QAction a : ((QPushButton) ProgramFixture.button(ui, button)).menu().actions()) {
			if (text.equals(a.text())) return a;
		}
		throw new AssertionError("no action " + button + " > " + text);
	}

	private static double duration(File f) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
				f.getPath()).start();
		// csv=p=0 makes ffprobe print only the duration number, so the whole output parses as a
		// double.
		return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
	}

	/** Runs then on the event loop once ready holds, polling without holding the loop up. */
	private void when(final BooleanSupplier ready, final Runnable then) {
		// No deadline is kept here; a condition that never holds is cut off by the test timeout.
		program.later(new Runnable() {
			public void run() {
				if (ready.getAsBoolean()) {
					then.run();
					return;
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				program.later(this);
			}
		});
	}
}

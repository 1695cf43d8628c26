/*
 * Drives File > Settings in the running program, answering each dialog from the event loop as a
 * user would. The test first writes the settings of a previous start and puts one 3000-byte file
 * in the cache. Once ConfigDialog is shown and its cache page reports that size, it moves the
 * cache to root/moved through the folder dialog and a Yes, cleans it with a second Yes, and
 * presses Ok. After the program exits with status 0, the saved TEMP_FOLDER property must name the
 * moved folder. when polls a condition by reposting itself, so waiting never holds up the dialogs
 * that are queued to be answered.
 */
package com.lanvevex.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.T;
import com.lanvevex.commons.ui.DirectoryChooser;
import com.lanvevex.commons.ui.options.TempConfigurator;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.videobrowser.settings.ConfigDialog;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;

/** File > Settings shows the cache size, moves the cache, cleans it, and Ok keeps the chosen folder. */
public class SettingsTest {

	@Test(timeout = 60000)
	public void settingsMoveAndCleanTheCacheAndKeepTheChosenFolder() throws Throwable {
		final ProgramFixture program = new ProgramFixture("1.3");
		final File cache = program.previousStart(), moved = new File(program.root, "moved");
		moved.mkdirs();
		// The cache holds only this file, so the size label must read exactly getSizeString(3000).
		Files.write(new File(cache, "summary.jpg").toPath(), new byte[3000]);

		program.answer(ConfigDialog.class, dialog -> {
			TempConfigurator page = ProgramFixture.find(dialog, TempConfigurator.class).get(0);
			final QLabel size = ProgramFixture.find(page, QLabel.class).get(0);
			// The page fills its size label after it is shown, so the move starts only once the
			// text matches; comparing with T.tr keeps the check independent of the translation.
			when(program, () -> (T.tr("Total_size") + " " + FileUtil.getSizeString(3000)).equals(size.text()), () -> {
				program.answer(QFileDialog.class, d -> {
					d.selectFile(moved.getPath());
					d.accept();
				});
				program.answer(QMessageBox.class, box -> box.button(QMessageBox.StandardButton.Yes).click());
				// Both answers are queued before this click because the click opens the folder
				// dialog and then the confirmation box. The checks that follow expect the move to
				// be finished when the click returns.
				ProgramFixture.find(ProgramFixture.find(dialog, DirectoryChooser.class).get(0), QPushButton.class)
						.get(0).click();
				assertTrue(new File(moved, "summary.jpg").exists());
				assertFalse(new File(cache, "summary.jpg").exists());

				program.answer(QMessageBox.class, box -> box.button(QMessageBox.StandardButton.Yes).click());
				// A new Yes answer is queued first, since the first one was used up by the move.
				ProgramFixture.button(dialog, T.tr("Clean")).click();
				assertEquals(0, moved.list().length);
				ProgramFixture.button(dialog, "Ok").click();
			});
		});
		// The Settings action runs the dialog with its queued answers; ui.close then ends the
		// program, which must exit with status 0.
		assertEquals(0, program.run(ui -> {
			ProgramFixture.action(ui, "&File", "Settings").trigger();
			ui.close();
		}));
		assertEquals(moved.getPath(), CommonConfig.instance().getProperty("ContentaVideoBrowser", "TEMP_FOLDER"));
		program.stop();
	}

	/** Runs then on the event loop once ready holds (checked every 20 ms, for up to 30 s). */
	static void when(final ProgramFixture program, final BooleanSupplier ready, final Runnable then) {
		// The deadline is fixed once, when when is called, not on each repost; a timeout throws
		// inside later, so run rethrows it after the windows are closed.
		final long until = System.currentTimeMillis() + 30000;
		program.later(new Runnable() {
			public void run() {
				if (ready.getAsBoolean()) {
					then.run();
					return;
				}
				if (System.currentTimeMillis() > until) throw new AssertionError("timed out waiting");
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				// Reposting instead of looping lets the event loop repaint and update the label
				// between checks.
				program.later(this);
			}
		});
	}
}

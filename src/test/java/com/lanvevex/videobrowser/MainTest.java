/*
 * Checks program start-up in two ways. The first test prepares a root with a cache folder and
 * start-up temp files, answers the first-run wizard and its folder dialog, checks the main window
 * as a trial copy and quits. It then checks the saved temp folder setting, the ini file and the
 * temp cleanup, and makes a second start that must reach the main window with no wizard answer
 * registered. The second test holds the single-instance lock in this JVM and starts Main in a
 * child Java process sharing the same temp folder, which must refuse to run.
 */
package com.lanvevex.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.JustOneLock;
import com.lanvevex.commons.help.InitializerVideoBrowser;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.ui.DirectoryChooser;
import com.trolltech.qt.core.QSettings;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTabWidget;

/** Start on a fresh home, first-run wizard, main window as a trial copy, quit. */
public class MainTest {

	@Test(timeout = 120000)
	public void firstStartRunsTheWizardThenTheMainWindowUntilQuit() throws Throwable {
		final ProgramFixture program = new ProgramFixture("1.3");
		final File cache = new File(program.root, "cache");
		cache.mkdirs();
		// Left-overs of an earlier run in the start-up temp folder are cleaned, other files stay.
		File startTemp = new File(program.root, "tmp/ContentaVideoBrowser");
		new File(startTemp, "tempToRemove1").mkdirs();
		new File(startTemp, "temp1.jpg").createNewFile();
		new File(startTemp, "kept.jpg").createNewFile();
		// Registered before run because the wizard opens during start-up, before the main window.
		program.answer(InitializerVideoBrowser.class, wizard -> {
			ProgramFixture.button(wizard, "Next").click();
			// This handler must be in place before the chooser's button opens the dialog; it picks
			// the cache folder.
			program.answer(QFileDialog.class, dialog -> {
				dialog.selectFile(cache.getPath());
				dialog.accept();
			});
			ProgramFixture.find(ProgramFixture.find(wizard, DirectoryChooser.class).get(0),
					QPushButton.class).get(0).click();
			ProgramFixture.button(wizard, "Next").click();
			// back from the last page, the button reads Next again
			ProgramFixture.button(wizard, "Previous").click();
			ProgramFixture.button(wizard, "Next").click();
			ProgramFixture.button(wizard, "ok").click();
		});
		final AtomicBoolean shown = new AtomicBoolean();
		int status = program.run(ui -> {
			QTabWidget tabs = ProgramFixture.find(ui, QTabWidget.class).get(0);
			// The main window must have three tabs, with the first and third titled as below.
			assertEquals(3, tabs.count());
			assertEquals("My videos", tabs.tabText(0));
			assertEquals("Video content", tabs.tabText(2));
			assertTrue(ui.windowTitle(), ui.windowTitle().startsWith(Main.info.name() + " - "));
			assertFalse(CommonConfig.instance().isRegistered());
			shown.set(true);
			ProgramFixture.action(ui, "&File", "Quit").trigger();
		});
		assertEquals(0, status);
		assertTrue(shown.get());
		// The chosen folder is stored as TEMP_FOLDER, and an ini file appears in the install
		// folder.
		assertEquals(cache.getPath(), new QSettings("Jansoft", "ContentaVideoBrowser").value("TEMP_FOLDER"));
		assertTrue(new File(program.install, "ContentaVideoBrowser.ini").exists());
		assertFalse(new File(startTemp, "tempToRemove1").exists());
		assertFalse(new File(startTemp, "temp1.jpg").exists());
		assertTrue(new File(startTemp, "kept.jpg").exists());

		// The settings are kept: a second start goes straight to the main window.
		shown.set(false);
		// No wizard handler is registered for this run, so reaching the main window shows the
		// wizard was skipped.
		status = program.run(ui -> {
			shown.set(true);
			ui.close();
		});
		assertEquals(0, status);
		assertTrue(shown.get());
		assertEquals(cache.getPath(), CommonConfig.instance().tempFolder());
		program.stop();
	}

	@Test(timeout = 60000)
	public void aSecondStartIsRefusedWhileTheFirstRuns() throws Exception {
		// A fresh directory becomes java.io.tmpdir for this JVM here and for the child through its
		// -D option, so both use the same folder.
		String tmp = java.nio.file.Files.createTempDirectory("lock").toString() + "/";
		System.setProperty("java.io.tmpdir", tmp);
		// The lock key is the product name with colon, slash and backslash each replaced by an
		// underscore.
		String key = ProductInfo.getContentaVideoBrowser(Main.versionCurrent).name().replaceAll("[:/\\\\]", "_");
		JustOneLock first = new JustOneLock(key);
		assertFalse(first.isAppActive());
		// The child runs Main headless with a path that does not exist, and its error output goes
		// to this process's error stream.
		Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-Djava.io.tmpdir=" + tmp,
				"-cp", System.getProperty("java.class.path"), Main.class.getName(), "/nonexistent")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(second.getInputStream()));
		// The refusal must be the child's first line of standard output, and the child must exit
		// with 1.
		assertEquals("Already active.", out.readLine());
		assertEquals(1, second.waitFor());
	}
}

package com.lanvevex.videobrowser;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.VideoSummarizationAPI;
import com.lanvevex.commons.parameters.SummarizeParameters;
import com.lanvevex.commons.products.ProductInfo;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.gui.QAbstractButton;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QWidget;

import webstub.WebStub;

/**
 * Runs the program in this JVM the way Main.main does after its single-instance lock, on fresh folders (home,
 * install dir with ./ffmpeg, ./exiftool, ./mplayer) and against the web stand-in. Dialogs are answered from the
 * event loop, as a user would.
 */
public class ProgramFixture {
	public final File root, home, install, videos;
	public final WebStub web;
	private volatile Throwable failure;

	public ProgramFixture(String onlineVersion) throws Exception {
		root = Files.createTempDirectory("videobrowser").toFile();
		home = new File(root, "home");
		install = new File(root, "install");
		videos = new File(root, "videos");
		home.mkdirs();
		install.mkdirs();
		videos.mkdirs();
		for (String program : new String[] { "ffmpeg", "ffprobe", "exiftool", "mplayer" }) {
			File bin = new File("/usr/bin/" + program);
			if (bin.exists()) Files.createSymbolicLink(new File(install, program).toPath(), bin.toPath());
		}
		new File(root, "tmp").mkdirs();
		System.setProperty("java.io.tmpdir", root.getPath() + "/tmp/");
		System.setProperty("user.home", home.getPath());
		System.setProperty("home.dir", home.getPath());
		web = WebStub.start(0, videos, onlineVersion).useInThisJvm();
		CommonConfig.instance().setInstallDir(install.getPath());
	}

	private static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/** Runs the program until it exits; whileShown runs once its main window is shown. Returns the exit status. */
	public int run(final Consumer<MainUI> whileShown) throws Throwable {
		later(new Runnable() {
			public void run() {
				for (QWidget w : QApplication.topLevelWidgets()) {
					// Shown, and its video engine prepared (MainUI.prepareMediaObject, run by a timer).
					if (w instanceof MainUI && w.isVisible() && ((MainUI) w).audioOutputPath != null
							&& QApplication.activeModalWidget() == null) {
						whileShown.accept((MainUI) w);
						return;
					}
				}
				pause();
				later(this);
			}
		});
		final Thread runner = Thread.currentThread();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				if (Thread.currentThread() == runner) throw new Exit(status);
			}
		});
		try {
			Main.info = ProductInfo.getContentaVideoBrowser(Main.versionCurrent);
			CommonConfig.instance().setTempFolder(System.getProperty("java.io.tmpdir") + Main.info.registryDir);
			new Main().run(new String[] { install.getPath() });
			throw new AssertionError("Main.run returned without System.exit");
		} catch (Exit e) {
			if (failure != null) throw failure;
			return e.status;
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** Answers the next modal dialog of that type, once it is shown. */
	public <T extends QWidget> void answer(final Class<T> type, final Consumer<T> act) {
		final long until = System.currentTimeMillis() + 60000;
		later(new Runnable() {
			public void run() {
				QWidget w = QApplication.activeModalWidget();
				if (type.isInstance(w)) {
					act.accept(type.cast(w));
				} else if (System.currentTimeMillis() > until) {
					throw new AssertionError("no " + type.getSimpleName() + " shown");
				} else {
					pause();
					later(this);
				}
			}
		});
	}

	/** Posts to the event loop; a failure is kept for run() to throw, and the program is closed. */
	public void later(final Runnable r) {
		QApplication.invokeLater(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (Throwable t) {
					failure = t;
					QApplication.closeAllWindows();
				}
			}
		});
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> List<T> find(QObject root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (QObject child : root.children()) {
			if (type.isInstance(child)) out.add(type.cast(child));
			out.addAll(find(child, type));
		}
		return out;
	}

	public static QAbstractButton button(QObject root, String text) {
		for (QAbstractButton b : find(root, QAbstractButton.class)) {
			if (text.equals(b.text())) return b;
		}
		throw new AssertionError("no button " + text);
	}

	/** The action with that text in the menu with that title, as the menu bar shows them. */
	public static QAction action(MainUI ui, String menu, String text) {
		for (QAction m : ui.menuBar().actions()) {
			if (menu.equals(m.text()) && m.menu() != null) {
				for (QAction a : m.menu().actions()) {
					if (text.equals(a.text())) return a;
				}
			}
		}
		throw new AssertionError("no action " + menu + " > " + text);
	}

	/**
	 * Writes the settings a first start leaves once its wizard is answered, with the cache in root/cache, so the
	 * program starts without the wizard. Returns the cache folder.
	 */
	public File previousStart() {
		File cache = new File(root, "cache");
		cache.mkdirs();
		String registryDir = ProductInfo.getContentaVideoBrowser(Main.versionCurrent).registryDir;
		CommonConfig.instance().readProperties(registryDir, Main.versionCurrent);
		CommonConfig.instance().setTempFolder(cache.getPath());
		CommonConfig.instance().saveProperties(registryDir);
		return cache;
	}

	/** Makes a video with ffmpeg: seconds of a test pattern, then seconds of plain blue (a scene change). */
	public File video(String name, int seconds) throws Exception {
		File out = new File(videos, name);
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
				"testsrc=size=160x120:rate=10:duration=" + seconds, "-f", "lavfi", "-i",
				"color=c=blue:size=160x120:rate=10:duration=" + seconds, "-filter_complex", "[0][1]concat=n=2:v=1",
				out.getPath()).inheritIO().start();
		if (p.waitFor() != 0) throw new AssertionError("ffmpeg failed for " + name);
		return out;
	}

	/** Summarizes a video into the cache folder as the summary queue does (jpg, 320x240). */
	public static void summarize(File video) {
		SummarizeParameters params = new SummarizeParameters();
		params.format = "jpg";
		params.outputdir = "";
		params.widthThumbnail = 320;
		params.heightThumbnail = 240;
		VideoSummarizationAPI.summarize(video.getPath(), params);
	}

	public void stop() {
		web.stop();
	}
}

/*
 * Builds the main page: a button row above three tabs (videos list, bookmarks, video content) and
 * routes user actions to the page objects that do the work. The constructor creates the pages,
 * buttons, menus and layout, then wires menu actions to the on_*_triggered and on_*_clicked
 * handlers by object name. Adding files goes through a shared CanProcessing handler, which is also
 * given to the YouTube importer, and then the processing window is shown. Exports go to the
 * summary page. tabChanged shows the export button only on the last tab and the add button on
 * every other tab.
 */
package com.lanvevex.videobrowser;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.util.Util;
import com.lanvevex.videobrowser.bookmark.BookmarkManager;
import com.lanvevex.videobrowser.browser.CanProcessing;
import com.lanvevex.videobrowser.browser.PlayListPage;
import com.lanvevex.videobrowser.browser.ProcessingQueue;
import com.lanvevex.videobrowser.browser.SummaryPage;
import com.lanvevex.videobrowser.people.PeopleManager;
import com.lanvevex.videobrowser.youtube.YoutubeImporter;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTabWidget;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.List;

public class PageHolder extends QWidget {
	private QTabWidget tab;
	private PlayListPage playlistPage;
	private SummaryPage summaryPage;
	private ProcessingQueue processingQueue;
	private BookmarkManager bookmarkManager;
	private PeopleManager peopleManager;
	
	private QPushButton butExportClip;
	private QPushButton butAddVideos;
	private YoutubeImporter importer;
	/**
	 * Set through setCanProcessing so that this page and the importer always hold the same
	 * handler.
	 */
	private CanProcessing canProcessing; //contains the implementation of the use case
	
	/**
	 * Order matters here: the playlist page must exist before the processing queue, which takes
	 * its reinit hook. The importer must exist before setCanProcessing, which passes the handler
	 * on to it.
	 */
	public PageHolder(MainUI parent) {
		importer = new YoutubeImporter();
		tab = new QTabWidget();

		playlistPage = new PlayListPage(parent);
		bookmarkManager = new BookmarkManager(parent);
		peopleManager = new PeopleManager(parent);
		processingQueue = new ProcessingQueue(parent, playlistPage.getCanReinit());
		summaryPage = new SummaryPage(parent, this);
		setCanProcessing(processingQueue);

		/*
		 * Pushbutton: Add videos				(use case)
		 */
		
		butAddVideos = new QPushButton("Add videos");
		// Each object name set here is what connectSlotsByName at the end of the constructor
		// matches against handler names such as on_butBuynow_clicked or
		// on_actionAddFiles_triggered, so renaming one without its handler disconnects the action.
		butAddVideos.setObjectName("butAddVideos");
		butAddVideos.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		butAddVideos.setMinimumWidth(140);
		butAddVideos.setMinimumHeight(64);
		butAddVideos.setIconSize(new QSize(48, 48));
		
		QAction actionAddFiles = new QAction(this);
		actionAddFiles.setObjectName("actionAddFiles");
		actionAddFiles.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		actionAddFiles.setText("Add one or many videos");

		QAction actionAddFolder = new QAction(this);
		actionAddFolder.setObjectName("actionAddFolder");
		actionAddFolder.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		actionAddFolder.setText("Add a whole folder");

		QAction actionAddFolderRecursively = new QAction(this);
		actionAddFolderRecursively.setObjectName("actionAddFolderRecursively");
		actionAddFolderRecursively.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		actionAddFolderRecursively.setText("Add folder and sub-folders recursively");

		QAction actionAddYoutube = new QAction(this);
		actionAddYoutube.setObjectName("actionAddYoutube");
		actionAddYoutube.setIcon(new QIcon("classpath:youtube.png"));
		actionAddYoutube.setText("Add video from Youtube");
		
		QMenu menuAddFolder = new QMenu();
		menuAddFolder.addAction(actionAddFiles);
		menuAddFolder.addAction(actionAddFolder);
		menuAddFolder.addAction(actionAddFolderRecursively);
		menuAddFolder.addAction(actionAddYoutube);
		// The button shows its menu when pressed, so the menu entries are the real add actions.
		butAddVideos.setMenu(menuAddFolder);

		/*
		 * Pushbutton: Export video clip
		 */
		
		butExportClip = new QPushButton("Export video clip");
		butExportClip.setObjectName("butExportClip");
		butExportClip.setIcon(new QIcon("classpath:iconshock/48/video_48.png"));
		butExportClip.setMinimumWidth(140);
		butExportClip.setMinimumHeight(64);
		butExportClip.setIconSize(new QSize(48, 48));

		QAction actionExportImages = new QAction(this);
		actionExportImages.setObjectName("actionExportImages");
		actionExportImages.setIcon(new QIcon("classpath:iconshock/48/photo_camera_48.png"));
		actionExportImages.setText("Export images");
		actionExportImages.setToolTip("Set a time interval and export thumbnails");

		QAction actionExportVideo = new QAction(this);
		actionExportVideo.setObjectName("actionExportVideo");
		actionExportVideo.setText("Export video clip locally");
		actionExportVideo.setIcon(new QIcon("classpath:iconshock/48/video_48.png"));
		actionExportVideo.setToolTip("Set a time interval and export video clip");

		QAction actionYoutube = new QAction(this);
		actionYoutube.setObjectName("actionYoutube");
		actionYoutube.setText("Upload video clip to Youtube");
		actionYoutube.setIcon(new QIcon("classpath:youtube.png"));
		actionYoutube.setToolTip("Set a time interval and upload video clip to Youtube");

		QAction actionFacebook = new QAction(this);
		actionFacebook.setObjectName("actionFacebook");
		actionFacebook.setText("Upload video clip to Facebook");
		actionFacebook.setIcon(new QIcon("classpath:facebook.png"));
		actionFacebook.setToolTip("Set a time interval and upload video clip to Facebook");

		QMenu menuExport = new QMenu();
		menuExport.addAction(actionExportImages);
		menuExport.addAction(actionExportVideo);
		menuExport.addAction(actionYoutube);
		// Only the actions added to this menu are reachable from the export button.
		butExportClip.setMenu(menuExport);

		/*
		 *  Pushbutton : Buy now !
		 */
		
		QPushButton butBuynow;
		butBuynow = new QPushButton("Buy now");
		butBuynow.setObjectName("butBuynow");
		butBuynow.setIcon(new QIcon("classpath:iconshock/48/star_48.png"));
		butBuynow.setMinimumWidth(130);
		butBuynow.setMinimumHeight(64);
		butBuynow.setIconSize(new QSize(48, 48));
		
		/*
		 * Add button panel
		 */
		
		QHBoxLayout layoutButtons = new QHBoxLayout();
		layoutButtons.addWidget(butAddVideos);
		layoutButtons.addWidget(butExportClip);
		layoutButtons.addStretch();
		// The purchase button is placed only when the shared config reports the product as
		// unregistered; otherwise it is created but never shown.
		if (!CommonConfig.instance().isRegistered()) {
		layoutButtons.addWidget(butBuynow);
		}
		
		/*
		 * Tabs
		 */
		
		tab.addTab(playlistPage, new QIcon("classpath:iconshock/48/foto_album_48.png"), "My videos");
		tab.addTab(bookmarkManager, new QIcon("classpath:iconshock/48/scene_48.png"), "Bookmarks");
		tab.addTab(summaryPage, new QIcon("classpath:iconshock/48/library_zoom_48.png"), "Video content");

		// Connected after the tabs are added, so tabChanged is not run for the initial tab.
		tab.currentChanged.connect(this, "tabChanged()");
		
		QVBoxLayout vLayout2 = new QVBoxLayout();
		vLayout2.addLayout(layoutButtons);
		vLayout2.addWidget(tab, 1);
		setLayout(vLayout2);

		// Connects every child signal whose sender object name and signal match a public method
		// named on_<objectName>_<signal>.
		connectSlotsByName();
		// Sets the starting state that tabChanged gives for the first tab, since that slot has not
		// run yet.
		butExportClip.setVisible(false);
	}
	

	/**
	 * With three tabs, index 2 is the content page, so only there does the export button replace
	 * the add button; indexes 0 and 1 show add videos.
	 */
	public void tabChanged() {
		if (tab.currentIndex() == tab.count() - 1) {
			butExportClip.setVisible(true);
			butAddVideos.setVisible(false);
		} else {
			butExportClip.setVisible(false);
			butAddVideos.setVisible(true);
		}
	}
	
	public void returnSelection() {
		changePage(0);
	}

	/**
	 * Any value other than 0 selects the last tab. For example, changePage(1) and changePage(7)
	 * both show the video content page.
	 */
	protected void changePage(int page) {
		if (page == 0) {
			tab.setCurrentIndex(0);
		} else {
			tab.setCurrentIndex(tab.count() - 1);
		}
	}
	
	/**
	 * Null or empty names are ignored. processEvents lets pending UI events run before the summary
	 * page loads the file at the given keyframe.
	 */
	public void loadSummary(String fileName, int keyframe) {
		if (fileName == null || fileName.length() == 0) {
			return;
		}
		QApplication.processEvents();
		summaryPage.load(fileName, keyframe);
	}

	public void playPreviousInPlaylist() {
		playlistPage.playPrevious();
	}

	public void selectPlaylist(String fileName) {
		playlistPage.selectFile(fileName);
	}

	public void stopQueues() {
		processingQueue.stopQueues();
	}

	public void loadBookmarks(List<Bookmark> lBookmarks) {
		bookmarkManager.load(lBookmarks);
	}

	public void showProcessing() {
		processingQueue.setWindowIcon(new QIcon(Icons.WINDOW_ICON(Main.info.tinyurl)));
		processingQueue.setWindowTitle("Processing videos...");
		processingQueue.show();
	}

	/**
	 * Both the add-file handlers here and the importer forward work to this handler, so replacing
	 * it redirects both.
	 */
	public void setCanProcessing(CanProcessing canProcessing) {
		this.canProcessing = canProcessing;
		this.importer.setCanProcessing(canProcessing);
	}
	
	public void on_butBuynow_clicked() {
		Util.openLink(Main.info.getBuyURL(CommonConfig.instance().language()));
	}
	
	/**
	 * The handler runs first, then the processing window is raised to show progress.
	 */
	public void on_actionAddFiles_triggered() {
		canProcessing.on_actionAddFiles_triggered();
		showProcessing();
	}

	public void on_actionAddFolder_triggered() {
		canProcessing.on_actionAddFolder_triggered();
		showProcessing();
	}

	public void on_actionAddFolderRecursively_triggered() {
		canProcessing.on_actionAddFolderRecursively_triggered();
		showProcessing();
	}

	public void on_actionExportImages_triggered() {
		summaryPage.exportImages();
	}
	
	public void on_actionExportVideo_triggered() {
		summaryPage.exportVideoClip();
	}

	public void on_actionYoutube_triggered() {
		summaryPage.exportVideoClipYoutube();
	}

	public void on_actionFacebook_triggered() {
		summaryPage.exportVideoClipFacebook();
	}
	
	/**
	 * The imported video is only printed when the dialog is accepted; cancelling does nothing.
	 */
	public void on_actionAddYoutube_triggered() {
		if ( importer.exec() == QDialog.DialogCode.Accepted.value() ) {
			System.out.println(importer.getVideo());
		}
	}
	
	public long duration() {
		return summaryPage.duration();
	}
	
	public void updateExploration() {
		playlistPage.reinitModel();
	}
}

/*
 * Builds the main window: a central page holder and a right-hand dock that stacks a video surface
 * over a preview panel, above the player controls. One media object feeds both the video and the
 * audio output. prepareMediaObject builds its paths and connects its signals after construction,
 * through a single-shot timer, so audio calls such as setVolume need it to have run first. Player
 * controls call play, seekTo and setFile here; these drive the media object and switch the stack
 * between preview (index 1) and video (index 0). Bookmarks are rebuilt into a menu whose actions
 * reach execBookmark through a signal mapper, and registration state decides which menus show.
 */
package com.lanvevex.videobrowser;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.collection.People;
import com.lanvevex.commons.help.EndTrialPeriod2;
import com.lanvevex.commons.help.HelpActions;
import com.lanvevex.commons.help.Registrable;
import com.lanvevex.commons.help.RegistrationUtil;
import com.lanvevex.commons.ui.QtUtil;
import com.lanvevex.commons.ui.bookmark.BookmarkAdder;
import com.lanvevex.commons.ui.video.VideoConvertable;
import com.lanvevex.commons.ui.videoplayer.MyVideoWidget;
import com.lanvevex.commons.ui.videoplayer.VideoParentInterface;
import com.lanvevex.commons.ui.videoplayer.VideoPlayer;
import com.lanvevex.commons.ui.videoplayer.VideoPreview;
import com.lanvevex.videobrowser.settings.ConfigDialog;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSignalMapper;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.QTime;
import com.trolltech.qt.core.QTimer;
import com.trolltech.qt.core.QUrl;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QCloseEvent;
import com.trolltech.qt.gui.QDesktopWidget;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QDockWidget;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QMainWindow;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QProgressDialog;
import com.trolltech.qt.gui.QStackedWidget;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;
import com.trolltech.qt.phonon.AudioOutput;
import com.trolltech.qt.phonon.AudioOutputDevice;
import com.trolltech.qt.phonon.BackendCapabilities;
import com.trolltech.qt.phonon.Effect;
import com.trolltech.qt.phonon.EffectDescription;
import com.trolltech.qt.phonon.MediaObject;
import com.trolltech.qt.phonon.MediaSource;
import com.trolltech.qt.phonon.Path;
import com.trolltech.qt.phonon.Phonon;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MainUI extends QMainWindow implements
		Registrable, VideoConvertable , VideoParentInterface{

	/**
	 * Divisor for the picture sliders: a slider value of 5 becomes 1.0, and 2 becomes 0.4.
	 */
	public static final int SLIDER_RANGE = 5;
	
	private VideoPlayer player;
	private PageHolder pageHolder;
	private MyVideoWidget videoWidget;
	/**
	 * Suffix that getWindowsName appends to the application name; it starts empty, so the first
	 * title is the name alone.
	 */
	private String strTimeLeft = "";

	private QAction actionSettings, actionQuit;
	private MediaObject mediaObject;
	public AudioOutput audioOutput;
	public Path audioOutputPath;
	private final static Logger logger = Logger.getLogger(MainUI.class);
	public HelpActions helpActions;
	private QMenu menuBookmark;
	/**
	 * Turns each bookmark action's trigger into a call to execBookmark(int) with that action's
	 * zero-based list index.
	 */
	private final QSignalMapper mapper = new QSignalMapper();	
	private List<Bookmark> lBookmarks;
	/**
	 * Key of the last summary loaded: the file name with the keyframe appended, for example
	 * "a.avi-1" for keyframe -1. loadSummary skips reloading when the new key matches.
	 */
	private Object currentSummaryFilename;

	/**
	 * Cleared the first time an unregistered user browses.
	 */
	private boolean isBrowseFirstTime = true;
	private VideoPreview preview;
	private QStackedWidget videoStack;
	/**
	 * Keeps nag from opening a second warning while its modal box is still open.
	 */
	private boolean isNagging;
	private QMenu menuBuy;
	private QMenu menuRegister;
	
	public MainUI() {
		// setActions must run first: it creates helpActions, whose actions setMenu adds to the
		// menus.
		setActions();
		setMenu();
		
		QDockWidget dockVideo = new QDockWidget(this);
		dockVideo.setObjectName("dockVideo");
		// The dock can float and move but cannot be closed, because the closable flag is not set.
		dockVideo.setFeatures(QDockWidget.DockWidgetFeature.createQFlags(
				QDockWidget.DockWidgetFeature.DockWidgetFloatable, 
				QDockWidget.DockWidgetFeature.DockWidgetMovable,
				QDockWidget.DockWidgetFeature.NoDockWidgetFeatures));
		
		// The media object exists from here on, but its audio and video paths and its signals are
		// only set up in prepareMediaObject.
		mediaObject = new MediaObject();
		player = new VideoPlayer(this);
		preview = new VideoPreview(this, Main.info.getBuyURL(CommonConfig.instance().language()));
		
		videoWidget = new MyVideoWidget(this);
		
		videoWidget.setMinimumSize(100, 100);
		
		// Index 0 is the video widget and index 1 the preview; showVideo and showPreview rely on
		// this order.
		videoStack = new QStackedWidget();
		videoWidget.setStack(videoStack);
		videoStack.addWidget(videoWidget);
		videoStack.addWidget(preview);
		
		showPreview();
		
		QWidget videoContainer = new QWidget();
		QVBoxLayout videoLayout = new QVBoxLayout();
		videoLayout.addWidget(videoStack);
		videoLayout.addWidget(player);
		videoContainer.setLayout(videoLayout);
		dockVideo.setWidget(videoContainer);
		dockVideo.setWindowTitle("Video");
		addDockWidget(Qt.DockWidgetArea.RightDockWidgetArea, dockVideo);

		setObjectName("Main");
		this.resize(new QSize(1024, 600));
		this.setWindowTitle(getWindowsName());
		this.setWindowIcon(new QIcon(Icons.WINDOW_ICON(Main.info.tinyurl)));
		
		pageHolder = new PageHolder(this);
		QWidget mainWidget = new QWidget(this);
		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addWidget(pageHolder);

		mainWidget.setLayout(mainLayout);
		this.setCentralWidget(mainWidget);
		
		// Needs pageHolder and menuBookmark, both created above.
		reloadBookmarks();
		mapper.mappedInteger.connect(this, "execBookmark(int)");

		// Runs once the event loop handles the timer; until then audioOutput and audioOutputPath
		// are null.
		QTimer.singleShot(5, this, "prepareMediaObject()");
	}

	
	public void showPreview(String filename){
		preview.showPreview(filename);
		showPreview();
	}
	
	/**
	 * The index comes from the mapper and is zero-based into lBookmarks; an index at or past the
	 * end of the list is ignored.
	 */
	public void execBookmark(int num) {
		
		if( num < lBookmarks.size()) {
			Bookmark b = lBookmarks.get(num);
			execBookmark(b);
		} 
	}
	
	public void execBookmark(Bookmark b) {
		if (b == null) return;
		String path = b.getPath();
		// Bookmark timestamps are in seconds and the media object seeks in milliseconds, so 12
		// becomes 12000.
		long time = b.getTimestamp() * 1000l;
		// For another video the seek is queued before setFile, which replaces the current source
		// afterwards. The current video is not reloaded, so no state change would run a queued seek:
		// it seeks at once.
		boolean isCurrent = path.equals(mediaObject.currentSource().fileName());
		if (!isCurrent) player.queueSeekTo(time);
		setFile(path, "execBookmark");
		if (isCurrent) seekTo(time);
		showSummary();
		
	}
	
	/**
	 * Shows a busy progress dialog (range 0 to 0) while it builds the audio and video paths from
	 * the shared media object and connects the media signals to this window's slots.
	 */
	public void prepareMediaObject(){
		
		QProgressDialog progress = QtUtil.createProgressDialog(
				"Preparing video engine...", null, 0, 0, Main.info.name(), this);
		
		audioOutput = new AudioOutput(Phonon.Category.VideoCategory);
		// Kept so that setAudioProperties can add or remove effects on this path.
		this.audioOutputPath = Phonon.createPath(mediaObject, audioOutput);

		mediaObject.setObjectName("myMediaObject");
		videoWidget.setObjectName("myVideoWidget");

		Phonon.createPath(mediaObject, videoWidget);

		mediaObject.currentSourceChanged.connect(this,
				"currentSourceChanged(MediaSource)");
		mediaObject.metaDataChanged.connect(this, "updateInfo()");
		mediaObject.totalTimeChanged.connect(this, "updateInfo()");
		mediaObject.hasVideoChanged.connect(this, "handleVideoChanged(boolean)");
		// With the 50 ms tick interval set below, the time display refreshes through updateInfo
		// about twenty times a second.
		mediaObject.tick.connect(this, "updateInfo()");
		mediaObject.finished.connect(this, "finished()");
		// The slot signature names the nested enum as Phonon$State, its binary class name.
		mediaObject.stateChanged.connect(this,
				"stateChanged(Phonon$State, Phonon$State)");
		
		mediaObject.setTickInterval(50);
		
		progress.close();
	}
	
	public void currentSourceChanged(MediaSource source) {
		// Selects the new source in the playlist by its file name.
		pageHolder.selectPlaylist(source.fileName());
		updateInfo();
	}

	public void stateChanged(Phonon.State newstate, Phonon.State oldstate) {
		player.stateChanged(newstate, oldstate);
	}
	
	public void loadSummary(String[] arrPaths) {
		
	}

	
	private String getWindowsName() {
		return Main.info.name() + strTimeLeft;
	}

	/**
	 * For an unregistered copy, puts the remaining trial time in the title and shows the register
	 * action. Once that time is TOO_LATE, it opens the blocking end-of-trial dialog. It needs
	 * helpActions to exist.
	 */
	void checkForRegistration() {
		RegistrationUtil.checkForRegistration(Main.info);
		if (!CommonConfig.instance().isRegistered()) {
			RegistrationUtil.RegistrationTime timeLeft = RegistrationUtil
					.dateSinceFirstUse(Main.info);
			setWindowTitle(Main.info.name() + " - " + timeLeft.toString());
			helpActions.actionRegister.setVisible(true);
			if (RegistrationUtil.RegistrationTime.TOO_LATE.equals(timeLeft)) {
				nowItIsTooLate();
			}
		}
	}
	
	private void nowItIsTooLate() {
		EndTrialPeriod2 widg = new EndTrialPeriod2(Main.info, this);
		widg.setModal(true);
		// Rejecting the modal dialog ends the whole process with status 0; accepting it returns to
		// the application.
		if (widg.exec() == QDialog.DialogCode.Rejected.value()) {
			System.exit(0);
		}
	}

	// register_slot name MUST be like by on_objectname_signalname

	private void setActions() {
		actionSettings = new QAction(this);
		actionSettings.setObjectName("actionSettings");
		actionSettings.setShortcut("CTRL+S");
		actionSettings.setIcon(new QIcon("classpath:iconshock/48/gear_48.png"));
		actionSettings.setToolTip("Settings");
		actionSettings.setText("Settings");

		actionQuit = new QAction(this);
		actionQuit.setObjectName("actionQuit");
		actionQuit.setShortcut("ESC");
		actionQuit.setIcon(new QIcon("classpath:iconshock/48/document_close_48.png"));
		actionQuit.setToolTip("Quit");
		actionQuit.setText("Quit");

		helpActions = new HelpActions(Main.info, this);

		// Connects on_actionQuit_triggered and on_actionSettings_triggered by matching the object
		// names set above, so renaming either side breaks the link.
		connectSlotsByName();
	}
	
	/**
	 * Reloads bookmarks from storage, hands them to the page holder and rebuilds the bookmark menu
	 * from scratch, so entries from an earlier load do not pile up.
	 */
	public void reloadBookmarks() {
		lBookmarks = Bookmark.loadAll();
		pageHolder.loadBookmarks(lBookmarks);
		//clean the menu
		menuBookmark.clear();
		int i = 1;
		for(Bookmark book: lBookmarks) {

			QAction action;
			action = new QAction(menuBookmark);
			action.setObjectName("actionBookmark" + i);
			action.setToolTip(book.getDescription());
			action.setText(book.getTitle());
			action.triggered.connect(mapper, "map()");
			// The mapping is zero-based to match lBookmarks, while the object name counts from 1:
			// actionBookmark3 maps to index 2.
			mapper.setMapping(action, i - 1);
			
			menuBookmark.addAction(action);
			++i;
		}

		// i is still 1 only when the list was empty, so a disabled placeholder entry stands in.
		if( i == 1) {
			QAction action = new QAction(menuBookmark);
			action.setText("No bookmark yet");
			action.setEnabled(false);
			menuBookmark.addAction(action);
		}
	}

	private void setMenu() {
		QMenu menuFile = new QMenu(this.menuBar());
		menuFile.addAction(actionSettings);
		menuFile.addAction(actionQuit);
		menuFile.setTitle("&File");

		menuBookmark = new QMenu(this.menuBar());
		menuBookmark.setTitle("&Bookmarks");

		//Register template
		menuRegister = new QMenu(this.menuBar());
		menuRegister.addAction(helpActions. actionRegister);
		menuRegister.setTitle(helpActions. actionRegister.text());

		//Buy template
		menuBuy = new QMenu(this.menuBar());
		menuBuy.addAction(helpActions. actionBuy);
		menuBuy.setTitle(helpActions. actionBuy.text());

		QMenu menuHelp = new QMenu(this.menuBar());
		menuHelp.addAction(helpActions. actionCheckforupdate);
		menuHelp.addAction(helpActions. actionTellyourfriends);
		menuHelp.addAction(helpActions.actionFacebook);
		menuHelp.addAction(helpActions.actionTwitter);
		menuHelp.addAction(helpActions. actionFeedbackreport);
		menuHelp.addAction(helpActions. actionAbout);
		menuHelp.setTitle("&Help");

		menuBar().addAction(menuFile.menuAction());
		// Unregistered users get the Register menu; registered users see the Registered action in
		// its place.
		if (!CommonConfig.instance().isRegistered()) {
			menuBar().addAction(menuRegister.menuAction());
		} else {
			menuBar().addAction(helpActions. actionRegistered);
		}
		menuBar().addAction(menuBookmark.menuAction());
		menuBar().addAction(menuHelp.menuAction());

	}

	public void on_actionQuit_triggered() {
		// Closing every window runs this window's closeEvent, which stops playback.
		QApplication.closeAllWindows();
	}

	@Override
	public void closeEvent(QCloseEvent event) {
		// Playback and the page holder's queues are stopped before the window goes away.
		mediaObject.stop();
		pageHolder.stopQueues();
	}

	/**
	 * Marks the copy as registered, restores the plain title, hides the Register and Buy menus and
	 * removes them from the bar, then resets the preview picture.
	 */
	public void registrationIsOK() {
		CommonConfig.instance().setRegistered(true);
		this.setWindowTitle(Main.info.name());
		this.menuRegister.setVisible(false);
		this.menuBuy.setVisible(false);
		this.menuBar().removeAction(menuRegister.menuAction());
		this.menuBar().removeAction(menuBuy.menuAction());
		this.preview.resetPixmap();
	}

	public void setSaturation(final int val) {
		videoWidget.setSaturation(((float) val) / SLIDER_RANGE);
	}

	public void setHue(final int val) {
		videoWidget.setHue(((float) val) / SLIDER_RANGE);
	}

	public void setBrightness(final int val) {
		videoWidget.setBrightness(((float) val) / SLIDER_RANGE);
	}

	public void setContrast(final int val) {
		videoWidget.setContrast(((float) val) / SLIDER_RANGE);
	}

	public void handleVideoChanged(boolean hasVideo){

		// Resizes the widget to its size hint clipped to the screen rectangle: a 1920x1080 hint on
		// a 1280x800 screen at the origin becomes 1280x800.
		if(hasVideo)
		{
			final QDesktopWidget desktop = new QDesktopWidget();
			final QRect videoHintRect = new QRect(new QPoint(0,0), videoWidget.sizeHint());

			final QRect newVideoRect = desktop.screenGeometry().intersected(videoHintRect);

			videoWidget.resize(newVideoRect.size());
		}

		// The widget is made visible whether or not the source has video.
		videoWidget.setVisible(true);
	}

	public void setVolume(int volume) {
		// Divides by 100, so 75 becomes a volume of 0.75.
		audioOutput.setVolume(((float) volume) / 100);
	}

	private void on_actionSettings_triggered() {
		ConfigDialog config = new ConfigDialog(this);
		config.exec();
	}

	/**
	 * Returns true and does nothing when the same file and keyframe were loaded last; otherwise it
	 * asks the page holder to load them, records the key and returns false.
	 */
	public boolean loadSummary(String fileName, int keyframe){
		if( currentSummaryFilename != null && (fileName+keyframe).equals( currentSummaryFilename))
			return true;
		pageHolder. loadSummary(fileName, keyframe);
		currentSummaryFilename = fileName+keyframe;
		return false;
	}

	/**
	 * Builds the HTML text for the player: the title tag, or the file name when there is none; the
	 * artist if tagged; and the position and duration as hh:mm:ss:zzz.
	 */
	public void updateInfo() {
		// display position, duration, title and artist
		long len = mediaObject.totalTime();
		long pos = mediaObject.currentTime();

		String font = "<font color=#ffffd0>";
		String fontmono = "<font family=\"monospace,courier new\" color=#ffffd0>";

		Map<String,List<String>> metaData = mediaObject.metaData();

		List<String> trackArtists = metaData.get("ARTIST");
		List<String> trackTitles=metaData.get("TITLE");
		// Only the first tag value is used, and a missing tag becomes an empty string.
		String trackArtist = trackArtists != null ? trackArtists.get(0):"";
		String trackTitle = trackTitles!=null?trackTitles.get(0):"";

		String time = "";
		String timeString = "";
		// The time line is left out while both position and length are zero, for example before a
		// source is loaded.
		if (pos != 0 || len != 0) {
			// For pos 83500 ms: sec is 83, min 1 and hour 0, giving 00:01:23:500.
			long sec = pos / 1000;
			long min = sec / 60;
			long hour = min / 60;
			long msec = pos;
			QTime playTime = new QTime((int) hour % 60, (int) min % 60, (int) sec % 60,
					(int) msec % 1000);
			sec = len / 1000;
			min = sec / 60;
			hour = min / 60;
			msec = len;
			QTime stopTime = new QTime((int) hour % 60, (int) min % 60, (int) sec % 60,
					(int) msec % 1000);
			timeString = playTime.toString("hh:mm:ss:zzz") + "</font>";
			if (len != 0) {
				timeString += "&nbsp; Duration: "
						+ fontmono+ stopTime.toString("hh:mm:ss:zzz") + "</font>";

			}

			time = "Time: " + font + timeString + "</font>";

		}

		String fileName=mediaObject.currentSource().fileName();
		String title = "";
		// The title tag wins over the file name; with neither, no title line is shown.
		if(trackTitle.length()>0)
			title = "Title: " + font + trackTitle + "<br></font>";
		else if (fileName.length() > 0)
			title = "File: " + font + fileName + "<br></font>";

		String artist = "";
		if(trackArtist.length()>0)
			artist = "Artist:  " + font + trackArtist + "<br></font>";

		player.updateInfo(title+artist+time);
	}

	public void stop() {
		mediaObject.stop();
	}

	public void pause() {
		mediaObject.pause();
	}

	public void play() {
		showVideo();
		mediaObject.play();
	}
	
	/**
	 * Restores the tick interval, seeks to the start and refreshes the display at once rather than
	 * waiting for the next tick.
	 */
	public void rewind() {
		mediaObject.setTickInterval(50);
		mediaObject.seek(0);
		this.updateInfo();
	}

	public void finished() {
		this.updateInfo();
	}

	public void seekTo(long time){
		// Switches to the video page before seeking to the position in milliseconds and resuming
		// playback.
		this.showVideo();
		mediaObject.seek(time);
		mediaObject.play();
	}
	
	public void previous() {
		pageHolder.playPreviousInPlaylist();
	}

	public void fullscreen() {
		videoWidget.showFullscreen();
	}

	
	public void mute(boolean b){
		audioOutput.setMuted(b);
	}
	
	public boolean hasNoActiveFile(){
		if(mediaObject.currentSource()==null)return true;
		return false;
	}
	
	/**
	 * Loads the given file into the player.
	 * @return false if the file is already the current source
	 */
	public synchronized boolean setFile(String fileName, String source) {
		// The preview and the summary are updated even when the file is already the current
		// source.
		showPreview(fileName);
		
		this.loadSummary(fileName, -1);
		// Leaves full screen before the source changes.
		if (videoWidget.isFullScreen())
			videoWidget.setFullScreen2(false);
			
		if (mediaObject.currentSource() != null
				&& fileName.equals(mediaObject.currentSource().fileName())) {
			return false;
		}

		// Stops the old source before the new one is set.
		mediaObject.stop();

		if( fileName.contains("://"))
			mediaObject.setCurrentSource(new MediaSource(new QUrl(fileName)));
		else
			mediaObject.setCurrentSource(new MediaSource(fileName));
		
		// Resets the shared scale and the time window, from 0 to Integer.MAX_VALUE, for the new
		// file. The early return above skips this when the same file is set again.
		CommonConfig.instance().setScale(25);
		CommonConfig.instance().setBeginning(0l);
		CommonConfig.instance().setEnd(Integer.MAX_VALUE);
		
		return true;
	}

	/**
	 * Open the BROWSE page
	 */
	public void browse() {
		
		// Shows the summary of the current source from keyframe -1; with no source, only the flag
		// below can change.
		MediaSource currentSource = mediaObject.currentSource();
		if( currentSource != null) {
			loadSummary(currentSource.fileName(), -1);
			showSummary();
		}
		if (this.isBrowseFirstTime && !CommonConfig.instance().isRegistered()) {
			this.isBrowseFirstTime = false;
		}
	}
	
	/**
	 * Open the BROWSE page at the keyframe
	 */
	public void browse(int keyframe) {
		
		// Same as browse(), but the summary opens at the given keyframe.
		MediaSource currentSource = mediaObject.currentSource();
		if( currentSource != null) {
			loadSummary(currentSource.fileName(), keyframe);
			showSummary();
		}
		if (this.isBrowseFirstTime && !CommonConfig.instance().isRegistered()) {
			this.isBrowseFirstTime = false;
		}
	}

	private void showSummary() {
		pageHolder.changePage(1);
		
	}

	public void convert() {
		mediaObject.currentSource();
	}
	
	public void nag() {
		// Only unregistered copies get the blocking warning, and isNagging stops a second box if
		// nag is reached again from inside the modal loop.
		if( !CommonConfig.instance().isRegistered() && !isNagging) {
			isNagging = true;
			String txt = "Thank you for spending the last five minutes trying out Contenta Video Browser.\n\n"+
			"We hope you will like it enough to consider purchasing a license. You can do it via the "+
					"menu Buy or on our website.";
			QMessageBox.warning(this, "Contenta Video Browser Demo", txt, QMessageBox.StandardButton.Close, QMessageBox.StandardButton.NoButton);
			this.isNagging = false;
				
		}
	}

	public void setAudioProperties(int crossFade, int deviceIndex,
			int effectIndex) {
		
		final List<AudioOutputDevice> devices = BackendCapabilities.availableAudioOutputDevices();
		
		// Cross-fade seconds become half that many milliseconds of transition time: 4 gives 2000.
		mediaObject.setTransitionTime( (int) (crossFade*1000.0f / 2));
		// deviceIndex indexes the backend's list of output devices directly.
		audioOutput.setOutputDevice(devices.get(deviceIndex));

		final List<Effect> currEffects = audioOutputPath.effects();
		Effect currEffect = currEffects.size()>0? currEffects.get(0):null;
		
		final List<EffectDescription> availableEffects = BackendCapabilities.availableAudioEffects();
		
		// Zero or less strips every effect from the path; any other value picks availableEffects
		// at effectIndex - 1, so 1 selects the first.
		if( effectIndex <= 0 ) {	
			for( Effect effect: currEffects ) {
				audioOutputPath.removeEffect(effect);
			}
		} else {

		
			final EffectDescription chosenEffect = availableEffects.get(effectIndex - 1 );
			
			// The path is rebuilt only when there is no effect yet or the first effect differs
			// from the chosen one, so choosing the same effect again leaves it in place.
			if(currEffect == null || !currEffect.description().equals(chosenEffect)) {
			
				for( Effect effect: currEffects ) {
					audioOutputPath.removeEffect(effect);
				}
				
				
				audioOutputPath.insertEffect(chosenEffect);
			}
		}
	}
	
	public void convertVideo(final String pathIn, final String pathOut, final String params) {
		
		 // The conversion runs on a new thread off the GUI thread, with output collected in
		 // buffer; the runnable afterwards is posted back to the GUI thread.
		 Thread t = new Thread(new Runnable() {
			public void run() {
				final StringBuilder buffer = new StringBuilder();
				VideoAPI.convert(pathIn,pathOut ,params,buffer, false);
				QApplication.invokeLater(new Runnable() {
					public void run() {
					}
				});
				
			}
		});
		t.start();
	}
	
	public void abortVideoConversion() {
		VideoAPI.abortVideoConversion();
		
	}


	public void showProcessing() {
		pageHolder.showProcessing();
	}
	
	public MediaObject mediaObject() {
		return mediaObject;
	}
	
	public void preview(){
		// Pauses only a media object that exists and is valid, then shows the preview panel.
		if ( mediaObject!=null && mediaObject.isValid()) {
			mediaObject. pause();
		}
		showPreview();
	}
	
	public void showVideo() {
		videoStack.setCurrentIndex(0);
	}
	
	private void showPreview() {
		videoStack.setCurrentIndex(1);
		
	}

	public void bookmark(long timestamp, String pathThumbnail) {
		// Needs a current source. The new bookmark starts with an empty title and description and
		// is edited in a dialog; the menus are rebuilt only if the user accepts.
		String fileName = mediaObject().currentSource().fileName();
		Bookmark bookmark = Bookmark.create(fileName, "", "",
				timestamp, pathThumbnail);
		
		BookmarkAdder b = new BookmarkAdder(bookmark);
		if( b.exec() == QDialog.DialogCode.Accepted.value()) {
			this.reloadBookmarks();
		}
	}

	public void execPeople(People b) {
		
	}

	public void reloadPeople() {
		
	}
	
	public void updateExploration() {
		pageHolder.updateExploration();
	}
}

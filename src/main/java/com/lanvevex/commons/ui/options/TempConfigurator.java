/*
 * Dialog for picking the temporary folder, showing its size and emptying it. The size comes from
 * an EstimateSizeFoldersRunnable running on a low-priority thread, and a 500 ms timer polls it
 * into the label while the dialog is visible. Choosing a new directory starts a fresh estimate and
 * may move the old folder's contents across. Clean asks for confirmation, deletes the folder,
 * emits cleaned, recreates the folder and starts a new estimate. setTempFolder updates both the
 * chooser and CommonConfig.
 */
package com.lanvevex.commons.ui.options;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.ui.DirectoryChooser;
import com.lanvevex.commons.ui.QtUtil;
import com.lanvevex.commons.util.EstimateSizeFoldersRunnable;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.QTimer;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QShowEvent;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TempConfigurator extends QDialog {

	/**
	 * Emitted after the folder has been deleted and before it is recreated, so listeners see it
	 * while the folder does not exist.
	 */
	public QSignalEmitter.Signal0 cleaned = new QSignalEmitter.Signal0();

	private QPushButton okButton;
	
	private DirectoryChooser directoryChooser;
	private QLabel lblTempSize;
	private EstimateSizeFoldersRunnable tempFolderEstimator;
	private QTimer timer;
	private QPushButton butClean;
	
	
	public TempConfigurator(QWidget parent) {
		super(parent);
		timer = new QTimer(null);
		
		String str_Configure_temporary_folder = T.tr("manage_temp");
		String str_OK = T.tr("ok");
		String str_Clean = T.tr("Clean");
		
		directoryChooser = new DirectoryChooser(false);
		lblTempSize = new QLabel();
		okButton = new QPushButton(str_OK);
		okButton.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
		
		butClean = new QPushButton(str_Clean);
		butClean.setObjectName("butClean");
		butClean.setShortcut("CTRL+C");
		butClean.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		
		
		QHBoxLayout buttonsLayout = new QHBoxLayout();
		buttonsLayout.addStretch(1);
		buttonsLayout.addWidget(okButton);
		
		QHBoxLayout tempFolderLayout = new QHBoxLayout();
		tempFolderLayout.addWidget(butClean);
		tempFolderLayout.addWidget(lblTempSize);
		tempFolderLayout.addStretch();
		
		QVBoxLayout mainlayout = new QVBoxLayout();
		mainlayout.addWidget(directoryChooser);
		mainlayout.addLayout(tempFolderLayout);
		mainlayout.addStretch();
		mainlayout.addLayout(buttonsLayout);
		
		setLayout(mainlayout);
		setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		setWindowTitle(str_Configure_temporary_folder);
		
		directoryChooser.changed.connect(this, "directoryChanged(String,String)");
		okButton.clicked.connect(this, "accept()");
		butClean.clicked.connect(this, "clean()");
		
		// With 500 ms, the size label refreshes twice a second while the dialog is visible.
		timer.setInterval(500);
		timer.timeout.connect(this, "showEstimatedSizeTempFolder()");
		resize(400, 200);
	}
	
	
	@Override
	public void showEvent(QShowEvent event) {
		// The estimate only starts on the first show. Later shows keep the running estimator and
		// restart the timer.
		if (tempFolderEstimator == null){
			estimateTempSize();
		} else if (!timer.isActive()) {
			timer.start();
		}
	}
	
	/**
	 * Each call builds a new estimator and thread for the current folder and replaces the field,
	 * so the timer always reads from the newest estimator.
	 */
	private void estimateTempSize() {
		List<String> listSizeEstimator = new ArrayList<String>();
		listSizeEstimator.add(getTempFolder());
		tempFolderEstimator = new EstimateSizeFoldersRunnable(listSizeEstimator);
		Thread t = new Thread(tempFolderEstimator);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
		if (!timer.isActive()) {
			timer.start();
		}
	}
	
	public String getTempFolder() {	
		return directoryChooser.directory();
	}	
	
	
	public void showEstimatedSizeTempFolder() {
		// Polling stops once the dialog is hidden; showEvent starts it again.
		if (!isVisible()) {
			timer.stop();
			return;
		}
		String str_Total_size = T.tr("Total_size");
		if (tempFolderEstimator != null) {
			// The estimator is queried for the current folder path, and the raw size is turned
			// into a readable string by FileUtil.
			String byteSize = FileUtil.getSizeString(tempFolderEstimator.getSize(getTempFolder()));
			lblTempSize.setText(str_Total_size + " " + byteSize);
		}
	}
	
	
	public void directoryChanged(String before,String after) {
		estimateTempSize();
		move(before,after);
	}
	
	/**
	 * Dereferences tempFolderEstimator, so it relies on the dialog having been shown or a
	 * directory change having happened first. The placeholder %%%FOLDER%%% in the translated
	 * message is replaced by the displayed path.
	 */
	public void clean(){
		String str_Warning = T.tr("Warning");
		String str_Message = T.tr("Warning_Delete_Folder_Message");
		String  pathToDisplay = FileUtil.correctDirectorySeparator(getTempFolder());
		str_Message = str_Message.replace("%%%FOLDER%%%",pathToDisplay);
		
		if (QMessageBox.StandardButton.Yes
				.equals(QMessageBox.warning(this,str_Warning,str_Message, new QMessageBox.StandardButtons(QMessageBox.StandardButton.Yes,QMessageBox.StandardButton.No)))) {
			File f = new File(getTempFolder());
			QtUtil.waitCursor();
			// The estimator is cancelled and polling stopped before the deletion. After deletion,
			// setNotCanceled resets the old estimator before estimateTempSize replaces it.
			tempFolderEstimator.cancel();
			timer.stop();
			FileUtil.deleteAllRecursively(f);
			cleaned.emit();
			f.mkdir();
			QtUtil.normalCursor();
			tempFolderEstimator.setNotCanceled();
			estimateTempSize();				
		}
	}
	
	/**
	 * Does nothing when the new path is null or empty. Whether the user answers yes or no, and
	 * even if moving throws IOException, the new folder is still recorded through setTempFolder.
	 */
	public void move(String strTempBefore,String strTempAfter) {
		if (strTempAfter != null && strTempAfter.length() > 0) {
			File fDest = new File(strTempAfter);
			if (strTempBefore != null) {
				File fSrc = new File(strTempBefore);
				if (fSrc.exists()) {
					// Each backslash is doubled, so a displayed path like C:\tmp becomes C:\\tmp
					// in the message.
					String  pathToDisplay = FileUtil.correctDirectorySeparator(strTempBefore).replaceAll("\\\\","\\\\\\\\");				
					String strMessage = "Are you really sure that you want to do that ? \nThe content of the folder " + pathToDisplay + " and all its subdirectories will be moved to the new location.";
					
					if ( QMessageBox.StandardButton.Yes.equals(QMessageBox.warning(this, QApplication.instance().tr("Warning") ,QApplication.instance().tr(strMessage) , new QMessageBox.StandardButtons(QMessageBox.StandardButton.Yes,QMessageBox.StandardButton.No) ))){
						QtUtil.waitCursor();
						try {
							FileUtil.moveFiles(strTempBefore,strTempAfter);
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}
						// Runs after the catch, so the cursor is restored even when the move
						// fails.
						QtUtil.normalCursor();
					}
					setTempFolder(strTempAfter);
				} else {
					setTempFolder(strTempAfter);
				}
				
			} else {
				setTempFolder(strTempAfter);
			}
		}
		
	}
	
	
	@Override
	public void accept(){
		timer.stop();
		close();
	}
	
	
	public void hideOk(){
		okButton.setVisible(false);
	}
	
	public void setCannotChangeFolder(){
		directoryChooser.setCannotChangeFolder();
	}
	
	/**
	 * Stores the directory in the chooser and persists it in the shared CommonConfig instance.
	 */
	public void setTempFolder(String directory) {
		directoryChooser.setDirectory(directory);
		CommonConfig.instance().setTempFolder(directory);
	}
}

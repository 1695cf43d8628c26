/*
 * Settings page for the temporary-files folder. It wraps a TempConfigurator whose own Ok button is
 * hidden, so the owning dialog commits it through accept. The page passes on the configurator's
 * cleaned signal and reads the chosen folder back for validation.
 */
package com.lanvevex.videobrowser.settings;

import com.lanvevex.commons.ui.options.TempConfigurator;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.QFile;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QGroupBox;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.io.File;

public class TemporaryFolderPage extends QWidget {
    private QTextBrowser textBrowser;
    private QGroupBox groupBox;
    private static final String TXT_BASICPREFS = "<html><body><h4>Temporary files folder " +
    "</h4>A directory is required  where all temporary information will be " +
    "stored. Here you can move or clear all cache information. If you clear " +
    "everything, you will have to add videos to the processing queue again.";
	/**
	 * Holds only the folder the page opened with; later choices are read from the configurator.
	 */
	private String directory;
	private TempConfigurator tempConfigure;

	
	public TemporaryFolderPage(QWidget parent, String tempFolder) {
		super(parent);
		
		// setupUi has to run first, because it creates tempConfigure, which the next lines use.
		setupUi(this);
		directory=tempFolder;
		// Starts the configurator on the folder currently in the configuration.
		tempConfigure.setTempFolder(directory);
		textBrowser.setText(TXT_BASICPREFS);
	}

	public void accept(){
		tempConfigure.accept();
	}
	
	/**
	 * Hands out the configurator's signal itself, so the dialog's connection fires whenever the
	 * configurator emits it.
	 */
	public QSignalEmitter.Signal0 getSignalCleaned(){
		return tempConfigure.cleaned;
	}
	
	private void setupUi(QWidget BasicPrefs){

        groupBox = new QGroupBox(BasicPrefs);
        groupBox.setObjectName("groupBox");

        groupBox.setTitle("Select temporary files folder");

        tempConfigure = new TempConfigurator(null);
		// Hiding this button leaves the dialog's Ok as the only way to commit the choice.
		tempConfigure.hideOk();
		
        textBrowser = new QTextBrowser(BasicPrefs);
        textBrowser.setObjectName("textBrowser");
        QGridLayout tempFolderLayout2 = new QGridLayout();
        tempFolderLayout2.addWidget(textBrowser);
        tempFolderLayout2.addWidget(tempConfigure);
        
        groupBox.setLayout(tempFolderLayout2);
        
        QVBoxLayout mainLayout = new QVBoxLayout();
        mainLayout.addWidget(groupBox);
        mainLayout.addStretch(1);
        this.setLayout(mainLayout);

        connectSlotsByName();
	} // setupUi
	
	/**
	 * The folder counts as valid only when the path exists and Java reports it writable. For
	 * example, an existing read-only folder returns false, and so does a path that does not exist.
	 */
	public boolean isValidTempFolder(){
		QFile dirTempFolder = new QFile(getTempFolder());
		if (dirTempFolder.exists()){
			return new File(getTempFolder()).canWrite();
		}else{
			return false;
		}
	}

	protected String getTempFolder() {
		// The folder chosen in the configurator, which may differ from the one the page opened with.
		return tempConfigure.getTempFolder();
	}
}

/*
 * Settings page for picking the folders of the multimedia collection. A group box holds an
 * explanatory HTML text and a CollectionConfigurator built from the given folder list.
 * getCollectionFolderList reads the current choice back from that configurator.
 */
package com.lanvevex.videobrowser.settings;

import com.lanvevex.commons.ui.options.CollectionConfigurator;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QGroupBox;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.List;

public class CollectionPage extends QWidget {
    
    private QTextBrowser textBrowser;
    private QGroupBox groupBox;
    private static final String TXT_FOLDERCHOOSER = "<html><body><h4>Define your multimedia collection</h4>Just make your selection of folders containing multimedia documents.</body></html>";
    private CollectionConfigurator collectionConfigure;

	public CollectionPage(QWidget parent, List<String> folderList) {
		super(parent);

		// The configurator has to exist before setupUi, because setupUi puts it in the layout.
		collectionConfigure = new CollectionConfigurator(null, folderList);

		// textBrowser is created inside setupUi, so the text can be set only afterwards.
		setupUi(this);
		textBrowser.setText(TXT_FOLDERCHOOSER);
	}

	private void setupUi(QWidget BasicPrefs){
		groupBox = new QGroupBox(BasicPrefs);
		groupBox.setObjectName("groupBox2");


		textBrowser = new QTextBrowser(BasicPrefs);
		textBrowser.setObjectName("textBrowser");

		QGridLayout collectionFoldersLayout = new QGridLayout();
		collectionFoldersLayout.addWidget(textBrowser);
		collectionFoldersLayout.addWidget(collectionConfigure);


		groupBox.setLayout(collectionFoldersLayout);
		
		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addWidget(groupBox);
		mainLayout.addStretch(1);
		// This runs after the group box is created, since it sets that box's title.
		retranslateUi(BasicPrefs);
		this.setLayout(mainLayout);

		connectSlotsByName();
	}

	private void retranslateUi(QWidget BasicPrefs){
		groupBox.setTitle(QCoreApplication.translate("BasicPrefs", "List of multimedia folders"));
	} // retranslateUi

	/**
	 * Returns the configurator's current list, which may differ from the list passed in.
	 */
	public List<String> getCollectionFolderList(){
		return collectionConfigure.getFolderList();
	}

}

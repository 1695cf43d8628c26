/*
 * Modal settings dialog with an icon list on the left that switches pages in a stacked widget; the
 * temporary-folder page is the only page. Ok calls save, which commits that page and then closes.
 * The close path checks the folder and either stores it and saves the properties, or asks whether
 * to quit the application. The page's cleaned signal refreshes the main window's exploration.
 */
package com.lanvevex.videobrowser.settings;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.MainUI;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QCloseEvent;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QListView;
import com.trolltech.qt.gui.QListWidget;
import com.trolltech.qt.gui.QListWidgetItem;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QStackedWidget;
import com.trolltech.qt.gui.QVBoxLayout;

import java.util.List;

import org.apache.log4j.Logger;

public class ConfigDialog extends QDialog {

	@SuppressWarnings("unused")
	private static final Logger log = Logger.getLogger(ConfigDialog.class);
	private QListWidget contentsWidget;
	private QStackedWidget pagesWidget;
	private TemporaryFolderPage pageTemp;


	protected List<String> lCollectionBefore;
	/**
	 * Shared configuration that receives the chosen temp folder and writes it to disk.
	 */
	private CommonConfig configInst = CommonConfig.instance();

	
	/**
	 * AudioPage reaches the main window's media objects through this field.
	 */
	protected MainUI parent;

	public ConfigDialog(MainUI parent) {
		super(parent);
		this.parent = parent;
		this.setModal(true);

		contentsWidget = new QListWidget(this);
		contentsWidget.setViewMode(QListView.ViewMode.IconMode);
		contentsWidget.setIconSize(new QSize(96, 84));
		contentsWidget.setMovement(QListView.Movement.Static);
		contentsWidget.setMaximumWidth(128);
		contentsWidget.setSpacing(12);

		pagesWidget = new QStackedWidget(this);

		pageTemp = new TemporaryFolderPage(this,configInst.tempFolder());
		pagesWidget.addWidget(pageTemp);


		createIcons();
		// createIcons has already connected currentItemChanged, so selecting row 0 runs changePage
		// and shows the first page.
		contentsWidget.setCurrentRow(0);

		QHBoxLayout horizontalLayout = new QHBoxLayout();
		horizontalLayout.addWidget(contentsWidget);
		horizontalLayout.addWidget(pagesWidget,1);


		QPushButton okButton = new QPushButton(tr("Ok"));

		QHBoxLayout buttonsLayout = new QHBoxLayout();
		buttonsLayout.addStretch(1);
		buttonsLayout.addWidget(okButton);

		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addLayout(horizontalLayout);
		mainLayout.addStretch(1);
		mainLayout.addSpacing(12);
		mainLayout.addLayout(buttonsLayout);
		this.setLayout(mainLayout);



		String title = Main.info.name()+" "+tr("configuration");
		this.setWindowTitle(title);
		this.setWindowIcon(new QIcon(Icons.WINDOW_ICON(Main.info.tinyurl)));


		// Cleaning the cache refreshes the main window's exploration view.
		pageTemp.getSignalCleaned().connect(this, "clean()");

		// events
		okButton.clicked.connect(this,"save()");
	}

	public void clean(){
		parent.updateExploration();
	}

	public void save(){
		// The page commits its configurator first, so closeEvent reads and checks the folder that
		// was just accepted.
		pageTemp.accept();
		// close() runs closeEvent, which saves the chosen folder as closing the window does, or
		// keeps the dialog open for an invalid folder.
		if (close()) accept();
	}

	private void createIcons(){
		final String configButText = "config.png";
		QListWidgetItem configButton = new QListWidgetItem(contentsWidget);
		configButton.setIcon(new QIcon("classpath:" + configButText));
		configButton.setText(tr("Temp folder"));
		configButton.setTextAlignment(Qt.AlignmentFlag.AlignHCenter.value());
		configButton.setFlags(Qt.ItemFlag.ItemIsSelectable, Qt.ItemFlag.ItemIsEnabled);

		contentsWidget.currentItemChanged.connect(this, "changePage(QListWidgetItem , QListWidgetItem)");
	}

	/**
	 * The list row equals the stack index because icons and pages are added in the same order.
	 */
	protected void changePage(QListWidgetItem current, QListWidgetItem previous)
	{
		pagesWidget.setCurrentIndex(contentsWidget.row(current));
	}

	/**
	 * Returns true when the user agrees to quit, and in that case also sets the violent-exit flag.
	 * Only No returns false; any other result counts as quit.
	 */
	public boolean askIfQuitApplication(String strMessage){
		String title = Main.info.name()+" "+tr("configuration");
		QMessageBox.StandardButton ret = QMessageBox.warning(this, title, tr(strMessage+".\n" +
				"Do you want to quit application?"), 
				new QMessageBox.StandardButtons(QMessageBox.StandardButton.Yes, QMessageBox.StandardButton.No));

		if (ret == QMessageBox.StandardButton.Yes) {
			configInst.setViolentExit(true);
			return true;
		} else if (ret == QMessageBox.StandardButton.No) {
			return false;
		}
		return true;

	}

	/**
	 * Handles both Ok and closing the window. A missing or invalid folder triggers the quit
	 * question: answering No ignores the event, so the dialog stays open, while quitting accepts
	 * the close without saving. A valid folder is stored and saved to the registry directory.
	 */
	@Override
	public void closeEvent(QCloseEvent event) {
		// Temp folder config
		String strTempFolder = pageTemp.getTempFolder();
		if ( (strTempFolder==null)|| !pageTemp.isValidTempFolder() ) {
			if (!askIfQuitApplication("The temporary folder is obligatory.")){
				event.ignore();
				return;
			}
		} else {
			// If the temp folder has been processed
			configInst.setTempFolder(strTempFolder);
			// Properties are written to Main.info.registryDir each time a valid folder closes the
			// dialog.
			configInst.saveProperties(Main.info.registryDir);
			event.accept();
			return;
		}
		event.accept();
	}
	
	

}

/*
 * A dialog for editing a collection's folder list and showing an estimated size for each folder. A
 * CollectionFolderModel holds the paths shown in the table. The add and remove handlers change the
 * model and also an EstimateSizeFoldersRunnable, which showEvent starts on its own low-priority
 * thread. A one-second timer polls that estimator and writes formatted sizes into the model row by
 * row. The on_<name>_<signal> methods are wired by connectSlotsByName, which matches them against
 * the object names set in the constructor. getFolderList hands the edited list back to the caller.
 */
package com.lanvevex.commons.ui.options;

import com.lanvevex.commons.CollectionFolderModel;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.util.EstimateSizeFoldersRunnable;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QTimer;
import com.trolltech.qt.gui.QAbstractItemView;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QHeaderView;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QShowEvent;
import com.trolltech.qt.gui.QTableView;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;

public class CollectionConfigurator extends QDialog {
	private QPushButton okButton;
	private EstimateSizeFoldersRunnable folderSizeEstimator;
	/**
	 * The timer is created without a parent. It is started in showEvent and stops once it fires
	 * while the dialog is hidden.
	 */
	private QTimer timer = new QTimer(null);

	private CollectionFolderModel model;
	private QTableView listCollectionFolders;
	/**
	 * Its object name must stay "pushButton_add" for connectSlotsByName to bind
	 * on_pushButton_add_clicked.
	 */
	private QPushButton pushButton_add = new QPushButton("Add folder");
	private QPushButton butDel;

	public CollectionConfigurator(QWidget parent, final List<String> folderList) {
		super(parent);

		pushButton_add.setObjectName("pushButton_add");
		pushButton_add.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		pushButton_add.setMinimumWidth(130);

		butDel = new QPushButton("Remove");
		butDel.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		butDel.setMinimumWidth(130);

		// The object names "actionDelete" and "actionClearAll" are what connect these actions to
		// their on_..._triggered handlers.
		QAction actionDelete = new QAction(this);
		actionDelete.setObjectName("actionDelete");
		actionDelete.setShortcut("DEL");
		actionDelete.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		actionDelete.setToolTip("Remove selected folders");
		actionDelete.setText("Remove selected");

		QAction actionClearAll = new QAction(this);
		actionClearAll.setObjectName("actionClearAll");
		actionClearAll.setShortcut("ALT+DEL");
		actionClearAll.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		actionClearAll.setToolTip("Clear all");
		actionClearAll.setText("Clear all");

		QMenu menuClear = new QMenu();
		menuClear.addAction(actionDelete);
		menuClear.addAction(actionClearAll);
		butDel.setMenu(menuClear);

		// Row selection keeps a click on any column pointing at the row whose index
		// on_actionDelete_triggered uses to find the path.
		listCollectionFolders = new QTableView();
		listCollectionFolders.verticalHeader().hide();
		listCollectionFolders.horizontalHeader().setResizeMode(QHeaderView.ResizeMode.Interactive);
		listCollectionFolders.setSelectionBehavior(QAbstractItemView.SelectionBehavior.SelectRows);
		listCollectionFolders.setObjectName("listView");

		model = new CollectionFolderModel(this);
		listCollectionFolders.setModel(model);
		// Fills the model after it is attached, so the view shows the initial folders at once.
		model.setStringList(folderList);

		okButton = new QPushButton("OK");
		okButton.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));

		QHBoxLayout buttonsLayout = new QHBoxLayout();
		buttonsLayout.addStretch(1);
		buttonsLayout.addWidget(okButton);

		QHBoxLayout buttonsAddDelLayout = new QHBoxLayout();
		buttonsAddDelLayout.addWidget(pushButton_add);
		buttonsAddDelLayout.addSpacing(12);
		buttonsAddDelLayout.addWidget(butDel);
		buttonsAddDelLayout.addStretch();

		QVBoxLayout mainlayout = new QVBoxLayout();
		mainlayout.addLayout(buttonsAddDelLayout);
		mainlayout.addWidget(listCollectionFolders);
		mainlayout.addStretch();
		mainlayout.addLayout(buttonsLayout);
		setLayout(mainlayout);

		okButton.clicked.connect(this, "accept()");
		setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));

		setWindowTitle("Configure collection");

		updateConfig();

		// Runs last so that every named button and action already exists when handlers are matched
		// to signals.
		connectSlotsByName();
	}

	@Override
	public void showEvent(QShowEvent event) {
		// The null guard limits the estimator thread and the timer connection to the first show.
		// Reopening the dialog starts no second thread, only the timer again.
		if (folderSizeEstimator == null) {
			// The estimator gets its own copy of the paths. Later edits reach it only through
			// addPath and removePath.
			List<String> listSizeEstimator = new ArrayList<String>();
			if (model.stringList() != null) {
				for (String strFolder : model.stringList()) {
					listSizeEstimator.add(strFolder);
				}
			}
			folderSizeEstimator = new EstimateSizeFoldersRunnable(listSizeEstimator);
			Thread t = new Thread(folderSizeEstimator);
			t.setPriority(Thread.MIN_PRIORITY); // size estimation runs in the background
			t.start();

			// The timeout connection is made only inside the null guard, so reopening the dialog
			// never adds a duplicate connection.
			timer.setInterval(1000);
			timer.timeout.connect(this, "showEstimatedSizeCollection()");
			timer.start();
		} else if (!timer.isActive()) {
			timer.start();
		}
	}

	public void showEstimatedSizeCollection() {
		// Polling stops once the dialog is hidden; showEvent starts it again.
		if (!isVisible()) {
			timer.stop();
			return;
		}
		// Pairs each path with its model row by position. For example, three folders get their
		// sizes written to rows 0, 1 and 2.
		int row = 0;
		if (model.stringList() != null) {
			for (String strFolder : model.stringList()) {
				String byteSize = FileUtil.getSizeString(folderSizeEstimator.getSize(strFolder));
				model.setByteSize(byteSize, row);
				++row;
			}
		}
	}

	/**
	 * This uses folderSizeEstimator without a check, so it relies on showEvent having run first.
	 */
	public void on_pushButton_add_clicked() {
		String directory = QFileDialog.getExistingDirectory(this, tr("Choose a directory:"), QDir.rootPath());
		if (directory != null && directory.length() > 0 && !model.contains(directory)) {
			directory = FileUtil.correctDirectorySeparator(directory);
			model.addPath(directory);
			folderSizeEstimator.addPath(directory);
		}
	}

	/**
	 * Removes only the current row, even when several rows are selected. The path is read before
	 * removal so the estimator can be told which path to drop. Like the add handler, this relies
	 * on showEvent having created folderSizeEstimator.
	 */
	public void on_actionDelete_triggered() {
		QModelIndex index = listCollectionFolders.currentIndex();
		if (index == null) {
			return;
		}
		int row = index.row();
		String path = model.stringList().get(row);
		model.removePath(row);
		folderSizeEstimator.removePath(path);
	}

	public void on_actionClearAll_triggered() {

		List<String> stringList = model.stringList();
		if (stringList == null) {
			return;
		}
		// Walks backwards so each removal only shifts rows already visited. For three folders,
		// rows 2, 1 and 0 are removed in that order.
		for (int row = stringList.size() - 1; row >= 0; row--) {
			String path = stringList.get(row);
			model.removePath(row);
			folderSizeEstimator.removePath(path);
		}
	}

	private void updateConfig() {
	}

	/**
	 * Stops polling before closing, so the timer does not keep firing after OK.
	 */
	@Override
	public void accept() {
		timer.stop();
		close();
	}

	/**
	 * Reflects every add and remove made while the dialog was open.
	 */
	public List<String> getFolderList() {
		return model.stringList();
	}
}

/*
 * Builds a row of buttons whose drop-down menus and clicks pass file-list edits to the AddDelete
 * owner given to the constructor. The add menu opens either a multi-file dialog or a directory
 * dialog. A chosen directory is walked one level deep or recursively, and every file the owner's
 * isAccepted approves is collected into one list that goes to addToSelection in a single call.
 * Delete, clear-all and the up/down buttons only call the matching owner method. folderName is
 * shared by both dialogs, so each one opens in the last folder used.
 */
package com.lanvevex.commons.ui.select;

import com.lanvevex.commons.T;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QDirIterator;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Purpose: Provides a simple graphical user interface including "add" and "delete" buttons.
 *  
 *
 */
public class AddDeleteWidget extends QWidget {

	/**
	 * Start folder for the next dialog: null until a dialog first opens, then the filesystem root,
	 * later the last folder chosen.
	 */
	private String folderName;
	private QPushButton butAddFolder;
	private QPushButton butDel;
	private QPushButton butMoveUp;
	private QPushButton butMoveDown;
	
	/**
	 * Owner that supplies texts, filters and the accept test, keeps the list and shows progress;
	 * every action here ends in one of its methods.
	 */
	private AddDelete parent;
		
	private QAction actionDelete;
	private QAction actionClearAll;

	public AddDeleteWidget(AddDelete parent) {
		this.parent = parent;
		
		// Indexes 0 to 11 are read below, so getTexts must return at least twelve entries or the
		// constructor throws ArrayIndexOutOfBoundsException; after each button label, the entries
		// come in pairs of tooltip then menu text, one pair per action.
		String[] arrText = parent.getTexts();
		
		butAddFolder = new QPushButton(arrText[0]);
		
		butAddFolder.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		butAddFolder.setMinimumWidth(130);
		butAddFolder.setMinimumHeight(64);
		butAddFolder.setIconSize(new QSize(64, 64));
		
		// Each action has this widget as parent and an object name that matches an
		// on_<name>_triggered method below, which is how connectSlotsByName binds it; renaming one
		// breaks its handler.
		QAction actionAddFiles = new QAction(this);
		actionAddFiles.setObjectName("actionAddFiles");
		actionAddFiles.setShortcut("ALT+A");
		actionAddFiles.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		actionAddFiles.setToolTip(arrText[1]);
		actionAddFiles.setText(arrText[2]);
		
		QAction actionAddFolder = new QAction(this);
		actionAddFolder.setObjectName("actionAddFolder");
		actionAddFolder.setShortcut("ALT+O");
		actionAddFolder.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		actionAddFolder.setToolTip(arrText[3]);
		actionAddFolder.setText(arrText[4]);
		
		QAction actionAddFolderRecursively = new QAction(this);
		actionAddFolderRecursively.setObjectName("actionAddFolderRecursively");
		actionAddFolderRecursively.setShortcut("ALT+R");
		actionAddFolderRecursively.setIcon(new QIcon("classpath:iconshock/48/add_48.png"));
		actionAddFolderRecursively.setToolTip(arrText[5]);
		actionAddFolderRecursively.setText(arrText[6]);
		
		QMenu menuAddFolder = new QMenu();
		menuAddFolder.addAction(actionAddFiles);
		menuAddFolder.addAction(actionAddFolder);
		menuAddFolder.addAction(actionAddFolderRecursively);		
		
		// A push button with a menu opens the menu when clicked, so the three add actions are
		// reached only through it.
		butAddFolder.setMenu(menuAddFolder);		
		
		butDel = new QPushButton(arrText[7]);
		butDel.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		butDel.setMinimumWidth(130);
		butDel.setMinimumHeight(64);
		butDel.setIconSize(new QSize(64, 64));
		
		actionDelete = new QAction(this);
		actionDelete.setObjectName("actionDelete");
		actionDelete.setShortcut("DEL");
		actionDelete.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		actionDelete.setToolTip(arrText[8]);
		actionDelete.setText(arrText[9]);
		
		actionClearAll = new QAction(this);
		actionClearAll.setObjectName("actionClearAll");
		actionClearAll.setShortcut("ALT+DEL");
		actionClearAll.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		actionClearAll.setToolTip(arrText[10]);
		actionClearAll.setText(arrText[11]);

		
		QMenu menuClear = new QMenu();
		menuClear.addAction(actionDelete);
		menuClear.addAction(actionClearAll);
		
		butDel.setMenu(menuClear);
		
		// The move buttons get object names so that their clicked signals reach
		// on_actionButMoveUp_clicked and on_actionButMoveDown_clicked.
		String strMoveDown = T.tr("Move_down");
		String strMoveUp   = T.tr("Move_up");

		butMoveDown = new QPushButton(strMoveDown);
		butMoveDown.setObjectName("actionButMoveDown");
		butMoveDown.setIcon(new QIcon("classpath:iconshock/48/down_48.png"));
		butMoveDown.setMinimumWidth(130);
		butMoveDown.setMinimumHeight(24);
		butMoveDown.setIconSize(new QSize(24, 24));
		
		butMoveUp   = new QPushButton(strMoveUp);
		butMoveUp.setObjectName("actionButMoveUp");
		butMoveUp.setIcon(new QIcon("classpath:iconshock/48/up_48.png"));
		butMoveUp.setMinimumWidth(130);
		butMoveUp.setMinimumHeight(24);
		butMoveUp.setIconSize(new QSize(24, 24));
		
		QVBoxLayout layoutUpDown = new QVBoxLayout();
		layoutUpDown.addWidget(butMoveUp);
		layoutUpDown.addWidget(butMoveDown);

		
		QHBoxLayout hlayout = new QHBoxLayout();
		hlayout.addWidget(butAddFolder);
		hlayout.addWidget(butDel);
		hlayout.addLayout(layoutUpDown);
		hlayout.addStretch();
		
		this.setLayout(hlayout);
		
		// This call follows setLayout, which makes the buttons children of this widget;
		// connectSlotsByName searches children, so the button slots would stay unbound if it ran
		// earlier.
		this.connectSlotsByName();
	}
	
	/**
	 * An empty or cancelled choice changes nothing; otherwise the folder of the first file becomes
	 * the next start folder and the names are copied into a new ArrayList before addFiles.
	 */
	public void on_actionAddFiles_triggered() {
		if (this.folderName == null) {
			this.folderName = QDir.rootPath();
		}

		QFileDialog.Filter filters = new QFileDialog.Filter(this.parent.buildFilters());

		List<String> fileNames = QFileDialog.getOpenFileNames(null,
														"Add photos", 
														folderName,
														filters);

		if (fileNames != null && fileNames.size() > 0) {
			this.folderName = FileUtil.getPath(fileNames.get(0));//Mémorisation du répertoire utilisé
			List<String> listNames = new ArrayList<String>();
			listNames.addAll(fileNames);
			addFiles(listNames);
		}
	}

	public void on_actionAddFolderRecursively_triggered() {
		this.addFolder(true);
	}
	
	public void on_actionAddFolder_triggered() {
		this.addFolder(false);
	}

	/**
	 * The chosen directory replaces folderName only when it is not empty, so a cancelled dialog keeps
	 * the previous folderName.
	 */
	private void addFolder(boolean doRecursively) {
	
		if (this.folderName == null) {
			this.folderName = QDir.rootPath();
		}
		
		String chosenFolder = QFileDialog.getExistingDirectory(this,
				tr("Choose a directory:"), this.folderName);

		if (chosenFolder == null || chosenFolder.length() == 0) {
			return;
		}
		this.folderName = chosenFolder;
		
		List<String> lFolders = new ArrayList<String>();
		lFolders.add(this.folderName);
			
		this.addFolder(lFolders, doRecursively);		
	}
	
	/**
	 * Resets the owner's progress, then passes the names on unchanged; unlike folder contents,
	 * they are not checked with isAccepted here.
	 */
	public void addFiles(List<String> fileNames) {
		parent.initProgress();
		
		this.parent.addToSelection(fileNames);
	}
	
	/**
	 * Also callable without a dialog. Progress is set to indefinite because the number of files is
	 * not known before the walk; files from all folders are gathered first and handed over
	 * together.
	 */
	public void addFolder(List<String> lFolders, boolean doRecursively) {

		parent.initProgressIndefinite();
		
		List<String> lImages = new ArrayList<String>();
		
		//iteration on all folders:
		for (String folder : lFolders) {
			if (doRecursively) {
				this.addImagesRecursively(folder, lImages);				
			} else {
				this.addImages(folder, lImages);
			}
		}
		
		this.parent.addToSelection(lImages);
	}
	
	/**
	 * Depth-first: the files of path come first, then each subdirectory recurses into the same
	 * list. Cancel is checked on entry and before each file, so after a cancel the current level
	 * stops and every deeper call returns at once.
	 */
	private void addImagesRecursively(String path, List<String> listFiles) {
		
		if (parent.isCanceled()) {
			return;
		}
		
		QDir.Filters onlyFiles = new QDir.Filters();
		onlyFiles.set(QDir.Filter.NoDotAndDotDot);
		onlyFiles.set(QDir.Filter.Files); 
		QDirIterator it = new QDirIterator(path, onlyFiles);

		// counter counts every file seen, accepted or not, and restarts at 0 in each directory, so
		// a folder of 45 files reports 0, 20 and 40 to updateProgress.
		int counter = 0;
		while (it.hasNext()) {
			if (parent.isCanceled()) {
				return;
			}
			String filename = it.next();
			
			if (isAccepted(filename)) {
				listFiles.add(filename);
			}
			
			if (counter % 20 == 0) {
				this.parent.updateProgress(counter);
			}

			counter++;
		}
		
		//Directories now:
		QDir.Filters onlySubdirs = new QDir.Filters();
		onlySubdirs.set(QDir.Filter.Dirs);
		onlySubdirs.set(QDir.Filter.NoDotAndDotDot);
		QDir dir = new QDir(path);
		// entryList yields names relative to path, so each one is joined to path with "/" before
		// recursing.
		for (String subDir : dir.entryList(onlySubdirs)) {
			this.addImagesRecursively(path + "/" + subDir, listFiles);
		}
	}
	
	/**
	 * Reads one level only, with the same filtering, cancel checks and progress steps as the
	 * recursive walk.
	 */
	private void addImages(String foldername, List<String> listFiles) {
		
		QDir.Filters onlyFiles = new QDir.Filters();
		onlyFiles.set(QDir.Filter.NoDotAndDotDot);
		onlyFiles.set(QDir.Filter.Files); 
		QDirIterator it = new QDirIterator(foldername, onlyFiles);

		int counter = 0;
		while (it.hasNext()) {
			if (parent.isCanceled()) {
				return;
			}
			String filename = it.next();
			
			if (isAccepted(filename)) {
				listFiles.add(filename);
			}
			
			if (counter % 20 == 0) {
				this.parent.updateProgress(counter);
			}

			counter++;
		}
		
	}

	private boolean isAccepted(String filename) {
		return parent.isAccepted(filename);
	}
	
	public void on_actionDelete_triggered() {
		this.parent.deleteSelection();
	}
	
	public void on_actionClearAll_triggered() {
		this.parent.clearSelection();
	}
	
	public void on_actionButMoveUp_clicked() {
		this.parent.moveUp();
	}
	
	public void on_actionButMoveDown_clicked() {
		this.parent.moveDown();
	}
	
	/**
	 * The buttons are only hidden; their slots stay connected.
	 */
	public void hideMoveUpMoveDown() {
		this.butMoveUp.setVisible(false);
		this.butMoveDown.setVisible(false);
	}
	
	/**
	 * Hides only the single-delete entry of the delete menu; clear-all stays available.
	 */
	public void hideRemoveSelection() {
		this.actionDelete.setVisible(false);		
	}

}

/*
 * A file picker widget for opening files: a disabled line edit shows the path and a "..." button
 * runs selectFile. selectFile opens the platform's open dialog in the folder of the current path,
 * found by FileUtil.getPath, and passes the result to setFilename. setFilename converts it with
 * FileUtil.makePathForOS, shows it and emits changed when it differs from the shown text.
 */
package com.lanvevex.commons.ui;

import com.lanvevex.commons.T;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QWidget;

public class FileChooser extends QWidget {

	/**
	 * Carries no values; listeners call filename() to read the new path.
	 */
	public QSignalEmitter.Signal0 changed = new QSignalEmitter.Signal0();
	private QLineEdit editFile = new QLineEdit();
	private QPushButton butPickFile;

	public FileChooser() {
		// Disabled, so the path changes only through the button or setFilename.
		this.editFile.setEnabled(false);
		this.butPickFile = new QPushButton("...");
		this.butPickFile.setMaximumWidth(24);
		QHBoxLayout layoutDirectory = new QHBoxLayout();
		layoutDirectory.addWidget(this.editFile);
		layoutDirectory.addWidget(this.butPickFile);
		this.setLayout(layoutDirectory);

		this.butPickFile.clicked.connect(this, "selectFile()");
	}

	public void setFilename(String filename) {
		if (filename == null) {
			filename = "";
		}
		boolean emit = false;
		if (filename.equals(this.editFile.text()) == false) {
			emit = true;
		}
		filename = FileUtil.makePathForOS(filename);
		this.editFile.setText(filename);
		if (emit) {
			QApplication.processEvents();
			this.changed.emit();
		}
	}

	public void selectFile() {
		String filename = this.editFile.displayText();
		String path;
		if (filename == null) {
			path = QDir.rootPath();
		} else {
			path = FileUtil.getPath(filename);
		} 
		filename = QFileDialog.getOpenFileName(this, T.tr("Choose_a_filename"), path);
		// A cancelled dialog returns an empty string, so the old path stays and nothing is
		// emitted.
		if (filename == null || filename.length() <= 0) {
			return;
		}
		this.setFilename(filename);
	}

	public String filename() {
		return this.editFile.displayText();
	}

	public void setCannotChangeFolder() {
		this.butPickFile.setVisible(false);
	}
}

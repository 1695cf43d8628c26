/*
 * A directory picker widget: a line edit holding the path next to a narrow "..." button that opens
 * the platform's directory dialog. Every path change goes through setDirectory. It converts the
 * path with FileUtil.makePathForOS, shows it, and emits changed with the old and new text when the
 * given value differs from the shown one. directory() reads the shown text back.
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

import java.io.File;

public class DirectoryChooser extends QWidget {

	/**
	 * Emitted from setDirectory as (previous text, new text).
	 */
	public QSignalEmitter.Signal2<String, String> changed = new QSignalEmitter.Signal2<String, String>();
	private QLineEdit editDirectory = new QLineEdit();
	private QPushButton butDirectory;

	public DirectoryChooser(boolean isEditEnabled) {
		this.editDirectory.setEnabled(isEditEnabled);
		this.butDirectory = new QPushButton("...");
		this.butDirectory.setMaximumWidth(24);
		QHBoxLayout layoutDirectory = new QHBoxLayout();
		layoutDirectory.addWidget(this.editDirectory);
		layoutDirectory.addWidget(this.butDirectory);
		this.setLayout(layoutDirectory);

		// The slot is bound by its name string, so renaming selectDirectory breaks this link only
		// at run time.
		this.butDirectory.clicked.connect(this, "selectDirectory()");
	}

	public void setDirectory(String directory) {
		String previous = this.editDirectory.text();
		if (directory == null) {
			directory = "";			
		}
		boolean emit = false;
		if (directory.equals(this.editDirectory.text()) == false) {
			emit = true;
		}
		directory = FileUtil.makePathForOS(directory);
		this.editDirectory.setText(directory);
		if (emit) {
			QApplication.processEvents();
			this.changed.emit(previous, directory);
		}
	}

	public void selectDirectory() {
		String dir = this.editDirectory.displayText();
		if (dir == null) {
			dir = QDir.rootPath();
			setDirectory(dir);
		} else {
			// A missing directory is created with File.mkdir, which makes only the last path
			// level, before the dialog opens there.
			File f = new File(dir);
			if (f.exists() == false) {
				f.mkdir();
			} 
		} 
		dir = QFileDialog.getExistingDirectory(this, T.tr("Choose_a_directory"), dir);
		// Cancelling the dialog gives an empty string, which leaves the path unchanged and emits
		// nothing.
		if (dir == null || dir.length() <= 0) {
			return;
		}
		this.setDirectory(dir);
	}

	public String directory() {
		return this.editDirectory.displayText();
	}

	public void setCannotChangeFolder() {
		this.butDirectory.setVisible(false);
	}

}

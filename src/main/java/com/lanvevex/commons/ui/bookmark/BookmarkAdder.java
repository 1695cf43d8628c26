/*
 * Shows a modal dialog where the user enters a title and an optional description for a Bookmark
 * whose path and timestamp are already set, then saves it. The constructor only builds the form
 * and wires the two buttons. The overridden accept checks the title, cleans it and writes both
 * fields into the bookmark. It then asks before overwriting an existing file of the computed name,
 * saves, and checks that the file is on disk before closing.
 */
package com.lanvevex.commons.ui.bookmark;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;

import java.io.File;

public class BookmarkAdder extends QDialog {

	private QLineEdit editTitle;
	private QLineEdit editDescription;
	/**
	 * The caller's Bookmark object; accept sets its title and description and saves it, so the
	 * caller's reference reflects what was entered.
	 */
	private Bookmark bookmark;
	
	public BookmarkAdder(Bookmark b) {

		bookmark = b;

		// Buttons OK & Cancel
		QPushButton butOk = new QPushButton("OK");
		butOk.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
		QPushButton butCancel = new QPushButton("Cancel");
		butCancel.setIcon(new QIcon("classpath:iconshock/48/cancel_48.png"));

		QHBoxLayout buttonsLayout = new QHBoxLayout();
		buttonsLayout.addStretch();
		buttonsLayout.addWidget(butOk);
		buttonsLayout.addWidget(butCancel);
		QLabel lbl1 = new QLabel();
		lbl1.setText("Enter title: ");
		editTitle = new QLineEdit();
		
		QLabel lbl2 = new QLabel();
		lbl2.setText("Enter description: (optional)");
		editDescription = new QLineEdit();

		QGridLayout layout = new QGridLayout();
		layout.addWidget(lbl1, 0, 0);
		layout.addWidget(editTitle, 0, 1);
		layout.addWidget(lbl2, 1, 0);
		layout.addWidget(editDescription, 1, 1);
		layout.addWidget(new QLabel("Path: "), 2, 0);
		layout.addWidget(new QLabel(b.getPath()), 2, 1);
		layout.addWidget(new QLabel("Time: "), 3, 0);
		// Concatenating with an empty string turns the timestamp into its text form for the label.
		layout.addWidget(new QLabel(b.getTimestamp()+""), 3, 1);
		// The button row spans both grid columns, below the four label/value rows.
		layout.addLayout(buttonsLayout, 4, 0, 1, 2);

		setLayout(layout);
		setWindowTitle("Enter bookmark information");
		setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		setModal(true);

		// OK goes to the overridden accept, so the title check runs before the dialog can close;
		// Cancel closes through QDialog's own reject.
		butOk.clicked.connect(this, "accept()");
		butCancel.clicked.connect(this, "reject()");
	}

	@Override
	public void accept() {
		String title = editTitle.text();
		// An empty title keeps the dialog open, and nothing is written to the bookmark.
		if (title.length() == 0) {
			QMessageBox.information(this, "Add bookmark", "It is required to type a title.");
			return;
		}
		title = FileUtil.removeForbidden(title);

		bookmark.setTitle(title);
		bookmark.setDescription(editDescription.text());

		// The filename is requested only after the title and description have been set on the
		// bookmark.
		String filename = bookmark.makeFilenameForBookmark();

		File f = new File(filename);
		if (f.exists()) {
			int answer = QMessageBox.question(this, "Add bookmark",
					"There is already a bookmark with this title. Do you want to overwrite it?",
					QMessageBox.StandardButton.Yes, QMessageBox.StandardButton.No);

			// Only an explicit No stops the save; any other answer goes on and overwrites.
			if (answer == QMessageBox.StandardButton.No.value()) {
				return;
			}
		}

		bookmark.save();

		// double check
		f = new File(filename);
		if (!f.exists()) {
			QMessageBox.information(this, "Add bookmark", "There has been a problem and this bookmark could not be saved.");
		}
        super.accept();
	}

	/**
	 * Opens the dialog on its own for a sample bookmark and runs the Qt event loop until it exits.
	 */
	public static void main(String[] args) {
		com.trolltech.qt.gui.QApplication.initialize(args);
		Bookmark b = Bookmark.create("D:/video.avi", "paul mignon", "il est si petit", 10293L, "d:\\toto.jpg");
		BookmarkAdder w = new BookmarkAdder(b);
		w.show();

		QApplication.exec();
	}
	
}

package com.lanvevex.commons.ui;

import com.lanvevex.commons.T;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QWidget;

import java.io.File;

public class CommonDialogUI {

	/**
	 * The filename selector with a file filter depending on format.
	 * 
	 * @param directory null -> root path
	 * @param format use lower or upper case. (format.toLowerCase() in the dialog box)
	 * @return filename with its case kept, with extension added if necessary
	 */
	public static String selectFilenameToSave(QWidget w, String directory, String format, String title) {
		if (directory == null) {
			directory = QDir.rootPath();
		} else {
			// A missing directory is created before the dialog opens, but mkdir makes only the
			// last path level.
			File f = new File(directory);
			if (f.exists() == false) {
				f.mkdir();
			} 
		}
		
		// Lowercased once, so the filter and the extension check below both use the same form.
		format = format.toLowerCase();
		// Instanciate a QFileDialog.
		QFileDialog saveFileDialog = new QFileDialog(w, title);
		saveFileDialog.setDirectory(directory);
		saveFileDialog.setAcceptMode(QFileDialog.AcceptMode.AcceptSave);
		saveFileDialog.setFileMode(QFileDialog.FileMode.AnyFile);
		// Only files of the given format are shown
		saveFileDialog.setFilter(format + " " + T.tr("Files") + " (*." + format + ")");
		
		if (saveFileDialog.exec() == QDialog.DialogCode.Accepted.value()) {
			String filename = saveFileDialog.selectedFiles().get(0);
			if (filename != null && filename.length() > 0) {
				// Only the extension check ignores case, so "C:/Data/Out" with
				// format "PNG" returns "C:/Data/Out.png".
				if (!filename.toLowerCase().endsWith("." + format)) {
					filename += "." + format;
				}
				return filename;
			}
		}
		// Also returned when the dialog is cancelled or the selection is empty.
		return null;
	}

}

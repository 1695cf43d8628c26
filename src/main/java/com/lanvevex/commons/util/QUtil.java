/*
 * Wraps Qt message and input dialogs as static calls that return a plain enum or string instead of
 * Qt button values. askIfOverwrite puts the file name into a translated prompt and asks through
 * questionYesYesToAllNoNoToAll. It turns the answer into a boolean and records the all-files and
 * cancel choices on the shared ComputationControl singleton for later steps to read. The text and
 * error helpers pass their arguments straight to QInputDialog and QMessageBox.
 */
package com.lanvevex.commons.util;

import com.lanvevex.commons.T;
import com.trolltech.qt.gui.QInputDialog;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QWidget;

import java.util.List;

public class QUtil {

	public static enum StandardAnswer {
		Yes, No, YesToAll, NoToAll, Cancel, Ok
	}

	public static boolean askIfOverwrite(String filename) {
		String str_File_already_exists = T.tr("File_already_exists");
		String str_File_already_exists_message = T.tr("File_already_exists_message");

		// Starting at true lets YesToAll return true without setting it in its branch.
		boolean action = true;

		// Every occurrence of the placeholder is replaced, so a message holding it twice names the
		// file twice.
		String strMessage = str_File_already_exists_message.replace("%%%FILE%%%", filename);
		StandardAnswer answer = QUtil.questionYesYesToAllNoNoToAll(null, str_File_already_exists, strMessage);

		if (StandardAnswer.Yes.equals(answer)) {
			action = true;
		} else if (StandardAnswer.YesToAll.equals(answer)) {
			// The two all-files answers each set their own sticky flag plus definitive, while
			// Cancel sets definitive and stopped.
			ComputationControl.getInstance().setOverwriteYesToAll(true);
			ComputationControl.getInstance().setDefinitive(true);
		} else if (StandardAnswer.No.equals(answer)) {
			action = false;
		} else if (StandardAnswer.NoToAll.equals(answer)) {
			action = false;
			ComputationControl.getInstance().setOverwriteNoToAll(true);
			ComputationControl.getInstance().setDefinitive(true);
		} else if (StandardAnswer.Cancel.equals(answer)) {
			ComputationControl.getInstance().setDefinitive(true);
			ComputationControl.getInstance().setStopped(true);
			action = false;
		}
		return action;
	}

	public static StandardAnswer questionYesNo(QWidget widget, String title, String question) {
		QMessageBox.StandardButtons YesNoButtons = new QMessageBox.StandardButtons(QMessageBox.StandardButton.No, QMessageBox.StandardButton.Yes);
		QMessageBox.StandardButton answer = QMessageBox.question(widget, title, question, YesNoButtons);

		// Any answer other than No is reported as Yes.
		if (com.trolltech.qt.gui.QMessageBox.StandardButton.No.equals(answer)) {
			return StandardAnswer.No;
		} else {
			return StandardAnswer.Yes;
		}
	}

	public static StandardAnswer questionYesYesToAllNoNoToAll(QWidget widget, String title, String question) {

		QMessageBox.StandardButtons buttons = new QMessageBox.StandardButtons(QMessageBox.StandardButton.Cancel, QMessageBox.StandardButton.NoToAll, QMessageBox.StandardButton.No, QMessageBox.StandardButton.YesToAll, QMessageBox.StandardButton.Yes);
		QMessageBox.StandardButton answer = QMessageBox.question(widget, title, question, buttons);

		if (com.trolltech.qt.gui.QMessageBox.StandardButton.Yes.equals(answer)) {
			return StandardAnswer.Yes;
		}
		else if (com.trolltech.qt.gui.QMessageBox.StandardButton.YesToAll.equals(answer)) {
			return StandardAnswer.YesToAll;
		}
		else if (com.trolltech.qt.gui.QMessageBox.StandardButton.No.equals(answer)) {
			return StandardAnswer.No;
		} else if (com.trolltech.qt.gui.QMessageBox.StandardButton.NoToAll.equals(answer)) {
			return StandardAnswer.NoToAll;
		} 

		// Cancel and any button not matched above both end up here.
		return StandardAnswer.Cancel;
	}

	public static String getText(QWidget widget, String title, String text){
		return QInputDialog.getText(widget, title, text);
	}

	public static String getText(QWidget widget, String strTitle, String strText, String strDefault){
		// Normal echo shows the typed text, and strDefault is prefilled in the field.
		return QInputDialog.getText(widget, strTitle, strText, QLineEdit.EchoMode.Normal, strDefault); 
	}

	public static void showErrors(String strTitle, List<String> lErrors) {
		// The whole list becomes one message through its toString, which for standard lists reads
		// like "[a, b]".
		QMessageBox.warning(null, strTitle, lErrors.toString(), new QMessageBox.StandardButtons(QMessageBox.StandardButton.Ok));
	}
}

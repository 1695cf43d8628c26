/*
 * Static Qt helpers: a wait cursor and its reset, a window-modal progress dialog placed over a
 * parent, and icon actions wired to a named slot.
 */
package com.lanvevex.commons.ui;

import com.lanvevex.commons.Icons;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QCursor;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QProgressDialog;
import com.trolltech.qt.gui.QWidget;

public class QtUtil {

    /** Change the cursor by a wait cursor */
    public static void waitCursor() {
    	// Qt stacks override cursors, so each waitCursor needs one normalCursor to undo it.
    	QApplication.setOverrideCursor(new QCursor(Qt.CursorShape.WaitCursor));
    }
    
    /** Restore the cursor */
    public static void normalCursor() {
    	QApplication.restoreOverrideCursor();
    }
	/**
	 * Allow to create a progress bar
	 */
		public static QProgressDialog createProgressDialog(String title, String abort, int begin, int end,
				String name, QWidget parent) {
			QProgressDialog progress;
			progress = new QProgressDialog(title, abort, begin, end, parent);
			progress.setWindowModality(Qt.WindowModality.WindowModal);
			progress.setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
			progress.setWindowTitle(name);
			progress.setModal(true);
			// Places the dialog's top-left corner 200 left of and 30 above the parent's centre; a
			// parent at x=100 with width 800 gives x=100+400-200=300. A null parent fails here.
			progress.move(parent.x() + (parent.width() / 2) - 200, parent.y()
					+ (parent.height() / 2) - 30);
			// Events are processed before and after show, so the dialog gets painted before the
			// caller continues.
			QApplication.processEvents();
			progress.show();
			QApplication.processEvents();
			return progress;
		}

		/**
		 * Allow to create an action connected to a slot of the given widget
		 */
		public static QAction addAction(QWidget w, String strName, String strSlot, QIcon icon) {
			QAction action = new QAction(strName, w);
			action.setIcon(icon);
			// strSlot is a slot signature such as "save()", resolved on w by name; the action is
			// parented to w.
			action.triggered.connect(w, strSlot);
			return action;
		}


}

// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// exec() shows the dialog, puts it on QApplication's modal stack and runs a nested event loop until
// accept()/reject()/done(r) hides it; a caller answers it by finding QApplication.activeModalWidget().
package com.trolltech.qt.gui;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QEventLoop;
import com.trolltech.qt.core.Qt;

public class QDialog extends QWidget {
    public enum DialogCode implements QtEnumerator {
        Rejected(0), Accepted(1);
        private final int value;
        DialogCode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private int result;
    private QEventLoop loop;

    public QDialog() {
        this(null);
    }

    public QDialog(QWidget parent) {
        super(parent, new Qt.WindowFlags(Qt.WindowType.Dialog));
    }

    public int exec() {
        setResult(0);
        QEventLoop l = new QEventLoop();
        loop = l;
        show();
        if (isVisible()) l.exec();
        if (loop == l) loop = null;
        hide();
        return result;
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        synchronized (QApplication.modals) {
            QApplication.modals.remove(this);
            if (isVisible() && (loop != null || isModal())) QApplication.modals.add(this);
        }
        if (!visible && loop != null) {
            loop.exit();
            loop = null;
        }
    }

    public void done(int r) {
        setResult(r);
        boolean was = isVisible();
        hide();
        if (was) QApplication.windowClosed(this);
    }

    public void accept() {
        done(DialogCode.Accepted.value());
    }

    public void reject() {
        done(DialogCode.Rejected.value());
    }

    public final void setResult(int r) {
        result = r;
    }

    public final int result() {
        return result;
    }

    public final void setModal(boolean modal) {
        setWindowModality(modal ? Qt.WindowModality.ApplicationModal : Qt.WindowModality.NonModal);
    }

    protected void closeEvent(QCloseEvent event) {
        if (isVisible()) reject();
        if (isVisible()) event.ignore();
    }
}

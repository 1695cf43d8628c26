// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// getText builds a dialog and exec()s it: a caller answers it with setTextValue(...) and accept() on
// QApplication.activeModalWidget(); a rejected dialog gives null.
package com.trolltech.qt.gui;

public class QInputDialog extends QDialog {
    private String labelText = "", textValue = "";
    private QLineEdit.EchoMode echoMode = QLineEdit.EchoMode.Normal;

    public QInputDialog(QWidget parent) {
        super(parent);
    }

    public final void setLabelText(String text) {
        labelText = text == null ? "" : text;
    }

    public final String labelText() {
        return labelText;
    }

    public final void setTextValue(String text) {
        textValue = text == null ? "" : text;
    }

    public final String textValue() {
        return textValue;
    }

    public final void setTextEchoMode(QLineEdit.EchoMode mode) {
        echoMode = mode;
    }

    public final QLineEdit.EchoMode textEchoMode() {
        return echoMode;
    }

    public static String getText(QWidget parent, String title, String label) {
        return getText(parent, title, label, QLineEdit.EchoMode.Normal, "");
    }

    public static String getText(QWidget parent, String title, String label, QLineEdit.EchoMode mode, String text) {
        QInputDialog d = new QInputDialog(parent);
        d.setWindowTitle(title);
        d.setLabelText(label);
        d.setTextEchoMode(mode);
        d.setTextValue(text);
        boolean accepted = d.exec() == DialogCode.Accepted.value();
        d.dispose();
        return accepted ? d.textValue() : null;
    }
}

// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.QtEnumerator;

public class QLineEdit extends QWidget {
    public enum EchoMode implements QtEnumerator {
        Normal(0), NoEcho(1), Password(2), PasswordEchoOnEdit(3);
        private final int value;
        EchoMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public final Signal1<String> textChanged = new Signal1<String>();
    private String text = "";
    private EchoMode echoMode = EchoMode.Normal;
    private boolean allSelected;

    public QLineEdit() {
    }

    public final String text() {
        return text;
    }

    public final void setText(String text) {
        text = text == null ? "" : text;
        allSelected = false;
        if (text.equals(this.text)) return;
        this.text = text;
        textChanged.emit(text);
    }

    /** The text as shown: hidden or masked in the password echo modes. */
    public final String displayText() {
        if (echoMode == EchoMode.Normal) return text;
        if (echoMode == EchoMode.NoEcho) return "";
        return text.replaceAll("(?s).", "*");
    }

    public final EchoMode echoMode() {
        return echoMode;
    }

    public final void setEchoMode(EchoMode mode) {
        echoMode = mode;
    }

    public final void selectAll() {
        allSelected = !text.isEmpty();
    }

    public final String selectedText() {
        return allSelected ? text : "";
    }
}

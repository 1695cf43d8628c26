// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The static functions build a box and exec() it: a caller answers it on QApplication.activeModalWidget() with
// button(StandardButton).click() or done(StandardButton.value()); a box closed otherwise gives its escape button.
package com.trolltech.qt.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import com.trolltech.qt.QFlags;
import com.trolltech.qt.QtEnumerator;

/**
 * Each standard button is a push button labelled with its enum constant's name, not Qt's
 * translated label, and the icon and text are only kept for callers to read back. ask runs the
 * modal box to its end, then matches the result against the buttons; with no match it falls back
 * to the first present of Cancel, No, Close and Ok.
 */
public class QMessageBox extends QDialog {
    public enum Icon implements QtEnumerator {
        NoIcon(0), Information(1), Warning(2), Critical(3), Question(4);
        private final int value;
        Icon(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum StandardButton implements QtEnumerator {
        NoButton(0), Ok(0x400), Yes(0x4000), YesToAll(0x8000), No(0x10000), NoToAll(0x20000), Close(0x200000),
        Cancel(0x400000);
        private final int value;
        StandardButton(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public static final class StandardButtons extends QFlags<StandardButton> {
        public StandardButtons(StandardButton... buttons) {
            super(buttons);
        }
    }

    private final Icon icon;
    private final String text;
    private final Map<StandardButton, QPushButton> buttons = new LinkedHashMap<StandardButton, QPushButton>();

    private QMessageBox(Icon icon, String title, String text, StandardButtons buttons, QWidget parent) {
        super(parent);
        this.icon = icon;
        this.text = text;
        setWindowTitle(title);
        setModal(true);
        for (StandardButton b : StandardButton.values()) {
            if (b == StandardButton.NoButton || !buttons.isSet(b)) continue;
            QPushButton button = new QPushButton(b.name());
            button.setParent(this);
            button.clicked.connect(this, "buttonClicked()");
            this.buttons.put(b, button);
        }
    }

    public final Icon icon() {
        return icon;
    }

    public final String text() {
        return text;
    }

    public final QPushButton button(StandardButton which) {
        return buttons.get(which);
    }

    private void buttonClicked() {
        for (Map.Entry<StandardButton, QPushButton> e : buttons.entrySet()) {
            if (e.getValue() == signalSender()) done(e.getKey().value());
        }
    }

    private StandardButton answer() {
        for (StandardButton b : buttons.keySet()) {
            if (b.value() == result()) return b;
        }
        StandardButton[] escapes = { StandardButton.Cancel, StandardButton.No, StandardButton.Close, StandardButton.Ok };
        for (StandardButton b : escapes) {
            if (buttons.containsKey(b)) return b;
        }
        return StandardButton.NoButton;
    }

    private static StandardButton ask(Icon icon, QWidget parent, String title, String text, StandardButtons buttons) {
        QMessageBox box = new QMessageBox(icon, title, text, buttons, parent);
        box.exec();
        box.dispose();
        return box.answer();
    }

    public static StandardButton question(QWidget parent, String title, String text, StandardButtons buttons) {
        return ask(Icon.Question, parent, title, text, buttons);
    }

    public static int question(QWidget parent, String title, String text, StandardButton b0, StandardButton b1) {
        return ask(Icon.Question, parent, title, text, new StandardButtons(b0, b1)).value();
    }

    public static StandardButton warning(QWidget parent, String title, String text, StandardButtons buttons) {
        return ask(Icon.Warning, parent, title, text, buttons);
    }

    public static int warning(QWidget parent, String title, String text, StandardButton b0, StandardButton b1) {
        return ask(Icon.Warning, parent, title, text, new StandardButtons(b0, b1)).value();
    }

    public static StandardButton information(QWidget parent, String title, String text) {
        return information(parent, title, text, StandardButton.Ok);
    }

    public static StandardButton information(QWidget parent, String title, String text, StandardButton button) {
        return ask(Icon.Information, parent, title, text, new StandardButtons(button));
    }

    public static void about(QWidget parent, String title, String text) {
        ask(Icon.Information, parent, title, text, new StandardButtons(StandardButton.Ok));
    }
}

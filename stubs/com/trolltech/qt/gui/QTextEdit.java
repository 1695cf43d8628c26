// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Keeps its document as set; rich text is turned into plain text by the JDK's HTML parser.
package com.trolltech.qt.gui;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import com.trolltech.qt.core.Qt;

public class QTextEdit extends QAbstractScrollArea {
    private String text = "";
    private boolean rich, readOnly;
    private int interactionFlags = -1;

    public QTextEdit() {
    }

    public QTextEdit(String text) {
        setText(text);
    }

    public QTextEdit(QWidget parent) {
        super(parent);
    }

    /** Rich text when it looks like markup, plain text otherwise. */
    public final void setText(String text) {
        text = text == null ? "" : text;
        if (mightBeRichText(text)) setHtml(text);
        else setPlainText(text);
    }

    public final void setHtml(String html) {
        text = html == null ? "" : html;
        rich = true;
    }

    public final void setPlainText(String plain) {
        text = plain == null ? "" : plain;
        rich = false;
    }

    public final String toPlainText() {
        return rich ? toPlain(text) : text;
    }

    public final String toHtml() {
        if (rich) return text;
        return "<html><body><p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\n", "<br />") + "</p></body></html>";
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final void setTextInteractionFlags(Qt.TextInteractionFlag... flags) {
        interactionFlags = 0;
        for (Qt.TextInteractionFlag f : flags) interactionFlags |= f.value();
    }

    static boolean mightBeRichText(String text) {
        return text.matches("(?s).*<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?\\s*>.*");
    }

    /** The text of some markup: tags dropped, entities resolved, line breaks for br and block ends. */
    static String toPlain(String text) {
        if (!mightBeRichText(text)) return text;
        final StringBuilder out = new StringBuilder();
        HTMLEditorKit.ParserCallback cb = new HTMLEditorKit.ParserCallback() {
            public void handleText(char[] data, int pos) {
                out.append(data);
            }

            public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
                if (t == HTML.Tag.BR) out.append('\n');
            }

            public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
                handleEndTag(t, pos);
            }

            public void handleEndTag(HTML.Tag t, int pos) {
                if (t.isBlock() && out.length() > 0 && out.charAt(out.length() - 1) != '\n') out.append('\n');
            }
        };
        try {
            new ParserDelegator().parse(new StringReader(text), cb, true);
        } catch (IOException e) {
            return text;
        }
        return out.toString().replaceAll("\n+$", "");
    }
}

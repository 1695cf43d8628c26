// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Reads and draws SVG with JSVG (com.github.weisj:jsvg), rasterized at the painter's device size. Animation is not run.
package com.trolltech.qt.svg;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.File;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPaintDeviceInterface;
import com.trolltech.qt.gui.QPainter;

public class QSvgRenderer extends QObject {
    private SVGDocument doc;

    public boolean load(String fileName) {
        try {
            doc = new SVGLoader().load(new File(fileName).toURI().toURL());
        } catch (Exception e) {
            doc = null;
        }
        return doc != null;
    }

    public void setFramesPerSecond(int fps) {
        // documents are drawn as still pictures here
    }

    /** Draws the document fitted into the painter's whole device. */
    public void render(QPainter painter) {
        QPaintDeviceInterface d = painter.device();
        if (doc == null || d == null || d.width() <= 0 || d.height() <= 0) return;
        QImage img = new QImage(d.width(), d.height(), QImage.Format.Format_ARGB32_Premultiplied);
        Graphics2D g = img.beginPaint();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        doc.render((java.awt.Component) null, g, new ViewBox(0, 0, d.width(), d.height()));
        g.dispose();
        painter.drawImage(new QRect(0, 0, d.width(), d.height()), img);
    }
}

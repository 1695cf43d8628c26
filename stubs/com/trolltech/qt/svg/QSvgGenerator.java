// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Painting on it records SVG with JFreeSVG (org.jfree:jfreesvg); the file is written when the painter ends.
package com.trolltech.qt.svg;

import java.awt.Graphics2D;
import java.io.File;
import java.io.IOException;

import org.jfree.graphics2d.svg.SVGGraphics2D;
import org.jfree.graphics2d.svg.SVGUtils;

import com.trolltech.qt.QtJambiObject;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.gui.QPaintDeviceInterface;

public class QSvgGenerator extends QtJambiObject implements QPaintDeviceInterface {
    private String fileName;
    private QSize size = new QSize(-1, -1);
    private SVGGraphics2D svg;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(QSize size) {
        this.size = size;
    }

    public int width() {
        return size.width();
    }

    public int height() {
        return size.height();
    }

    public Graphics2D beginPaint() {
        if (fileName == null) return null;
        svg = new SVGGraphics2D(Math.max(1, width()), Math.max(1, height()));
        return (Graphics2D) svg.create();
    }

    public void endPaint() {
        try {
            SVGUtils.writeToSVG(new File(fileName), svg.getSVGElement());
        } catch (IOException e) {
            System.err.println("QSvgGenerator: cannot write " + fileName + ": " + e);
        }
        svg = null;
    }
}

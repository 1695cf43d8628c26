// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;

public class QBrush {
    private QColor color;
    private QGradient gradient;
    private QImage texture;

    /** No brush: fills nothing. */
    public QBrush() {
    }

    public QBrush(QColor color) {
        this.color = color;
    }

    public QBrush(QGradient gradient) {
        this.gradient = gradient;
    }

    public void setTextureImage(QImage image) {
        texture = image;
        color = null;
        gradient = null;
    }

    Paint paint() {
        if (texture != null && !texture.isNull()) {
            return new TexturePaint(texture.image(), new Rectangle2D.Double(0, 0, texture.width(), texture.height()));
        }
        return gradient != null ? gradient.paint() : color != null ? color.awt() : null;
    }
}

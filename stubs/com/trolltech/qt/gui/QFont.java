// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Drawn with java.awt.Font: point sizes count as pixels (72 dpi, as on the Mac the program runs as); a family AWT does
// not know falls back to its default font.
package com.trolltech.qt.gui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.trolltech.qt.QtEnumerator;

public class QFont {
    public enum StyleStrategy implements QtEnumerator {
        PreferAntialias(0x80);
        private final int value;
        StyleStrategy(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private static final Graphics2D SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    private String family = Font.SANS_SERIF;
    private double pointSize = 12;
    private int pixelSize = -1;
    private boolean bold, italic;

    public void setFamily(String family) {
        this.family = family;
    }

    public void setPointSize(int size) {
        pointSize = size;
        pixelSize = -1;
    }

    public int pointSize() {
        return pixelSize > 0 ? -1 : (int) Math.round(pointSize);
    }

    public void setPixelSize(int size) {
        pixelSize = size;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setStyleStrategy(StyleStrategy s) {
        // text is always drawn antialiased here
    }

    /** Reads the "family,pointSize,pixelSize,styleHint,weight,italic,..." form of QFont.toString(). */
    public boolean fromString(String s) {
        if (s == null || s.isEmpty()) return false;
        String[] f = s.split(",");
        try {
            family = f[0];
            if (f.length > 1 && Double.parseDouble(f[1]) > 0) pointSize = Double.parseDouble(f[1]);
            pixelSize = f.length > 2 ? Integer.parseInt(f[2].trim()) : -1;
            bold = f.length > 4 && Integer.parseInt(f[4].trim()) > 50;
            italic = f.length > 5 && !"0".equals(f[5].trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    Font awt() {
        return awt(1);
    }

    /** dotsPerPoint: device dots per point (a printer's resolution / 72); pixel sizes are not scaled. */
    Font awt(double dotsPerPoint) {
        return new Font(family, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), 1)
                .deriveFont((float) (pixelSize > 0 ? pixelSize : pointSize * dotsPerPoint));
    }

    static FontMetrics metrics(Font f) {
        synchronized (SCRATCH) {
            return SCRATCH.getFontMetrics(f);
        }
    }
}

// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Draws with java.awt.Graphics2D on the device's surface (QPaintDeviceInterface.beginPaint()); each call works on a
// fresh copy of that surface set up from the painter's state, so devices may swap surfaces (QPrinter pages).
package com.trolltech.qt.gui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QRectF;

/**
 * Pen, stroke, brush, font, hints, composition mode, world transform and viewport live in one
 * State; save pushes a copy of it and restore pops one. Every drawing call reaches the surface
 * through paint, which applies that state to a fresh copy of the device's graphics. Only
 * source-over and destination-in composition exist.
 */
public class QPainter {
    public enum RenderHint implements QtEnumerator {
        Antialiasing(1), TextAntialiasing(2), SmoothPixmapTransform(4), HighQualityAntialiasing(8);
        private final int value;
        RenderHint(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum CompositionMode implements QtEnumerator {
        CompositionMode_SourceOver(0), CompositionMode_DestinationIn(6);
        private final int value;
        CompositionMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private static final class State implements Cloneable {
        Color pen = Color.black;
        BasicStroke stroke = new QPen().stroke();
        Paint brush;
        QFont font = new QFont();
        int hints;
        CompositionMode mode = CompositionMode.CompositionMode_SourceOver;
        AffineTransform world = new AffineTransform();
        Rectangle viewport;

        State copy() {
            try {
                State s = (State) clone();
                s.world = new AffineTransform(world);
                return s;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private QPaintDeviceInterface device;
    private Graphics2D base;
    private State st = new State();
    private final Deque<State> saved = new ArrayDeque<State>();

    public QPainter() {
    }

    public QPainter(QPaintDeviceInterface device) {
        begin(device);
    }

    public boolean begin(QPaintDeviceInterface device) {
        if (base != null) return false;
        base = device.beginPaint();
        if (base == null) return false;
        this.device = device;
        st = new State();
        saved.clear();
        if (device instanceof QPrinter) ((QPrinter) device).painter = this;
        return true;
    }

    public boolean end() {
        if (base == null) return false;
        setBase(null);
        QPaintDeviceInterface d = device;
        device = null;
        if (d instanceof QPrinter) ((QPrinter) d).painter = null;
        d.endPaint();
        return true;
    }

    public QPaintDeviceInterface device() {
        return device;
    }

    /** Used by QPrinter when it starts a page or moves its origin. */
    void setBase(Graphics2D g) {
        if (base != null) base.dispose();
        base = g;
    }

    public void save() {
        saved.push(st.copy());
    }

    public void restore() {
        // An unbalanced restore is ignored without a word, where Qt prints a warning.
        if (!saved.isEmpty()) st = saved.pop();
    }

    public void setRenderHint(RenderHint hint) {
        setRenderHint(hint, true);
    }

    public void setRenderHint(RenderHint hint, boolean on) {
        st.hints = on ? st.hints | hint.value() : st.hints & ~hint.value();
    }

    public void setCompositionMode(CompositionMode mode) {
        st.mode = mode;
    }

    public void setPen(QColor color) {
        setPen(new QPen(color));
    }

    public void setPen(QPen pen) {
        st.pen = pen.color() == null ? null : pen.color().awt();
        st.stroke = pen.stroke();
    }

    public void setBrush(QColor color) {
        st.brush = color.awt();
    }

    public void setBrush(QBrush brush) {
        st.brush = brush.paint();
    }

    public void setFont(QFont font) {
        st.font = font;
    }

    public QFont font() {
        return st.font;
    }

    public void setTransform(QTransform t) {
        st.world = new AffineTransform(t.at);
    }

    /** Maps the device rectangle (the window) onto this rectangle. */
    public void setViewport(int x, int y, int w, int h) {
        st.viewport = new Rectangle(x, y, w, h);
    }

    public void drawImage(int x, int y, QImage image) {
        image(image.image(), x, y, image.width(), image.height(), null);
    }

    public void drawImage(QPoint p, QImage image) {
        drawImage(p.x(), p.y(), image);
    }

    public void drawImage(QRect target, QImage image) {
        image(image.image(), target.x(), target.y(), target.width(), target.height(), null);
    }

    public void drawImage(QRectF target, QImage image) {
        image(image.image(), target.x(), target.y(), target.width(), target.height(), null);
    }

    public void drawImage(QRect target, QImage image, QRect source) {
        image(image.image(), target.x(), target.y(), target.width(), target.height(), source);
    }

    public void drawPixmap(int x, int y, QPixmap pixmap) {
        image(pixmap.awt(), x, y, pixmap.width(), pixmap.height(), null);
    }

    public void drawPixmap(QRect target, QPixmap pixmap) {
        image(pixmap.awt(), target.x(), target.y(), target.width(), target.height(), null);
    }

    public void fillRect(int x, int y, int w, int h, QBrush brush) {
        fill(new Rectangle(x, y, w, h), brush.paint());
    }

    public void fillRect(int x, int y, int w, int h, QColor color) {
        fill(new Rectangle(x, y, w, h), color.awt());
    }

    public void fillRect(QRect r, QBrush brush) {
        fillRect(r.x(), r.y(), r.width(), r.height(), brush);
    }

    public void fillRect(QRect r, QColor color) {
        fillRect(r.x(), r.y(), r.width(), r.height(), color);
    }

    public void fillRect(QRectF r, QBrush brush) {
        fill(new Rectangle2D.Double(r.x(), r.y(), r.width(), r.height()), brush.paint());
    }

    /** Fills with the background, white. */
    public void eraseRect(int x, int y, int w, int h) {
        fill(new Rectangle(x, y, w, h), Color.white);
    }

    public void drawRect(int x, int y, int w, int h) {
        shape(new Rectangle(x, y, w, h));
    }

    public void drawRect(QRect r) {
        drawRect(r.x(), r.y(), r.width(), r.height());
    }

    public void drawRoundedRect(QRect r, double xRadius, double yRadius) {
        shape(new RoundRectangle2D.Double(r.x(), r.y(), r.width(), r.height(), 2 * xRadius, 2 * yRadius));
    }

    /** Angles in 1/16 degree, counter-clockwise from 3 o'clock. */
    public void drawChord(QRect r, int startAngle, int spanAngle) {
        shape(new Arc2D.Double(r.x(), r.y(), r.width(), r.height(), startAngle / 16.0, spanAngle / 16.0, Arc2D.CHORD));
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        stroke(new Line2D.Double(x1, y1, x2, y2));
    }

    /** Text with its base line at y. */
    public void drawText(int x, int y, String text) {
        Color c = st.pen;
        if (c != null && text != null) paint(g -> {
            g.setColor(c);
            g.drawString(text, x, y);
        });
    }

    /** flags: Qt.AlignmentFlag values; one line per text line, clipped to the rectangle. */
    public void drawText(QRect r, int flags, String text) {
        // The flags only choose the alignment here: no wrapping is done even when Qt's word-wrap
        // flag is given, which Qt would honour.
        text(r.x(), r.y(), r.width(), r.height(), text, flags, false);
    }

    /** Word-wrapped (QTextOption's default wrap mode) and aligned as the option says, clipped to the rectangle. */
    public void drawText(QRectF r, String text, QTextOption option) {
        text(r.x(), r.y(), r.width(), r.height(), text, option.alignment().value(), true);
    }

    private void text(double x, double y, double w, double h, String text, int align, boolean wrap) {
        Color c = st.pen;
        if (c == null || text == null) return;
        paint(g -> {
            FontMetrics fm = g.getFontMetrics();
            List<String> lines = new ArrayList<String>();
            for (String para : text.split("\n", -1)) {
                String line = null;
                for (String word : wrap ? para.split(" ") : new String[] {para}) {
                    String t = line == null ? word : line + " " + word;
                    if (line != null && fm.stringWidth(t) > w) {
                        lines.add(line);
                        line = word;
                    } else {
                        line = t;
                    }
                }
                lines.add(line);
            }
            int lh = fm.getHeight();
            double top = (align & 64) != 0 ? y + h - lines.size() * lh : (align & 128) != 0 ? y + (h - lines.size() * lh) / 2 : y;
            g.setColor(c);
            g.clip(new Rectangle2D.Double(x, y, w, h));
            for (int i = 0; i < lines.size(); i++) {
                int lw = fm.stringWidth(lines.get(i));
                double lx = (align & 2) != 0 ? x + w - lw : (align & 4) != 0 ? x + (w - lw) / 2 : x;
                g.drawString(lines.get(i), (float) lx, (float) (top + i * lh + fm.getAscent()));
            }
        });
    }

    private void image(BufferedImage bi, double x, double y, double w, double h, QRect src) {
        if (bi == null) return;
        QRect s = src != null ? src : new QRect(0, 0, bi.getWidth(), bi.getHeight());
        paint(g -> {
            g.translate(x, y);
            g.scale(w / s.width(), h / s.height());
            g.drawImage(bi, 0, 0, s.width(), s.height(), s.x(), s.y(), s.x() + s.width(), s.y() + s.height(), null);
        });
    }

    /** Filled with the brush, outlined with the pen. */
    private void shape(Shape s) {
        fill(s, st.brush);
        stroke(s);
    }

    private void fill(Shape s, Paint p) {
        if (p != null) paint(g -> {
            g.setPaint(p);
            g.fill(s);
        });
    }

    private void stroke(Shape s) {
        Color c = st.pen;
        if (c != null) paint(g -> {
            g.setColor(c);
            g.setStroke(st.stroke);
            g.draw(s);
        });
    }

    private void paint(Consumer<Graphics2D> op) {
        if (base == null) return;
        Graphics2D g = (Graphics2D) base.create();
        try {
            Rectangle v = st.viewport;
            if (v != null) {
                g.translate(v.x, v.y);
                g.scale(v.width / (double) Math.max(1, device.width()), v.height / (double) Math.max(1, device.height()));
            }
            g.transform(st.world);
            boolean aa = (st.hints & (RenderHint.Antialiasing.value() | RenderHint.HighQualityAntialiasing.value())) != 0;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
            // Text is always antialiased, whatever the TextAntialiasing hint says, which Qt
            // honours.
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, (st.hints & RenderHint.SmoothPixmapTransform.value()) != 0
                    ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g.setComposite(st.mode == CompositionMode.CompositionMode_DestinationIn ? AlphaComposite.DstIn : AlphaComposite.SrcOver);
            g.setFont(st.font.awt(device instanceof QPrinter ? ((QPrinter) device).resolution() / 72.0 : 1));
            op.accept(g);
        } finally {
            g.dispose();
        }
    }
}

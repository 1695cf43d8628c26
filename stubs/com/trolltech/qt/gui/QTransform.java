// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Affine only: Java2D cannot draw projective transforms, so quadToQuad gives the affine map that takes the first
// three corners of one quad onto those of the other (exact for parallelograms, an approximation otherwise).
package com.trolltech.qt.gui;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

import com.trolltech.qt.core.QPointF;

public class QTransform {
    final AffineTransform at;

    public QTransform() {
        this(new AffineTransform());
    }

    private QTransform(AffineTransform at) {
        this.at = at;
    }

    /** Rotates by degrees, clockwise on screen (y down). */
    public QTransform rotate(double degrees) {
        at.rotate(Math.toRadians(degrees));
        return this;
    }

    public QTransform scale(double sx, double sy) {
        at.scale(sx, sy);
        return this;
    }

    public QTransform translate(double dx, double dy) {
        at.translate(dx, dy);
        return this;
    }

    /** Throws IllegalArgumentException when no mapping exists (fewer than 3 corners, or degenerate ones). */
    public static QTransform quadToQuad(QPolygonF one, QPolygonF two) {
        if (one.points.size() < 3 || two.points.size() < 3) throw new IllegalArgumentException("quads need 4 points");
        try {
            AffineTransform t = triangle(two);
            t.concatenate(triangle(one).createInverse());
            return new QTransform(t);
        } catch (NoninvertibleTransformException e) {
            throw new IllegalArgumentException("no transform between these quads");
        }
    }

    /** The affine map taking (0,0), (1,0), (0,1) to the quad's points 0, 1 and 2. */
    private static AffineTransform triangle(QPolygonF q) {
        QPointF a = q.points.get(0), b = q.points.get(1), c = q.points.get(2);
        return new AffineTransform(b.x() - a.x(), b.y() - a.y(), c.x() - a.x(), c.y() - a.y(), a.x(), a.y());
    }
}

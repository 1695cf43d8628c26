// Stand-in for JOpenChart (not served here): only the members this project calls, written from its calls.
// Maps the model's values onto the drawing area and draws the axes.
package de.progra.charting;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Map;

import de.progra.charting.model.EditableChartDataModel;

public class CoordSystem {
    private final EditableChartDataModel model;
    private double minX, maxX, minY, maxY;

    public CoordSystem(EditableChartDataModel model) {
        this.model = model;
    }

    /** Takes the bounds of the model's current values; called before each paint. */
    public void update() {
        minX = minY = Double.POSITIVE_INFINITY;
        maxX = maxY = Double.NEGATIVE_INFINITY;
        for (int s = 0; s < model.getDataSetNumber(); s++) {
            for (Map.Entry<Double, Double> e : model.getDataSet(s).entrySet()) {
                minX = Math.min(minX, e.getKey());
                maxX = Math.max(maxX, e.getKey());
                minY = Math.min(minY, e.getValue());
                maxY = Math.max(maxY, e.getValue());
            }
        }
        if (minX > maxX) minX = maxX = minY = maxY = 0;
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
    }

    public Point2D toPixel(double x, double y, Rectangle area) {
        return new Point2D.Double(area.x + (x - minX) / (maxX - minX) * area.width,
                area.y + area.height - (y - minY) / (maxY - minY) * area.height);
    }

    public void paint(Graphics2D g, Rectangle area) {
        g.setColor(Color.BLACK);
        g.drawLine(area.x, area.y, area.x, area.y + area.height);
        g.drawLine(area.x, area.y + area.height, area.x + area.width, area.y + area.height);
        g.drawString(String.format("%.3g", maxY), 2, area.y + 10);
        g.drawString(String.format("%.3g", minY), 2, area.y + area.height);
        g.drawString(String.format("%.3g", minX), area.x, area.y + area.height + 14);
        g.drawString(String.format("%.3g", maxX), area.x + area.width - 30, area.y + area.height + 14);
    }
}

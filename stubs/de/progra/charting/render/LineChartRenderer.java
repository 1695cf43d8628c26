// Stand-in for JOpenChart (not served here): only the members this project calls, written from its calls.
package de.progra.charting.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Map;

import de.progra.charting.CoordSystem;
import de.progra.charting.model.EditableChartDataModel;

public class LineChartRenderer {
    private static final Color[] COLORS = { Color.BLUE, Color.RED, Color.GREEN.darker(), Color.MAGENTA, Color.ORANGE };
    private final CoordSystem coords;
    private final EditableChartDataModel model;

    public LineChartRenderer(CoordSystem coords, EditableChartDataModel model) {
        this.coords = coords;
        this.model = model;
    }

    /** Draws each data set as a line through its points, with its name as a legend. */
    public void render(Graphics2D g, Rectangle area) {
        g.setStroke(new BasicStroke(1.5f));
        for (int s = 0; s < model.getDataSetNumber(); s++) {
            g.setColor(COLORS[s % COLORS.length]);
            Path2D.Double line = new Path2D.Double();
            for (Map.Entry<Double, Double> e : model.getDataSet(s).entrySet()) {
                Point2D p = coords.toPixel(e.getKey(), e.getValue(), area);
                if (line.getCurrentPoint() == null) line.moveTo(p.getX(), p.getY());
                else line.lineTo(p.getX(), p.getY());
            }
            g.draw(line);
            g.drawString(model.getDataSetName(s), area.x + area.width - 60, area.y + 14 * (s + 1));
        }
    }
}

// Stand-in for JOpenChart (not served here): only the members this project calls, written from its calls.
package de.progra.charting.swing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

import de.progra.charting.CoordSystem;
import de.progra.charting.model.EditableChartDataModel;
import de.progra.charting.render.LineChartRenderer;

@SuppressWarnings("serial")
public class ChartPanel extends JPanel {
    private final String title;
    private final CoordSystem coords;
    private final Map<Integer, LineChartRenderer> renderers = new TreeMap<Integer, LineChartRenderer>();

    /** coordinates: DefaultChart.LINEAR_X_LINEAR_Y, the one mode drawn. */
    public ChartPanel(EditableChartDataModel model, String title, int coordinates) {
        this.title = title;
        coords = new CoordSystem(model);
    }

    public CoordSystem getCoordSystem() {
        return coords;
    }

    /** Renderers are drawn in the order of their z value. */
    public void addChartRenderer(LineChartRenderer renderer, int z) {
        renderers.put(z, renderer);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawString(title, (getWidth() - g.getFontMetrics().stringWidth(title)) / 2, 16);
        Rectangle area = new Rectangle(50, 30, Math.max(1, getWidth() - 70), Math.max(1, getHeight() - 60));
        coords.update();
        coords.paint(g, area);
        for (LineChartRenderer r : renderers.values()) r.render(g, area);
    }
}

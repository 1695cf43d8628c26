// Stand-in for JOpenChart (not served here): only the members this project calls, written from its calls.
package de.progra.charting.event;

import java.util.EventListener;

public interface ChartDataModelListener extends EventListener {
    void chartDataChanged(ChartDataModelEvent event);
}

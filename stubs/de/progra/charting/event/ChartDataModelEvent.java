// Stand-in for JOpenChart (not served here): only the members this project calls, written from its calls.
package de.progra.charting.event;

import java.util.EventObject;

@SuppressWarnings("serial")
public class ChartDataModelEvent extends EventObject {
    public ChartDataModelEvent(Object model) {
        super(model);
    }
}

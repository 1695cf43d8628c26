// Stand-in for JOpenChart (not served here): only the members this project calls, written from its calls.
package de.progra.charting;

public final class DefaultChart {
    /** Both axes linear, the only coordinate mode drawn here. */
    public static final int LINEAR_X_LINEAR_Y = 0;

    private DefaultChart() {
    }
}

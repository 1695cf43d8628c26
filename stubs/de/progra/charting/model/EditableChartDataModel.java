// Stand-in for JOpenChart (not served here): only the members this project calls, written from its calls.
// One data set per row: column (x) to value (y), kept sorted by column.
package de.progra.charting.model;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.progra.charting.event.ChartDataModelEvent;
import de.progra.charting.event.ChartDataModelListener;

public class EditableChartDataModel {
    private final List<TreeMap<Double, Double>> sets = new ArrayList<TreeMap<Double, Double>>();
    private final String[] names;
    private final List<ChartDataModelListener> listeners = new CopyOnWriteArrayList<ChartDataModelListener>();

    public EditableChartDataModel(double[][] data, double[] columns, String[] rows) {
        names = rows.clone();
        for (double[] row : data) {
            TreeMap<Double, Double> set = new TreeMap<Double, Double>();
            for (int i = 0; i < row.length; i++) set.put(columns[i], row[i]);
            sets.add(set);
        }
    }

    public void insertValue(int set, double value, Object column) {
        synchronized (this) {
            sets.get(set).put(((Number) column).doubleValue(), value);
        }
        ChartDataModelEvent event = new ChartDataModelEvent(this);
        for (ChartDataModelListener l : listeners) l.chartDataChanged(event);
    }

    public void addChartDataModelListener(ChartDataModelListener listener) {
        listeners.add(listener);
    }

    public int getDataSetNumber() {
        return sets.size();
    }

    public String getDataSetName(int set) {
        return names[set];
    }

    public synchronized SortedMap<Double, Double> getDataSet(int set) {
        return new TreeMap<Double, Double>(sets.get(set));
    }
}

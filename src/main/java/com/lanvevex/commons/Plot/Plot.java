/*
 * Shows an array of numbers as a line chart in its own window. The constructor puts the values
 * into a one-row data model at x positions 0 to n-1, and the frame listens on that model so that
 * any change revalidates and repaints the panel. A one-second timer runs from construction until
 * dispose stops it.
 */
package com.lanvevex.commons.Plot;

import de.progra.charting.DefaultChart;
import de.progra.charting.event.ChartDataModelEvent;
import de.progra.charting.event.ChartDataModelListener;
import de.progra.charting.model.EditableChartDataModel;
import de.progra.charting.render.LineChartRenderer;
import de.progra.charting.swing.ChartPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * 
 *	Plot viewer
 */
@SuppressWarnings("serial")
public class Plot extends JFrame implements ActionListener, ChartDataModelListener
{
    ChartPanel panel;
	EditableChartDataModel data;
	Timer t=new Timer(1000, this);
	double time=3;
	/**
	 * Builds and shows the window; closing it disposes the frame, which in turn stops the timer.
	 */
	public static void showCurve(Double[] colsim)
	{
		Plot plot=new Plot(colsim);
		plot.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		plot.setVisible(true);
	}
	/**
	 * Adds each value to row 0 at x = time and raises time by one per value, so with time at 3 two
	 * values land at x 3 and 4.
	 */
	private void setData(Double[] colsim)
	{
		for (double col : colsim) {
			data.insertValue(0, col, new Double(time));
			time++;
		}	
	}
	public Plot(Double[] colsim)
	{	
		// Row 0 holds the y values and columns holds the x values, which are the array index:
		// {5.0, 7.0} plots (0,5) and (1,7).
		double[][] model = new double[1][colsim.length];
		double [] columns= new double[colsim.length];	
		String title = "Plot viewer";
		double i=0;
		for (double col : colsim) {
			model[0][(int) i] = col;
			columns[(int) i] = i;
			i++;
		}
		String [] rows = {"Data"};
		data=new EditableChartDataModel(model,
				columns,rows);	
		panel=new ChartPanel(data,title,DefaultChart.LINEAR_X_LINEAR_Y);
        panel.addChartRenderer(new LineChartRenderer(panel.getCoordSystem(), data), 1);
        data.addChartDataModelListener(this);
        this.t.start();
    	
        setSize(640, 480);		
		this.getContentPane().add(panel,BorderLayout.CENTER);
	}	
	@Override
	public void actionPerformed(ActionEvent arg0) {
	}

	@Override
	public void dispose() {
		// Stops the timer before the frame goes away so that it no longer fires.
		t.stop();
		super.dispose();
	}

	  /** 
	   * This is called whenever the data of the ChartDataModel changes
	   */
	  public void chartDataChanged(ChartDataModelEvent arg0) {
	    // repaint the panel with the new data
	    panel.revalidate();
	    repaint();
	  }

}

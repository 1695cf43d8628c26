/*
 * Abstract widget base for format choosers: subclasses load and store settings through
 * BasicParameters, react to format changes by updating visibility, and announce edits through a
 * shared signal.
 */
package com.lanvevex.commons.ui.video;

import com.lanvevex.commons.parameters.BasicParameters;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.gui.QWidget;

public abstract class MultimediaFormatChooser extends QWidget {

	public MultimediaFormatChooser(QWidget parent) {
		super(parent);
	}
	
	public abstract  String getSelectedParams();

	
	public abstract void setBasicParams(BasicParameters params);
	public abstract BasicParameters getBasicParameters(BasicParameters params);
	public abstract void formatChanged(String format);
	public abstract void init() ;
	public abstract void hideOrShowDependingFormat();
	
	/**
	 * Parameterless signal that subclasses emit when a setting changes.
	 */
	public QSignalEmitter.Signal0 changed = new QSignalEmitter.Signal0();	

}

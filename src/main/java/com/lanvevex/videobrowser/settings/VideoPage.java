/*
 * Builds a settings page of four horizontal sliders for brightness, hue, saturation and contrast,
 * each ranging from -5 to 5 and starting at 0. Each label sits above its slider in its own grid
 * column. Each slider's valueChanged signal is connected to the object in the dialog's parent
 * field, so every move calls the matching setter with the new integer at once.
 */
package com.lanvevex.videobrowser.settings;

import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class VideoPage extends QWidget
{
	public QSlider brightnessSlider = new QSlider();
	public QSlider hueSlider;
	public QSlider saturationSlider;
	public QSlider contrastSlider;

	@SuppressWarnings("boxing")
	public VideoPage(ConfigDialog configDialog)
	{
		brightnessSlider.setOrientation(Qt.Orientation.Horizontal);
		// Eleven steps with 0 in the middle; setting the value before the connections below means
		// this initial 0 is never sent to the parent.
		brightnessSlider.setRange(-5,5);
		brightnessSlider.setValue(0);
		
		hueSlider = new QSlider();
		hueSlider.setOrientation(Qt.Orientation.Horizontal);
		hueSlider.setRange(-5,5);
		hueSlider.setValue(0);
		
		saturationSlider = new QSlider();
		saturationSlider.setOrientation(Qt.Orientation.Horizontal);
		saturationSlider.setRange(-5,5);
		saturationSlider.setValue(0);
		
		contrastSlider = new QSlider();
		contrastSlider.setOrientation(Qt.Orientation.Horizontal);
		contrastSlider.setRange(-5,5);
		contrastSlider.setValue(0);
		
		
        QLabel labelBright = new QLabel();
        labelBright.setText("Brightness");
        QLabel labelCol = new QLabel();
        labelCol.setText("Hue");

        QLabel labelCont = new QLabel();
        labelCont.setText("Contrast");
        QLabel labelSat = new QLabel();
        labelSat.setText("Saturation");

        QGridLayout gridLayout = new QGridLayout();
        // Columns 0 to 3 hold brightness, hue, saturation and contrast in that order, with the
        // label at row 0 and the slider at row 1.
        gridLayout.addWidget(labelBright, 0, 0, 2, 1);
        gridLayout.addWidget(brightnessSlider, 1, 0, 2, 1);
        gridLayout.addWidget(labelCol, 0, 1, 2, 1);
        gridLayout.addWidget(hueSlider, 1, 1, 2, 1);
        
        gridLayout.addWidget(labelSat, 0, 2, 2, 1);
        gridLayout.addWidget(saturationSlider, 1, 2, 2, 1);
        gridLayout.addWidget(labelCont, 0, 3, 2, 1);
        gridLayout.addWidget(contrastSlider, 1, 3, 2, 1);

        
        QVBoxLayout vboxLayout = new QVBoxLayout();
        vboxLayout.addLayout(gridLayout);
        // The stretch pushes the grid to the top of the page instead of letting it spread over the
        // full height.
        vboxLayout.addStretch();

        this.setLayout(vboxLayout);
        
        // signals and slot connections
        hueSlider.valueChanged.connect(configDialog.parent, "setHue(int)");
        // Each slot string must match a method on configDialog.parent that takes a single int,
        // since the connection is made by signature text.
        brightnessSlider.valueChanged.connect(configDialog.parent, "setBrightness(int)");
        saturationSlider.valueChanged.connect(configDialog.parent, "setSaturation(int)");
        contrastSlider.valueChanged.connect(configDialog.parent, "setContrast(int)");
	}
}

/*
 * A panel of spin boxes for thumbnail width, height and column count that packs them into
 * ImageLayoutParameters and can draw a preview of that layout. ExportWidget calls showColumns when
 * the one-image choice changes. That call sets both the visibility of the column controls and the
 * isOneImage flag that getLayoutParameters reports.
 */
package com.lanvevex.commons.ui.export;

import com.lanvevex.commons.T;
import com.lanvevex.commons.parameters.ImageLayoutParameters;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QSpinBox;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class ImageLayoutWidget extends QWidget  {
	private QLabel lblShowLayout;
	private QSpinBox spinWidth;
	private QSpinBox spinHeight;
	private QSpinBox spinColumns;	
	private QLabel lblNbColumns;
	/**
	 * Starts true, matching ExportWidget's default choice of one large image.
	 */
	private boolean columnsShown = true;
	
	public ImageLayoutWidget(boolean doShowPreview) {
		String strThumbnailWidth = T.tr("ThumbnailWidth");
		String strThumbnailHeight = T.tr("ThumbnailHeight");
		String strNumberColumns = T.tr("NumberColumns");	
		
		QLabel lblWidth = new QLabel(strThumbnailWidth);
		QLabel lblHeight = new QLabel(strThumbnailHeight);
		lblNbColumns = new QLabel(strNumberColumns);
		lblShowLayout = new QLabel();
		lblShowLayout.setAlignment(Qt.AlignmentFlag.AlignHCenter,Qt.AlignmentFlag.AlignVCenter);
		lblShowLayout.setMinimumHeight(160);
		lblShowLayout.setMinimumWidth(160);
				
		spinWidth = new QSpinBox();
		spinHeight = new QSpinBox();
		spinColumns = new QSpinBox();
		
		QVBoxLayout notPagedLayout = new QVBoxLayout();
		QGridLayout layoutNotPagesLayout = new QGridLayout();
		layoutNotPagesLayout.addWidget(lblWidth, 0, 0);
		layoutNotPagesLayout.addWidget(spinWidth, 0, 1);
		layoutNotPagesLayout.addWidget(lblHeight, 1, 0);
		layoutNotPagesLayout.addWidget(spinHeight, 1, 1);
		layoutNotPagesLayout.addWidget(lblNbColumns, 2, 0);
		layoutNotPagesLayout.addWidget(spinColumns, 2, 1);
		notPagedLayout.addLayout(layoutNotPagesLayout);

		// The preview label is only placed in the layout when requested, but layoutChanged still
		// renders into it either way.
		if (doShowPreview) notPagedLayout.addWidget(lblShowLayout);
		notPagedLayout.addStretch();
		setLayout(notPagedLayout);
		
		// Limits and defaults: width and height 50 to 500, starting at 320 by 240; columns 1 to 4,
		// starting at 4.
		spinWidth.setMinimum(50);
		spinHeight.setMinimum(50);
		spinColumns.setMinimum(1);
		spinWidth.setMaximum(500);
		spinHeight.setMaximum(500);
		spinColumns.setMaximum(4);
		
		spinWidth.setValue(320);
		spinHeight.setValue(240);
		spinColumns.setValue(4);

		// Only column changes redraw the preview; width and height edits do not trigger
		// layoutChanged.
		spinColumns.valueChanged.connect(this, "layoutChanged()");
		layoutChanged();		
		
	}
	

	
	/**
	 * Builds fresh parameters from the current spin values and sets the rendered preview on the
	 * label.
	 */
	public void layoutChanged() {
		ImageLayoutParameters layout = this.getLayoutParameters();
		
		QImage img = layout.createPreviewLayout();
		lblShowLayout.setPixmap(QPixmap.fromImage(img));
		
	}
	
	/**
	 * Hiding the controls keeps the spin value, so nbColumns is still reported when columns are
	 * hidden.
	 */
	public void showColumns(boolean show) {
		columnsShown = show;
		lblNbColumns.setVisible(show);
		spinColumns.setVisible(show);
	}	

	public ImageLayoutParameters getLayoutParameters() {
		ImageLayoutParameters layout = new ImageLayoutParameters(); 
		// Whether the output is one image follows showColumns, which ExportWidget calls when one
		// large image is chosen; it holds even before the dialog is shown.
		layout.isOneImage = columnsShown;
		layout.nbColumns = spinColumns.value();
		layout.width = spinWidth.value();
		layout.height = spinHeight.value();
		return layout;
	}
	
}

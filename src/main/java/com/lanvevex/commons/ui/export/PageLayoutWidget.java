/*
 * Builds a form of page-layout export options (orientation, resolution, page size, images per page
 * and a gap slider) plus an optional preview label, and converts between those controls and a
 * PageLayoutParameters object. Every control's change signal is connected to the layoutChanged()
 * method. That method rebuilds the parameters through getLayoutParameters, renders their preview
 * image into the label and then emits the public layoutChanged signal. setLayoutParameters pushes
 * a parameter object back into the controls, and its changes go through the same connections, so
 * restoring values also refreshes the preview and emits the signal.
 */
package com.lanvevex.commons.ui.export;

import com.lanvevex.commons.T;
import com.lanvevex.commons.api.ExportAPI;
import com.lanvevex.commons.parameters.PageLayoutParameters;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.List;

public class PageLayoutWidget extends QWidget {

	private QComboBox cmbOrientation;
	private QComboBox cmbNbImagePerPage;
	private QComboBox cmbPageSize;
	private QLabel lblShowLayout;
	private QComboBox cmbResolution;
	private QSlider sldGap;
	/**
	 * Emitted after the preview has been refreshed; it shares its name with the layoutChanged()
	 * method that the controls' signals reach by signature string.
	 */
	public QSignalEmitter.Signal0 layoutChanged = new QSignalEmitter.Signal0();

	/**
	 * doShowPreview only decides whether the preview label is placed in the layout; the label is
	 * created and updated either way. isSandis picks which ExportAPI page-size list fills the
	 * page-size combo.
	 */
	public PageLayoutWidget(final boolean doShowPreview,
			final boolean isSandis) {
		final String strPortrait = T.tr("Portrait");
		final String strLandscape = T.tr("Landscape");
		final String strPageOrientation = T.tr("PageOrientation");
		final String strResolution = T.tr("Resolution");
		final String strPageSize = T.tr("PageSize");
		final String strNumberImagesPerPage = T.tr("NumberImagesPerPage");
		final String strGap = T.tr("Gap");

		this.cmbOrientation = new QComboBox();
		this.cmbOrientation.addItem(strPortrait);
		this.cmbOrientation.addItem(strLandscape);

		this.cmbResolution = new QComboBox();
		this.cmbResolution.addItem("72");
		this.cmbResolution.addItem("150");
		this.cmbResolution.addItem("300");
		this.cmbResolution.addItem("600");

		this.cmbNbImagePerPage = new QComboBox();
		this.cmbNbImagePerPage.addItem("1");
		this.cmbNbImagePerPage.addItem("2");
		this.cmbNbImagePerPage.addItem("4");
		this.cmbNbImagePerPage.addItem("6");
		this.cmbNbImagePerPage.addItem("9");
		this.cmbNbImagePerPage.addItem("12");
		this.cmbNbImagePerPage.addItem("16");
		this.cmbNbImagePerPage.addItem("20");
		this.cmbNbImagePerPage.addItem("25");
		this.cmbNbImagePerPage.addItem("30");
		this.cmbNbImagePerPage.addItem("36");
		this.cmbNbImagePerPage.addItem("42");
		this.cmbNbImagePerPage.addItem("49");
		this.cmbNbImagePerPage.addItem("56");
		this.cmbNbImagePerPage.addItem("64");
		// Index 2 selects "4" images per page as the default.
		this.cmbNbImagePerPage.setCurrentIndex(2);

		this.cmbPageSize = new QComboBox();
		final List<String> listPageSize = isSandis ? ExportAPI
				.getSandisPageSizes() : ExportAPI.getPageSizes();
		for (final String pagesize : listPageSize) {
			this.cmbPageSize.addItem(pagesize);
		}

		this.sldGap = new QSlider();
		this.sldGap.setMinimum(0);
		this.sldGap.setMaximum(100);
		// The default gap of 3 becomes a spacing of 0.003 in getLayoutParameters, which divides
		// the slider value by 1000.
		this.sldGap.setValue(3);
		this.sldGap.setOrientation(Qt.Orientation.Horizontal);

		this.lblShowLayout = new QLabel();
		this.lblShowLayout.setAlignment(Qt.AlignmentFlag.AlignHCenter,
				Qt.AlignmentFlag.AlignVCenter);
		this.lblShowLayout.setMinimumHeight(160);
		this.lblShowLayout.setMinimumWidth(160);

		final QLabel lblOrientation = new QLabel(strPageOrientation);
		final QLabel lblResolution = new QLabel(strResolution);
		final QLabel lblPageSize = new QLabel(strPageSize);
		final QLabel lblNbImagePerPage = new QLabel(strNumberImagesPerPage);
		final QLabel lblGap = new QLabel(strGap);

		final QVBoxLayout pagedLayout = new QVBoxLayout();
		final QGridLayout layoutLayout = new QGridLayout();

		layoutLayout.addWidget(lblOrientation, 0, 0);
		layoutLayout.addWidget(this.cmbOrientation, 0, 1);
		layoutLayout.addWidget(lblResolution, 1, 0);
		layoutLayout.addWidget(this.cmbResolution, 1, 1);
		layoutLayout.addWidget(lblPageSize, 2, 0);
		layoutLayout.addWidget(this.cmbPageSize, 2, 1);
		layoutLayout.addWidget(lblNbImagePerPage, 3, 0);
		layoutLayout.addWidget(this.cmbNbImagePerPage, 3, 1);
		layoutLayout.addWidget(lblGap, 4, 0);
		layoutLayout.addWidget(this.sldGap, 4, 1);

		pagedLayout.addLayout(layoutLayout);
		if (doShowPreview) {
			pagedLayout.addWidget(this.lblShowLayout);
		}
		pagedLayout.addStretch();
		setLayout(pagedLayout);

		// Connections are made only after every control has its items and defaults, so filling the
		// combos and setting defaults runs no layoutChanged(); the preview therefore stays empty
		// until a control is first changed.
		this.cmbResolution.currentIndexChanged.connect(this, "layoutChanged()");
		this.cmbPageSize.currentIndexChanged.connect(this, "layoutChanged()");
		this.sldGap.valueChanged.connect(this, "layoutChanged()");
		this.cmbOrientation.currentIndexChanged.connect(this, "layoutChanged()");
		this.cmbNbImagePerPage.currentIndexChanged.connect(this,
				"layoutChanged()");
	}

	/**
	 * Reads the current controls, renders a preview image from them and shows it, then notifies
	 * listeners; the label is updated even when it is not in the layout.
	 */
	public void layoutChanged() {
		final PageLayoutParameters layout = getLayoutParameters();
		final QImage img = layout.createPreviewLayout();
		this.lblShowLayout.setPixmap(QPixmap.fromImage(img));
		layoutChanged.emit();
	}

	/**
	 * Builds a fresh parameter object from the controls. Orientation index 0 means portrait and
	 * anything else landscape. The images-per-page and resolution combos hold only numeric text,
	 * so Integer.valueOf parses them. The gap slider's 0 to 100 is scaled by 1/1000, giving a
	 * spacing from 0 to 0.1.
	 */
	public PageLayoutParameters getLayoutParameters() {
		final PageLayoutParameters layout = new PageLayoutParameters();
		layout.isPortrait = (this.cmbOrientation.currentIndex() == 0);
		layout.nbImagesPerPage = Integer.valueOf(this.cmbNbImagePerPage
				.currentText());
		layout.pageSize = this.cmbPageSize.currentText();
		layout.resolution = Integer.valueOf(this.cmbResolution.currentText());
		layout.spacebetweencolumns = this.sldGap.value() / 1000f;
		return layout;
	}

	/**
	 * Copies the given parameters into the controls. An images-per-page count or page size not
	 * found among the combo items leaves that combo's selection unchanged. Only controls whose
	 * value actually changes emit a change signal, so one call can run layoutChanged() up to five
	 * times.
	 */
	public void setLayoutParameters(final PageLayoutParameters params) {
		if (params.isPortrait) {
			this.cmbOrientation.setCurrentIndex(0);
		} else {
			this.cmbOrientation.setCurrentIndex(1);
		}

		for (int i = 0; i < this.cmbNbImagePerPage.count(); i++) {
			if (this.cmbNbImagePerPage.itemText(i).equals(params.nbImagesPerPage
					+ "")) {
				this.cmbNbImagePerPage.setCurrentIndex(i);
				break;
			}
		}
		for (int i = 0; i < this.cmbPageSize.count(); i++) {
			if (this.cmbPageSize.itemText(i).equals(params.pageSize)) {
				this.cmbPageSize.setCurrentIndex(i);
				break;
			}
		}
		// unknown resolutions fall back to the first entry
		final int resolutionIndex = this.cmbResolution.findText(String
				.valueOf(params.resolution));
		this.cmbResolution.setCurrentIndex(resolutionIndex >= 0 ? resolutionIndex : 0);

		// Inverse of the division in getLayoutParameters: a spacing of 0.05 becomes slider value
		// 50. The cast truncates, and QSlider keeps values within 0 to 100, so spacings above 0.1
		// show as 100.
		this.sldGap.setValue((int) (1000 * params.spacebetweencolumns));
	}
}

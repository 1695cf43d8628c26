/*
 * Builds a Qt panel for choosing an output image format, quality and optional resize, and maps the
 * settings to and from BasicParameters. The format combo drives hideOrShowDependingFormat, which
 * hides every format-specific control and then shows only the ones the current format uses.
 * getBasicParameters also masks each such flag by format, so a stale hidden tick is not returned.
 * The size-profile combo and the width and height spins keep each other in step through their
 * change handlers. Nearly every edit ends in estimateFilesSize, which emits the inherited changed
 * signal.
 */
package com.lanvevex.commons.ui.video;

import com.lanvevex.commons.T;
import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.help.Limitation;
import com.lanvevex.commons.parameters.BasicParameters;
import com.lanvevex.commons.products.ProductInfo;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QCheckBox;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QDoubleSpinBox;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QGroupBox;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QSpinBox;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class ImageFormatChooser extends MultimediaFormatChooser {
	/**
	 * Parallel to predefinedW and predefinedH: index i names the size predefinedW[i] x
	 * predefinedH[i], so all three arrays must keep the same length and order. The profile combo
	 * lists these entries and then one extra "other" item at index length, which is 12 here.
	 */
	private static String[] predefinedSizeConfigs = {
		"Desktop screen",
		"Desktop screen",
		"Desktop screen",
		"Desktop screen",
		"DVD (PAL)",
		"DVD (NTSC)",
		"HDTV",
		"HDTV",
		"iPod Video",
		"Sony PSP",
		"Thumbnail",
		"Icon"
	};
	private static int[] predefinedW = {
		1280,
		1024,
		800,
		640,
		720,
		720,
		1280,
		1920,
		320,
		480,
		200,
		32
	};
	private static int[] predefinedH = {
		1024,
		768,
		600,
		480,
		576,
		480,
		720,
		1080,
		240,
		272,
		200,
		32
	};
	private QComboBox cmbProfile;
	private QComboBox cmbFormat;
	private QGroupBox groupDoReduce;
	private QSpinBox spinTimeAnimation;
	private QSpinBox spinWidth;
	private QSpinBox spinHeight;
	private QCheckBox  chkis48bits;
	private QCheckBox  chkisMultipage;
	private QCheckBox  chkPreserveMetadata;
	private QCheckBox  chkEmbedAsJPEG;
	private QSlider sldQuality;
	private QDoubleSpinBox  spinGamma;
	private QLabel lblQuality;
	private QLabel lblProfile;
	private QLabel lblWidth;
	private QLabel lblHeight;
	private QCheckBox chkExtractPreview;
	private QCheckBox chkDoTransparentBackground;
	/**
	 * Fixed at construction; when false, getBasicParameters reports doPreserveMetadata as false
	 * whatever the box shows.
	 */
	private boolean isNeededPreserveMetadata;
	private QLabel lblAnimation;
	/**
	 * When true, choosing PS, EPS, PDF or SVG in formatChanged opens the Limitation dialog instead
	 * of keeping that choice.
	 */
	private boolean isFree;
	private ProductInfo info;


	public ImageFormatChooser(QWidget parent,boolean isNeededPreserveMetadata,boolean isFree,ProductInfo info) {
		super(parent);
		this.isFree = isFree;
		this.info = info;
		String str_quality = T.tr("quality");
		String str_preserve_metadatas = T.tr("preserve_metadatas");
		String str_do_reduce_images_size = T.tr("do_reduce_images_size");
		String str_format = T.tr("format");
		String str_profile = T.tr("profile");
		String str_width = T.tr("width");
		String str_height = T.tr("height");
		String str_embed_as_jpeg = T.tr("embed_as_jpeg");
		String str_is48_bits = T.tr("is_48bits");
		String str_extract_preview = T.tr("only_extract_raw");
		String str_transparent_background = T.tr("transparent_background");
		String str_other = T.tr("other");
		T.tr("SharpnessBoost");
		T.tr("recommended");

		this.isNeededPreserveMetadata =isNeededPreserveMetadata;

		lblAnimation = new QLabel("ms");

		spinGamma = new QDoubleSpinBox();
		spinGamma.setMaximum(1.0);
		spinGamma.setSingleStep(0.01);

		// The label is written by hand to match the slider's starting value of 90. The slider is
		// set before qualityChanged is connected, so no handler updates the label during setup.
		lblQuality = new QLabel(str_quality+" 90");
		spinWidth = new QSpinBox();
		spinHeight = new QSpinBox();
		sldQuality = new QSlider();
		sldQuality.setSizePolicy(QSizePolicy.Policy.Ignored,QSizePolicy.Policy.Ignored);
		sldQuality.setPageStep(5);
		sldQuality.setMaximum(100);
		sldQuality.setMinimum(0);
		sldQuality.setValue(90);
		sldQuality.setOrientation(Qt.Orientation.Horizontal);
		sldQuality.setMaximumHeight(24);

		spinTimeAnimation = new QSpinBox();
		// Delay in milliseconds for animated output, from 1 ms up to 3600000 ms, one hour.
		spinTimeAnimation.setMaximum(3600000);
		spinTimeAnimation.setMinimum(1);
		spinTimeAnimation.setValue(1000);	//default to 1 sec


		chkPreserveMetadata = new QCheckBox(this);
		chkPreserveMetadata.setText(str_preserve_metadatas);
		chkPreserveMetadata.setVisible(isNeededPreserveMetadata);
		chkPreserveMetadata.setChecked(false);

		chkEmbedAsJPEG = new QCheckBox(this);
		chkEmbedAsJPEG.setText(str_embed_as_jpeg);
		chkEmbedAsJPEG.setChecked(false);

		chkExtractPreview = new QCheckBox(this);
		chkExtractPreview.setText(str_extract_preview);
		chkExtractPreview.setChecked(false);

		chkDoTransparentBackground = new QCheckBox(this);
		chkDoTransparentBackground.setText(str_transparent_background);
		chkDoTransparentBackground.setChecked(false);

		chkis48bits = new QCheckBox(this);
		chkis48bits.setText(str_is48_bits);
		chkis48bits.setChecked(false);

		chkisMultipage = new QCheckBox(this);
		chkisMultipage.setChecked(false);
		chkisMultipage.setVisible(false);

		cmbFormat = new QComboBox(this);
		for (String app:ConvertAPI.formatAppearance)
			cmbFormat.addItem(app);

		cmbProfile = new QComboBox(this);
		// Each entry reads like "HDTV - 1280x720". The "other" item appended after the loop sits
		// at index predefinedSizeConfigs.length.
		for (int i=0;i<predefinedSizeConfigs.length;i++)
			cmbProfile.addItem(predefinedSizeConfigs[i]+" - "+predefinedW[i]+"x"+predefinedH[i]);
		cmbProfile.addItem(str_other);


		lblProfile = new QLabel(str_profile);
		lblWidth = new QLabel(str_width);
		lblHeight = new QLabel(str_height);
		
		groupDoReduce = new QGroupBox(str_do_reduce_images_size);
		groupDoReduce.setCheckable(true);
		QVBoxLayout vLayoutImageSize = new QVBoxLayout();
		QGridLayout layoutImageSize = new QGridLayout();
		layoutImageSize.addWidget(lblProfile, 0, 0);
		layoutImageSize.addWidget(cmbProfile, 0, 1);
		layoutImageSize.addWidget(lblWidth, 1, 0);
		layoutImageSize.addWidget(spinWidth, 1, 1);
		layoutImageSize.addWidget(lblHeight, 2, 0);
		layoutImageSize.addWidget(spinHeight, 2, 1);
		vLayoutImageSize.addLayout(layoutImageSize);
		vLayoutImageSize.addStretch();
		groupDoReduce.setLayout(vLayoutImageSize);

		QGroupBox groupFormat = new QGroupBox();
		QVBoxLayout vLayoutFormat = new QVBoxLayout();

		QGridLayout layoutFormat = new QGridLayout();
		layoutFormat.addWidget(new QLabel(str_format), 0,0);
		layoutFormat.addWidget(cmbFormat,0,1);

		layoutFormat.addWidget(lblQuality,1,0);
		layoutFormat.addWidget(sldQuality,1,1);
		layoutFormat.addWidget(chkEmbedAsJPEG,2,0,1,2);
		layoutFormat.addWidget(chkPreserveMetadata,3,0,1,2);
		layoutFormat.addWidget(chkisMultipage,4,0,1,2);
		layoutFormat.addWidget(spinTimeAnimation,5,0,1,1);
		layoutFormat.addWidget(lblAnimation,5,1,1,1);
		layoutFormat.addWidget(chkis48bits,6,0,1,2);
		layoutFormat.addWidget(chkExtractPreview,7,0,1,2);
		layoutFormat.addWidget(chkDoTransparentBackground,8,0,1,2);
		
		vLayoutFormat.addLayout(layoutFormat);
		vLayoutFormat.addStretch();
		groupFormat.setLayout(vLayoutFormat);
		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addWidget(groupFormat);
		mainLayout.addWidget(groupDoReduce);
		setLayout(mainLayout);

		// These limits are set before the signals below are connected, so any clamping of the
		// current value here runs no handler.
		spinWidth.setMinimum(8);
		spinHeight.setMinimum(8);
		spinWidth.setMaximum(10000);
		spinHeight.setMaximum(10000);

		// Slots are looked up by signature string, so renaming a handler method must be matched in
		// these strings.
		cmbFormat.currentStringChanged.connect(this,"formatChanged(String)");
		spinWidth.valueChanged.connect(this,"widthChanged(Integer)");
		spinHeight.valueChanged.connect(this,"heightChanged(Integer)");
		groupDoReduce.toggled.connect(this,"doReducedChanged()");
		sldQuality.valueChanged.connect(this,"qualityChanged()");
		cmbProfile.currentIndexChanged.connect(this,"profileChanged(Integer)");

		
		chkExtractPreview.toggled.connect(this,"estimateFilesSize()");
		spinGamma.valueChanged.connect(this, "estimateFilesSize()");
		chkEmbedAsJPEG.toggled.connect(this,"estimateFilesSize()");

		
	}


	/**
	 * Enables the profile, width and height controls and their labels when visible is true, and
	 * greys them out otherwise, then emits changed.
	 */
	public void withTransform(boolean visible) {
		lblProfile.setEnabled(visible);
		lblWidth.setEnabled(visible);
		lblHeight.setEnabled(visible);
		cmbProfile.setEnabled(visible);
		spinWidth.setEnabled(visible);
		spinHeight.setEnabled(visible);
		estimateFilesSize();
	}


	/**
	 * Copies the chosen preset into the spins. The "other" index (12), or -1 for an empty
	 * selection, leaves the size as it is. Trace from 1280x1024 choosing index 1: setting width
	 * 1024 makes widthChanged find no preset for 1024x1024, so it selects "other", which this
	 * method ignores. Setting height 768 then makes heightChanged find 1024x768 and reselect index
	 * 1, whose values already match, so no further signals fire.
	 */
	public void profileChanged(Integer i) {
		if (i>=0 && i<predefinedSizeConfigs.length) {
			spinWidth.setValue(predefinedW[i]);
			spinHeight.setValue(predefinedH[i]);
		}
	}

	/**
	 * Selects the first preset matching the new width and the current height, or the "other" entry
	 * when none matches, so the combo follows the spins; heightChanged mirrors this with the roles
	 * swapped.
	 */
	public void widthChanged(Integer w) {
		boolean isFound=false;
		for (int i=0;i<predefinedSizeConfigs.length;i++) {
			if (w==predefinedW[i] && spinHeight.value()==predefinedH[i]) {
				cmbProfile.setCurrentIndex(i);
				isFound = true;
				break;
			}
		}
		if (!isFound)
			cmbProfile.setCurrentIndex(predefinedSizeConfigs.length); //Other
		estimateFilesSize();
	}

	public void heightChanged(Integer h) {
		boolean isFound=false;
		for (int i=0;i<predefinedSizeConfigs.length;i++) {
			if (spinWidth.value()==predefinedW[i] && h==predefinedH[i]) {
				cmbProfile.setCurrentIndex(i);
				isFound = true;
				break;
			}
		}
		if (!isFound)
			cmbProfile.setCurrentIndex(predefinedSizeConfigs.length); //Other
		estimateFilesSize();
	}

	/**
	 * Reads the combo's displayed text and ignores any argument. It hides every format-specific
	 * control, then shows those for the matched format; an unlisted format leaves them all hidden.
	 * The single multipage box is relabelled per format: multipage for TIFF, animated for ICO and
	 * GIF.
	 */
	@Override
	public void hideOrShowDependingFormat() {
		String format = cmbFormat.currentText();
		String str_is_multipage = T.tr("isMultipage");
		String str_is_animated = T.tr("isAnimated");

		sldQuality.setVisible(false);
		lblQuality.setVisible(false);
		chkPreserveMetadata.setVisible(false);
		chkis48bits.setVisible(false);
		chkExtractPreview.setVisible(false);
		chkEmbedAsJPEG.setVisible(false);
		chkisMultipage.setVisible(false);
		spinTimeAnimation.setVisible(false);
		lblAnimation.setVisible(false);
		chkDoTransparentBackground.setVisible(false);

		if ("JPEG".equals(format)) {
			chkExtractPreview.setVisible(true);
			chkPreserveMetadata.setVisible(true);
			sldQuality.setVisible(true);
			lblQuality.setVisible(true);
		} else if ("JPEG 2000".equals(format)) {
			chkPreserveMetadata.setVisible(true);
			sldQuality.setVisible(true);
			lblQuality.setVisible(true);
			
		} else if ("TIFF".equals(format)) {
			chkPreserveMetadata.setVisible(true);
			chkisMultipage.setText(str_is_multipage);
			chkisMultipage.setVisible(true);
			chkis48bits.setVisible(true);
		} else if ("EPS".equals(format)) {
			chkEmbedAsJPEG.setVisible(true);
		} else if ("ICO".equals(format)) {
			chkisMultipage.setText(str_is_animated);
			chkisMultipage.setVisible(true);
			spinTimeAnimation.setVisible(true);
			lblAnimation.setVisible(true);
		} else if ("GIF".equals(format)) {
			chkisMultipage.setText(str_is_animated);
			chkisMultipage.setVisible(true);
			spinTimeAnimation.setVisible(true);
			lblAnimation.setVisible(true);
		} else if ("PNG".equals(format)) {
			chkDoTransparentBackground.setVisible(true);
		} else if ("SVG".equals(format)) {
			chkDoTransparentBackground.setVisible(true);
		}


	}






	@Override
	public String getSelectedParams() {
		return null;
	}


	public void qualityChanged() {
		String str_quality = T.tr("quality");
		this.lblQuality.setText(str_quality+" "+sldQuality.value());
		estimateFilesSize();
	}


	/**
	 * The reduce box was ticked or unticked: the resize controls follow it, then listeners are
	 * told.
	 */
	public void doReducedChanged() {
		withTransform(groupDoReduce.isChecked());
	}


	/**
	 * Runs formatChanged once for the current entry so that control visibility matches the initial
	 * selection. It passes the formatExt entry, whereas the combo signal passes the displayed
	 * text.
	 */
	@Override
	public void init() {
		formatChanged(ConvertAPI.formatExt[cmbFormat.currentIndex()]);
	}



	/**
	 * Fills the caller's params in place and returns that same object. Each format-specific flag
	 * is ANDed with a format test: a 48-bit box ticked under TIFF and still set after switching to
	 * PNG yields is48bits false. Most tests compare the formatExt value, but onlyExtractPreview
	 * compares the combo's displayed text with "JPEG".
	 */
	@Override
	public BasicParameters getBasicParameters(BasicParameters params) {
		params.format = ConvertAPI.formatExt[cmbFormat.currentIndex()];
		params.doReduce = groupDoReduce.isChecked();
		params.width = spinWidth.value();
		params.height = spinHeight.value();
		params.quality = sldQuality.value();
		params.gamma = (float)spinGamma.value();
		if (isNeededPreserveMetadata)
			params.doPreserveMetadata = chkPreserveMetadata.isChecked();
		else
			params.doPreserveMetadata = false;
		params.is48bits = chkis48bits.isChecked() && "tif".equals(params.format);
		params.onlyExtractPreview = chkExtractPreview.isChecked() && "JPEG".equals(cmbFormat.currentText());
		params.doEmbedAsJPEG = chkEmbedAsJPEG.isChecked() && "eps".equals(params.format);
		params.doMultipage = chkisMultipage.isChecked() && ("tif".equals(params.format) || "gif".equals(params.format) || "ico".equals(params.format)); 
		// animationTime is copied whatever the format, unlike the masked flags above.
		params.animationTime = spinTimeAnimation.value();
		params.isTransparentBackground = chkDoTransparentBackground.isChecked()
				&& (   "png".equals(params.format)
				    || "gif".equals(params.format)
				    || "ico".equals(params.format)
				    || "svg".equals(params.format)
					);	
		return params;
	}

	/**
	 * Applies params to the controls. Changing the combo index can fire formatChanged, including
	 * its premium check. Setting width and then height runs the same profile-sync path traced at
	 * profileChanged, and each step emits changed.
	 */
	@Override
	public void setBasicParams(BasicParameters params) {
		String format = params.format;
		// unknown formats fall back to the first entry
		int indexOf=0;
		int i=0;
		if (format!=null)
			for (String app:ConvertAPI.formatExt) {
				if (format.equals(app)) {
					indexOf = i;
					break;
				}
				// i counts positions in formatExt, which must line up with the combo entries built
				// from formatAppearance.
				i++;
			}
		cmbFormat.setCurrentIndex(indexOf);
		spinWidth.setValue(params.width);
		spinHeight.setValue(params.height);
		groupDoReduce.setChecked(params.doReduce);
		sldQuality.setValue(params.quality);
		spinGamma.setValue(params.gamma);
		chkPreserveMetadata.setChecked(params.doPreserveMetadata);
		chkEmbedAsJPEG.setChecked(params.doEmbedAsJPEG);
		chkisMultipage.setChecked(params.doMultipage);
		spinTimeAnimation.setValue(params.animationTime);
		chkis48bits.setChecked(params.is48bits);
		chkExtractPreview.setChecked(params.onlyExtractPreview);
		chkDoTransparentBackground.setChecked(params.isTransparentBackground);
	}

	
	/**
	 * For a free product, PS, EPS, PDF or SVG opens a modal Limitation dialog listing the premium
	 * formats, then resets the combo to index 0. When that reset changes the index, the combo
	 * signal calls this method again with the first entry's text. Any other format just refreshes
	 * control visibility.
	 */
	@Override
	public void formatChanged(String format) {
		if (isFree && ("PS".equals(format) || "EPS".equals(format) 
					 || "PDF".equals(format) 
					 || "SVG".equals(format))) {
			StringBuffer bufBrowserText = new StringBuffer();
			String str_following_saved_premium = T.tr("following_saved_premium");
			String str_please_upgrade_premium = T.tr("please_upgrade_premium");
			// The text is HTML: a line break, then an unordered list with one item per premium
			// format.
			bufBrowserText.append(str_please_upgrade_premium+"<br>"+str_following_saved_premium+"<ul>");
			bufBrowserText.append("<li>SVG");
			bufBrowserText.append("<li>PS");
			bufBrowserText.append("<li>EPS");
			bufBrowserText.append("<li>PDF");
			bufBrowserText.append("</ul>");
			Limitation limitation = new Limitation(info);
			limitation.setBrowserText(bufBrowserText.toString());
			limitation.exec();
			cmbFormat.setCurrentIndex(0);
		} else
			hideOrShowDependingFormat();
	}

	/**
	 * Only emits changed; any size estimation is left to listeners, and every option handler ends
	 * here.
	 */
	private void estimateFilesSize() {
		changed.emit();
	}

}

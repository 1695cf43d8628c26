/*
 * Builds a Qt panel where the user picks a pattern tag for the given file type, inserts or removes
 * it through the owning PreviewUpdater, and sets counter digits and start value. Choosing a combo
 * entry copies the matching pattern into the text field and interprets it against the metadata of
 * up to NB_FOR_PREVIEW selected paths, showing the distinct results. Metadata not yet held by
 * DynamicConfig is read on a background thread, which stores it and then asks the parent, on the
 * Qt event thread, to refresh its preview. Changes to either counter spin box go straight to
 * parent.updatePreview.
 */
package com.lanvevex.commons.ui.commonpages;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.T;
import com.lanvevex.commons.api.tagging.TaggingAPI;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QGroupBox;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QSpinBox;
import com.trolltech.qt.gui.QTextEdit;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagsChooser extends QWidget {
	/**
	 * Cap on how many selected paths getPaths returns and checks; with 40 paths selected, only the
	 * first 15 are used.
	 */
	public final static int NB_FOR_PREVIEW = 15;

	private QSpinBox spinNbNumbers;
	private QSpinBox spinStartNum;
	private QComboBox cmbPatternsToUse;
	private QLineEdit helpPatternsFriendly;
	private QGroupBox groupboxCounterOptions;
	private QTextEdit previewValue;
	private final PreviewUpdater parent;
	private FileUtil.FileType filetype;

	/**
	 * Static, so it is shared by every TagsChooser; it records paths already handed to readTags so
	 * that later calls skip them, and it only grows.
	 */
	private static List<String> myPreviousPaths = new ArrayList<String>();

	public TagsChooser(PreviewUpdater parent, FileUtil.FileType filetype) {
		this.filetype = filetype;
		String strNumberDigits = T.tr("NumberDigits");
		String strStartValue = T.tr("StartValue");
		String strCounterOptions = T.tr("CounterOptions");
		String strTagsAvailable = T.tr("TagsAvailable");
		String HELP_TEXT = T.tr("HELP_TEXT");
		String DETECTED_VALUES = T.tr("DETECTED_VALUES");
		String str_Insert = T.tr("Insert");
		String str_Remove = T.tr("Remove");

		this.parent = parent;
		final List<String> listPatternsToUse = new ArrayList<String>();
		// updateHelp indexes generatePatterns with the combo index, so these descriptions must
		// match that array in order and length.
		for (String description : FileUtil.generatePatternsDescription(filetype)) {
			listPatternsToUse.add(description);
		}

		QPushButton butInsertTag = new QPushButton(str_Insert);
		QPushButton butRemoveTag = new QPushButton(str_Remove);
		previewValue = new QTextEdit();
		previewValue.setEnabled(false);
		previewValue.setMaximumHeight(26);

		final QLabel lblTitleHelp = new QLabel(strTagsAvailable);
		helpPatternsFriendly = new QLineEdit();
		cmbPatternsToUse = new QComboBox();
		cmbPatternsToUse.setEditable(false);
		cmbPatternsToUse.addItems(listPatternsToUse);

		// Matches combo index 0; setPossibleValues is not called here, so the preview stays empty
		// until the selection changes.
		helpPatternsFriendly.setText(FileUtil.generatePatterns(filetype)[0]);

		QHBoxLayout layoutTag = new QHBoxLayout();
		layoutTag.addWidget(helpPatternsFriendly);
		layoutTag.addWidget(butInsertTag);
		layoutTag.addWidget(butRemoveTag);

		QVBoxLayout layoutHelp = new QVBoxLayout();
		layoutHelp.addWidget(lblTitleHelp);
		layoutHelp.addWidget(cmbPatternsToUse);
		layoutHelp.addLayout(layoutTag);
		QLabel lblHelp = new QLabel(HELP_TEXT);
		lblHelp.setWordWrap(true);
		layoutHelp.addWidget(lblHelp);

		// Only photos get the preview box in the layout; for other types setPossibleValues still
		// fills previewValue, but it is not shown.
		if (FileUtil.FileType.Photo.equals(filetype)) {
			QLabel lblDetectedValues = new QLabel(DETECTED_VALUES);
			lblDetectedValues.setWordWrap(true);
			layoutHelp.addWidget(lblDetectedValues);
			layoutHelp.addWidget(previewValue);
		}
		// Number digit spinbox
		QLabel lblNbNumbers = new QLabel(strNumberDigits);
		spinNbNumbers = new QSpinBox();
		spinNbNumbers.setMinimum(1);
		spinNbNumbers.setMaximum(8);

		QLabel lblStartNum = new QLabel(strStartValue);
		spinStartNum = new QSpinBox();
		spinStartNum.setMinimum(0);
		spinStartNum.setMaximum(100000);
		spinStartNum.setValue(1);

		groupboxCounterOptions = new QGroupBox(strCounterOptions);
		QGridLayout layoutOptionsNum = new QGridLayout();
		layoutOptionsNum.addWidget(lblNbNumbers, 0, 0);
		layoutOptionsNum.addWidget(spinNbNumbers, 0, 1);
		layoutOptionsNum.addWidget(lblStartNum, 1, 0);
		layoutOptionsNum.addWidget(spinStartNum, 1, 1);
		groupboxCounterOptions.setLayout(layoutOptionsNum);

		QVBoxLayout layout = new QVBoxLayout();
		layout.addLayout(layoutHelp);
		layout.addWidget(groupboxCounterOptions);
		layout.addStretch();
		this.setLayout(layout);

		// Listeners
		butInsertTag.clicked.connect(this, "insertTag()");
		butRemoveTag.clicked.connect(this, "removeTag()");
		// The spin boxes do not recompute anything here; the parent reads them back through
		// getNbNumbers and getStartNumValue.
		spinStartNum.valueChanged.connect(parent, "updatePreview()");
		spinNbNumbers.valueChanged.connect(parent, "updatePreview()");
		cmbPatternsToUse.currentIndexChanged.connect(this, "updateHelp()");
	}

	public void removeTag() {
		String tag = helpPatternsFriendly.text();
		parent.removeTag(tag);
	}

	public void insertTag() {
		String tag = helpPatternsFriendly.text();
		parent.insertTag(tag);
	}

	public void updateHelp() {
		int index = cmbPatternsToUse.currentIndex();
		// The combo index maps one-to-one onto the pattern array built from the same file type.
		String tag = FileUtil.generatePatterns(filetype)[index];
		helpPatternsFriendly.setText(tag);
		helpPatternsFriendly.selectAll();
		helpPatternsFriendly.setFocus();
		// Metadata may still be loading; when the background read ends, it calls
		// parent.updatePreview rather than this method.
		setPossibleValues(tag);
	}

	public int getNbNumbers() {
		return spinNbNumbers.value();
	}

	public int getStartNumValue() {
		return spinStartNum.value();
	}

	public void setNumOptionsVisible(boolean visible) {
		groupboxCounterOptions.setVisible(visible);
	}

	public void setStartNumValue(int startNum) {
		spinStartNum.setValue(startNum);
	}

	public void setNbNumbers(int nbDigits) {
		spinNbNumbers.setValue(nbDigits);
	}

	public void showCounter(boolean visible) {
		groupboxCounterOptions.setVisible(visible);

	}

	private void setPossibleValues(String tag) {
		List<String> lValues = new ArrayList<String>();
		List<String> paths = getPaths();
		for (String path : paths) {
			// The map is null for paths not loaded yet; it is passed on as is, and any null result
			// is skipped below.
			MetadataMap map = DynamicConfig.instance().getMetadatas(path);
			String value = FileUtil.interpretPattern(tag, map);
			if (value != null) {
				// Each value is kept once, in first-seen order; three photos giving the same value
				// yield one entry.
				if (!lValues.contains(value))
					lValues.add(value);
			}
		}
		StringBuffer buffer = new StringBuffer();
		for (String item : lValues) {
			// Values are joined with two leading spaces each, so "A" and "B" become "  A  B".
			buffer.append("  " + item);
		}
		previewValue.setText(buffer.toString());
	}

	// Returns the first selected paths used for the preview; metadata that is
	// not loaded yet is read in the background.
	public List<String> getPaths() {
		final List<String> selectionPaths = DynamicConfig.instance().getPaths();
		final List<String> myListPaths = new ArrayList<String>();
		boolean doTag = false;
		// Loops to NB_FOR_PREVIEW but only adds existing indexes; with 4 paths selected, the list
		// holds those 4.
		for (int i = 0; i < NB_FOR_PREVIEW; i++) {
			if (i < selectionPaths.size()) {
				String path = selectionPaths.get(i);
				myListPaths.add(path);
				MetadataMap map = DynamicConfig.instance().getMetadatas(path);
				if (map == null) {
					doTag = true;
				}
			}
		}
		// One missing map is enough to send the whole list to readTags, which then drops paths
		// already requested.
		if (doTag) {
			readTags(myListPaths);
		}

		return myListPaths;
	}

	private void readTags(List<String> myListPaths) {
		List<String> pathToGetTagFrom = new ArrayList<String>();
		for (String path : myListPaths) {
			if (!myPreviousPaths.contains(path)) {
				pathToGetTagFrom.add(path);
			}
		}
		if (pathToGetTagFrom.size() > 0) {
			startTagThread(pathToGetTagFrom);
		}
		// Paths are recorded before the thread finishes, so any path in the list is not requested
		// again by a later call, even if its read returns nothing.
		myPreviousPaths.addAll(myListPaths);
	}

	private void startTagThread(final List<String> myListPaths) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread; results go into the shared DynamicConfig store, where
				// getMetadatas will then find them.
				Map<String, MetadataMap> tagsByPath = TaggingAPI.readAllTag(myListPaths);
				for (String path : tagsByPath.keySet()) {
					DynamicConfig.instance().addMetadatas(path, tagsByPath.get(path));
				}
				// Widgets may only be touched on the Qt event thread, so the preview refresh is
				// queued there instead of run from this worker.
				QApplication.invokeLater(new Runnable() {

					@Override
					public void run() {
						parent.updatePreview();
					}
				});
			}
		});
		thread.start();
	}
}

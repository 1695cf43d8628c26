package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.products.ProductInfo;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QStackedWidget;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

/**
 * QDialog witch let's the user choose the language of the whole software.<br>
 * It shows also 3 steps to be done by the user.
 */
public class LanguageChooser extends QDialog {

	/**
	 * Languages the software can be switched to. toString is the text shown in the combo and is
	 * also the key that maps a selection back to a constant, so display names must stay unique.
	 * toCode is what gets stored in the configuration; NSISCode is what run() accepts as a
	 * default.
	 */
	public enum Languages {

		english {
			public String toString() {
				return "English"; //$NON-NLS-1$
			}
			public String toCode() {
				return "en"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1033"; //$NON-NLS-1$
			}
		},

		french {
			public String toString() {
				return "Français"; //$NON-NLS-1$
			}
			public String toCode() {
				return "fr"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1036"; //$NON-NLS-1$
			}
		},

		spanish {
			public String toString() {
				return "Español"; //$NON-NLS-1$
			}
			public String toCode() {
				return "es"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1034"; //$NON-NLS-1$
			}
		},

		german {
			public String toString() {
				return "Deutsch"; //$NON-NLS-1$
			}
			public String toCode() {
				return "de"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1031"; //$NON-NLS-1$
			}
		},

		italian {
			public String toString() {
				return "Italiano"; //$NON-NLS-1$
			}
			public String toCode() {
				return "it"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1040"; //$NON-NLS-1$
			}
		},

		japanese {
			public String toString() {
				return "日本語"; //$NON-NLS-1$
			}
			public String toCode() {
				return "jp"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1041"; //$NON-NLS-1$
			}
		},

		swedish {
			public String toString() {
				return "Svenska"; //$NON-NLS-1$
			}
			public String toCode() {
				return "sv"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1053"; //$NON-NLS-1$
			}
		},

		arab {
			public String toString() {
				return "العربية"; //$NON-NLS-1$
			}
			public String toCode() {
				return "ar"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1025"; //$NON-NLS-1$
			}
		},

		dutch {
			public String toString() {
				return "Nederlands"; //$NON-NLS-1$
			}
			public String toCode() {
				return "nl"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1043"; //$NON-NLS-1$
			}
		},

		portuguese {
			public String toString() {
				return "Português"; //$NON-NLS-1$
			}
			public String toCode() {
				return "pt"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1046"; //$NON-NLS-1$
			}
		},

		turkish {
			public String toString() {
				return "Turkish"; //$NON-NLS-1$
			}
			public String toCode() {
				return "tu"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1055"; //$NON-NLS-1$
			}
		},

		russian {
			public String toString() {
				return "Русский"; //$NON-NLS-1$
			}
			public String toCode() {
				return "ru"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1049"; //$NON-NLS-1$
			}
		},

		chinese {
			public String toString() {
				return "中文"; //$NON-NLS-1$
			}
			public String toCode() {
				return "cn"; //$NON-NLS-1$
			}
			public String NSISCode() {
				return "1028"; //$NON-NLS-1$
			}
		},;
		/**
		 * Code written to CommonConfig by setLanguage and later passed to T.loadProperties.
		 */
		public abstract String toCode();
		/**
		 * Code matched against the defaultLanguage given to run(), e.g. "1036" selects french.
		 */
		public abstract String NSISCode();
	}

	/**
	 * Step ID.
	 */
	int step = 0;

	/**
	 * Language selection combo.
	 */
	private QComboBox cmbLanguage;

	/**
	 * Next button to go to the next step (or validate the choice).
	 */
	private QPushButton butNext;

	/**
	 * Previous button to go to the previous step.
	 */
	private QPushButton butPrevious;

	/**
	 * Widgets stack.
	 */
	private QStackedWidget stack;

	/**
	 * Product information.
	 */
	private ProductInfo product;

	/**
	 * Contains a HTML with some basic instruction (step 2 of 3 only).
	 */
	private QTextBrowser firstSteps;

	/**
	 * Contains the HTML of buy info (step 3 of 3 only).
	 */
	private QTextBrowser firstSteps2;

	/**
	 * If <code>TRUE</code>, only step one is shown.<br>
	 * Else all 3 steps are shown.
	 */
	private boolean onlyLanguage;

	/**
	 * QDialog witch let's the user choose the language of the whole software.<br>
	 * It shows also 3 steps to be done by the user.
	 * 
	 * @param product
	 *        information
	 * @param onlyLanguage
	 */
	public LanguageChooser(ProductInfo product, boolean onlyLanguage) {
		this.product = product;
		this.onlyLanguage = onlyLanguage;
		String str_previous = T.tr("Previous"); //$NON-NLS-1$
		String str_next = T.tr("Next"); //$NON-NLS-1$

		stack = new QStackedWidget();
		QLabel lblLogo = new QLabel();
		lblLogo.setPixmap(new QPixmap("classpath:logo.png")); //$NON-NLS-1$
		cmbLanguage = new QComboBox();
		// English is always added first, so it stays selected when no default matches. Other
		// entries are added only when the product flags them available, and they appear in the
		// order of these calls, not in enum order.
		cmbLanguage.addItem(Languages.english.toString());
		if (product.isSpanishAvailable) cmbLanguage.addItem(Languages.spanish.toString());
		if (product.isFrenchAvailable) cmbLanguage.addItem(Languages.french.toString());
		if (product.isGermanAvailable) cmbLanguage.addItem(Languages.german.toString());
		if (product.isItalianAvailable) cmbLanguage.addItem(Languages.italian.toString());
		if (product.isPortugueseAvailable) cmbLanguage.addItem(Languages.portuguese.toString());
		if (product.isDutchAvailable) cmbLanguage.addItem(Languages.dutch.toString());
		if (product.isSwedishAvailable) cmbLanguage.addItem(Languages.swedish.toString());
		if (product.isJapaneseAvailable) cmbLanguage.addItem(Languages.japanese.toString());
		if (product.isArabAvailable) cmbLanguage.addItem(Languages.arab.toString());
		if (product.isChineseAvailable) cmbLanguage.addItem(Languages.chinese.toString());
		if (product.isRussianAvailable) cmbLanguage.addItem(Languages.russian.toString());
		butPrevious = new QPushButton();
		butPrevious.setText(str_previous);
		butPrevious.setIcon(new QIcon(
			"classpath:iconshock/48/back_48.png")); //$NON-NLS-1$
		butPrevious.setMaximumWidth(120);
		butPrevious.clicked.connect(this, "previous()"); //$NON-NLS-1$
		// Starts disabled because the dialog opens at step 0, which has no previous step.
		butPrevious.setEnabled(false);
		butNext = new QPushButton();
		butNext.setText(str_next);
		butNext.setIcon(new QIcon(
			"classpath:iconshock/48/next_48.png")); //$NON-NLS-1$
		butNext.setMaximumWidth(120);
		butNext.clicked.connect(this, "next()"); //$NON-NLS-1$

		QWidget ok = new QWidget();
		QHBoxLayout okLayout = new QHBoxLayout();
		okLayout.addStretch();
		okLayout.addWidget(butPrevious);
		okLayout.addWidget(butNext);
		ok.setLayout(okLayout);

		// Needs cmbLanguage already built, since the first page embeds it.
		addToStack();

		// Add widget to main layout
		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addWidget(lblLogo);
		mainLayout.addWidget(stack);
		mainLayout.addWidget(ok);
		setLayout(mainLayout);
		setWindowTitle(product.name());
		setWindowIcon(new QIcon(Icons.WINDOW_ICON(""))); //$NON-NLS-1$
	}

	/**
	 * Add "step 1" & "step 2" & "step 3" to the stack.
	 */
	private void addToStack() {
		// Step 1
		String str_choose_language = T.tr("choose_language"); //$NON-NLS-1$

		// Pages for all three steps are built up front. The text browsers stay empty until next()
		// leaves step 0 with the chosen language loaded.
		QLabel label = new QLabel(str_choose_language);
		QLabel label2 = new QLabel();
		label2.setPixmap(new QPixmap("classpath:firststep.png")); //$NON-NLS-1$
		QLabel label3 = new QLabel();
		label3.setPixmap(new QPixmap("classpath:buyinfo.png")); //$NON-NLS-1$

		QWidget wLanguage = new QWidget();
		QHBoxLayout languageLayout = new QHBoxLayout();
		languageLayout.addWidget(label);
		languageLayout.addWidget(cmbLanguage);
		wLanguage.setLayout(languageLayout);

		// Step 2
		firstSteps = new QTextBrowser();
		QWidget wFirstSteps = new QWidget();
		QHBoxLayout firstStepsLayout = new QHBoxLayout();
		firstStepsLayout.addWidget(label2);
		firstStepsLayout.addWidget(firstSteps);
		wFirstSteps.setLayout(firstStepsLayout);

		// Step 3
		firstSteps2 = new QTextBrowser();
		QWidget wBuyInfo = new QWidget();
		QHBoxLayout buyInfoLayout = new QHBoxLayout();
		buyInfoLayout.addWidget(label3);
		buyInfoLayout.addWidget(firstSteps2);
		wBuyInfo.setLayout(buyInfoLayout);

		// Add steps to stack
		stack.addWidget(wLanguage);
		stack.addWidget(wFirstSteps);
		stack.addWidget(wBuyInfo);
	}

	/**
	 * Go back to the previous step.
	 */
	public void previous() {
		// Step 0 is the first page, so it falls to default and nothing changes.
		switch (step) {
			case 1:
				// Going back to step 0 removes the way back.
				butPrevious.setEnabled(false);
				step--;
				break;
			case 2:
				// Leaving the last step puts back the Next label that next() replaced with "ok".
				String str = T.tr("Next"); //$NON-NLS-1$
				butNext.setText(str);
				step--;
				break;
			default:
				break;
		}
		// Keeps the visible page in line with step; an unchanged step leaves the page as it is.
		stack.setCurrentIndex(step);
	}

	/**
	 * Set the language at the current state. Go to the next step.
	 */
	public void next() {

		// Step 0 stores the language and loads its texts, step 1 relabels Next as the finishing
		// button, and step 2 closes the dialog.
		switch (step) {
			case 0:
				// Stored before the properties are loaded, so T.tr below returns texts in the
				// chosen language.
				setLanguage();
				butPrevious.setEnabled(true);
				step++;
				// With onlyLanguage the dialog is accepted as soon as step 0 is confirmed, so
				// steps 2 and 3 are never shown.
				if (onlyLanguage) done();
				// NLS
				T.loadProperties(CommonConfig.instance().language());
				// The button labels were built in the previous language, so they are read again
				// here.
				String str_previous = T.tr("Previous"); //$NON-NLS-1$
				String str_next = T.tr("Next"); //$NON-NLS-1$

				butNext.setText(str_next);
				butPrevious.setText(str_previous);

				String str_first_steps;
				String str_steps_2;

				// Refresh the text in step 2 and 3
				if ("contenta-videobrowser.com".equals(product.tinyurl)) { //$NON-NLS-1$
					str_first_steps = T.tr("first_steps_video_browser"); //$NON-NLS-1$
					str_steps_2 = T.tr("first_steps2_video_browser"); //$NON-NLS-1$
				} else if (ProductInfo.isContentaVideoConverter(product.tinyurl)) {
					str_first_steps = T.tr("first_steps_video_converter"); //$NON-NLS-1$
					str_steps_2 = T.tr("first_steps2_video_converter"); //$NON-NLS-1$
				} else if (ProductInfo.isContentaAudioConverter(product.tinyurl)) {
					str_first_steps = T.tr("first_steps_audio_converter"); //$NON-NLS-1$
					str_steps_2 = T.tr("first_steps2_audio_converter"); //$NON-NLS-1$
				} else {
					str_first_steps = T.tr("first_steps"); //$NON-NLS-1$
					str_steps_2 = T.tr("first_steps2"); //$NON-NLS-1$
				}
				// The product name is used as a regex replacement string, so a '$' or '\' in it is
				// read as a group reference or escape rather than copied. Example: "%%%PRODUCT%%%
				// is ready" with the name "Converter" becomes "Converter is ready".
				str_first_steps = str_first_steps.replaceAll("%%%PRODUCT%%%", product.name()); //$NON-NLS-1$
				str_steps_2 = str_steps_2.replaceAll("%%%PRODUCT%%%", product.name()); //$NON-NLS-1$
				firstSteps.setText(str_first_steps);
				firstSteps2.setText(str_steps_2);
				break;
			case 1:
				// On the last step, Next becomes the button that finishes.
				String str = T.tr("ok"); //$NON-NLS-1$
				butNext.setText(str);
				step++;
				break;
			case 2:
				// The return skips setCurrentIndex because the dialog has just been accepted.
				done();
				return;
			default:
				break;
		}
		stack.setCurrentIndex(step);
	}

	/**
	 * Set the language and quit the dialog.
	 */
	public void done() {
		// Stores the current combo choice, then closes the dialog with an accepted result.
		setLanguage();
		accept();
	}

	/**
	 * Set the language at the current state.
	 */
	private void setLanguage() {
		// Maps the shown text back to a constant through toString. Text with no match leaves the
		// configured language untouched.
		String lg = cmbLanguage.currentText();
		for (Languages l : Languages.values()) {
			if (l.toString().equals(lg)) {
				CommonConfig.instance().setLanguage(l.toCode());
				break;
			}
		}
	}

	/**
	 * Show a Language chooser dialog window.
	 * 
	 * @param product
	 *        information
	 * @param defaultLanguage
	 *        NSIS language code, e.g. 1033, 1036
	 * @param onlyLanguage
	 */
	public static void run(ProductInfo product, String defaultLanguage, boolean onlyLanguage) {
		// exec blocks until the dialog is closed. The chosen language is then in CommonConfig.
		LanguageChooser lc = new LanguageChooser(product, onlyLanguage);
		// Applied after construction, once the combo holds the product's languages.
		lc.setDefaultLanguage(defaultLanguage);
		lc.setModal(true);
		lc.exec();
	}

	/**
	 * Set default language to <code>defaultLanguage</code>.
	 * 
	 * @param defaultLanguage
	 */
	private void setDefaultLanguage(String defaultLanguage) {
		// Null or empty keeps English selected.
		if (defaultLanguage==null || defaultLanguage.length()==0) return;
		// There is no break, but the NSIS codes are distinct, so at most one constant matches. A
		// code for a language the product does not offer leaves the selection as it is.
		for (Languages l : Languages.values()) {
			if (l.NSISCode().equals(defaultLanguage)) {
				setComboSelection(l);
			}
		}
	}

	/**
	 * Set <code>language</code> as selection.
	 * 
	 * @param language
	 */
	private void setComboSelection(Languages language) {
		// Items are matched by display text, the same text setLanguage maps back.
		for (int index = 0; index < cmbLanguage.count(); index++) {
			if (language.toString().equals(cmbLanguage.itemText(index))) {
				cmbLanguage.setCurrentIndex(index);
				break;
			}
		}
	}

	public static void main(String[] args) {
		QApplication.initialize(args);
		// "1043" is dutch's NSISCode, so Nederlands is preselected if the product offers it.
		run(ProductInfo.getContentaConverter("4.5", false), "1043", false); //$NON-NLS-1$ //$NON-NLS-2$
		QApplication.exec();
	}
}

/*
 * A modal Qt wizard for first-time setup that lets the user pick an interface language, shows
 * translated introduction pages, and picks a temporary folder. The static run method builds the
 * dialog, preselects a language from an installer code, and blocks in exec. While the dialog is
 * open, next and previous move the shared step counter and keep the stacked pages in line with it.
 * Leaving page 0 writes the chosen language to CommonConfig and reloads translations, so the
 * labels are rebuilt in that language. Once exec returns, run stores the directory from the
 * chooser as the temp folder.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.ui.DirectoryChooser;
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
 * this class is only for internal use in order to provide specific first 
 * time initialization
 */
public class InitializerVideoBrowser extends QDialog
{
	/**
	 * Each constant carries three strings: a display name through toString, a short code that is
	 * stored in CommonConfig, and an NSIS code that is matched against the default language given
	 * to run. The dialog converts combo text back to a constant by comparing it with toString, so
	 * each display name has to stay unique and equal to the text added to the combo.
	 */
	public static enum Languages
	{
		english
		{
			public String toString()
			{
				return "English";
			}

			public String toCode()
			{
				return "en";
			}

			public String NSISCode()
			{
				return "1033";
			}
		},
		french
		{
			public String toString()
			{
				return "Français";
			}

			public String toCode()
			{
				return "fr";
			}

			public String NSISCode()
			{
				return "1036";
			}
		},
		spanish
		{
			public String toString()
			{
				return "Español";
			}

			public String toCode()
			{
				return "es";
			}

			public String NSISCode()
			{
				return "1034";
			}
		},
		german
		{
			public String toString()
			{
				return "Deutsch";
			}

			public String toCode()
			{
				return "de";
			}

			public String NSISCode()
			{
				return "1031";
			}
		},
		italian
		{
			public String toString()
			{
				return "Italiano";
			}

			public String toCode()
			{
				return "it";
			}

			public String NSISCode()
			{
				return "1040";
			}
		},
		japanese
		{
			public String toString()
			{
				return "日本語";
			}

			public String toCode()
			{
				return "jp";
			}

			public String NSISCode()
			{
				return "1041";
			}
		},
		swedish
		{
			public String toString()
			{
				return "Svenska";
			}

			public String toCode()
			{
				return "sv";
			}

			public String NSISCode()
			{
				return "1053";
			}
		},
		arab
		{
			public String toString()
			{
				return "العربية";
			}

			public String toCode()
			{
				return "ar";
			}

			public String NSISCode()
			{
				return "1025";
			}
		},
		dutch
		{
			public String toString()
			{
				return "Nederlands";
			}

			public String toCode()
			{
				return "nl";
			}

			public String NSISCode()
			{
				return "1043";
			}
		},
		portuguese
		{
			public String toString()
			{
				return "Português";
			}

			public String toCode()
			{
				return "pt";
			}

			public String NSISCode()
			{
				return "1046";
			}
		},
		turkish
		{
			public String toString()
			{
				return "Turkish";
			}

			public String toCode()
			{
				return "tu";
			}

			public String NSISCode()
			{
				return "1055";
			}
		},
		russian
		{
			public String toString()
			{
				return "Русский";
			}

			public String toCode()
			{
				return "ru";
			}

			public String NSISCode()
			{
				return "1049";
			}
		},
		chinese
		{
			public String toString()
			{
				return "中文";
			}

			public String toCode()
			{
				return "cn";
			}

			public String NSISCode()
			{
				return "1028";
			}
		};

		/**
		 * setLanguage writes this value into CommonConfig, and next later hands it back to
		 * T.loadProperties through CommonConfig.language().
		 */
		abstract public String toCode();
		/**
		 * setDefaultLanguage compares this with the run argument; for example "1043" matches dutch
		 * and selects "Nederlands" when the product offers Dutch.
		 */
		abstract public String NSISCode();		
	};

	public final boolean isMultiLanguage = false;

	/**
	 * Index of the page being shown, from 0 to 2; next and previous change it and then pass it to
	 * stack.setCurrentIndex, so it must match the order in which addToStack adds the pages.
	 */
	int step = 0;
	private QComboBox cmbLanguage;
	private QPushButton butNext;
	private QPushButton butPrevious;
	private QStackedWidget stack;
	private ProductInfo product;
	private QTextBrowser firstSteps;
	private QTextBrowser firstSteps2;
	/**
	 * When set, next accepts the dialog as soon as the language from page 0 has been stored.
	 */
	private boolean onlyLanguage;
	private QTextBrowser cacheSteps;
	private DirectoryChooser directoryChooser;

	/**
	 * English is always added first, so the combo is never empty and index 0 is English unless
	 * setDefaultLanguage changes it. The other entries follow a fixed order, and each is added
	 * only when its product flag is set.
	 */
	public InitializerVideoBrowser(ProductInfo product, boolean onlyLanguage)
	{
		this.product = product;
		this.onlyLanguage = onlyLanguage;
		String str_previous = T.tr("Previous");
		String str_next = T.tr("Next");
		stack = new QStackedWidget();
		QLabel lblLogo = new QLabel();  
		lblLogo.setPixmap(
				new QPixmap( "classpath:logo.png" )
			);
		cmbLanguage = new QComboBox();
		cmbLanguage.addItem(Languages.english.toString());
		if (product.isSpanishAvailable)
		{
			cmbLanguage.addItem(Languages.spanish.toString());
		}
		if (product.isFrenchAvailable)
		{
			cmbLanguage.addItem(Languages.french.toString());
		}
		if (product.isGermanAvailable)
		{
			cmbLanguage.addItem(Languages.german.toString());
		}
		if (product.isItalianAvailable)
		{
			cmbLanguage.addItem(Languages.italian.toString());
		}
		if (product.isPortugueseAvailable)
		{
			cmbLanguage.addItem(Languages.portuguese.toString());
		}
		if (product.isDutchAvailable)
		{
			cmbLanguage.addItem(Languages.dutch.toString());
		}
		if (product.isSwedishAvailable)
		{
			cmbLanguage.addItem(Languages.swedish.toString());
		}
		if (product.isJapaneseAvailable)
		{
			cmbLanguage.addItem(Languages.japanese.toString());
		}
		if (product.isArabAvailable)
		{
			cmbLanguage.addItem(Languages.arab.toString());
		}
		if (product.isChineseAvailable)
		{
			cmbLanguage.addItem(Languages.chinese.toString());
		}
		if (product.isRussianAvailable)
		{
			cmbLanguage.addItem(Languages.russian.toString());
		}
		
		butPrevious = new QPushButton();
		butPrevious.setText(str_previous);
		butPrevious.setIcon(new QIcon("classpath:iconshock/48/back_48.png"));
		butPrevious.setMaximumWidth(120);
		butPrevious.clicked.connect(this , "previous()");
		// Previous starts disabled because the wizard opens on page 0.
		butPrevious.setEnabled(false);
		
		butNext = new QPushButton();
		butNext.setText(str_next);
		butNext.setIcon(new QIcon("classpath:iconshock/48/next_48.png"));
		butNext.setMaximumWidth(120);
		butNext.clicked.connect(this , "next()");

		QWidget wButtons = new QWidget();
		QHBoxLayout okLayout = new QHBoxLayout();
		okLayout.addStretch();
		okLayout.addWidget(butPrevious);
		okLayout.addWidget(butNext);
		wButtons.setLayout(okLayout);
		// This has to run after cmbLanguage is created, because addToStack places the combo in a
		// layout and fills the page texts.
		addToStack();
		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addWidget(lblLogo);
		mainLayout.addWidget(stack);
		mainLayout.addWidget(wButtons);
		setLayout(mainLayout);
		setWindowTitle(product.name());
		setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
	}

	/**
	 * The order of the stack.addWidget calls fixes the page indices used by step: 0 is the
	 * first-steps text, 1 is the temp directory chooser, and 2 is the purchase information.
	 */
	private void addToStack()
	{
		String str_choose_language = T.tr("choose_language");
	
		QLabel lblChooseLanguage = new QLabel(str_choose_language);
		QLabel lblFirstSteps = new QLabel();

		lblFirstSteps.setPixmap(
				new QPixmap( "classpath:firststep.png" )
			);
		QLabel lblBuyInfo = new QLabel();

		lblBuyInfo.setPixmap(
				new QPixmap( "classpath:buyinfo.png" )
			);

		QLabel lblCache = new QLabel();

		lblCache.setPixmap(
				new QPixmap( "classpath:firststep.png" )
			);

		
		QWidget wLanguage = new QWidget();
		QHBoxLayout languageLayout = new QHBoxLayout();
		languageLayout.addWidget(lblChooseLanguage);
		languageLayout.addWidget(cmbLanguage);
		wLanguage.setLayout(languageLayout);

		//creation du reprtoire temporatoire
		cacheSteps = new QTextBrowser();
		directoryChooser = new DirectoryChooser(false);
		QWidget cacheDir = new QWidget();
		QVBoxLayout layoutCache = new QVBoxLayout();
		layoutCache.addWidget(cacheSteps);
		layoutCache.addWidget(directoryChooser);
		cacheDir.setLayout(layoutCache);
		
		firstSteps = new QTextBrowser();
		QWidget wFirstSteps = new QWidget();
		QHBoxLayout firstStepsLayout = new QHBoxLayout();
		firstStepsLayout.addWidget(lblFirstSteps);
		firstStepsLayout.addWidget(firstSteps);
		wFirstSteps.setLayout(firstStepsLayout);

		firstSteps2 = new QTextBrowser();
		QWidget wBuyInfo = new QWidget();
		QHBoxLayout buyInfoLayout = new QHBoxLayout();
		buyInfoLayout.addWidget(lblBuyInfo);
		buyInfoLayout.addWidget(firstSteps2);
		wBuyInfo.setLayout(buyInfoLayout);

		QWidget wCacheDirectory = new QWidget();
		QHBoxLayout layoutCache2 = new QHBoxLayout();
		layoutCache2.addWidget(lblCache);
		layoutCache2.addWidget(cacheDir);
		wCacheDirectory.setLayout(layoutCache2);

		stack.addWidget(wFirstSteps);
		stack.addWidget(wCacheDirectory);
		stack.addWidget(wBuyInfo);
		
		// This runs only after all three text browsers and the directory chooser exist, because it
		// writes into each of them.
		setLabelsWithRightLanguage();
	}

	/**
	 * At step 0 no case matches, so nothing changes and the stack stays on page 0. Going back from
	 * step 2 restores the "Next" label that next replaced with "ok".
	 */
	public void previous()
	{
		switch (step)
		{
		case 1:
		{
			butPrevious.setEnabled(false);
			step--;
		}
		break;
		case 2:
		{
			String str = T.tr("Next");
			butNext.setText(str);
			step--;				
		}
		break;
		}

		stack.setCurrentIndex(step);
	}

	/**
	 * used to display next step
	 */
	public void next()
	{
		// Moving from step 0 is the only place the language is committed. setLanguage has to run
		// before T.loadProperties, because loadProperties reads the language back from
		// CommonConfig. The strings fetched after it therefore come out in the newly chosen
		// language.
		switch (step)
		{
		case 0:
		{
			butPrevious.setEnabled(true);
			step++;
			setLanguage();
			if (onlyLanguage)
				done();
			T.loadProperties(CommonConfig.instance().language());
			String str_previous = T.tr("Previous");
			String str_next = T.tr("Next");
			butNext.setText(str_next);
			butPrevious.setText(str_previous);
			setLabelsWithRightLanguage();
		}
		break;
		case 1:
		{
			String str = T.tr("ok");			
			butNext.setText(str);
			step++;						
		}
		break;
		// The last page closes the dialog and returns before the stack index is touched, so step
		// stays at 2.
		case 2:
			done();
			return;
		}

		stack.setCurrentIndex(step);
	}

	/**
	 * This is called once while the pages are built and again after a language change, and both
	 * times it fetches the translated texts afresh. The %%%PRODUCT%%% placeholder is replaced with
	 * the trimmed product name in the two introduction texts but not in the cache text. Each call
	 * also resets the chooser to the temp folder saved in CommonConfig.
	 */
	private void setLabelsWithRightLanguage()
	{
		String directory = CommonConfig.instance().tempFolder();
		String str_first_steps = T.tr("first_steps_video_browser");
		String str_steps_2 = T.tr("first_steps2_video_browser");
		String str_steps_cache = T.tr("first_steps_cache_video_browser");
		str_first_steps = str_first_steps.replaceAll("%%%PRODUCT%%%", product.name().trim());
		str_steps_2 = str_steps_2.replaceAll("%%%PRODUCT%%%", product.name().trim());
		firstSteps.setText(str_first_steps);
		firstSteps2.setText(str_steps_2);
		cacheSteps.setText(str_steps_cache);
		directoryChooser.setDirectory(directory);
	}


	/**
	 * close the dialog
	 */
	public void done()
	{
		accept();
	}

	@SuppressWarnings("unused")
	private void setLanguage()
	{
		// The combo's display text is mapped back to a constant; if no toString matches,
		// CommonConfig keeps its previous language.
		String lg = cmbLanguage.currentText();
		for (Languages l : Languages.values())
		if (l.toString().equals(lg))
		{
			CommonConfig.instance().setLanguage(l.toCode());
			break;
		}
	}

	private String tempFolder()
	{
		return directoryChooser.directory();
	}

	
	
	/**
	 * show the initialization dialog
	 * @param product product information
	 * @param defaultLanguage value of initial language (may be null)
	 */
	public static void run(ProductInfo product, String defaultLanguage, boolean OnlyLanguage)
	{
		// exec blocks until the dialog is accepted or closed. The temp folder is saved after that
		// in either case, taking whatever directory the chooser holds at that moment.
		InitializerVideoBrowser initializer = new InitializerVideoBrowser(product, OnlyLanguage);
		initializer.setDefaultLanguage(defaultLanguage);
		initializer.setModal(true);
		initializer.exec();
		CommonConfig.instance().setTempFolder(initializer.tempFolder());
	}

	private void setDefaultLanguage(String defaultLanguage)
	{
		// A null or empty code leaves the combo on its first entry, English.
		if ((defaultLanguage==null)||(defaultLanguage.length()==0))
		{
			return;
		}
		else
		{

			// If a code matches a language the product does not offer, setComboSelection finds no
			// such combo text and the selection stays as it was.
			for (Languages l : Languages.values())
				if (l.NSISCode().equals(defaultLanguage))
				{
					setComboSelection(l);
				}
		}		
	}

	/**
	 * This searches the combo entries by display text and selects the first match; the combo's
	 * order comes from the product flags, not from the enum.
	 */
	private void setComboSelection(Languages language)
	{
		for (int index=0; index<cmbLanguage.count();index++)
			{
			if (language.toString().equals(cmbLanguage.itemText(index)))
				{
					cmbLanguage.setCurrentIndex(index);
					return;
				}
			}
	}

	public static void main(String[] args)
	{
		QApplication.initialize(args);
		// This opens the dialog with "1043", which preselects Dutch, and then starts the Qt event
		// loop once the dialog closes.
		InitializerVideoBrowser.run(ProductInfo.getContentaVideoBrowser("4.5"),"1043", false);
		QApplication.exec();
	}
}

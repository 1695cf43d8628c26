/*
 * Builds the Qt actions for a help menu, a language chooser, purchase and registration entries,
 * and links to social pages and sibling converter tools, then wires each action to its handler.
 * Each action is a child of this object, and its objectName decides which
 * on_<objectName>_triggered method Qt Jambi connects to it through connectSlotsByName at the end
 * of the constructor. Most handlers open a URL through Util.openLink, usually built from
 * ProductInfo and the language code held in CommonConfig. Others open a modal dialog, and the
 * language handlers store a new language and ask for a restart.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.T;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QActionGroup;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QMessageBox;

/**
 * Extends QObject so the actions can take it as their parent and so connectSlotsByName can find
 * the handler methods declared here.
 */
public class HelpActions extends QObject {
	/**
	 * Product data used twice: isFreemium picks the purchase labels in the constructor, and its
	 * getters supply the URLs the handlers open.
	 */
	private ProductInfo info;
	public QAction actionTrialpay, actionRegister, actionAbout,
			actionTellyourfriends, actionFeedbackreport, actionCheckforupdate,
			actionHelp, actionCompareFreePremium, actionUpgrade,
			actionTwitter, actionFacebook;
	/**
	 * Passed unchanged to each Registration dialog opened by on_actionRegister_triggered.
	 */
	private Registrable registrable;
	public QAction actionEnglish, actionFrench, actionSpanish, actionGerman,
			actionJapanese, actionSwedish, actionArab, actionBuy;
	public QAction actionItalian, actionRussian, actionChinese, actionDutch,
			actionPortuguese;
	/**
	 * Shown as a disabled label; no handler method matches its objectName.
	 */
	public QAction actionRegistered;

	public QAction actionPhotoConverter, actionAudioConverter, actionVideoConverter;
	
	/**
	 * All labels come from T.tr once, here, so a later language change does not relabel these
	 * actions; that is why changeLanguage asks for a restart instead.
	 */
	public HelpActions(ProductInfo info, Registrable registrable) {
		this.info = info;
		this.registrable = registrable;

		String str_help = T.tr("help");
		String str_check_update = T.tr("help_check_update");
		String str_tell_friends = T.tr("help_tell_friends");
		String str_technical_support = T.tr("help_technical_support");
		String str_about = T.tr("help_about");
		String str_check_features = T.tr("help_check_features");
		String str_license_free = T.tr("help_license_free");
		String str_register = T.tr("help_register");
		// The premium register label is the translated register text with a fixed untranslated
		// suffix.
		String str_register_premium = str_register + " PREMIUM";
		String str_upgrade_premium = T.tr("help_upgrade_premium");
		String str_get_premium_free = T.tr("help_get_premium_free");
		String str_compare_basic_premium = T.tr("help_compare_basic_premium");
		String str_registered = T.tr("help_registered");
		// Both buy labels read the same key, so actionBuy shows the same text in either branch
		// below.
		String str_buy_premium = T.tr("buy_now");
		String str_buy = T.tr("buy_now");

		String str_photoconverter = "Photo Converter";
		String str_audioconverter = "Audio Converter";
		String str_videoconverter = "Video Converter";
		
		// Creating each action with this as parent, and setting its objectName, is what lets
		// connectSlotsByName bind it to the method named on_<objectName>_triggered.
		actionHelp = new QAction(this);
		actionHelp.setObjectName("actionHelp");
		actionHelp.setShortcut("CTRL+H");
		actionHelp.setIcon(new QIcon("classpath:iconshock/48/help_48.png"));
		actionHelp.setToolTip(str_help);
		actionHelp.setText(str_help);

		actionCompareFreePremium = new QAction(this);
		actionCompareFreePremium.setObjectName("actionCompareFreePremium");
		actionCompareFreePremium
				.setIcon(new QIcon("classpath:iconshock/48/world_48.png"));

		actionBuy = new QAction(this);
		actionBuy.setObjectName("actionBuy");
		actionBuy.setIcon(new QIcon("classpath:iconshock/48/world_48.png"));

		actionTrialpay = new QAction(this);
		actionTrialpay.setObjectName("actionTrialpay");
		actionTrialpay.setIcon(new QIcon("classpath:iconshock/48/world_48.png"));

		actionRegistered = new QAction(this);
		actionRegistered.setObjectName("actionRegistered");
		actionRegistered.setEnabled(false);
		actionRegistered.setToolTip(str_registered);
		actionRegistered.setText(str_registered);
		
		actionUpgrade = new QAction(this);
		actionUpgrade.setObjectName("actionUpgrade");
		actionUpgrade.setIcon(new QIcon("classpath:iconshock/48/world_48.png"));

		actionRegister = new QAction(this);
		actionRegister.setObjectName("actionRegister");
		actionRegister.setIcon(new QIcon("classpath:iconshock/48/unlock_48.png"));

		actionCheckforupdate = new QAction(this);
		// The objectName differs from the field name, so the handler is
		// on_actionCheckUpdate_triggered; renaming either side alone leaves the action
		// unconnected.
		actionCheckforupdate.setObjectName("actionCheckUpdate");
		actionCheckforupdate.setIcon(new QIcon("classpath:iconshock/48/hand_reload_48.png"));
		actionCheckforupdate.setToolTip(str_check_update);
		actionCheckforupdate.setText(str_check_update);

		actionTellyourfriends = new QAction(this);
		actionTellyourfriends.setObjectName("actionTellyourfriends");
		actionTellyourfriends.setIcon(new QIcon("classpath:iconshock/48/group_48.png"));
		actionTellyourfriends.setToolTip(str_tell_friends);
		actionTellyourfriends.setText(str_tell_friends);

		actionFeedbackreport = new QAction(this);
		actionFeedbackreport.setObjectName("actionFeedbackreport");
		actionFeedbackreport.setIcon(new QIcon("classpath:iconshock/48/buddy_48.png"));
		actionFeedbackreport.setToolTip(str_technical_support);
		actionFeedbackreport.setText(str_technical_support);

		
		actionPhotoConverter = new QAction(this);
		actionPhotoConverter.setObjectName("actionPhotoConverter");
		actionPhotoConverter.setIcon(new QIcon("classpath:iconshock/48/colors_48.png"));
		actionPhotoConverter.setToolTip(str_photoconverter);
		actionPhotoConverter.setText(str_photoconverter);

		actionAudioConverter = new QAction(this);
		actionAudioConverter.setObjectName("actionAudioConverter");
		actionAudioConverter.setIcon(new QIcon("classpath:iconshock/48/music_48.png"));
		actionAudioConverter.setToolTip(str_audioconverter);
		actionAudioConverter.setText(str_audioconverter);
		

		actionVideoConverter = new QAction(this);
		actionVideoConverter.setObjectName("actionVideoConverter");
		actionVideoConverter.setIcon(new QIcon("classpath:iconshock/48/scene_48.png"));
		actionVideoConverter.setToolTip(str_videoconverter);
		actionVideoConverter.setText(str_videoconverter);

		
		actionAbout = new QAction(this);
		actionAbout.setObjectName("actionAbout");
		actionAbout.setIcon(new QIcon("classpath:iconshock/48/help_48.png"));
		actionAbout.setToolTip(str_about);
		actionAbout.setText(str_about);

		actionTwitter = new QAction(this);
		actionTwitter.setObjectName("actionTwitter");
		actionTwitter.setIcon(new QIcon("classpath:iconshock/48/group_48.png"));
		actionTwitter.setToolTip("Twitter");
		actionTwitter.setText("Twitter");

		actionFacebook = new QAction(this);
		actionFacebook.setObjectName("actionFacebook");
		actionFacebook.setIcon(new QIcon("classpath:iconshock/48/group_48.png"));
		actionFacebook.setToolTip("Facebook");
		actionFacebook.setText("Facebook");

		// Freemium products get premium wording on five actions, including Upgrade and Trialpay.
		if (info.isFreemium) {
			actionCompareFreePremium.setToolTip(str_compare_basic_premium);
			actionCompareFreePremium.setText(str_compare_basic_premium);
			actionBuy.setToolTip(str_buy_premium);
			actionBuy.setText(str_buy_premium);
			actionUpgrade.setToolTip(str_upgrade_premium);
			actionUpgrade.setText(str_upgrade_premium);
			actionRegister.setToolTip(str_register_premium);
			actionRegister.setText(str_register_premium);
			actionTrialpay.setToolTip(str_get_premium_free);
			actionTrialpay.setText(str_get_premium_free);
		} else {
			actionCompareFreePremium.setToolTip(str_check_features);
			actionCompareFreePremium.setText(str_check_features);
			actionBuy.setToolTip(str_buy);
			actionBuy.setText(str_buy);
			actionRegister.setToolTip(str_register);
			actionRegister.setText(str_register);
		}

		actionEnglish = new QAction(this);
		actionEnglish.setObjectName("actionEnglish");
		actionEnglish.setIcon(new QIcon("classpath:uk_small.png"));
		actionEnglish.setText("English");
		// Each language action is checkable so that the exclusive group below can show one
		// selection; the constructor checks none of them.
		actionEnglish.setCheckable(true);

		actionFrench = new QAction(this);
		actionFrench.setObjectName("actionFrench");
		actionFrench.setIcon(new QIcon("classpath:france_small.png"));
		actionFrench.setText("Français");
		actionFrench.setCheckable(true);

		actionSpanish = new QAction(this);
		actionSpanish.setObjectName("actionSpanish");
		actionSpanish.setIcon(new QIcon("classpath:spain_small.png"));
		actionSpanish.setText("Español");
		actionSpanish.setCheckable(true);

		actionGerman = new QAction(this);
		actionGerman.setObjectName("actionGerman");
		actionGerman.setIcon(new QIcon("classpath:germany_small.png"));
		actionGerman.setText("Deutsch");
		actionGerman.setCheckable(true);

		actionJapanese = new QAction(this);
		actionJapanese.setObjectName("actionJapanese");
		actionJapanese.setIcon(new QIcon("classpath:japan_small.png"));
		actionJapanese.setText("日本語");
		actionJapanese.setCheckable(true);

		actionSwedish = new QAction(this);
		actionSwedish.setObjectName("actionSwedish");
		actionSwedish.setIcon(new QIcon("classpath:sweden_small.png"));
		actionSwedish.setText("Svenska");
		actionSwedish.setCheckable(true);

		actionArab = new QAction(this);
		actionArab.setObjectName("actionArab");
		actionArab.setIcon(new QIcon("classpath:saudiarabia_small.png"));
		actionArab.setText("العربية");
		actionArab.setCheckable(true);

		actionItalian = new QAction(this);
		actionItalian.setObjectName("actionItalian");
		actionItalian.setIcon(new QIcon("classpath:italy_small.png"));
		actionItalian.setText("Italiano");
		actionItalian.setCheckable(true);

		actionRussian = new QAction(this);
		actionRussian.setObjectName("actionRussian");
		actionRussian.setIcon(new QIcon("classpath:russia_small.png"));
		actionRussian.setText("Русский");
		actionRussian.setCheckable(true);

		actionChinese = new QAction(this);
		actionChinese.setObjectName("actionChinese");
		actionChinese.setIcon(new QIcon("classpath:china_small.png"));
		actionChinese.setText("中文");
		actionChinese.setCheckable(true);

		actionDutch = new QAction(this);
		actionDutch.setObjectName("actionDutch");
		actionDutch.setIcon(new QIcon("classpath:netherlands_small.png"));
		actionDutch.setText("Nederlands");
		actionDutch.setCheckable(true);

		actionPortuguese = new QAction(this);
		actionPortuguese.setObjectName("actionPortuguese");
		actionPortuguese.setIcon(new QIcon("classpath:brazil_small.png"));
		actionPortuguese.setText("Português");
		actionPortuguese.setCheckable(true);

		// A QActionGroup is exclusive by default, so checking one language unchecks the one
		// checked before; unlike the others, each action here has no explicit
		// objectName-independent handler and relies on its own slot.
		QActionGroup group = new QActionGroup(this);
		group.addAction(actionEnglish);
		group.addAction(actionFrench);
		group.addAction(actionSpanish);
		group.addAction(actionGerman);
		group.addAction(actionJapanese);
		group.addAction(actionSwedish);
		group.addAction(actionRussian);
		group.addAction(actionArab);
		group.addAction(actionItalian);
		group.addAction(actionChinese);
		group.addAction(actionDutch);
		group.addAction(actionPortuguese);

		// Must stay last: it binds only the child objects that already exist, so actions created
		// after this call would have no handler.
		connectSlotsByName();
	}

	private String makeLocalizedBuyString(ProductInfo info) {
		return T.tr("help_buy") + " $" + info.price1 + ")";
	}

	/**
	 * Passing null as the parent shows a free-standing box, and the call blocks until the user
	 * closes it.
	 */
	private void pleaseReboot() {
		QMessageBox.information(null, T.tr("language_preference_changed"),
				T.tr("language_preference_changed_long"));
	}

	/**
	 * Stores the code before comparing it, and shows the restart notice only when it changed.
	 * Example: with "fr" stored, picking French stores "fr" again and shows nothing, while picking
	 * German stores "de" and shows the notice. The comparison calls equals on lang, so lang must
	 * not be null; every handler below passes a literal.
	 */
	public void changeLanguage(String lang) {
		String prev = CommonConfig.instance().language();
		 CommonConfig.instance().setLanguage(lang);
		 if (!lang.equals(prev))
			 pleaseReboot();
	}

	/**
	 * The language handlers differ only in the code passed to changeLanguage; the codes go as
	 * written straight to CommonConfig.
	 */
	public void on_actionSwedish_triggered() {
		changeLanguage("sv");
	}

	public void on_actionEnglish_triggered() {
		changeLanguage("en");
	}

	public void on_actionFrench_triggered() {
		changeLanguage("fr");
	}

	public void on_actionSpanish_triggered() {
		changeLanguage("es");
	}

	public void on_actionGerman_triggered() {
		changeLanguage("de");
	}

	public void on_actionJapanese_triggered() {
		changeLanguage("jp");
	}

	public void on_actionArab_triggered() {
		changeLanguage("ar");
	}

	public void on_actionItalian_triggered() {
		changeLanguage("it");
	}

	public void on_actionRussian_triggered() {
		changeLanguage("ru");
	}

	public void on_actionChinese_triggered() {
		changeLanguage("cn");
	}

	public void on_actionDutch_triggered() {
		changeLanguage("nl");
	}

	public void on_actionPortuguese_triggered() {
		changeLanguage("pt");
	}

	/**
	 * Picks the help URL by platform, using the Mac variant when Util.isMac is true and the
	 * Windows variant otherwise, both for the stored language.
	 */
	public void on_actionHelp_triggered() {
		if (Util.isMac()) {
			Util.openLink(info.getHelpMacURL(CommonConfig.instance()
					.language()));
		} else {
			Util.openLink(info.getHelpWinURL(CommonConfig.instance()
					.language()));

		}
	}

	public void on_actionCompareFreePremium_triggered() {
		Util.openLink(info.getComparisonURL(CommonConfig.instance()
				.language()));
	}

	/**
	 * Buy and Upgrade open the same URL from getBuyURL.
	 */
	public void on_actionBuy_triggered() {
		Util.openLink(info.getBuyURL(CommonConfig.instance().language()));

	}

	public void on_actionUpgrade_triggered() {
		Util.openLink(info.getBuyURL(CommonConfig.instance().language()));
	}

	public void on_actionPhotoConverter_triggered() {
		// The converter links add the stored language as a query parameter, so they follow the
		// saved setting even before a restart.
		Util.openLink("http://www.photo-tool.example?language=" + CommonConfig.instance().language());
	}


	public void on_actionAudioConverter_triggered() {
		Util.openLink("http://www.audio-tool.example?language=" + CommonConfig.instance().language());
	}


	public void on_actionVideoConverter_triggered() {
		Util.openLink("http://www.video-tool.example?language=" + CommonConfig.instance().language());
	}

	
	public void on_actionFeedbackreport_triggered() {
		Util.openLink(info.getSupportURL(CommonConfig.instance().language()));
	}

	/**
	 * A new dialog is built on each click and exec blocks until it closes; registration results go
	 * through the registrable given to the constructor.
	 */
	public void on_actionRegister_triggered() {
		Registration reg = new Registration(info, registrable);
		reg.exec();
	}

	public void on_actionTellyourfriends_triggered() {
		Util.openLink(info.getTellYourFriends(CommonConfig.instance().language()));
	}

	public void on_actionTwitter_triggered() {
		Util.openLink(info.getTwitter());
	}

	public void on_actionFacebook_triggered() {
		Util.openLink(info.getFacebook());
	}

	/**
	 * Opened without a parent window, and built anew on each click.
	 */
	public void on_actionCheckUpdate_triggered() {
		CheckUpdate checkUpdate = new CheckUpdate(null, info);
		checkUpdate.exec();
	}

	public void on_actionAbout_triggered() {
		About about = new About(info);
		about.exec();
	}

	/**
	 * Reads the trialpayURL field directly, so unlike most links it does not depend on the stored
	 * language.
	 */
	public void on_actionTrialpay_triggered() {
		Util.openLink(info.trialpayURL);
	}

}

/*
 * Runs the program once and walks its Help features in order: the update dialog opened by the
 * start-up check, a manual check that turns automatic checks off and submits an address, a refused
 * registration, the buy button and Help menu links, and the about box. Each dialog is handled by a
 * handler registered with program.answer before the action that opens it. Assertions read the
 * fixture's list of received web requests and the last target handed to Desktop. Every step after
 * the first waits, through SettingsTest.when, until the start-up update dialog has been closed.
 */
package com.lanvevex.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jdesktop.jdic.desktop.Desktop;
import org.junit.Test;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.T;
import com.lanvevex.commons.help.About;
import com.lanvevex.commons.help.CheckUpdate;
import com.lanvevex.commons.help.Registration;
import com.lanvevex.commons.help.RegistrationUtil.RegistrationError;
import com.trolltech.qt.core.QSettings;
import com.trolltech.qt.gui.QCheckBox;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QWidget;

/** Update check at start and from Help, registration refused, buy and help links, about. */
public class HelpTest {
	/**
	 * Prefix of every expected request and opened page, so the assertions compare whole strings
	 * built from it.
	 */
	static final String SITE = "http://www.product-a.example/";

	@Test(timeout = 60000)
	public void updateCheckRegistrationBuyHelpLinksAndAbout() throws Throwable {
		final ProgramFixture program = new ProgramFixture("1.4");
		program.previousStart();
		// Only its size and last entry are read, after later clicks, so the steps rely on this
		// list growing as requests arrive.
		final List<String> web = program.web.received;

		// The check at start finds 1.4 newer than 1.3 and shows the update dialog.
		final AtomicBoolean updateShown = new AtomicBoolean();
		// Registered before run so the dialog the start-up check opens gets answered; setting the
		// flag is what releases the remaining steps.
		program.answer(CheckUpdate.class, update -> {
			assertNewer(update);
			ProgramFixture.button(update, T.tr("close")).click();
			updateShown.set(true);
		});
		// SettingsTest.when holds these steps back until updateShown is true, so they never run
		// while the start-up dialog is open; run must then return status 0.
		assertEquals(0, program.run(ui -> SettingsTest.when(program, updateShown::get, () -> {
			// Check now, turn the automatic check off, sign up on close.
			program.answer(CheckUpdate.class, update -> {
				ProgramFixture.button(update, T.tr("check_now")).click();
				assertNewer(update);
				// This first check box is the one whose click must leave DEFAULT_CHECKAUTOUPDATE
				// stored as "false", as checked after the menu action.
				ProgramFixture.find(update, QCheckBox.class).get(0).click();
				ProgramFixture.find(update, QLineEdit.class).get(0).setText("user@example.org");
				// Registered before close so the thank-you box that closing with an address brings
				// up is answered with OK.
				program.answer(QMessageBox.class, box -> ok(box, T.tr("MSG_THANKYOU")));
				ProgramFixture.button(update, T.tr("close")).click();
			});
			ProgramFixture.action(ui, "&Help", T.tr("help_check_update")).trigger();
			assertEquals("false", new QSettings("Jansoft", "ContentaVideoBrowser").value("DEFAULT_CHECKAUTOUPDATE"));
			// In the news request the address is URL-encoded, with @ sent as %40.
			assertTrue(web.contains("GET " + SITE + "about_us.php?so=&language=en&action=getnews&email=user%40example.org"));

			// An empty key is refused before any request; the stand-in refuses the key.
			program.answer(Registration.class, registration -> {
				List<QLineEdit> fields = ProgramFixture.find(registration, QLineEdit.class);
				fields.get(0).setText("user@example.org");
				// Request count before the empty-key attempt; an equal count afterwards shows the
				// refusal came without any request.
				int requests = web.size();
				program.answer(QMessageBox.class, box -> ok(box, RegistrationError.MISSING_FIELD.toString()));
				ProgramFixture.button(registration, T.tr("register")).click();
				assertEquals(requests, web.size());
				fields.get(1).setText("NOT-A-KEY");
				program.answer(QMessageBox.class, box -> ok(box, RegistrationError.WRONG_KEY.toString()));
				ProgramFixture.button(registration, T.tr("register")).click();
				// The key is sent with its hyphens removed, and here the address is not encoded,
				// unlike in the news request.
				assertEquals("GET " + SITE + "registration.php?email=user@example.org&key=NOTAKEY&version=1.3",
						web.get(web.size() - 1));
				ProgramFixture.button(registration, T.tr("cancel")).click();
			});
			ProgramFixture.action(ui, T.tr("help_register"), T.tr("help_register")).trigger();
			// After the refused key the program stays unregistered, keeps its trial title prefix
			// and writes no key.dat into the install folder.
			assertFalse(CommonConfig.instance().isRegistered());
			assertTrue(ui.windowTitle().startsWith(Main.info.name() + " - "));
			assertFalse(new File(program.install, "key.dat").exists());

			// The buy button and the help links open their pages.
			ProgramFixture.button(ui, "Buy now").click();
			assertEquals(SITE + "buy.php?fromsoft=1&so=&language=en", Desktop.lastOpened.toString());
			// Each pair is a Help menu entry and the page it must open; the loop triggers them one
			// at a time and compares after each.
			String[][] links = { { T.tr("help_tell_friends"), SITE + "tellyourfriends.php?so=&language=en" },
					{ "Facebook", Main.info.getFacebook() }, { "Twitter", "http://twitter.com/example_account" },
					{ T.tr("help_technical_support"), SITE + "support.php?so=&language=en" } };
			for (String[] link : links) {
				ProgramFixture.action(ui, "&Help", link[0]).trigger();
				assertEquals(link[1], Desktop.lastOpened.toString());
			}

			// About
			program.answer(About.class, about -> {
				String text = ProgramFixture.find(about, QTextBrowser.class).get(0).toPlainText();
				assertTrue(text, text.contains("Contenta Video Browser") && text.contains(": 1.3"));
				ProgramFixture.button(about, T.tr("ok")).click();
			});
			ProgramFixture.action(ui, "&Help", T.tr("help_about")).trigger();
			ui.close();
		})));
		program.stop();
	}

	/**
	 * Shared check for any update dialog: its text must name 1.4 and hold the translated
	 * new-version message with URL replaced by the English download address.
	 */
	static void assertNewer(QWidget update) {
		String text = ProgramFixture.find(update, QTextBrowser.class).get(0).toPlainText();
		assertTrue(text, text.contains("1.4")
				&& text.contains(T.tr("new_version_available").replace("URL", Main.info.getDownloadURL("en"))));
	}

	/**
	 * Checks a message box's text, then closes it through its OK button.
	 */
	static void ok(QMessageBox box, String text) {
		assertEquals(text, box.text());
		box.button(QMessageBox.StandardButton.Ok).click();
	}
}

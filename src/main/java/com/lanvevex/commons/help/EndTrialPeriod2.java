/*
 * Modal dialog that tells the user registration is now needed and offers Buy, Register or Cancel.
 * The constructor builds a logo, a translated message from createBrowserText() and a button row,
 * with each button bound by slot signature to an on_action method. Register runs a Registration
 * dialog with this dialog passed as the Registrable. A call to registrationIsOK() accepts this
 * dialog and then notifies the parent Registrable. Buy opens the purchase page for the configured
 * language and leaves the dialog open; Cancel rejects it.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import org.apache.log4j.Logger;

public class EndTrialPeriod2 extends QDialog implements Registrable{

    private static final Logger  logger = Logger.getLogger(EndTrialPeriod2.class);
    private QLabel label;
    private QTextBrowser textBrowser;
    private QPushButton butCancel;
    private ProductInfo info;
    private QPushButton butBuyNow;
    private QPushButton butRegisterNow;
    private Registrable parent;

    /**
     * Freemium products get the name inserted after the question, for example name N gives "...QN
     * ?<BR><BR>..." where a non-freemium product gets "...Q<BR><BR>..."; the message stays fixed
     * once set in the constructor.
     */
    private String createBrowserText() {
        final String str_time_to_register      = com.lanvevex.commons.T.tr("time_to_register");
        final String str_unlock_by_purchasing  = com.lanvevex.commons.T.tr("unlock_by_purchasing");
        final String str_do_you_wish_to_register = com.lanvevex.commons.T.tr("do_you_wish_to_register");
        String txt_freemium = str_time_to_register + "<BR><BR>"
                + str_do_you_wish_to_register + info.name() + " ?" + "<BR><BR>"
                + str_unlock_by_purchasing;
        String txt = str_time_to_register + "<BR><BR>"
                + str_do_you_wish_to_register + "<BR><BR>"
                + str_unlock_by_purchasing;
        if (info.isFreemium)
            return txt_freemium;
        else
            return txt;
    }

   public static final String END_OF_LINE = "\n";

    /**
     * @param info product the dialog is shown for
     * @param parent notified once registration succeeds
     */
    public EndTrialPeriod2(ProductInfo info,Registrable parent){
        final String str_register 		   = com.lanvevex.commons.T.tr("register");
        final String str_registration_mandatory = com.lanvevex.commons.T.tr("registration_mandatory");
        final String str_buy_now 		   = com.lanvevex.commons.T.tr("buy_now");
        final String str_cancel 				   = com.lanvevex.commons.T.tr("cancel");
        this.info = info;
        // parent is used only in registrationIsOK(); it is a Registrable callback, not a Qt parent
        // widget, so it does not affect ownership or placement.
        this.parent = parent;
        label = new QLabel();
        label.setPixmap(new QPixmap("classpath:logo.png"));




        // info.name() is needed here and in createBrowserText(), so info must be non-null.
        setWindowTitle(info.name() + " - " + str_registration_mandatory);
        setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
        textBrowser = new QTextBrowser();
        textBrowser.setOpenExternalLinks(true);


        textBrowser.setText(createBrowserText());
        // Limits the message to 120 pixels in height; anything longer scrolls inside the browser.
        textBrowser.setMaximumHeight(120);


        textBrowser.setOpenExternalLinks(true);

        butBuyNow = new QPushButton();
        butBuyNow.setText(str_buy_now);

        butBuyNow.setIcon(new QIcon("classpath:iconshock/48/star_48.png"));
        butBuyNow.setMaximumWidth(120);
        butBuyNow.clicked.connect(this, "on_actionBuyNow_triggered()");


        butRegisterNow = new QPushButton();
        butRegisterNow.setText(str_register);
        butRegisterNow.setIcon(new QIcon("classpath:iconshock/48/unlock_48.png"));
        butRegisterNow.setMaximumWidth(120);
        butRegisterNow.clicked.connect(this, "on_actionRegister_triggered()");

        butCancel = new QPushButton();
        butCancel.setText(str_cancel);
        butCancel.setIcon(new QIcon("classpath:iconshock/48/cancel_48.png"));
        butCancel.setMaximumWidth(120);
        butCancel.clicked.connect(this, "on_actionCancel_triggered()");

          QWidget ok = new QWidget();

          QHBoxLayout okLayout = new  QHBoxLayout();
          okLayout.addWidget(butBuyNow);
          // The stretch keeps Buy on the left and groups Cancel and Register on the right.
          okLayout.addStretch();
          okLayout.addWidget(butCancel);
          okLayout.addWidget(butRegisterNow);
          ok.setLayout(okLayout);

         QVBoxLayout mainLayout= new QVBoxLayout();
         mainLayout.addWidget(label);
         mainLayout.addSpacing(12);
         mainLayout.addWidget(textBrowser);
         mainLayout.addStretch(1);
         mainLayout.addWidget(ok);
         this.setLayout(mainLayout);
        // Modal, so other windows of the application wait for a choice here.
        this.setModal(true);
    }


    /**
     * exec() blocks until the Registration dialog closes; this dialog is passed as its
     * Registrable.
     */
    public void on_actionRegister_triggered(){
         Registration reg = new Registration(info, this);
         reg.exec();
     }


    public void on_actionBuyNow_triggered(){
         // The URL is built per language from the shared CommonConfig instance.
         Util.openLink(info.getBuyURL(CommonConfig.instance().language()));
     }

    public void on_actionCancel_triggered(){
        // reject() hides the dialog and makes a pending exec() return Rejected.
        this.reject();
    }

    /**
     * accept() makes a pending exec() on this dialog return Accepted, so a caller can tell
     * registration apart from Cancel; the parent is notified only after the dialog has been
     * accepted.
     */
    public void registrationIsOK() {
        this.accept();
        parent.registrationIsOK();
    }
}

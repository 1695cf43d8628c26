/*
 * Modal dialog that tells the user registration is now needed and offers Buy, Register or Cancel.
 * The constructor builds a logo, a translated message from createBrowserText() and a row of three
 * buttons wired by slot name to the on_action methods. Buy opens the product's purchase page for
 * the configured language, and Cancel rejects the dialog. Register runs a Registration dialog with
 * this dialog passed as its Registrable. When registrationIsOK() is called, the dialog closes
 * itself and forwards the notice to the Registrable given at construction.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.gui.QApplication;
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

public class EndTrialPeriod extends QDialog implements Registrable{

    private static final Logger  logger = Logger.getLogger(EndTrialPeriod.class);
    private QLabel label;
    private QTextBrowser textBrowser;
    private QPushButton butCancel;
    private ProductInfo info;
    private QPushButton butBuyNow;
    private QPushButton butRegisterNow;
    private Registrable registrable;

    /**
     * Joins three translated strings with double <BR> breaks; only freemium products get the
     * product name and " ?" after the question. With T, Q, U and name N this gives "T<BR><BR>QN
     * ?<BR><BR>U" for freemium and "T<BR><BR>Q<BR><BR>U" otherwise. It reads info, so it runs only
     * after the constructor has stored that field.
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
     * @param registrable notified once registration succeeds
     */
    public EndTrialPeriod(ProductInfo info,Registrable registrable){
        final String str_register 		   = com.lanvevex.commons.T.tr("register");
        final String str_registration_mandatory = com.lanvevex.commons.T.tr("registration_mandatory");
        final String	    str_buy_now 		   = com.lanvevex.commons.T.tr("buy_now");
        final String str_cancel 				   = com.lanvevex.commons.T.tr("cancel");
        // info must be stored before createBrowserText() runs below; a null info fails at
        // info.name() in the title.
        this.info = info;
        this.registrable = registrable;
        label = new QLabel();
        label.setPixmap(new QPixmap("classpath:logo.png"));




        setWindowTitle(info.name() + " - " + str_registration_mandatory);
        setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));

        textBrowser = new QTextBrowser();
        textBrowser.setOpenExternalLinks(true);


        textBrowser.setText(createBrowserText());
        // Caps the message area at 120 pixels so the logo and button row keep their space; longer
        // text scrolls.
        textBrowser.setMaximumHeight(120);


        textBrowser.setOpenExternalLinks(true);

        butBuyNow = new QPushButton();
        butBuyNow.setText(str_buy_now);

        butBuyNow.setIcon(new QIcon("classpath:iconshock/48/star_48.png"));
        butBuyNow.setMaximumWidth(120);
        // Slots are bound by signature string, so each method name must match its string exactly
        // or the button does nothing.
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

          // Buy sits alone on the left; the stretch pushes Cancel and Register to the right edge.
          QWidget ok = new QWidget();

          QHBoxLayout okLayout = new  QHBoxLayout();
          okLayout.addWidget(butBuyNow);
          okLayout.addStretch();
          okLayout.addWidget(butCancel);
          okLayout.addWidget(butRegisterNow);
          ok.setLayout(okLayout);

         QVBoxLayout mainLayout= new QVBoxLayout();
         mainLayout.addWidget(label);
         mainLayout.addSpacing(12);
         mainLayout.addWidget(textBrowser);
         // The stretch absorbs extra height, keeping the button row at the bottom when the dialog
         // is enlarged.
         mainLayout.addStretch(1);
         mainLayout.addWidget(ok);
         this.setLayout(mainLayout);
        // Modal, so other windows of the application stay blocked until the user makes a choice.
        this.setModal(true);
    }


    /**
     * Passes this dialog as the Registrable; exec() blocks until the Registration dialog closes.
     */
    public void on_actionRegister_triggered(){
         Registration reg = new Registration(info, this);
         reg.exec();
     }


    public void on_actionBuyNow_triggered(){
         // The purchase page depends on the language held by the shared CommonConfig instance.
         Util.openLink(info.getBuyURL(CommonConfig.instance().language()));
     }

    public void on_actionCancel_triggered(){
        // reject() hides the dialog and makes a pending exec() return Rejected.
        this.reject();
    }

    /**
     * Manual check with sample product data and no Registrable.
     */
    public static void main(String [] args){
        QApplication.initialize(args);
        ProductInfo info = ProductInfo.createSample();
        EndTrialPeriod registration = new EndTrialPeriod(info,null);
        registration.show();

        QApplication.exec();
    }

/**
 * Closes this dialog first, then hands the success on to the Registrable from the constructor.
 */
public void registrationIsOK() {
     this.close();
     registrable.registrationIsOK();
 }

}

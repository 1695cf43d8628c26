/*
 * Shows a standalone window explaining that a missing codec is the likely reason a video will not
 * play, with a button that opens a codec pack's download page. Util.isMac() picks the HTML text,
 * the button caption and the link. The constructor and download() each make that test separately
 * with the same method, so the text and the link come from the same branch. main() only starts Qt
 * and shows the widget on its own.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class CodecInstall extends QWidget{

    /**
     * Opened by download() whenever Util.isMac() is false.
     */
    static final String kliteURL = "http://www.free-codecs.com/K_Lite_Codec_Pack_download.htm";

    /**
     * Opened by download() only when Util.isMac() is true.
     */
    static final String perianURL = "http://www.perian.org/";

    /**
     * HTML passed to QTextBrowser.setHtml, so tags such as <H2>, <UL> and <LI> render as headings
     * and lists rather than showing as text; used on every non-Mac platform.
     */
    static final String longTextWindows = "<H2>K-Lite Codec Pack is a collection of codecs and related tools.</H2>" +

    "Codecs are required to play audio and video. If Contenta Video Browser cannot play one of your video, " +
    "it is likely that a codec is missing in your system.<BR>" +
    "The K-Lite Codec Pack is designed as a user-friendly solution for playing all your movie files. <BR>" +
    "With the K-Lite Codec Pack you should be able to play 99% of all the movies that you download from the internet. <BR>" +
    "<BR>" +
    "The K-Lite Codec Pack has a couple of major advantages compared to other codec packs:<UL>" +
    "<LI>It it always up-to-date with the latest versions of the codecs." +
    "<LI>It is very user-friendly and the installation is fully customizable, meaning that you can install only those components that you really want." +
    "<LI>It has been very well tested, so that the package doesn't contain any conflicting codecs." +
    "<LI>It is a very complete package, containing everything you need to play your movies.</UL>" +
    "<BR>" +
    "There are three versions of the K-Lite Codec Pack: Basic, Standard and Full. <UL>" +
    "<LI><B>Basic</B> contains only the most essential things. It contains everything you need to be able to play the most popular and widespread formats. " +
    "<LI><B>Standard</B> contains everything you need to play all the commonly used formats. This package should be enough for the average user. " +
    "<LI><B>Full</B> contains even more codecs. It also has encoding support for the various formats.</UL>";



    /**
     * Shorter Mac counterpart of the text above, with the same opening paragraph and no list of
     * variants.
     */
    static final String longTextMac = "<H2>Perian is a collection of codecs and related tools.</H2>" +

    "Codecs are required to play audio and video. If Contenta Video Browser cannot play one of your video, " +
    "it is likely that a codec is missing in your system.<BR>" +
    "Perian is designed as a user-friendly solution for playing all your movie files. <BR>" +
    "With Perian you should be able to play 99% of all the movies that you download from the internet.";



    /**
     * Stacks the help text above the download button in one vertical layout; the button caption is
     * reused as the window title.
     */
    public CodecInstall(){
        QTextBrowser txt = new QTextBrowser();
        if (Util.isMac())
            txt.setHtml(longTextMac);
        else
            txt.setHtml(longTextWindows);

        String strDownloadKlite = "Download K-Lite Codec Pack";
        String strDownloadPerian = "Download Perian";
        String strDownload;
        // Same test as above, so the caption comes from the same branch as the help text.
        if (Util.isMac())
            strDownload = strDownloadPerian;
        else
            strDownload = strDownloadKlite;

        QPushButton butDownload = new QPushButton(strDownload);
        butDownload.setObjectName("butDownload");
        butDownload.setIcon(new QIcon("classpath:iconshock/48/world_48.png"));
        butDownload.setMinimumWidth(130);
        // A minimum height of 64 leaves room around the 48x48 icon set on the next line.
        butDownload.setMinimumHeight(64);
        butDownload.setIconSize(new QSize(48, 48));

        QVBoxLayout layout = new QVBoxLayout();
        layout.addWidget(txt);
        layout.addWidget(butDownload);
        this.setLayout(layout);

        // Qt Jambi resolves the slot from this signature string at run time, so renaming
        // download() without changing the string is not caught by the compiler.
        butDownload.clicked.connect(this, "download()");
        resize(530,460);
        setWindowTitle(strDownload);
        setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
    }

    /**
     * Click handler; repeats the platform test so each click opens the page from the same branch
     * as the text.
     */
    public void download(){
        if (Util.isMac())
            Util.openLink(perianURL);
        else
            Util.openLink(kliteURL);
    }

    /**
     * QApplication.initialize must run before any widget is created, and exec() blocks in the
     * event loop until the window closes.
     */
    public static void main(String [] args){
        QApplication.initialize(args);
        CodecInstall ci = new CodecInstall();
        ci.show();
        QApplication.exec();
    }
}

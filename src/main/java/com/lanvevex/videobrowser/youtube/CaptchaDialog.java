/*
 * A dialog shows a captcha image read from captcha.jpg in the configured temp folder, together
 * with the given URL text and a line edit for the answer. OK accepts the dialog and Cancel rejects
 * it. The caller then reads the typed text through answer.
 */
package com.lanvevex.videobrowser.youtube;

import com.lanvevex.commons.CommonConfig;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QVBoxLayout;

public class CaptchaDialog extends QDialog
{
    public CaptchaDialog(String url)
    {
        super();
        QLabel lblCaptchaURL = new QLabel(url);
        lblCaptchaURL.setWordWrap(true);
        // The image is read once here, so captcha.jpg must already be written before the dialog is
        // built; if loading fails, the label gets a null image and shows nothing.
        QImage img = new QImage(CommonConfig.instance().tempFolder()+"/captcha.jpg");

        this.lblCaptcha = new QLabel();
        this.edtAnswer = new QLineEdit();
        QPushButton butOk = new QPushButton("OK");
        QPushButton butCancel = new QPushButton("Cancel");

        this.lblCaptcha.setPixmap(QPixmap.fromImage(img));
        QHBoxLayout butLayout = new QHBoxLayout();
        butLayout.addWidget(butOk);
        butLayout.addWidget(butCancel);
        QVBoxLayout layout = new QVBoxLayout();
        layout.addWidget(this.lblCaptcha);
        layout.addWidget(lblCaptchaURL);
        layout.addWidget(this.edtAnswer);
        layout.addLayout(butLayout);
        this.setLayout(layout);

        butOk.clicked.connect(this, "accept()");
        butCancel.clicked.connect(this, "reject()");
    }

    /**
     * Returns whatever is in the line edit, including after Cancel, so callers must check the
     * dialog result first.
     */
    public String answer()
    {
        return this.edtAnswer.text();
    }

    QLabel lblCaptcha;
    QLineEdit edtAnswer;
}

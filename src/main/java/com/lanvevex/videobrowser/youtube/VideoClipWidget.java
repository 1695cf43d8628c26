/*
 * Dialog that cuts a time range out of a video and delivers it in one of three ways, the mode
 * chosen at construction. clip is the entry point: modes 0 and 2 ask for a save path and cut
 * straight to it, while mode 1 shows this dialog for credentials and a title, cuts to a temporary
 * file, uploads it with the GData YouTube client and then deletes that file. cut runs ffmpeg
 * through VideoAPI and shows its own error, so clip just returns when it fails.
 */
package com.lanvevex.videobrowser.youtube;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.ui.QtUtil;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;
import com.lanvevex.videobrowser.Main;
import com.google.gdata.client.youtube.YouTubeService;
import com.google.gdata.data.media.MediaFileSource;
import com.google.gdata.data.media.mediarss.MediaCategory;
import com.google.gdata.data.media.mediarss.MediaTitle;
import com.google.gdata.data.youtube.VideoEntry;
import com.google.gdata.data.youtube.YouTubeMediaGroup;
import com.google.gdata.data.youtube.YouTubeNamespace;
import com.google.gdata.util.ServiceException;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QVBoxLayout;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Cuts [begin, end] (seconds) out of a video with ffmpeg, then, by mode: 0 saves the clip where the user
 * chooses, 1 uploads it to Youtube with the account typed in this dialog, 2 saves it like 0 and opens
 * Facebook in the browser for the user to upload it there.
 */
public class VideoClipWidget extends QDialog
{
    static final String uploadURL = "http://uploads.gdata.youtube.com/feeds/api/users/default/uploads";
    static final String facebookURL = "http://www.facebook.com/";
    /**
     * Indexed by mode, so mode must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    static final String[] titles = {"Export video clip locally", "Upload video clip to Youtube", "Upload video clip to Facebook"};

    private int mode;
    private QLineEdit edtEmail;
    private QLineEdit edtPassword;
    private QLineEdit edtTitle;

    public VideoClipWidget(int mode)
    {
        this.mode = mode;
        this.edtEmail = new QLineEdit();
        this.edtPassword = new QLineEdit();
        this.edtPassword.setEchoMode(QLineEdit.EchoMode.Password);
        this.edtTitle = new QLineEdit();
        // The button reads "Upload" in every mode, but clip only executes this dialog in mode 1.
        QPushButton butOk = new QPushButton("Upload");
        QPushButton butCancel = new QPushButton("Cancel");

        QGridLayout grid = new QGridLayout();
        grid.addWidget(new QLabel("Youtube account (email):"), 0, 0);
        grid.addWidget(this.edtEmail, 0, 1);
        grid.addWidget(new QLabel("Password:"), 1, 0);
        grid.addWidget(this.edtPassword, 1, 1);
        grid.addWidget(new QLabel("Title:"), 2, 0);
        grid.addWidget(this.edtTitle, 2, 1);
        QHBoxLayout butLayout = new QHBoxLayout();
        butLayout.addStretch();
        butLayout.addWidget(butOk);
        butLayout.addWidget(butCancel);
        QVBoxLayout layout = new QVBoxLayout();
        layout.addLayout(grid);
        layout.addLayout(butLayout);
        this.setLayout(layout);

        butOk.clicked.connect(this, "accept()");
        butCancel.clicked.connect(this, "reject()");
        this.setWindowIcon(new QIcon(Icons.WINDOW_ICON(Main.info.tinyurl)));
        this.setWindowTitle(titles[mode]);
    }

    public void clip(String originVideo, int begin, int end)
    {
        String ext = FileUtil.getExtension(originVideo);
        String base = FileUtil.getNameNoExtension(originVideo);

        if (this.mode != 1)
        {
            // The proposed name adds _clip before the original's extension; a cancelled file
            // dialog returns an empty string.
            String pathOut = QFileDialog.getSaveFileName(null, titles[this.mode],
                    FileUtil.getPath(originVideo) + "/" + base + "_clip." + ext);
            // Short-circuit: cut runs only once a path was chosen.
            if (pathOut.length() == 0 || !cut(originVideo, pathOut, begin, end))
            {
                return;
            }
            String message = "The clip was saved to " + pathOut;
            if (this.mode == 2)
            {
                message += "\nUpload it on the Facebook page that opens now.";
            }
            QMessageBox.information(null, titles[this.mode], message);
            // information() is modal, so the browser opens only after the message is dismissed.
            if (this.mode == 2)
            {
                Util.openLink(facebookURL);
            }
            return;
        }

        // The title is prefilled with the video's base name and can be edited before accepting.
        this.edtTitle.setText(base);
        // A fixed name in the temp folder: a clip from an earlier run is overwritten, and this
        // file is deleted after the upload attempt, whether it succeeded or failed.
        String pathClip = CommonConfig.instance().tempFolder() + "/clip." + ext;
        // Cancelling returns before any cut, so ffmpeg only runs once credentials were entered.
        if (this.exec() != QDialog.DialogCode.Accepted.value() || !cut(originVideo, pathClip, begin, end))
        {
            return;
        }
        String message;
        QtUtil.waitCursor();
        try
        {
            YouTubeService service = new YouTubeService("ExampleVideoBrowser");
            // A failed login throws a ServiceException and ends in the catch below with its
            // message shown.
            service.setUserCredentials(this.edtEmail.text(), this.edtPassword.text());
            VideoEntry entry = new VideoEntry();
            YouTubeMediaGroup group = entry.getOrCreateMediaGroup();
            group.setTitle(new MediaTitle());
            group.getTitle().setPlainTextContent(this.edtTitle.text());
            // The category is always "People" in YouTube's category scheme.
            group.addCategory(new MediaCategory(YouTubeNamespace.CATEGORY_SCHEME, "People"));
            // The MIME type is built from the extension, e.g. mp4 gives video/mp4.
            entry.setMediaSource(new MediaFileSource(new File(pathClip), "video/" + ext));
            VideoEntry uploaded = service.insert(new URL(uploadURL), entry);
            message = "The clip was uploaded to Youtube: " + uploaded.getHtmlLink().getHref();
        }
        catch (IOException | ServiceException e)
        {
            message = "The clip could not be uploaded to Youtube: " + e.getMessage();
        }
        // The cursor is restored on both success and failure, before the message box appears.
        QtUtil.normalCursor();
        new File(pathClip).delete();
        QMessageBox.information(null, titles[this.mode], message);
    }

    private boolean cut(String originVideo, String pathOut, int begin, int end)
    {
        QtUtil.waitCursor();
        // ffmpeg logs to stderr, which ExternalAPI takes for a failure: judge by the file, as VideoAPI.convert does
        VideoAPI.clip(originVideo, pathOut, begin, end);
        // File.length() is 0 for a missing file too, so both a missing and an empty output count
        // as failure.
        boolean ok = new File(pathOut).length() > 0;
        QtUtil.normalCursor();
        if (!ok)
        {
            QMessageBox.information(null, "Error", "The clip could not be cut out of " + originVideo);
        }
        return ok;
    }
}

/*
 * A dialog imports a YouTube video from a pasted URL. importVideo looks up the video's metadata on
 * the GUI thread and draws a preview from up to eight thumbnails. It then downloads the file on a
 * background thread while a one-second timer shows the growing file size. The download resolves a
 * direct link through a link-resolver service and saves into a Youtube subfolder of the temp
 * folder. Results return to the GUI thread through invokeLater, where downloadDone hides the
 * progress and passes the file to the CanProcessing target.
 */
package com.lanvevex.videobrowser.youtube;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.api.Drawing;
import com.lanvevex.commons.api.NetworkAPI;
import com.lanvevex.commons.api.YouTubeReadAPI;
import com.lanvevex.commons.api.YoutubeObject;
import com.lanvevex.commons.util.Util;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.browser.CanProcessing;
import com.google.gdata.client.youtube.YouTubeService;
import com.google.gdata.util.ServiceException;
import com.trolltech.qt.core.QRectF;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.QTimer;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QProgressBar;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTextOption;
import com.trolltech.qt.gui.QVBoxLayout;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class YoutubeImporter extends QDialog
{
	/**
	 * The %%%CODE%%% marker is replaced by the video code in downloadVideo.
	 */
	static final String urlTemplate = "http://www.linkresolver.example/freeyoutube/getlink.php?url=http://www.youtube.com/watch?v=%%%CODE%%%";

	QLabel lblImage;
	QLabel lblStatus;
	private QLineEdit editURL;
	QProgressBar progressBar;

	QPushButton butDone = new QPushButton("Done");
	private String localVideo;
	private QTimer timer;
	private String tempVideo;
	private CanProcessing canProcessing;

	@SuppressWarnings("boxing")
	public YoutubeImporter()
	{
		lblStatus = new QLabel();
		lblImage = new QLabel();
		lblStatus = new QLabel();

		this.timer = new QTimer();

		// Equal minimum and maximum of 0 make Qt show a busy indicator instead of a percentage.
		progressBar = new QProgressBar();
		progressBar.setMinimum(0);
		progressBar.setMaximum(0);

		this.editURL = new QLineEdit();
		this.editURL.setText("http://");
		QPushButton butImport = new QPushButton("Import");
		QHBoxLayout hlay = new QHBoxLayout();
		hlay.addWidget(new QLabel("URL:"));
		hlay.addWidget(this.editURL);
		hlay.addWidget(butImport);

		QHBoxLayout hlay2 = new QHBoxLayout();
		hlay2.addStretch();
		hlay2.addWidget(this.butDone);

		QVBoxLayout vlay = new QVBoxLayout();
		vlay.addLayout(hlay);
		vlay.addWidget(this.lblImage);
		vlay.addWidget(this.lblStatus);
		vlay.addWidget(this.progressBar);
		vlay.addLayout(hlay2);

		this.progressBar.setVisible(false);
		this.setLayout(vlay);

		butImport.clicked.connect(this, "importVideo()");
		this.lblImage.setPixmap(new QPixmap("classpath:youtube.png"));
		this.lblStatus.setText("Copy/Paste or type the URL of a youtube video");

		this.setWindowIcon(new QIcon(Icons.WINDOW_ICON(Main.info.tinyurl)));
		this.setWindowTitle("Import videos from Youtube");
		
		this.butDone.clicked.connect(this, "accept()");
		// The timer fires only after importVideo starts it, and downloadDone stops it.
		this.timer.timeout.connect(this, "updateStatus()");
	}

	public void setCanProcessing(CanProcessing canProcessing)
	{
		this.canProcessing = canProcessing;
	}

	/**
	 * File.length is 0 while the file does not exist yet, so early ticks show zero size.
	 */
	public void updateStatus()
	{
		if(tempVideo != null)
		{
			File f = new File(tempVideo);
			lblStatus.setText("Downloading... " + Util.length2MB(f.length()));
		}
	}

	/**
	 * Null until a download succeeds; each import resets it.
	 */
	public String getVideo()
	{
		return this.localVideo;
	}

	/**
	 * Both fields are reset first, so a failed retry cannot report an earlier file; the metadata
	 * lookup and thumbnail downloads run on the GUI thread and block it.
	 */
	public void importVideo()
	{
		this.tempVideo = null;
		this.localVideo = null;
		final YouTubeService myService = new YouTubeService("ExampleVideoBrowser");
		try
		{
			final YoutubeObject tube = YouTubeReadAPI.getSpecificVideo(myService, this.editURL.text());

			this.lblStatus.setText("Importing the video. Please wait...");
			this.downloadThumbnails(tube);
			this.progressBar.setVisible(true);
			this.timer.start(1000);
			
			// downloadDone is queued only after downloadVideo returns, so every early return in
			// downloadVideo still reaches downloadDone.
			Thread t = new Thread(new Runnable(){
				@Override
				public void run()
				{
					downloadVideo(tube);
					QApplication.invokeLater(new Runnable(){
						@Override
						public void run()
						{
							downloadDone();
						}
					});
				}

			});
			t.start();
		}
		catch (IOException e)
		{
			// Only the metadata lookup can throw here, so the progress bar and timer have not
			// started yet.
			QMessageBox.information(this, "Error", "Please contact support: " + e.getMessage());
			e.printStackTrace();
		}
		catch (ServiceException e)
		{
			QMessageBox.information(this, "Error", "Please contact support: " + e.getMessage());

			e.printStackTrace();
		}
	}
	
	private void downloadDone()
	{
		progressBar.setVisible(false);
		timer.stop();

		// Every early return and caught exception in downloadVideo leaves localVideo null, so this
		// single check reports all of them.
		if(this.localVideo == null)
		{
			QMessageBox.information(this, "Error", "An error occured when downloading the video. Try again a little bit later and if it really refuses to work, please contact support.");
		}
		else
		{
			List<String> fileNames = new ArrayList<String>();
			fileNames.add(this.localVideo);
			// setCanProcessing must have been called before a download succeeds.
			this.canProcessing.addToSelection(fileNames);
		}		
	}

	private void downloadVideo(final YoutubeObject tube)
	{
		String videoURL = urlTemplate.replaceAll("%%%CODE%%%", tube.code);

		final String youtubeLink = NetworkAPI.get(videoURL);

		// A reply such as "ERROR:Video not found" shows "Video not found"; a null reply shows
		// nothing here and is left to downloadDone.
		if (youtubeLink == null || youtubeLink.indexOf("ERROR") == 0)
		{
			QApplication.invokeLater(new Runnable(){
				@Override
				public void run()
				{
					// with no response at all, downloadDone reports the failure
					if (youtubeLink != null)
					{
						QMessageBox.information(null, "Error", youtubeLink.substring("ERROR:".length()));
					}
				}
			});
			return;
		}
		
		// The reply is the file extension, then %%%, then the download URL; "mp4%%%X" saves
		// code.mp4 fetched from X.
		String[] arr = youtubeLink.split("%%%");
		if (arr.length < 2)
		{
			return;
		}

		String youtubeTemp = CommonConfig.instance().tempFolder() + "/Youtube";
		File f = new File(youtubeTemp);
		if (!f.exists())
		{
			// A failed mkdirs is only reported, and the code still continues to the download
			// attempt.
			if (!f.mkdirs())
			{
				QApplication.invokeLater(new Runnable(){
					@Override
					public void run()
					{					
						QMessageBox.information(null, "Error", "Could not create folder to save your youtube video");
					}
				});
			}
		}
		String localPath = youtubeTemp + "/" + tube.code + "." + arr[0];
		// The canonical-path check rejects a code or extension that would place the file outside
		// the Youtube folder.
		if (!isInsideFolder(f, new File(localPath)))
		{
			return;
		}
		try
		{
			// Set before the download so the timer can watch the file grow.
			tempVideo = localPath;
			NetworkAPI.downloadBinary(arr[1], localPath);
			// Reached only if downloadBinary returned without throwing.
			this.localVideo = localPath;
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private static boolean isInsideFolder(File folder, File target)
	{
		try
		{
			// The trailing separator keeps a sibling such as Youtube2 from matching the Youtube
			// prefix; an IOException counts as outside.
			String folderPath = folder.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(folderPath);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Draws the title in a 32-pixel band and the summary in a fifth of the height, then tiles the
	 * thumbnails below in the remaining height minus 32. For a 400x300 label with both texts and
	 * four thumbnails, the cells are 200x88, starting at y=92 and wrapping to y=180.
	 */
	private QImage buildPreview(YoutubeObject tube, List<String> thumbnails)
	{
		Drawing.getCenteredTextOption();
		QTextOption opt2 = new QTextOption();
		opt2.setAlignment(Qt.AlignmentFlag.AlignLeft, Qt.AlignmentFlag.AlignTop);

		QSize s = this.lblImage.size();
		int x = 0;
		int y = 0;

		int widthLabel = s.width(); 
		int heightLabel = s.height(); 
		QRectF r = new QRectF(0, 0, s.width(), 32);

		QImage img = new QImage(s.width(), s.height(), QImage.Format.Format_ARGB32_Premultiplied);
		// A fill of zero gives a fully transparent background in this ARGB format.
		img.fill(0x00);
		QPainter p = new QPainter(img);
		if(tube.title != null)
		{
			p.drawText(r, tube.title, opt2);
			r.translate(0, 32);
			heightLabel-=32;
			y+=32;
		}
		if(tube.summary != null)
		{
			r.setHeight(s.height()/5);
			p.drawText(r, tube.summary, opt2);
			r.translate(0, s.height()/5);
			heightLabel-=s.height()/5;
			y+=s.height()/5;
		}

		heightLabel -= 32;

		int w;
		int h;

		// One to three thumbnails sit side by side in a single row; four uses a 2x2 grid, five or
		// six use three columns by two rows, and more use quarter-size cells. With zero
		// thumbnails, nothing is drawn.
		switch(thumbnails.size())
		{
		case 1:
			w = widthLabel;
			h = heightLabel;
			break;
		case 2: 
			w = widthLabel/2;
			h = heightLabel;
			break;
		case 3: 
			w= widthLabel/3;
			h = heightLabel;
			break;
		case 4: 
			w= widthLabel/2;
			h = heightLabel/2;
			break;
		case 5: 
			w = widthLabel/3;
			h = heightLabel/2;
			break;
		case 6: 
			w = widthLabel/3;
			h = heightLabel/2;
			break;
		case 7: 
			w = widthLabel/4;
			h = heightLabel/4;
			break;
		case 8: 
			w = widthLabel/4;
			h = heightLabel/4;
			break;
		default: 
			w = widthLabel/4;
			h = heightLabel/4;
		break;	   
		}

		for (String pathThumb : thumbnails)
		{
			QImage thumb = new QImage(pathThumb);

			// Keeping the aspect ratio can make a tile smaller than its cell, but placement still
			// steps by the full cell size.
			thumb = thumb.scaled(w, h, Qt.AspectRatioMode.KeepAspectRatio, Qt.TransformationMode.SmoothTransformation);  

			p.drawImage(x, y, thumb);

			x += w;
			
			// start a new row when the next thumbnail would not fit
			if(x + w > widthLabel)
			{
				x = 0;
				y += h;
			}
		}

		// The painter must end before the image is returned and turned into a pixmap.
		p.end();

		return img;
	}

	/**
	 * Skips URLs whose last segment contains "default" and downloads at most eight thumbnails into
	 * the temp folder. Any download failure drops the preview entirely.
	 */
	private void downloadThumbnails(YoutubeObject tube)
	{
		List<String> paths = new ArrayList<String>();

		String name;
		int i=0;
		try
		{
			for (String url : tube.listThumbURL)
			{
				name = url.substring(url.lastIndexOf("/"));

				if(name == null || name.indexOf("default") >= 0)
				{
					continue;
				}

				String localPath = CommonConfig.instance().tempFolder() + "/" + name;

				NetworkAPI.downloadBinary(url, localPath);
				paths.add(localPath);
				i++;

				if (i >= 8)
				{
					break;
				}
			}

			QImage preview = buildPreview(tube, paths);

			this.lblImage.setPixmap(QPixmap.fromImage(preview));
			// Lets the label repaint now, since the GUI thread stays busy until importVideo
			// returns.
			QApplication.processEvents();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}

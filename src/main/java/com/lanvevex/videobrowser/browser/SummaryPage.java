/*
 * Shows a video's thumbnails as a multi-scale grouping in a Qt page. The user can change the
 * thumbnail size, the detail scale and a time interval, and can export images or clips. load()
 * reads the grouping on a worker thread, then on the GUI thread hands it to the thumb view, the
 * scale changer and the interval widget. The size slider, scale changer and interval all write
 * into the shared CommonConfig singleton. Interval changes go through syncIntervals into
 * scaleChanged, which waits out rapid changes before refreshing the view and status line. Every
 * export method returns immediately while no grouping has been loaded.
 */
package com.lanvevex.videobrowser.browser;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.api.VideoSummarizationAPI;
import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.parameters.SummarizeParameters;
import com.lanvevex.commons.ui.QtUtil;
import com.lanvevex.commons.ui.export.ExportWidget;
import com.lanvevex.commons.ui.scalechanger.ScaleChanger;
import com.lanvevex.commons.ui.thumbview.ThumbView;
import com.lanvevex.commons.ui.timeinterval.TimeInterval;
import com.lanvevex.commons.util.Util;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.MainUI;
import com.lanvevex.videobrowser.PageHolder;
import com.lanvevex.videobrowser.youtube.VideoClipWidget;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QMovie;
import com.trolltech.qt.gui.QProgressBar;
import com.trolltech.qt.gui.QProgressDialog;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.List;

public class SummaryPage extends QWidget implements Page {
	
	
    private MainUI parentMainUI;
	private ThumbView viewResults;
	
	private QSlider sldSize;
	private QMovie animatedgif;
	
	/**
	 * Null until load's worker thread assigns it; duration(), updateStatus and every export method
	 * check for null before using it.
	 */
	private MultiScaleGrouping grouping;
	private ScaleChanger scalechanger;
	private TimeInterval timeinterval;
	
	private PageHolder parentHolder;
	
	/**
	 * Time in milliseconds of the latest scaleChanged call; each waiting thread started by
	 * scaleChanged reads it to tell whether a newer change has arrived.
	 */
	private long timeLast;
	
	private QLabel lblSize;
	private QLabel lblStatus;

	/**
	 * A new widget is created on each clip export, so this only references the most recent one.
	 */
	private VideoClipWidget videoclipper;
	private ExportWidget exportImagesWidget;

	private QProgressBar progress;
	
	
	public SummaryPage(MainUI parentMainUI, PageHolder parent)
	{
		
		this.parentMainUI = parentMainUI;
		
		
		this.parentHolder = parent;
		
		
		// Hidden further down and only shown while load is running.
		progress = new QProgressBar(this);
		
	    viewResults=new ThumbView(this, Main.info);
	    
	    
	    sldSize = new QSlider(this);
	    
        
	    // Thumbnail width in pixels ranges from 48 to 320.
	    sldSize.setMinimum(48);
	    sldSize.setMaximum(320);	    
	    sldSize.setOrientation(Qt.Orientation.Horizontal);
	    sldSize.setMinimumWidth(50);
	    sldSize.setToolTip("Set size of thumbnails");	    
	        
	    QLabel hintContextual = new QLabel("Hint: Activate the contextual menu by using the right click on the thumbnails");
  	    hintContextual.setWordWrap(true);
  	    
  	
	    lblSize = new QLabel();
	    
	    // Starts at 0–100 with steps of 25 until load calls init(grouping).
	    timeinterval = new TimeInterval();
	    timeinterval.setMinimum(0);
	    timeinterval.setMaximum(100);
	    timeinterval.setBeginning(0);
	    timeinterval.setEnd(100);
	    timeinterval.setStepping(25);
	    
	    scalechanger = new ScaleChanger();
	    
	    lblStatus = new QLabel();
	    lblStatus.setWordWrap(true);
	    
	    
	    
	    QHBoxLayout layoutSliders = new QHBoxLayout();
	    layoutSliders.addWidget(new QLabel("Set thumbnail size: Smaller"));
	    layoutSliders.addWidget(sldSize);
	    layoutSliders.addWidget(new QLabel("Larger"));
	    layoutSliders.addWidget(lblSize);
	    layoutSliders.addStretch();
	    
	    
	    QVBoxLayout layoutVideoBrowser = new QVBoxLayout();
	    layoutVideoBrowser.addWidget(lblStatus);
	    layoutVideoBrowser.addWidget(timeinterval);
        

	    
	    QHBoxLayout hLayout2 = new QHBoxLayout();
	    hLayout2.addWidget(viewResults);
	    hLayout2.addWidget(scalechanger);
	    
	    
	    QVBoxLayout layoutMain = new QVBoxLayout();
	    layoutMain.addLayout(layoutVideoBrowser);
	    layoutMain.addLayout(hLayout2);
	    layoutMain.addWidget(progress);
	    layoutMain.addWidget(hintContextual);
	    layoutMain.addLayout(layoutSliders);
	    setLayout(layoutMain);
	    
	    
	    progress.setVisible(false);
	    
	    // The scale changer and CommonConfig get the same value so they agree before any signal is
	    // connected.
	    scalechanger.setScale(25);
	    CommonConfig.instance().setScale(25);
	    
	    
	    CommonConfig.instance().setBeginning(0);
	    // Integer.MAX_VALUE leaves the end unbounded until syncIntervals writes the interval's
	    // real end.
	    CommonConfig.instance().setEnd(Integer.MAX_VALUE);
	    
	    // The slider is set before its valueChanged signal is connected, so sizeChanged does not
	    // run here. CommonConfig is therefore given the matching 100x100 size by hand.
	    sldSize.setValue(100);
	    CommonConfig.instance().setThumbW(100);
	    CommonConfig.instance().setThumbH(100);
	    
	    lblSize.setText(sldSize.value()+" px");
	    
        // The signals are connected only after all initial values are set, so the constructor
        // triggers none of the handlers.
        sldSize.valueChanged.connect(this,"sizeChanged()");
        scalechanger.valueChanged.connect(this,"scaleChanged()");
        timeinterval.valueChanged.connect(this,"syncIntervals()");
        
        setSizePolicy(QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding);
    

        //Popup Menu template
        //1. its activated by right clicking on some ThumbView
        //2. its bounded with a certain time position
        //3. managed by ThumbView class
        
        viewResults.activated.connect(this,"on_thumbnail_activated(QModelIndex)");
        
        //EVENTS for viewResults
        viewResults.popup.addAction(QtUtil.addAction(this, "Add bookmark", "addBookmark()", new QIcon("classpath:iconshock/48/star_48.png")));
        
        viewResults.popup.addSeparator();
        // These three actions edit the time interval shown by the timeinterval widget; each ends
        // in syncIntervals.
        viewResults.popup.addAction(QtUtil.addAction(this, "Mark beginning", "markBegin()", new QIcon("classpath:iconshock/48/clock_48.png")));
        viewResults.popup.addAction(QtUtil.addAction(this, "Mark end", "markEnd()", new QIcon("classpath:iconshock/48/clock_48.png")));
        viewResults.popup.addAction(QtUtil.addAction(this, "Reset interval", "resetInterval()", new QIcon("classpath:iconshock/48/clock_48.png")));
        
        
	}
	
	public void addBookmark()
	{
		long timestamp = viewResults.getTrueCurrentTimeStamp();
		String pathThumbnail = viewResults.getPathThumbnail();
		
		parentMainUI.bookmark(timestamp, pathThumbnail);
	}
	
	
	public void resetInterval()
	{
		// Re-initialises the interval from the loaded grouping, then pushes its bounds to
		// CommonConfig and refreshes the view.
		timeinterval.init(grouping);
		syncIntervals();
	}
	
	/**
	 * Copies the interval bounds into CommonConfig, then reuses scaleChanged so that interval
	 * edits refresh the view through the same delayed path as scale edits.
	 */
	private void syncIntervals()
	{
		int begin = timeinterval.begin();
		int end = timeinterval.end();
		
		CommonConfig.instance().setBeginning(begin);
	    CommonConfig.instance().setEnd(end);
	    
	    scaleChanged();
	}
	
	public void markBegin()
    {
        long begin = viewResults.getCurrentTimeStamp();
        // The timestamp is narrowed to int because TimeInterval takes int bounds.
        timeinterval.setBeginning((int)begin);
        syncIntervals();
    }
    
    
    public void markEnd()
    {    	
        long end = viewResults.getCurrentTimeStamp();
        timeinterval.setEnd((int)end);
        syncIntervals();
    }
    
    
    
	public void sizeChanged()
    {
            //Updating img size
            
            int valueW = sldSize.value();
            
            int valueH = sldSize.value();

            // With a positive aspect ratio the height follows from the width, e.g. width 160 with
            // ratio 1.6 gives height 100. Otherwise the thumbnail stays square.
            if(CommonConfig.instance().aspectRatio()>0)
            {
                valueH = (int)(valueW/CommonConfig.instance().aspectRatio());
            }
            
            CommonConfig.instance().setThumbW(valueW);
            CommonConfig.instance().setThumbH(valueH);
    
            
            // Called only after both dimensions are stored in CommonConfig.
            viewResults.resizeViews();
            
    
            lblSize.setText(valueW+" px");
    }
    
    public void scaleChanged()
    {
    	CommonConfig.instance().setScale(scalechanger.scale());
    	    	          
        timeLast = System.currentTimeMillis();
          
        
        // apply the new scale only once no further change arrived within 200 ms
        Thread t = new Thread (new Runnable(){
                        public void run ()
                        {	                        	
                                
                                try {
										// Each call starts its own thread, and each thread sleeps
										// 200 ms. Example: calls at t=0 and t=150. The first
										// thread wakes at 200, sees delta 50 and quits. The second
										// wakes at 350, sees delta 200 and applies the scale.
										Thread.sleep(200);
								} catch (InterruptedException e)
								{
										// The interruption is only printed; the thread still goes
										// on to the staleness check.
										e.printStackTrace();
								}


                                long cur = System.currentTimeMillis();
                                long delta = cur-timeLast;
                                if(delta<200){
                                        return;
                                }
                                
                                
                            // changeScale and updateStatus touch widgets, so they are posted to
                            // the Qt GUI thread instead of running on this worker.
                            QApplication.invokeLater(
                        	        new Runnable() {
                                	       public void run()
                                	       {
                                		   		viewResults.changeScale();
                                	       		updateStatus();
                                	       }
                                });
                                                          
                        }
                });
                t.start();
                                
    }

    public void updateStatus()
    {
        int scale = CommonConfig.instance().getScale();

        // The bounds are read from CommonConfig and formatted as durations in seconds.
        String strBegin = Util.convertDurationInSecondsToString(CommonConfig.instance().getBeginning());
        String strEnd = Util.convertDurationInSecondsToString(CommonConfig.instance().getEnd());
        
        // Before a grouping is loaded the label keeps its previous text.
        if(grouping!=null)
        {
             String txt =  "Showing from "+strBegin+" to "+strEnd+". Detail level is "+scale+" % - Viewing "+grouping.getCurrentNumberThumbs(scale)+ " thumbnails";

              lblStatus.setText(txt);

         }
    }



    public void on_thumbnail_activated(QModelIndex qmi)
    {
    	// The model index yields seconds, while seekTo is given milliseconds, as it is in load.
    	long timestamp = viewResults.getTimeStampFromQmi(qmi);
        timestamp*=1000;//seconds to milliseconds
        
        parentMainUI.seekTo(timestamp);
    }
    
    
	
	
	
	public void load(final String fileName, final int keyframe) {
		progress.setVisible(true);
		// Setting maximum and minimum both to 0 puts the QProgressBar into busy mode.
		// processEvents lets it appear before the worker starts.
		progress.setMaximum(0);
		progress.setMinimum(0);
		QApplication.processEvents();
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Loading runs off the GUI thread; the field written here is read inside the
				// posted runnable below.
				grouping = IndexingAPI.loadMultiScaleGrouping(fileName);
				
				QApplication.invokeLater(new Runnable() {
					public void run() {
						viewResults.loadSummary(grouping);
						
						scalechanger.setSummary(grouping);
						
						
						// The interval is initialised from the grouping before syncIntervals reads
						// its bounds into CommonConfig.
						timeinterval.init(grouping);
						
						syncIntervals();
						
						updateStatus();	
						progress.setVisible(false);

						if (keyframe >= 0) {
							// Maps the keyframe index onto the video length in ninths. For
							// example, duration 900 with keyframe 3 gives 300 s, so the seek goes
							// to 300000 ms. A negative keyframe skips both the seek and play.
							long timestamp = keyframe * grouping.duration() / 9;

							if (timestamp >= 0) {
								parentMainUI.seekTo(timestamp * 1000L);
							}

							parentMainUI.play();
						}
					}
				});
			}
		});
		t.start();
	}
	
	
	/**
	 * Returns -1 while nothing is loaded.
	 */
	public long duration(){
		if(grouping==null)
			return -1;
		
		return grouping.duration();	
	}


	
	public void exportImages() 
	{
		if(grouping==null)
			return;
		
		// The dialog is created on first use and reused afterwards, so it keeps its previous
		// settings.
		if(exportImagesWidget==null)
			exportImagesWidget = new ExportWidget("Export images...", "Export", true);
		
		exportImagesWidget.setOriginVideo(grouping.getOriginVideo());
		
		int res = exportImagesWidget.exec();

		// Any result other than Accepted cancels the export.
		if(res!=QDialog.DialogCode.Accepted.value())
			return;
		
		
		// This local dialog shadows the progress bar field. A 0..0 range shows a busy indicator.
		final QProgressDialog progress = new QProgressDialog("Exporting images...", "Abort", 0, 0, null);
		progress.setWindowTitle(Main.info.name());
		progress.setWindowIcon(new QIcon(Icons.WINDOW_ICON(Main.info.tinyurl)));
		progress.setWindowModality(Qt.WindowModality.WindowModal);
		progress.setMaximum(0);
		progress.setMinimum(0);
		progress.show();
		QApplication.processEvents();
		
		
		final List<Group> lGroups = viewResults.getGroups();
		
		if(lGroups==null)
		{
			// With no groups there is nothing to export, so the dialog is closed before returning.
			progress.close();
			return;
		}

		final SummarizeParameters summaryParams = exportImagesWidget.getParameters();
		
		//start in a thread
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				// The output is written on the worker thread; opening the folder and closing the
				// dialog are posted back to the GUI thread afterwards.
				VideoSummarizationAPI.doOutput(lGroups, summaryParams);

				QApplication.invokeLater(new Runnable() {
					public void run()
					{
						Util.openFolder(summaryParams.outputdir);
						progress.close();
					}
				});
			}
		});
		
		t.start();
	}
	

	public void exportVideoClip()
	{
		if(grouping==null)
			return;
		
	    // The bounds come straight from the interval widget, not from CommonConfig.
	    int begin = timeinterval.begin();
    	int end = timeinterval.end();
    	
    	// This method passes 0 to VideoClipWidget; the other two clip exports differ only in
    	// passing 1 or 2.
    	videoclipper=new VideoClipWidget(0);
    	
    	videoclipper.clip(grouping.getOriginVideo(), begin,  end);
		
	}
	
	public void exportVideoClipYoutube()
	{
		if(grouping==null)
			return;
		
	    int begin = timeinterval.begin();
    	int end = timeinterval.end();
    	
    	videoclipper=new VideoClipWidget(1);
    	
    	videoclipper.clip(grouping.getOriginVideo(), begin,  end);
		
	}
	
	public void exportVideoClipFacebook()
	{
		if(grouping==null)
			return;
		
	    int begin = timeinterval.begin();
    	int end = timeinterval.end();
    	
    	videoclipper=new VideoClipWidget(2);
    	
    	videoclipper.clip(grouping.getOriginVideo(), begin,  end);
		
	}
	
	

}

/*
 * Widget listing videos that are waiting for summarisation, with add and remove buttons, that
 * feeds a SummaryQueue. Files added through the AddDeleteWidget arrive in endAddToSelection.
 * Videos that already have a multi-scale grouping are dropped from the table, and each other video
 * is offered to the queue and marked "Computing..." or "Waiting...". When a summary finishes, its
 * row is removed, the exploration tree is rebuilt and the next waiting row goes to the same thread
 * number. The progress dialog and the isCanceled flag are shared with the add process through
 * initProgress, updateProgress and isCanceled.
 */
package com.lanvevex.videobrowser.browser;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoSummarizationAPI;
import com.lanvevex.commons.filter.VideoFilter;
import com.lanvevex.commons.ui.select.AddDelete;
import com.lanvevex.commons.ui.select.AddDeleteWidget;
import com.lanvevex.commons.ui.select.SelectionTableModel;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.MainUI;
import com.lanvevex.videobrowser.SummarizationUI;
import com.lanvevex.videobrowser.exploration.CanReinit;
import com.lanvevex.videobrowser.selection.VideoBrowsingSelection;
import com.lanvevex.videobrowser.summarizer.SummaryQueue;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QProgressDialog;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Display a list of files to be processed by the videoBrowser
 *
 */
public class ProcessingQueue 
extends QWidget
implements SummarizationUI, AddDelete, CanProcessing
{
    private QLabel hintQueue;
    private AddDeleteWidget addDeleteWidget;
    private VideoBrowsingSelection tableQueue;
    /**
     * Created along with the widget; stopQueues stops it.
     */
    private SummaryQueue queue  = new SummaryQueue();
    private QProgressDialog progress;
    /**
     * Set by the dialog's Abort button through cancel, and reset each time the dialog is shown.
     */
    private boolean isCanceled;
    /**
     * Rebuilt after every finished summary so the processed video shows up in the tree.
     */
    private CanReinit explorationtree;
    public ProcessingQueue(MainUI parent, CanReinit explorationtree)
    {
        super();
        this.explorationtree = explorationtree;
        
        // The table shows only two columns: file name and summary status.
        List<SelectionTableModel.COLUMNS> lColumns = new ArrayList<SelectionTableModel.COLUMNS>();
        lColumns.add(SelectionTableModel.COLUMNS.FILENAME);
        lColumns.add(SelectionTableModel.COLUMNS.SUMMARY_STATUS);
        addDeleteWidget = new AddDeleteWidget(this);
        // The move and remove-selection buttons are hidden, which is why moveUp and moveDown do
        // nothing.
        addDeleteWidget.hideMoveUpMoveDown();
        addDeleteWidget.hideRemoveSelection();
        tableQueue = new VideoBrowsingSelection(this, lColumns);
        
        hintQueue = new QLabel("Hint: The first thing to do is to add videos...");
        
        QVBoxLayout queueLayout = new QVBoxLayout();
        
        queueLayout.addWidget(tableQueue);
        queueLayout.addWidget(hintQueue);
        queueLayout.addWidget(addDeleteWidget);
        
        setLayout(queueLayout);
        
    }
    public void moveDown()
    {
        // Not used
    }
    public void moveUp()
    {
        // Not used
    }
    
    public void addToSelection(List<String> fileNames)
    {
        tableQueue.addSelection(fileNames);
    }
    /**
     * For extensions "avi" and "mp4" this builds "Videos ( *.avi *.mp4)".
     */
    public String buildFilters()
    {
        String[] extensions = VideoFilter.getExtensions();
        
        String filter = "Videos (";
        for( String ext : extensions)
        {
             filter += " *." + ext; 
        }
        filter += ")";
        
        return filter;
    }
    public void deleteSelection()
    {
        tableQueue.deleteSelection();
        // Besides removing the rows, this clears the summary queue.
        queue.clear();
    }
    public void clearSelection()
    {
        // Selects every row so that deleteSelection empties the whole table.
        tableQueue.selectAll();
        deleteSelection();
    }
    public void initProgress()
    {
        showProgress();
    }
    public void initProgressIndefinite()
    {
        showProgress();        
        // A QProgressDialog with a maximum of 0 shows a busy indicator instead of a percentage.
        progress.setMaximum(0); // indefinite progress
    }
    private void showProgress()
    {
        isCanceled = false;
        // The dialog is created once and reused, so the cancel slot is connected only once.
        if ( progress == null )
        {
            progress = new QProgressDialog("Adding files...", "Abort", 0, 0);
            progress.setWindowTitle(Main.info.name());
            progress.setWindowIcon(new QIcon(Icons.WINDOW_ICON(Main.info.tinyurl)));
            progress.setModal(true);
            progress.canceled.connect(this, "cancel()");
        }
        
        progress.show();
    }
    private void hideProgress()
    {
        isCanceled = true;
        // Does nothing to the dialog if it was never created.
        if ( progress != null )
        {
            progress.close();
        }        
    }
    public void updateProgress(int counter)
    {
        if ( progress != null )
        {
            // Counter may exceed the maximum; only set it while below
            if ( progress.maximum() > counter )
                progress.setValue(counter);
        }        
    }
    public boolean isCanceled()
    {
        return isCanceled;
    }
    public void cancel() 
    {
        isCanceled = true;
        
    }
    /**
     * Only paths recognised as videos are accepted as candidates.
     */
    public boolean isAccepted(String filename)
    {
        return VideoAPI.isVideo(filename);
    }
    /**
     * An empty list skips straight to closing the progress dialog, and paths that are not videos
     * are left in the table unchanged. Files whose multi-scale grouping already exists are removed
     * from the table instead of being queued.
     */
    @Override
    public void endAddToSelection(List<String> lFilenames)
    {
        int size = lFilenames.size();
        
        if ( size > 0 )
        {
            for ( String path : lFilenames)
            {
                if ( VideoAPI.isVideo(path))
                {
                    boolean bIsSummaryCached = false;
                    
                    // If the video has a summary
                    if ( VideoSummarizationAPI.doMultiScaleGroupingExists(path))
                    {
                        bIsSummaryCached = true;
                    }
                    
                    // If the summary exists, we don't add the video to the queue.
                    if ( bIsSummaryCached )
                        tableQueue.removeRow(path);
                    else
                    {
                        // Rows that offerIfAvailable does not start stay "Waiting..." and are
                        // started later from summarizationFinished; an offered row is no longer
                        // waiting, even before its thread takes it.
                        boolean offered = queue.offerIfAvailable(this, path);
                        tableQueue.setSummaryStatus(path, offered ? "Computing..." : "Waiting...");
                    }
                }
            }
        }      
        // The dialog is closed however the loop went.
        hideProgress();
    }
    @Override
    public void clearPreview()
    {
    }
    @Override
    public String[] getTexts()
    {
        // Labels for the add/delete widget, grouped per action: add files, add folder, add folder
        // recursively, remove and clear all. An ampersand marks the keyboard mnemonic letter in
        // Qt.
        String[] arrText = {
            "Add videos",
            "Add one or many videos",
            "&Add one or many videos",
            "Pick a folder and add all contained videos",
            "Add f&older",
            "Pick a folder and add all videos contained in the folder or any subfolders",
            "Add folder and all subfolders &recursively",
            "Remove",
            "Remove from selection",
            "Remove from selection",
            "Clear all",
            "Clear all selection", 
        };
        return arrText;
    }
    
    public void summarizationStarted(String filename)
    {
        // Called when a summary starts; marks the row and tells the user where to find the result.
        tableQueue.setSummaryStatus(filename, "Computing...");
        hintQueue.setText(  "Please wait... Analysis can take a while\n" +
                "After processing, you will find the videos in 'My videos'.");
    }
    /**
     * Synchronized so that two threads finishing at the same time cannot pick the same
     * "Waiting..." row.
     */
    public synchronized void summarizationFinished(String filename, int threadNo)
    {
        System.out.println("summarizationFinished");
        // The finished row is removed before the next one is looked up, so it cannot be picked
        // again.
        tableQueue.removeRow(filename);
        explorationtree.reinitModel();
        
        // Run the next summary
        String next = tableQueue.getSummaryStatus("Waiting...");
        
        // A null result means nothing is waiting, and that thread stays idle.
        if (next != null )
        {
            // Marked before it is offered so that a later completion will not select the same row
            // again.
            tableQueue.setSummaryStatus(next, "Computing...");
            // The next file goes to the thread number that just finished.
            queue.offer(this, next, threadNo);
        }
    }
    public void stopQueues()
    {
        queue.stop();
    }
    /**
     * The three add actions simply delegate to the add/delete widget's own handlers.
     */
    @Override
    public void on_actionAddFiles_triggered()
    {
        addDeleteWidget.on_actionAddFiles_triggered();
    }
    @Override
    public void on_actionAddFolderRecursively_triggered()
    {
        addDeleteWidget.on_actionAddFolderRecursively_triggered();        
    }
    @Override
    public void on_actionAddFolder_triggered()
    {
        addDeleteWidget.on_actionAddFolder_triggered();
    }
    public void shareFacebook()
    {
    }
    public void shareTwitter()
    {
    }
}

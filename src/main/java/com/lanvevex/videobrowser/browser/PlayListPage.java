/*
 * Page holding a filter field above an exploration tree view, with a usage hint below. Each edit
 * in the filter pushes its text into the tree. File selections pass through changeSource, which
 * forwards to the main window only when the file name differs from the last one sent. The page
 * also exposes the tree as a CanReinit so other components can rebuild its model.
 */
package com.lanvevex.videobrowser.browser;

import com.lanvevex.videobrowser.MainUI;
import com.lanvevex.videobrowser.exploration.CanReinit;
import com.lanvevex.videobrowser.exploration.ExplorationTreeView;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class PlayListPage 
extends QWidget
implements Page
{
    private MainUI parent;
    private ExplorationTreeView exploration;
    /**
     * Last file handed to the main window; null until the first selection.
     */
    private String currentFilename;
    private QLineEdit lineFilter;
    
    public PlayListPage (MainUI ui )
    {
        super();
        
        parent = ui;
        
        lineFilter = new QLineEdit();
        
        exploration = new ExplorationTreeView(ui, this);
        exploration.setSizePolicy(QSizePolicy.Policy.MinimumExpanding, QSizePolicy.Policy.MinimumExpanding);
        
        QLabel hintExploration = new QLabel("Hint: Single click to overview and double click to browse a video. Right click for more options.");
        hintExploration.setWordWrap(true);
        
        QLabel lblImage = new QLabel();
        // The icon is scaled to 26 px high, and the label is capped at the same height so the
        // filter row stays compact.
        lblImage.setPixmap(QPixmap.fromImage(new QImage("classpath:iconshock/48/binoculares_48.png")
                                    .scaledToHeight(26))); 
        lblImage.setMaximumHeight(26);

        QHBoxLayout filterLayout = new QHBoxLayout();
        filterLayout.addWidget(lineFilter);
        filterLayout.addWidget(lblImage);
        filterLayout.addStretch();
        
        QVBoxLayout exploLayout = new QVBoxLayout();
        exploLayout.addLayout(filterLayout);
        exploLayout.addWidget(exploration);
        exploLayout.addWidget(hintExploration);
        
        QWidget explo = new QWidget();
        explo.setLayout(exploLayout);

        // The layout is installed on this page itself.
        setLayout(exploLayout);

        setSizePolicy(QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding);
        
        // Fires on every keystroke, so the tree re-filters as the user types.
        lineFilter.textChanged.connect(this, "filterTextChanged()");
    }

    public void filterTextChanged()
    {
        exploration.setFilterText(lineFilter.text());
        
    }

    /**
     * Restarts the current video from position 0 and plays it, rather than switching to another
     * file.
     */
    public void playPrevious()
    {
        parent.seekTo(0L);
        parent.play();
    }

    public void selectFile(String fileName)
    {
        // The second argument tells setFile which caller requested the change.
        changeSource(fileName, "PlayListPage.selectFile fileName");
    }
    
    public void changeSource(String filename, String source)
    {
        // Selecting "a.avi" twice in a row calls setFile only once; the first selection always
        // goes through because currentFilename starts out null.
        if ( currentFilename == null || !currentFilename.equals(filename))
        {
            currentFilename = filename ;
            parent.setFile(filename, source);
        }
    }

    public void reinitModel()
    {
        exploration.setupModel(true);
    }

    /**
     * Lets callers rebuild the tree model without access to the tree view itself.
     */
    public CanReinit getCanReinit()
    {
        return exploration;
    }

    public String filterText()
    {
        // Falls back to an empty filter when the field does not exist.
        if ( lineFilter == null )
            return "";
        
        return lineFilter.text();
    }

}

/*
 * Shows indexed videos and their folders in a Qt tree view, backed by an ExplorationTreeModel
 * wrapped in an ExplorationFilterModel proxy that setFilterText narrows. The no-argument
 * setupModel builds the model once from the file-system item under rootItem and connects the
 * selection signal. Later, setupModel(boolean) and updateTree rebuild the model and restore the
 * selected path where they can. Model paths carry the CONTENTA_FILESYSTEM prefix, which handlers
 * strip before touching disk. Selecting or double-clicking a file hands it to the playlist page,
 * and the context menu offers browsing or deleting a video's or folder's generated data. The
 * reloading flag keeps selection changes during a rebuild from switching the playlist source.
 */
package com.lanvevex.videobrowser.exploration;

import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.ui.QtUtil;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.MainUI;
import com.lanvevex.videobrowser.browser.PlayListPage;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QUrl;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAbstractItemView;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QContextMenuEvent;
import com.trolltech.qt.gui.QHeaderView;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QItemSelectionModel;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QMouseEvent;
import com.trolltech.qt.gui.QProgressDialog;
import com.trolltech.qt.gui.QResizeEvent;
import com.trolltech.qt.gui.QTreeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ExplorationTreeView extends QTreeView implements CanReinit {
	
	private PlayListPage playListPage;
    private MainUI parent;
    private ExplorationTreeModel model;
    /**
     * Reused on every right click; preparePopup disposes the old actions and adds new ones each
     * time.
     */
    private QMenu popup = new QMenu(this);
    public transient TreeItem rootItem;
    /**
     * Item the model was last built from; updateTree compares its path with the newly built root
     * to decide whether to rebuild.
     */
    private transient TreeItem currentItem;
    /**
     * Recreated under rootItem by ExplorationTreeUtils.initFileSystemItem on each reload, then
     * copied into currentItem by updateRootAndGetPreviousPath.
     */
    private TreeItem treeFileSystemItem;
    /**
     * True while the model is being rebuilt; treeSelectionChanged ignores selection changes while
     * it is set, so repopulating does not switch the playlist source.
     */
    private boolean reloading;
    private boolean showPreview;
    
    private static final Logger logger = Logger.getLogger(ExplorationTreeView.class);
	private ExplorationFilterModel proxyModel;

    public ExplorationTreeView(MainUI parent, PlayListPage playListPage)
    {    	
        this.parent = parent;
        this.playListPage = playListPage;
        // initialize root item
        rootItem = new TreeItem("root", "root", "", null, true, null);
        setUniformRowHeights(true);
        setEnabled(true);
        setFocus();
        setMouseTracking(true);
        setAnimated(false);
        setSelectionMode(QAbstractItemView.SelectionMode.SingleSelection);
        setFocusPolicy(Qt.FocusPolicy.ClickFocus);
        setIndentation(8);
        setupModel();
        header().setResizeMode(QHeaderView.ResizeMode.Fixed);
        logger.info("ExplorationTreeView.constructor OK");
    }
        
    /**
     * Must run before anything reads model or proxyModel; the constructor calls it. The header
     * labels and expandAll are posted with invokeLater, so they run on a later pass of the event
     * loop, after the proxy is installed.
     */
    public void setupModel()
    {
        //create model and set root item
        model=new ExplorationTreeModel();
        reloading = true;
        treeFileSystemItem = ExplorationTreeUtils.initFileSystemItem(rootItem);
        currentItem = treeFileSystemItem;
        model.setupModel(treeFileSystemItem);            
        reloading = false;        
        
        proxyModel = new ExplorationFilterModel();
        proxyModel.setSourceModel(model);
    
        logger.info("ExplorationTreeView.setupModel setModel");
        setModel(proxyModel);
        logger.info("ExplorationTreeView.setupModel setModel OK");
        
        QApplication.invokeLater(new Runnable(){
        	@Override
            public void run()
            {        		
                List<String> list=new ArrayList<String>();
                list.add( "Video" );
                list.add( "Size" );            
                model.setHorizontalHeaderLabels(list);
    	        expandAll();
            }
        });     
        
        setItemDelegate(new ExplorationTreeDelegate());
        // Connected only here; setupModel(boolean) does not call setModel again, so this
        // connection stays in place across rebuilds.
        selectionModel().currentChanged.connect(this,"treeSelectionChanged(QModelIndex, QModelIndex)");		
		
	}
	
	/**
	 * Returns whether updateTree actually repopulated the model; the headers are reset either way.
	 * reloading stays true for the whole rebuild, so selection changes it fires are ignored.
	 */
	public boolean setupModel(boolean forceReload)
    {
        // rebuild the file system item and refresh the tree
        reloading = true;
        treeFileSystemItem = ExplorationTreeUtils.initFileSystemItem(rootItem);
        boolean updated = updateTree(forceReload);        
        List<String> list=new ArrayList<String>();
        list.add( "Video" );
        list.add( "Size" );            
        model.setHorizontalHeaderLabels(list);
        reloading = false;
        return updated;
    }
    
    public boolean updateTree(boolean forceReload) {
        
        String oldPath = updateRootAndGetPreviousPath();
        // The rebuild is skipped only when it is not forced and the root path is unchanged; a null
        // previous path always rebuilds.
        if (forceReload == false && oldPath != null && oldPath.equals(currentItem.getAbsolutePath())) {
        	return false;
        }
        // handle case really rebuild tree
        String strPath = getSelectedPath();
        model.setupModel(currentItem);            
        // Column 0 gets the view width minus 84 pixels and the size column gets 76; for example, a
        // 300-pixel view gives 216 and 76.
        header().resizeSection(0,width() - 80 - 4);
        header().resizeSection(1,76);
        expandAll();
        if (strPath != null)
            setCurrentPath(strPath);

    	 return true;
    }

    /**
     * Returns a copy of the old root path, or null if there was none, and makes the freshly built
     * file-system item current.
     */
    private String updateRootAndGetPreviousPath() {
        String oldPath = null;
        if (currentItem != null) {
        	oldPath = new String(currentItem.getAbsolutePath());
        }        
        currentItem = treeFileSystemItem; 
		return oldPath;
	}

	/**
	 * Returns currentItem only when there is no current index object; an index whose data is not a
	 * TreeItem yields null.
	 */
	public TreeItem getCurrentTreeItem()
    {
        QModelIndex qmiCurrent=selectionModel().currentIndex();

        if(qmiCurrent == null) {
            return currentItem;
        }
        if ( qmiCurrent.data() instanceof TreeItem )
        {
            final TreeItem treeitem = (TreeItem)qmiCurrent.data();
            return treeitem;
        }
        return null;
    }
    
    @Override
    public void contextMenuEvent(QContextMenuEvent cme) {
    	preparePopup();
    	List<QAction> listActions = popup.actions();
    	// The menu opens only when preparePopup added at least one action, so a path that is
    	// neither a file nor a folder opens no empty menu.
    	if (listActions.size() > 0)
    	popup.exec(cme.globalPos());
    }
    
    /**
     * Adds Browse and Remove for a file, or Remove folder for a directory, based on the stripped
     * path on disk. A selection without focus leaves the menu empty.
     */
    private void preparePopup()
    {
        removeAllActions();
        if (selectionModel().hasSelection() && hasFocus()) {   
	        QModelIndex qmiCurrent=selectionModel().currentIndex();
	        if (qmiCurrent == null) return;
	        if ( !(qmiCurrent.data() instanceof TreeItem) )
	        	return;
	        
	        String path = model.getAbsolutePath(qmiCurrent);
	        // Dropping the prefix length turns a model path into a disk path.
	        path = path.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
	        File f = new File(path);
	        if (f.exists() && f.isFile()) {
	        	addAction(popup,"Browse","browse()", new QIcon("classpath:savelocal.bmp"));
	        	addAction(popup,"Remove","remove()", new QIcon("classpath:iconshock/48/trash_48.png"));
	        }
	        if (f.exists() && f.isDirectory()) {
	        	addAction(popup,"Remove folder","removeFolder()", new QIcon("classpath:iconshock/48/trash_48.png"));
	        }
        }  
        
    }
    
    /**
     * Derives sibling vision, vids and previews paths by replacing the first "/summaries" in the
     * folder path; for example, "/x/summaries/a" gives "/x/vision/a". If the path contains no
     * "/summaries", all four deletions target the same folder. Progress steps from 0 to 4, one
     * step per tree, and then the tree is force-reloaded.
     */
    public void removeFolder() {
    	if (model != null) {
			QModelIndex index = selectionModel().currentIndex();
			String path = model.getAbsolutePath(index);
			String pathSummary = path.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
			String pathVision = pathSummary.replaceFirst("/summaries", "/vision");
			String pathVids = pathSummary.replaceFirst("/summaries", "/vids");
			String pathPreviews = pathSummary.replaceFirst("/summaries", "/previews");
        	QProgressDialog progress = QtUtil.createProgressDialog("Removing temporary files...","Abort",0,4, Main.info.name(),this);
			FileUtil.deleteAllRecursively(new File(pathSummary));
			progress.setValue(1);
			FileUtil.deleteAllRecursively(new File(pathVision));
			progress.setValue(2);
			FileUtil.deleteAllRecursively(new File(pathVids));
			progress.setValue(3);
			FileUtil.deleteAllRecursively(new File(pathPreviews));
			progress.setValue(4);
			progress.close();
			setupModel(true);
    	}
    }

    /**
     * Each generated artifact of one video is located by IndexingAPI from the video path and
     * deleted, with progress stepping 0 to 3.
     */
    public void remove() {
		if (model != null) {
			QModelIndex index = selectionModel().currentIndex();
			String path = model.getAbsolutePath(index);
			path = path.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
			
			String summary = IndexingAPI.getMultiScaleGroupingFromFilename(path);
			String videoPreview = IndexingAPI.getVideoPreviewFromFilename(path);
			String visionDir = IndexingAPI.getHistoFilename(path);
			// Keeps everything before the last ".color" and appends ".dir", so "clip.color"
			// becomes "clip.dir"; without ".color", lastIndexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			visionDir = visionDir.substring(0,visionDir.lastIndexOf(".color")) + ".dir";
			String videoDir = IndexingAPI.getVideoDirFromFilename(path);
			
			QProgressDialog progress = QtUtil.createProgressDialog("Removing temporary files...","Abort",0,3, Main.info.name(),this);
			FileUtil.deleteFile(summary);
			FileUtil.deleteFile(videoPreview); 
			progress.setValue(1);
			FileUtil.deleteAllRecursively(new File(visionDir));
			progress.setValue(2);
			FileUtil.deleteAllRecursively(new File(videoDir));
			progress.setValue(3);
			progress.close();
			// A forced reload so the removed video leaves the tree.
			setupModel(true);
    	}
    }

    /**
     * Each action is removed from the menu and scheduled with disposeLater, so actions from
     * earlier right clicks do not accumulate.
     */
    private void removeAllActions() {
        List<QAction> listActions = popup.actions();
        for (int i=0;i<listActions.size();++i) {
            popup.removeAction(listActions.get(i));
            listActions.get(i).disposeLater();
        }
    }

    /**
     * strSlot is a Qt Jambi slot signature resolved on this view, such as "browse()", so it must
     * name a public no-argument method here.
     */
    private void addAction(QMenu popup,String strName, String strSlot, QIcon icon)
    {
        QAction action=new QAction(strName, this);
        action.setIcon(icon);
        action.triggered.connect(this,strSlot);
        popup.addAction(action);
    }
    
    public void rename()
    {
    	if (model != null) {
			QModelIndex index = selectionModel().currentIndex();
			String path = model.getAbsolutePath(index);
			String pathSummary = path.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
			String pathVision = pathSummary.replaceFirst("/summaries", "/vision");
			String pathVids = pathSummary.replaceFirst("/summaries", "/vids");
			String pathPreviews = pathSummary.replaceFirst("/summaries", "/previews");
			setupModel(true);
    	}
    }
    
	@Override
    public void mouseDoubleClickEvent(QMouseEvent event) {
    	browse();
    }

	
	/**
	 * The array has one slot per selected index; slots whose data is not a TreeItem stay null.
	 * Paths keep the stored prefix.
	 */
	public String[] handleSelection()
    {
		String arrPath[] = new String[selectionModel().selectedIndexes().size()];

		List<QModelIndex> qmiSel=selectionModel().selectedIndexes();
		for(int sel=0;sel<qmiSel.size();sel++)
		{
			QModelIndex qmiCurrent=qmiSel.get(sel);
			
			if ( qmiCurrent.data() instanceof TreeItem )
			{
	            TreeItem ti = (TreeItem)qmiCurrent.data();
	            if (ti != null) {
					arrPath[sel] = ti.getAbsolutePath();
	            }
			}
		}
		return arrPath;
    }
    
   
    public ExplorationTreeModel getFolderModel()
    {
    	return model;
    }
	
    /**
     * The source index is mapped through the proxy because the view holds proxy indexes; null at
     * either step leaves the selection unchanged.
     */
    public void setCurrentPath(String strPath)
    {
    	if (model != null) {
	        QModelIndex qmi=model.pathToIndex(strPath);
	        if (qmi != null)
	            qmi = proxyModel.mapFromSource(qmi);
	        if (qmi != null)
	            setCurrent(qmi);
    	}	
    }

    public void setCurrent(QModelIndex qmi)
    {
        if (qmi == null)
            return;
        scrollTo(qmi, QAbstractItemView.ScrollHint.EnsureVisible);
        // select highlights the row, and setCurrentIndex moves the current index, which emits
        // currentChanged and so reaches treeSelectionChanged.
        selectionModel().select(qmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);
        selectionModel().setCurrentIndex(qmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);                
    }

	public String getSelectedPath() {
		QModelIndex qmi=selectionModel().currentIndex();
		if (model != null)
			return model.getAbsolutePath(qmi);
		return null;
	}
	
	public void addChild(TreeItem treeitem, TreeItem item) 
	{
		ExplorationTreeUtils.addChild(model, treeitem, item);
	}

	/**
	 * The playlist source changes only for an existing regular file, and only outside a reload.
	 */
	public void treeSelectionChanged(QModelIndex index,QModelIndex previous)
	{
		if (model != null && !reloading) {
			String path = model.getAbsolutePath(index);
			if (path != null) {
				path = path.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
				File f = new File(path);
				if (f.exists() && f.isFile()) {
					changeSource(path);
				}
			}
		}
	}

	private void changeSource(String filename) {
		playListPage.changeSource(filename,"ExplorationTreeView.changeSource");
	}
	
	public void browse()
	{
		if (model != null) {
			QModelIndex index = selectionModel().currentIndex();
			String path = model.getAbsolutePath(index);
			path = path.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
			File f = new File(path);
			if (f.exists() && f.isFile()) {
				changeSource(path);			
				parent.browse();
			}
		}
	}
	
	public void convert()
	{
		if (model != null) {
			QModelIndex index = selectionModel().currentIndex();
			String path = model.getAbsolutePath(index);
			path = path.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
			File f = new File(path);
			if (f.exists() && f.isFile()) {
				changeSource(path);		
				parent.convert();
			}
		}
	}
	
	/**
	 * Converts the handleSelection paths into local-file URLs in the same order.
	 */
	public List<QUrl> urls() 
	{
	    List<QUrl> lUrls=new ArrayList<QUrl>();
	    String arrSelection[]=handleSelection();
	    for(int i=0;i<arrSelection.length;i++)
	    	lUrls.add(QUrl.fromLocalFile(arrSelection[i]));
	    
	    return lUrls;	    
	}	

	@Override
    protected void resizeEvent (QResizeEvent event)
    {
        // Before a model exists, the event returns without reaching the base class.
        if (model == null)
            return;
        // Gives the size column 96 pixels and the name column the rest minus 104; for example, a
        // 400-pixel view gives 296 and 96.
        header().resizeSection(0,width() - 100 - 4);
        header().resizeSection(1,96);
        super.resizeEvent(event);
    }

	/**
	 * Entry point for CanReinit; it always forces a full rebuild.
	 */
	public void reinitModel() {
		setupModel(true);
	}

	public void setFilterText(String txt) {
		proxyModel.setFilterText(txt);
	}   	
}

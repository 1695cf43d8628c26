/*
 * Shows image thumbnails in a wrapping icon grid that reads from the ImageLoaderData of one
 * ImageLoader, through a ThumbModel wrapped in a SortFilterProxyModel. Load requests go to the
 * loader. When the loader notifies this view as an Observer, the grid and thumbnail sizes are
 * re-read from CommonConfig and the view scrolls to the top. While loading is in progress, each
 * scroll reports an estimated range of visible rows to the loader so it can work on those first.
 * Arrow keys move the selection by one item or by one grid row, wrapping at the ends. Row numbers
 * of view indexes are used directly as positions in the shared data.
 */
package com.lanvevex.commons.ui.thumbview;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.ImageAPI;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.collection.ColorHisto;
import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.collection.People;
import com.lanvevex.commons.imageloading.ImageLoader;
import com.lanvevex.commons.imageloading.ImageLoaderData;
import com.lanvevex.commons.imageloading.ImageLoaderModel;
import com.lanvevex.commons.imageloading.LazyPixmap;
import com.lanvevex.commons.imageloading.SortFilterProxyModel;
import com.lanvevex.commons.imageloading.ThumbModel;
import com.lanvevex.commons.observer.Observer;
import com.lanvevex.commons.observer.Subject;
import com.lanvevex.commons.products.ProductInfo;
import com.trolltech.qt.core.QMimeData;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.QUrl;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAbstractItemView;
import com.trolltech.qt.gui.QContextMenuEvent;
import com.trolltech.qt.gui.QDropEvent;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QItemSelectionModel;
import com.trolltech.qt.gui.QKeyEvent;
import com.trolltech.qt.gui.QListView;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;

public class ThumbView extends QListView implements Observer {

	/**
	 * Public and given no actions in this class; contextMenuEvent executes it at the pointer's
	 * global position.
	 */
	public QMenu popup;

	private ImageLoader imageLoader;
	/**
	 * The same data object the loader fills and the ThumbModel and proxy read, so its size and row
	 * order define every row lookup below.
	 */
	private ImageLoaderData data;
	private ThumbModel imageListModel;
	private SortFilterProxyModel proxyThumbModel;

	/**
	 * Key codes are cached as ints so keyPressEvent can compare them with event.key().
	 */
	final int intUp = Qt.Key.Key_Up.value();
	final int intDown = Qt.Key.Key_Down.value();
	final int intRight = Qt.Key.Key_Right.value();
	final int intLeft = Qt.Key.Key_Left.value();
	final int intEnter = Qt.Key.Key_Enter.value();
	final int intReturn = Qt.Key.Key_Return.value();

	/**
	 * The ThumbModel is sized before the proxy wraps it, and resizeViews runs only after
	 * imageListModel exists, because it writes into that model.
	 */
	public ThumbView(QWidget parent, ProductInfo info) 
	{
		super(parent);
		popup = new QMenu(this);
		imageLoader = new ImageLoader();
		data = imageLoader.getData();
		imageListModel = new ThumbModel(data);
		imageListModel.setThumbsW( CommonConfig.instance().getThumbW());
		imageListModel.setThumbsH( CommonConfig.instance().getThumbH());

		// Create a proxy model
		proxyThumbModel = new SortFilterProxyModel( this, data );
		proxyThumbModel.setSourceModel(imageListModel);

		setModel( proxyThumbModel );
		resizeViews();

		List<ImageLoaderModel> models = new ArrayList<ImageLoaderModel>();
		models.add(imageListModel);
		// The loader is handed the unwrapped ThumbModel, not the proxy, so it updates the source
		// model directly.
		imageLoader.setModels(models);

		// Registering here makes the loader call update(), which resizes the grid and scrolls to
		// the top.
		imageLoader.addObserver(this);
		popup = new QMenu(this);

		initialize();
		setSizePolicy(QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding);
	}	

	@Override
	public void contextMenuEvent(QContextMenuEvent cme) {
		popup.exec(cme.globalPos());
	}

	/**
	 * The index's row is used unmapped as a position in data, so this relies on proxy rows
	 * matching data rows.
	 */
	public String getPathFromQmi(QModelIndex qmi ) {
		LazyPixmap lz = data.pixmap(qmi.row());
		return lz.getPath();
	}

	public void initialize() {
		setSelectionBehavior(QAbstractItemView.SelectionBehavior.SelectItems);
		setSelectionMode(QAbstractItemView.SelectionMode.ExtendedSelection);



		setVerticalScrollMode(QAbstractItemView.ScrollMode.ScrollPerPixel);

		// List view specific
		setFlow(QListView.Flow.LeftToRight);
		// Batched layout lays items out 30 at a time, so a large list does not block the interface
		// while the grid is built.
		setLayoutMode(QListView.LayoutMode.Batched);
		setBatchSize(30);
		setResizeMode(QListView.ResizeMode.Adjust);

		setViewMode(QListView.ViewMode.IconMode);
		setMovement(QListView.Movement.Static);

		setSelectionRectVisible(false);
		setUniformItemSizes(true);
		setWordWrap(true);
		setWrapping(true);

		setSpacing(3);
		// The cell is 16 pixels taller than a thumbnail; resizeViews uses the same extra height,
		// and the two must stay in step.
		setGridSize(new QSize( CommonConfig.instance().getThumbW(), CommonConfig.instance().getThumbH()+16));

		// Accept drops only
		setDropIndicatorShown(true);
		setDragDropMode(DragDropMode.DropOnly);
		setAcceptDrops(true);

		// Every scroll-bar movement calls scrolled(), which feeds the visible range to the loader.
		verticalScrollBar().valueChanged.connect( this, "scrolled()" );

	}

	public void setScrollingAtPosition(int row) {

	}

	/**
	 * Probes a point 10 pixels inside the viewport's top-left corner, so the result is the first
	 * item in the top visible grid row, or -1 when nothing is there.
	 */
	public int getRowAtCurrentPosition() {
		QModelIndex qmi = indexAt( this.viewport().rect().topLeft().add( new QPoint(10, 10)));

		if ( qmi == null) return -1;
		return  qmi.row();
	}


	/**
	 * Estimates visible rows as the number of columns times one more than the number of full grid
	 * rows. For example, an 800x600 viewport with 160x120 thumbnails gives 5 * (1 + 5) = 30 rows
	 * starting at the top row. The range is not clamped, so it can extend past the last row. This
	 * does nothing when loading has finished.
	 */
	public void scrolled() {
		if ( imageLoader.isLoading() )
		{
			List<Integer> vRows = new ArrayList<Integer>();

			int currentRow = getRowAtCurrentPosition();
			if ( currentRow == -1) return;

			int width = this.viewport().rect().width();
			int height = this.viewport().rect().height();

			int widthTh = CommonConfig.instance().getThumbW();
			int heightTh = CommonConfig.instance().getThumbH();

			int nbThumbs = (width / widthTh) * ( 1 + ( height / heightTh) );

			for (int row = currentRow; row < (currentRow+nbThumbs); row++) {
				vRows.add( row );
			}
			imageLoader.setCurrentVisible(vRows);

		}
	}

	/**
	 * super.keyPressEvent is never called, so every key, not only the handled ones, bypasses
	 * QListView's default handling.
	 */
	@Override
	public void keyPressEvent(QKeyEvent event) {

		if (event.key() == intUp) {
			on_up_triggered();
		} else if (event.key() == intDown) {
			on_down_triggered();
		} else if (event.key() == intRight) {
			on_right_triggered();
		} else if (event.key() == intLeft) {
			on_left_triggered();
		} else if ( event.key() == intEnter || event.key() == intReturn) {
			List<QModelIndex> qmiSel = this.selectionModel().selectedIndexes();
			for ( int i=0; i < Math.min(1, qmiSel.size()); i++) {
				QModelIndex index = qmiSel.get(i);
			}
		}
	}

	/**
	 * Each selected item is cleared and its previous row is selected; row 0 wraps to the last row,
	 * data.size()-1. Because setCurrentIndex uses ClearAndSelect, only the last processed item is
	 * still selected when the loop ends.
	 */
	private void on_left_triggered() {
		List<QModelIndex> qmiSel = this.selectionModel().selectedIndexes();
		for ( int i=0; i < qmiSel.size(); i++) {
			QModelIndex qmiCurrent = qmiSel.get(i);
			int row = qmiCurrent.row();
			if ( row > 0 ) {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(row-1,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
			} else {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(data.size()-1,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
			}
		}
	}

	/**
	 * Mirrors on_left_triggered. Each selected item moves to the next row, and the last row,
	 * data.size()-1, wraps to row 0.
	 */
	private void on_right_triggered() {
		List<QModelIndex> qmiSel = this.selectionModel().selectedIndexes();
		for ( int i=0; i < qmiSel.size(); i++) {
			QModelIndex qmiCurrent = qmiSel.get(i);
			int row = qmiCurrent.row();
			if ( row < (data.size()-1) ) {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(row+1,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
			} else {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(0,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
			}
		}
	}

	/**
	 * The step is the number of whole thumbnails across the viewport, for example 800 / 160 = 5.
	 * With 20 items, row 7 moves to 12. Row 17 fails the row < 15 test, so it wraps to 17 % 5 = 2
	 * in the top grid row, and scrollTo brings that row into view.
	 */
	private void on_down_triggered() {
		int width = this.viewport().rect().width();
		int widthTh = CommonConfig.instance().getThumbW();
		int nbThumbs = width / widthTh ;

		List<QModelIndex> qmiSel = this.selectionModel().selectedIndexes();
		for ( int i=0; i < qmiSel.size(); i++) {
			QModelIndex qmiCurrent = qmiSel.get(i);
			int row = qmiCurrent.row();
						
			if ( row < (data.size()-nbThumbs) ) {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(row+nbThumbs,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
			} else {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(row%nbThumbs,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
				this.scrollTo(qmiBefore);
			}
		}
	}

	/**
	 * Moves up by one grid row of nbThumbs items. With 20 items and 5 per row, row 8 moves to 3,
	 * while row 2 wraps to 20 + (2 - 5) = 17, and scrollTo shows it.
	 */
	private void on_up_triggered() {
		int width = this.viewport().rect().width();
		int widthTh = CommonConfig.instance().getThumbW();
		int nbThumbs = width / widthTh ;

		List<QModelIndex> qmiSel = this.selectionModel().selectedIndexes();
		for ( int i=0; i < qmiSel.size(); i++) {
			QModelIndex qmiCurrent = qmiSel.get(i);
			int row = qmiCurrent.row();
			if ( row >= (nbThumbs) ) {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(row-nbThumbs,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
			} else {
				QModelIndex qmiBefore = qmiSel.get(i).sibling(data.size()+(row-nbThumbs) ,0);
				this.selectionModel().select( qmiCurrent , QItemSelectionModel.SelectionFlag.Clear);
				this.selectionModel().select( qmiBefore , QItemSelectionModel.SelectionFlag.Select);
				this.selectionModel().setCurrentIndex(qmiBefore, QItemSelectionModel.SelectionFlag.ClearAndSelect);
				this.scrollTo(qmiBefore);
			}
		}
	}


	/**
	 * Reads the configured thumbnail size and applies it to the view's grid cells and to the
	 * model. Called from the constructor, from update(), and after loadSummary changes the
	 * thumbnail height.
	 */
	public void resizeViews()
	{
		int thumbH = CommonConfig.instance().getThumbH();
		int thumbW = CommonConfig.instance().getThumbW();

		this.setGridSize(new QSize(thumbW, thumbH + 16));
		this.imageListModel.setThumbsW(thumbW);
		this.imageListModel.setThumbsH(thumbH);
	}

	/**
	 * The Subject argument is ignored; any notification from the loader resets the sizes and the
	 * scroll position.
	 */
	public void update(Subject o) {

		resizeViews();	
		scrollToTop();
	}

	public void loadByFilenames ( List< String > list ) {
		imageLoader.loadByFilenames( list );
	}
	
	public void loadGroups ( List< Group > groups ) {
		imageLoader.loadByGroups( groups );
	}

	public void loadByPeople(List<People> people) {

	}

	public void loadByBookmarks(List<Bookmark> lBookmarks) {
		imageLoader.loadByBookmarks(lBookmarks);
	}

	/**
	 * Only drops that carry URLs are accepted. The first URL's local path is printed, but nothing
	 * is loaded here. A drag whose source is one of this view's children is forced to a move
	 * action; any other drag keeps its proposed action.
	 */
	@Override
	public void dropEvent(QDropEvent event) {

		if (event.mimeData().hasUrls()) {
			QMimeData mime = event.mimeData();
			List<QUrl> lUrls = mime.urls();
			System.out.println( lUrls.get(0).toLocalFile() );
			if (children().contains(event.source())) {
				event.setDropAction(Qt.DropAction.MoveAction);
				event.accept();
			}
			else {
				event.acceptProposedAction();
			}
		}
		else {
			event.ignore();
		}

	}

	/**
	 * Uses only the first index of the selection, loads its colour histogram by file path, and
	 * shows the histogram's text in a new parentless QTextBrowser window.
	 */
	public void showFeature() {
		if (this.selectionModel().hasSelection()) {
			List<QModelIndex> lQmis = this.selectionModel().selection().indexes();
			QModelIndex qmi = lQmis.get(0);
			String path = getPathFromQmi(qmi);
			ColorHisto histo = IndexingAPI.loadColorHisto( path );
			String strTable = histo.toString();
			QTextBrowser widg = new QTextBrowser();
			widg.setText( "<H3>Features</H3>" + strTable);
			widg.show();
		}


	}

	/**
	 * Requires at least two selected indexes and compares only the first two, in the order the
	 * selection model lists them. The score is shown as text in a new window.
	 */
	public void calculateSimilarity() {
		if (this.selectionModel().hasSelection() && this.selectionModel().selection().indexes().size() > 1) {
			List<QModelIndex> lQmis = this.selectionModel().selection().indexes();

			QModelIndex qmi1 = lQmis.get(0);
			String path1 = getPathFromQmi(qmi1);
			ColorHisto histo1 = IndexingAPI.loadColorHisto( path1 );

			QModelIndex qmi2 = lQmis.get(1);
			String path2 = getPathFromQmi(qmi2);
			ColorHisto histo2 = IndexingAPI.loadColorHisto( path2 );

			String strSim = "" + ColorHisto.compareHistograms(histo1, histo2);
			QTextBrowser widg = new QTextBrowser();
			widg.setText( "<H3>Similarity</H3>" + strSim);
			widg.show();
		}
	}

	public long getTimeStampFromQmi(QModelIndex qmi) {
		LazyPixmap lz = data.pixmap(qmi.row());
		return lz.getTimestamp();
	}

	/**
	 * Reads the row before the current one, clamped at 0. For example, current row 5 reads row 4,
	 * and rows 0 and -1 both read row 0. It returns 0 only when there is no selection model or
	 * current index.
	 */
	public long getCurrentTimeStamp() {
		int nRow;
		if (selectionModel() == null || selectionModel().currentIndex() == null) return 0;

		nRow = selectionModel().currentIndex().row()-1;
		if (nRow < 0)
			nRow = 0;
		LazyPixmap lz = data.pixmap(nRow);
		return lz.getTimestamp();
	}

	/**
	 * Same as getCurrentTimeStamp but reads the current row itself. A negative row, which has no
	 * valid current item, is clamped to row 0.
	 */
	public long getTrueCurrentTimeStamp() {
		int nRow;
		if (selectionModel() == null || selectionModel().currentIndex() == null) return 0;

		nRow = selectionModel().currentIndex().row();
		if (nRow < 0)
			nRow = 0;
		LazyPixmap lz = data.pixmap(nRow);
		return lz.getTimestamp();
	}

	/**
	 * Returns the full path of the current row's image, with the same clamping to row 0, or null
	 * when no selection model or current index exists.
	 */
	public String getPathThumbnail() {
		int nRow;
		if (selectionModel() == null || selectionModel().currentIndex() == null)
			return null;

		nRow = selectionModel().currentIndex().row();
		if (nRow < 0)
			nRow = 0;
		LazyPixmap lz = data.pixmap(nRow);
		return lz.fullpath();
	}

	/**
	 * After asking the loader to load the grouping, takes the aspect ratio of the first group's
	 * centroid thumbnail at the configured scale and time range. A missing or zero-sized image
	 * gives ratio 1. If the ratio differs from the stored one, the height is recomputed from the
	 * width. For example, width 160 and ratio 4:3 give height 120.
	 */
	public void loadSummary(MultiScaleGrouping grouping) {
		if (grouping == null)
			return;
		imageLoader.loadBySummary(grouping);

		// Check if we need to change thumb dimension
		int scale = CommonConfig.instance().getScale();
		long begin = CommonConfig.instance().getBeginning();
		long end = CommonConfig.instance().getEnd();
		List<Group> groupAtScale = grouping.getGroupAtScale(scale, begin, end);
		if (groupAtScale == null || groupAtScale.size() == 0)
			return;

		Group group = groupAtScale.get(0);

		QImage img = ImageAPI.loadThumbnail(group.getCentroidPath());

		double aspectRatio;
		if (img == null || img.width() == 0 || img.height() == 0) {
			aspectRatio = 1;
		}
		else
			aspectRatio = (double) img.width() / (double) img.height();

		double oldAspectRatio = CommonConfig.instance().aspectRatio();
		// The new ratio is stored before the comparison, so the next call compares against this
		// grouping's ratio.
		CommonConfig.instance().setAspectRatio(aspectRatio);

		if (aspectRatio != 0 && aspectRatio != oldAspectRatio) {
			int value = CommonConfig.instance().getThumbW();
			int valueH = (int) (value / CommonConfig.instance().aspectRatio());
			CommonConfig.instance().setThumbH(valueH);
			resizeViews();
		}
	}

	/**
	 * Only the loader's group list is rebuilt here; the grid is refreshed when the loader notifies
	 * update().
	 */
	public void changeScale() {
		imageLoader.changeGroupList();
	}

	/**
	 * Counts the items in the shared loader data, not the rows left visible after proxy filtering.
	 */
	public int getNbThumbs() {
		return data.size();
	}

	public List<Group> getGroups() {
		return imageLoader.getGroups();
	}
}

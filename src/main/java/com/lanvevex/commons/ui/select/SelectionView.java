/*
 * A file-list table that takes dropped local files, filters them through the owning AddDelete, and
 * shows one row per file with the columns given at construction. Adding runs in two phases: a
 * worker thread registers the paths with DynamicConfig and builds the row strings, then a Runnable
 * queued with QApplication.invokeLater changes the model and selection on the GUI thread.
 * Deleting, clearing and moving rows change the model, restore a selection, and write the model's
 * remaining paths back to DynamicConfig. After additions and deletions, parent.endAddToSelection
 * is called with the current path list. The same column list orders both the model and the row
 * data, so the two stay aligned.
 */
package com.lanvevex.commons.ui.select;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.ui.select.SelectionTableModel.COLUMNS;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QMimeData;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QUrl;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAbstractItemView;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QContextMenuEvent;
import com.trolltech.qt.gui.QDragEnterEvent;
import com.trolltech.qt.gui.QDragMoveEvent;
import com.trolltech.qt.gui.QDropEvent;
import com.trolltech.qt.gui.QHeaderView;
import com.trolltech.qt.gui.QItemSelectionModel;
import com.trolltech.qt.gui.QTableView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SelectionView extends QTableView implements Selection {

  private static final Logger logger = Logger.getLogger(SelectionView.class);
  /**
   * Context menu for this view, bound to it through initialize and shown by contextMenuEvent.
   */
  private DeletePopup popup;
  public SelectionTableModel model;
  /**
   * Decides which dropped files are accepted, receives additions, and is told to clear its preview
   * when the table empties.
   */
  private final AddDelete parent;
  /**
   * Column order shared with the model; buildDataList fills rows in this order, and setData uses
   * indexOf on it to find a column number.
   */
  private List<COLUMNS> lColumns;
  
  public SelectionView(AddDelete parent, List<COLUMNS> lColumns) {
    
    this.parent = parent;
    this.lColumns = lColumns;
    this.popup = new DeletePopup();
    this.popup.initialize(this);
    // ExtendedSelection with SelectRows lets several whole rows be selected for deleteSelection,
    // moveUp and moveDown; DropOnly lets the view accept drops without starting drags of its own.
    this.setSelectionMode(SelectionMode.ExtendedSelection);
    this.setSelectionBehavior(SelectionBehavior.SelectRows);
    this.setAcceptDrops(true);
    this.setDropIndicatorShown(true);
    this.setDragDropMode(QAbstractItemView.DragDropMode.DropOnly);
     
    horizontalHeader().setResizeMode(QHeaderView.ResizeMode.Interactive);

    // The model gets the same column list, so rows from buildDataList line up with its columns.
    this.model = new SelectionTableModel(lColumns);
    this.setModel(model);
  }

  @Override
  public void dragEnterEvent(QDragEnterEvent event) {
    // Only URL payloads are accepted; without accepting here, no move or drop events follow. Drags
    // whose source is a child of this view are forced to MoveAction, and the rest keep the
    // proposed action.
    if (event.mimeData().hasUrls()) {
      if (this.children().contains(event.source())) {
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
  
  @Override
  public void dragMoveEvent(QDragMoveEvent event) {
    // The same test is repeated on every move, so the decision made on enter still holds while the
    // drag moves over the view.
    QMimeData mime = event.mimeData();
    if (mime.hasUrls()) {
      if (this.children().contains(event.source())) {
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
  
  @Override
  public void dropEvent(QDropEvent event) {

    if (event.mimeData().hasUrls()) {
      QMimeData mime = event.mimeData();
      // Each URL is turned into a local path and kept only if parent.isAccepted allows it, so the
      // parent sees only filtered paths.
      List<QUrl> lUrls = mime.urls();
      List<String> lPaths = new ArrayList<String>();
      for (Iterator<QUrl> it = lUrls.iterator(); it.hasNext(); ) {
        QUrl url = it.next();
        String filename = url.toLocalFile();
        if (parent.isAccepted(filename)) {
          lPaths.add(filename);
        }
      }
      // Called even when nothing passed the filter, with an empty list.
      parent.addToSelection(lPaths);
      
      if (this.children().contains(event.source())) {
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
   * Runs in two phases: addPaths and createData run on a new thread, and the model is changed only
   * inside invokeLater on the GUI thread. Rows are built from the list addPaths returns, not from
   * lListToAdd, so that list decides which rows appear.
   */
  public void addSelection(final List<String> lListToAdd) {
    
    Thread t = new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          List<String> lList = DynamicConfig.instance().addPaths(lListToAdd);
          final List<List<String>> data = createData(lList);

              QApplication.invokeLater(new Runnable() {

                @Override
                public void run() {
                  try {
                    // The row count is taken before adding; if the table was empty, the first
                    // visible row is then selected and made current.
                    int s = model.selection().size();
                    model.addSelection(data);
                    // Lets the view lay out the new rows, so indexAt at (5, 5), near the top-left
                    // of the viewport, finds the first visible row.
                    QApplication.processEvents();
                    if (s == 0) {
                      QModelIndex qmi = indexAt(new QPoint(5, 5));
                      selectionModel().select(qmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);
                      selectionModel().setCurrentIndex(qmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);
                    }
                    // The parent receives the list returned by addPaths.
                    parent.endAddToSelection(lList);

                    // fit the columns to the new content once, then let the user resize them again
                    horizontalHeader().setResizeMode(QHeaderView.ResizeMode.ResizeToContents);
                    QApplication.processEvents();
                    horizontalHeader().setResizeMode(QHeaderView.ResizeMode.Interactive);
                  } 
                  catch (Throwable t) {
                    // The failure is logged as an error with its stack trace.
                    logger.error("Could not add the files to the selection table", t);
                  }
                }
                
              });
            }
          catch (Throwable t) {
            // A failure in addPaths or createData is logged here, and no GUI update is queued.
            logger.error("Could not register the files for the selection", t);
          }
        }
      });
    
    t.start();
  }

  /**
   * Builds one row per path, in input order. With metadata, an empty type falls back to the
   * uppercase extension, an empty size falls back to the formatted File.length, and the status
   * starts as "Waiting...". Without metadata, only the type and size are filled; duration, width,
   * height and status are blank.
   */
  private List<List<String>> createData(List<String> lList) {
    List<List<String>> lListData = new ArrayList<List<String>>();
    
    for (Iterator<String> it = lList.iterator(); it.hasNext(); ) {
      String filename = it.next();
      MetadataMap hmMeta = DynamicConfig.instance().getMetadatas(filename);
      List<String> data = null;
      if (hmMeta != null) {
        String filetype = hmMeta.getFileType();
        if (filetype.length() == 0) {
          filetype = FileUtil.getExtension(filename).toUpperCase();
        }
        String filesize = hmMeta.getFileSize();
        String duration = hmMeta.getDuration();
        String imagewidth = hmMeta.getImageWidth();
        String imageheight = hmMeta.getImageHeight();
        
        String summarystatus = "Waiting...";
        
        if (filesize.length() == 0) {
          File f = new File(filename);
          filesize = FileUtil.getSizeString(f.length());
        }
        if (filetype.length() == 0) {
          filetype = FileUtil.getExtension(filename).toUpperCase();
        }
        
        data = buildDataList(filename, filesize, filetype, duration, imagewidth, imageheight, summarystatus);
      }
      else {
        String filetype = FileUtil.getExtension(filename).toUpperCase();
        File f = new File(filename);
        String filesize = FileUtil.getSizeString(f.length());
        data = buildDataList(filename, filesize, filetype, "", "", "", "");
      }
      lListData.add(data);
    }
    
    return lListData;
  }

  /**
   * Returns one string per entry of lColumns, in that order, and uses "" for a column with no
   * matching branch. For example, columns [FILENAME, FILESIZE] give [filename, filesize].
   */
  private List<String> buildDataList(String filename, String filesize, String filetype, String duration, String imagewidth, String imageheight, String summarystatus) {
    List<String> data = new ArrayList<String>();
    
    for (COLUMNS col : lColumns) {
      String str = "";
      if (COLUMNS.FILENAME.equals(col)) {
        str = filename;
      }
      else if (COLUMNS.DURATION.equals(col)) {
        str = duration;
      }
      else if (COLUMNS.FILESIZE.equals(col)) {
        str = filesize;
      }
      else if (COLUMNS.HEIGHT.equals(col)) {
        str = imageheight;
      }
      else if (COLUMNS.WIDTH.equals(col)) {
        str = imagewidth;
      }
      else if (COLUMNS.SUMMARY_STATUS.equals(col)) {
        str = summarystatus;
      }
      else if (COLUMNS.FILETYPE.equals(col)) {
        str = filetype;
      }
      data.add(str);
    }
    
    return data;
  }

  public void deleteSelection() {
    // The indexes cover every column of each selected row, so a row can appear more than once; an
    // empty selection returns before anything changes.
    List<QModelIndex> lIndexes = selectionModel().selection().indexes();
    
    if ((lIndexes == null) || (lIndexes.size() == 0)) {
      return;
    }
    
    QModelIndex onTopSelected = null;
    // When the selection does not start at row 0, the index of the row above the smallest selected
    // row is built before the delete. If it is null afterwards, the top visible row is selected
    // instead.
    if (findSmallestRow(lIndexes) > 0) {
      // For example, with rows 3 and 4 selected the anchor is row 2. Rows above the deleted ones
      // keep their numbers, so row 2 is still valid after the delete.
      int index = findSmallestRow(lIndexes) - 1;
      onTopSelected = model().index(index, 0);
    }
    
    model.deleteSelection(lIndexes);
    
    // When no rows remain, the preview is cleared instead of selecting a row.
    if (model.selection().size() == 0) {
      parent.clearPreview();
    }
    else if (onTopSelected == null) {
      QModelIndex qmi = indexAt(new QPoint(5, 5));
      selectionModel().select(qmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);
      selectionModel().setCurrentIndex(qmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);
    }
    else {
      selectionModel().select(onTopSelected, QItemSelectionModel.SelectionFlag.ClearAndSelect);
      selectionModel().setCurrentIndex(onTopSelected, QItemSelectionModel.SelectionFlag.ClearAndSelect);
    }
    
    // DynamicConfig's paths are replaced with what remains in the model. The parent is notified
    // through invokeLater, so it runs after the current event is handled.
    DynamicConfig.instance().setPaths(selection());
    QApplication.invokeLater(new Runnable() {

      public void run() {
        parent.endAddToSelection(DynamicConfig.instance().getPaths());
      }
    });
  }
  
  /**
   * Same ending as deleteSelection, but with no row to reselect.
   */
  public void deleteAll() {

    model.clear();

    parent.clearPreview();

    DynamicConfig.instance().setPaths(selection());
    QApplication.invokeLater(new Runnable() {

      public void run() {
        parent.endAddToSelection(DynamicConfig.instance().getPaths());
      }
    });
  }

  /**
   * A null list gives 0, so deleteSelection builds no anchor row. An empty list would give
   * Integer.MAX_VALUE, but deleteSelection returns before calling this on an empty list.
   */
  private int findSmallestRow(List<QModelIndex> indexes) {
    
    if (indexes == null) {
      return 0;
    }
    
    int minRow = Integer.MAX_VALUE;
    
    for (QModelIndex qmi : indexes) {
      if (qmi.row() < minRow) {
        minRow = qmi.row();
      }
    }
    
    return minRow;
  }

  @Override
  public void contextMenuEvent(QContextMenuEvent cme) {
    this.popup.exec(cme.globalPos());
  }

  public List<String> selection() {
    return model.selection();
  }

  public String getCurrentPath() {
    // The path comes from the current index, which can differ from the selected rows.
    QModelIndex currentIndex = selectionModel().currentIndex();
    if (currentIndex == null) {
      return null;
    }
    int row = currentIndex.row();
    return model.getFilename(row);
  }

  public void selectPrevious() {
    QModelIndex currentIndex = selectionModel().currentIndex();
    if (currentIndex == null) {
      return;
    }
    int row = currentIndex.row();
    // Wraps around: from row 0 it moves to the last row, using the row count the model reports for
    // currentIndex.
    if (--row < 0) {
      row = model.rowCount(currentIndex) - 1;
    }
    QModelIndex prevQmi = model.index(row, 0);
    selectionModel().select(prevQmi, QItemSelectionModel.SelectionFlag.SelectCurrent);
    selectionModel().setCurrentIndex(prevQmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);
  }

  public void selectNext() {
    QModelIndex currentIndex = selectionModel().currentIndex();
    if (currentIndex == null) {
      return;
    }
    int row = currentIndex.row();
    // Wraps around: past the last row it goes back to row 0.
    if (++row >= model.rowCount(currentIndex)) {
      row = 0;
    }
    QModelIndex nextQmi = model.index(row, 0);
    selectionModel().select(nextQmi, QItemSelectionModel.SelectionFlag.SelectCurrent);
    selectionModel().setCurrentIndex(nextQmi, QItemSelectionModel.SelectionFlag.ClearAndSelect);
  }

  public void selectFilename(String filename) {
    QModelIndex currentIndex = selectionModel().currentIndex();
    if (currentIndex == null) {
      return;
    }
    // A filename that is not in the table selects row 0. Nothing happens when there is no current
    // index.
    int row = selection().indexOf(filename);
    if (row < 0) {
      row = 0;
    }
    QModelIndex sibling = model.index(row, 0);
    selectionModel().select(sibling, QItemSelectionModel.SelectionFlag.SelectCurrent);
    selectionModel().setCurrentIndex(sibling, QItemSelectionModel.SelectionFlag.ClearAndSelect);
  }

  public void setData(String path, COLUMNS col, String str) {
    // The row is passed to the model as returned, without a check here. A column missing from
    // lColumns changes nothing.
    int row = model.getRowForFilename(path);
    int colNumber = lColumns.indexOf(col);
    if (colNumber >= 0){
      model.setMyData(row, colNumber, str);
      // dataChanged is emitted for just the one cell, so the view repaints it.
      model.dataChanged.emit(model.index(row, colNumber), model.index(row, colNumber));
    }
  }

  public void setSummaryStatus(String path, String str) {
    int row = model.getRowForFilename(path);
    // Same as setData, fixed to the SUMMARY_STATUS column.
    int colNumber = lColumns.indexOf(COLUMNS.SUMMARY_STATUS);
    if (colNumber >= 0){
      model.setMyData(row, colNumber, str);
      model.dataChanged.emit(model.index(row, colNumber), model.index(row, colNumber));
    }
  }

  public String getSummaryStatus(String status) {
    // Returns whatever the model's getFilenameWithStatus gives for this status string.
    return model.getFilenameWithStatus(status);
  }

  public void removeRow(String path) {
    int row = model.getRowForFilename(path);
    model.deleteSelection(row);
  }
  
  public boolean isSelected(String filename) {
    // A path that is not in the table gives -1 and returns false. Otherwise the answer is whether
    // the whole row is selected.
    int row = model.getRowForFilename(filename);
    if (row == -1) {
      return false;
    }
    if (selectionModel().isRowSelected(row, null)) {
      return true;
    }
    return false;
  }

  public String getFilename(int row) {
    return model.getFilename(row);
  }

  public void moveDown() {
    // The model moves the selected rows and returns their new indexes; processEvents lets the view
    // apply the moves before the selection is rebuilt from them.
    List<QModelIndex> lAfters = model.moveDown(selectionModel());
    QApplication.processEvents();
    restoreSelection(lAfters);
  }

  public void moveUp() {
    List<QModelIndex> lAfters = model.moveUp(selectionModel());
    QApplication.processEvents();
    restoreSelection(lAfters);
  }

  private void restoreSelection(List<QModelIndex> lAfters) {
    int i = 0;
    for (QModelIndex index : lAfters) {
      // The first index is selected with SelectCurrent, and each later one is added with Select.
      if (i == 0) {
        selectionModel().select(index, QItemSelectionModel.SelectionFlag.SelectCurrent);
      }
      else {
        selectionModel().select(index, QItemSelectionModel.SelectionFlag.Select);
      }
      i++;
    }
  }
}

/*
 * Table model that holds the picked files as a list of rows, each row a list of strings whose
 * positions follow the column order given to the constructor. Rows come in through
 * addFilenamesSelection (file name only, duplicates skipped) or addSelection (full rows, taken as
 * given). setMyData edits them in place, moveUp and moveDown reorder them, and the delete and
 * clear methods remove them. Every add, delete, move or clear ends with reset(), so attached views
 * rebuild completely. setMyData emits nothing itself; updateRow and updateRows emit dataChanged.
 */
package com.lanvevex.commons.ui.select;

import com.lanvevex.commons.T;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAbstractItemView;
import com.trolltech.qt.gui.QAbstractTableModel;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QItemSelectionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SelectionTableModel extends QAbstractTableModel {

	public static final String WAITING = "Waiting...";
	public static final String COMPUTING = "Computing...";

	/**
	 * Each constant's toString gives the translated header text that headerData returns.
	 */
	public enum COLUMNS {
		
		FILENAME {
			@Override
			public String toString() {
				return T.tr("FileName");
			}		
		},
		DURATION {
			@Override
			public String toString() {
				return T.tr("Duration");
			}
		},
		WIDTH {
			@Override
			public String toString() {
				return T.tr("Width");
			}
		},
		HEIGHT {
			@Override
			public String toString() {
				return T.tr("Height");
			}
		},
		FILESIZE {
			@Override
			public String toString() {
				return T.tr("FileSize");
			}
		},
		FILETYPE {
			@Override
			public String toString() {
				return T.tr("FileType");
			}
		},
		SUMMARY_STATUS {
			@Override
			public String toString() {
				return T.tr("Status");
			}
		},
		SUMMARY_ACTION {
			@Override
			public String toString() {
				return T.tr("Action");
			}
		}
	}
	
	/**
	 * Column order shared by every row: position i in a row list belongs to the column at position
	 * i here.
	 */
	private List<COLUMNS> lColumns;
	
	//list of files that have been selected:
	private List<List<String>> lSelection = new ArrayList<List<String>>();

	/**
	 * Writes only into an existing cell; an out-of-range row or a column past the row's current
	 * length is ignored without notice. A row added by addFilenamesSelection has one entry, so
	 * setMyData(row, 1, "x") on it does nothing.
	 */
	public void setMyData(int row, int colNumber, String str) {
		if (this.lSelection == null || row < 0 || row >= this.lSelection.size()) {
			return;
		}

		List<String> lcols = this.lSelection.get(row);
		if (lcols == null || colNumber < 0 || colNumber >= lcols.size()) {
			return;
		}
		
		lcols.set(colNumber, str);
	}

	public SelectionTableModel(List<COLUMNS> lColumns) {
		this.lColumns = lColumns;
	}

	/**
	 * Number of columns:
	 */
	@Override
	public int columnCount(QModelIndex parent) {
		return this.lColumns.size();
	}

	/**
	 * Number of files:
	 */
	@Override
	public int rowCount(QModelIndex index) {
		return this.lSelection.size();
	}

	@Override
	public Object headerData(int section, Qt.Orientation orientation, int role) {
		// Horizontal headers in display role (0) or edit role (2) come from the column enum text;
		// every other case, vertical headers included, goes to the base class.
		if (orientation.equals(Qt.Orientation.Horizontal)) {

			//display role or edit role:
			if (role == 0 || role == 2) {

				return this.lColumns.get(section).toString();
			}
		}

		return super.headerData(section, orientation, role);
	}

	@Override
	public Qt.ItemFlags flags(QModelIndex parent) {

		// Every cell is enabled and selectable, and only a SUMMARY_ACTION column adds editable;
		// the index column must lie within lColumns or get throws.
		Qt.ItemFlags cellflags = new Qt.ItemFlags();
		cellflags.set(Qt.ItemFlag.ItemIsEnabled);
		cellflags.set(Qt.ItemFlag.ItemIsSelectable);

		int column = parent.column();

		COLUMNS col = this.lColumns.get(column);

		if (COLUMNS.SUMMARY_ACTION.equals(col)) {
			cellflags.set(Qt.ItemFlag.ItemIsEditable);
		}

		return cellflags;
	}


	/**
	 * Resetting the model, for refreshing the view.
	 */
	public void resetIt() {
		super.reset();
	}
	
	@Override
	public Object data(QModelIndex index, int role) {
		
		// Only display role yields text. A row shorter than the column count gives null for the
		// missing cells, so rows holding only a file name show blanks elsewhere.
		int row = index.row();

		//List of columns for this row:
		List<String> lCols = this.lSelection.get(row);

		// If it  no longer there:
		if (lCols == null || lCols.size() == 0) {
			return null;
		}
		
		int col = index.column();
		if (col >= lCols.size()) {
			return null;
		}
		
		if (role == 0) {//display role
			String value = lCols.get(col);//It is already a string

			// Shortened path for the file name column:
			if (COLUMNS.FILENAME.equals(this.lColumns.get(col))) {
				// Only the shown text is shortened; selection() and getFilename still return the
				// stored full path.
				value = FileUtil.getFriendlyPath(value, 84);
			}

			return value;
		}
		
		return null;
	}

	protected boolean edit(QModelIndex index, QAbstractItemView.EditTrigger trigger, QEvent event) {
		return false;
	}

	public void updateRows() {
		for (int i = 0; i < this.lSelection.size(); i++) {
				this.updateRow(i);
		}
	}

	public void updateRow(int i) {
		// Marks only columns 0 and 1 of the row as changed, so views are not told about other
		// columns set through setMyData.
		this.dataChanged.emit(this.index(i, 0), this.index(i, 1));
	}
	
	/**
	 * Appends the rows as given, with no duplicate check, unlike addFilenamesSelection.
	 */
	public void addSelection(List<List<String>> listData) {
		
		for (List<String> lCols : listData) {
			lSelection.add(lCols);
		}

		this.reset();
	}
	
	public void addFilenamesSelection(List<String> selection) {
		
		int counter = 0;
		// A name is skipped if it appears in any cell of any row, so each new name costs a scan of
		// the whole table. processEvents runs at counters 0, 20, 40 and so on, letting the GUI
		// repaint during a long add.
		for (String filename : selection) {

			boolean bIsFound = false;
			for (int row=0; row<lSelection.size(); row++) {
				List<String> lCols = lSelection.get(row);
				if (lCols != null && lCols.contains(filename)) {
					bIsFound = true;
					break;
				}
			}
			
			if (!bIsFound) {
				List<String> lCols = new ArrayList<String>();
				lCols.add(filename);
				this.lSelection.add(lCols);
			}

			if (counter % 20 == 0) {
				QApplication.processEvents();
			}
			
			counter++;
		}
		
		this.reset();
	}
	
	public void deleteSelection(List<QModelIndex> indexes) {
		// Each selected cell adds its row's list, so a row selected across three columns appears
		// three times, which removeAll accepts. removeAll compares lists by content, so any other
		// row with identical contents is removed too.
		List<List<String>> l = new ArrayList<List<String>>();
		for (QModelIndex qmi : indexes) {
			l.add(this.lSelection.get(qmi.row()));
		}

		this.lSelection.removeAll(l);
		this.reset();
	}
	
	public void deleteSelection(int row) {
		if (row >= 0) {
			this.lSelection.remove(row);
			this.removeRow(row);
			this.reset();	
		}
	}
	
	public List<String> selection() {
		// Returns the file-name cell of each row in table order; each row must reach the file-name
		// column or get throws.
		int index = this.getIndexFilename();

		List<String> l = new ArrayList<String>();
		for (int row=0; row<this.lSelection.size(); row++) {
			l.add(this.lSelection.get(row).get(index));
		}
		
		return l;
	}
	
	//Column index of the file name:
	private int getIndexFilename() {
		// Falls back to column 0 when FILENAME is not among the columns.
		for (int i=0; i<lColumns.size(); i++) {
			COLUMNS c = lColumns.get(i);
			if (c.equals( COLUMNS.FILENAME)) {
				return i;
			}
		}
		
		//Default:
		return 0;
	}
	
	public String getFilename(int row) {
		
		int index = this.getIndexFilename();
		
		// Returns null for -1 and for rows past the end.
		if (row == -1 || row >= this.lSelection.size()) {
			return null;
		}
		
		return this.lSelection.get(row).get(index);
	}

	
	public int getRowForFilename(String filename) {
		
		int index = this.getIndexFilename();
		
		// The first matching row wins; filename must not be null, because equals is called on it.
		for (int row=0; row<this.lSelection.size(); row++) {
			if (filename.equals(this.lSelection.get(row).get(index))) {
				return row;
			}
		}
		
		return -1;
	}
	
	/**
	 * Moves each selected row down one place and returns the new column-0 indexes so the caller
	 * can select them again. With rows 2 and 3 selected, row 3 goes to 4 first and then row 2 goes
	 * to 3, which keeps their order. A row already at the end stays where it is.
	 */
	public List<QModelIndex> moveDown(QItemSelectionModel itemSelectionModel) {

		List<QModelIndex> lAfters = new ArrayList<QModelIndex>();
		
		if (itemSelectionModel.selection().indexes() == null) {
			return lAfters;
		}
		
		List<QModelIndex> lIndexes = new ArrayList<QModelIndex>();
		lIndexes.addAll(itemSelectionModel.selection().indexes());
		if (lIndexes == null || lIndexes.size() == 0) {
			return lAfters;
		}
		
		// Highest rows first, so a row already moved is not met again:
		Collections.sort(lIndexes, new Comparator<QModelIndex>() {
			@Override
			public int compare(QModelIndex a, QModelIndex b) {
				return b.row() - a.row();
			}
		});
		
		for (QModelIndex qmi : lIndexes) {
			// A selected row lists one index per column; it is moved once.
			if (qmi.column() != 0) {
				continue;
			}
			int pos = qmi.row();
			
			int pos_up = pos + 1;
			if (pos_up >= this.lSelection.size()) {
				continue;
			}
			List<String> eff = this.lSelection.get(pos);
			this.lSelection.remove(pos);
			this.lSelection.add(pos_up, eff);
			lAfters.add(this.index(pos_up, 0));
		}

		this.reset();
		
		return lAfters;
	}
	
	/**
	 * Mirror of moveDown: with rows 4 and 5 selected, row 4 goes to 3 first and then row 5 to 4;
	 * row 0 stays where it is.
	 */
	public List<QModelIndex> moveUp(QItemSelectionModel itemSelectionModel) {

		List<QModelIndex> lAfters = new ArrayList<QModelIndex>();
		
		if (itemSelectionModel.selection().indexes() == null) {
			return lAfters;
		}
		
		List<QModelIndex> lIndexes = new ArrayList<QModelIndex>();
		lIndexes.addAll(itemSelectionModel.selection().indexes());
		if (lIndexes == null || lIndexes.size() == 0) {
			return lAfters;
		}
		
		// Lowest rows first, so a row already moved is not met again:
		Collections.sort(lIndexes, new Comparator<QModelIndex>() {
			@Override
			public int compare(QModelIndex a, QModelIndex b) {
				return a.row() - b.row();
			}
		});
		
		for (QModelIndex qmi : lIndexes) {
			// A selected row lists one index per column; it is moved once.
			if (qmi.column() != 0) {
				continue;
			}
			int pos = qmi.row();
			
			int pos_up = pos - 1;
			if (pos_up < 0) {
				continue;
			}
			List<String> eff = this.lSelection.get(pos);
			this.lSelection.remove(pos);
			this.lSelection.add(pos_up, eff);
			lAfters.add(this.index(pos_up, 0));
		}

		this.reset();
		
		return lAfters;
	}
	
	//Returns the first filename with this status.
	public String getFilenameWithStatus(String status) {
		int index = this.getIndexFilename();
		for (int row = 0; row<this.lSelection.size(); row++) {
			List<String> lCols = this.lSelection.get(row);
			// Status is always read from position 1 of the row, whatever lColumns holds, so rows
			// shorter than two entries, such as file-name-only rows, never match.
			if (lCols.size() > 1 && index < lCols.size() && status.equals(lCols.get(1))) {
				
				return lCols.get(index);
			}
		}

		return null;
	}
	
	public void clear() {
		this.lSelection.clear();
		this.reset();
	}
}

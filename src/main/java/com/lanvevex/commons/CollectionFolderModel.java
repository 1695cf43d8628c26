/*
 * Keeps a list of folder path strings in step with a two-column Qt item model, where column 0
 * holds the path and column 1 holds a size text. setStringList rebuilds the whole model from a
 * list, addPath and removePath change the list and the rows together, and setByteSize fills the
 * size cell of an existing row. contains answers from the list alone, not from the model rows.
 */
package com.lanvevex.commons;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QStandardItemModel;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Model for folders in Collection
 *
 */
public class CollectionFolderModel extends QStandardItemModel {
    List<String> stringList=new ArrayList<String>();
    
    public CollectionFolderModel(QWidget widget)   {
        super(widget);
    }
    
    /**
     * The index is ignored, so every cell is selectable and enabled and none is editable.
     */
    @Override
    public Qt.ItemFlags flags(QModelIndex index) {
        Qt.ItemFlags cellflags = new Qt.ItemFlags();
        cellflags.set(Qt.ItemFlag.ItemIsSelectable);
        cellflags.set(Qt.ItemFlag.ItemIsEnabled); 
        return cellflags;
    }
    
    /**
     * Check if the folder, or one of its parent folders, is in the model list
     */
    public boolean contains(String dir) {
        if(stringList()==null)
            return false;
        
        if(stringList().contains(dir))
            return true;
        
        Iterator<String> iterator=stringList().iterator();
        while(iterator.hasNext()) {
            String str=iterator.next();
            // An index of 0 means dir begins with str, so a list holding "/photos" gives true for
            // "/photos/2020". The test is on characters alone, so "/photosOld" also gives true.
            if(dir.indexOf(str)==0)
                return true;
        }
        
        return false;
    }

	public List<String> stringList() {
        return stringList;
    }
    
    /**
     * The list is stored by reference, so later addPath and removePath calls also change the
     * caller's list. Because clear() also drops the header items, the labels are set again
     * afterwards. A null list leaves only the headers.
     */
    public void setStringList(List<String> folderList) {
        this.stringList=folderList;
        this.clear();
        List<String> headerData=new ArrayList<String>();
        headerData.add("Path");
        headerData.add("Size");
        setHorizontalHeaderLabels(headerData);
        if(stringList!=null) {
            // Setting the two header labels first gives the model two columns, so each inserted
            // row already has a Size cell for setByteSize.
            insertRows(0,stringList.size());
            int row=0;
            for(String str:stringList) {
                QModelIndex index=index(row,0);
                setData(index,str);
                dataChanged.emit(index,index);
                row++;
            }  
        }
    }
    
    /**
     * The row must already exist. The text is stored as given, with no formatting.
     */
    public void setByteSize(String str,int row) {
        
        QModelIndex index=index(row,1);
        setData(index,str);
        dataChanged.emit(index,index);
        
    }
    
    public void addPath(String directory) {
    	if(stringList==null)
    		stringList=new ArrayList<String>();
    	
    	stringList.add(directory);
    	
        // Appending at rowCount keeps row order equal to list order, as long as every change goes
        // through these methods.
        int row=rowCount();
        insertRows(row,1);
        QModelIndex index=index(row,0);
        setData(index,directory);
        dataChanged.emit(index,index); 
    }
    
    public void removePath(int row) {
    	if(stringList==null)
    		return;
    	
    	// List.remove(int) removes by position. A row outside the list throws before the model row
    	// is touched.
    	stringList.remove(row);
    	
    	removeRow(row);
        QModelIndex index=index(row,0);
        dataChanged.emit(index,index); 
    }

}

/*
 * Maps rows of the folders table (path and lastupdate) through the same DataBaseAPI and connection
 * pattern that Document uses. insert and delete both build their column/value lists from the
 * folder's non-null fields through addValues, so delete matches on those fields rather than on id.
 * The id returned by insert is kept as text and is used only by the instance updateLastUpdate.
 * Lookups by path switch to LIKE when the text contains %.
 */
package com.lanvevex.commons.datamodel;

import com.trolltech.qt.sql.QSqlDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * List of folders in the database
 */
public class Folder {
	

	
	/**
	 * Null until insert stores the returned key.
	 */
	String id;
	String path;
	String lastupdate;
	
	public Folder(String path)
	{
		this.path = path;
		
	}
	
	public Folder(String path, String lastUpdate)
	{
		this.path = path;
		this.lastupdate = lastUpdate;
		
	}
	
	public String getPath() {
		return path;
	}
	
	public String getLastupdate() {
		return lastupdate;
	}
	
	public String insert(DataBaseAPI database, QSqlDatabase db) {
		return insert(database, db, this);
	}	
	public static String insert(DataBaseAPI database, QSqlDatabase db, Folder folder) {
		List<String> lCols = new ArrayList<String>();
		List<String> lValues = new ArrayList<String>();
		addValues(folder, lCols, lValues);
		folder.id = database.insert(db, "folders", lCols, lValues);
		return folder.id;
	}
	
	public boolean delete(DataBaseAPI database, QSqlDatabase db) {
		return delete(database, db, this);
	}
	
	/**
	 * The match condition comes from the same non-null fields as insert, so the folder's id plays
	 * no part here.
	 */
	public static boolean delete(DataBaseAPI database, QSqlDatabase db, Folder folder) {
		List<String> lCols = new ArrayList<String>();
		List<String> lValues = new ArrayList<String>();
		addValues(folder, lCols, lValues);
		
		return database.delete(db, "folders", lCols, lValues);
	}

	/**
	 * Skips null fields while keeping the two lists parallel: column i always pairs with value i.
	 */
	private static void addValues(Folder folder, List<String> lCols,
			List<String> lValues) {
		if (folder.getPath()!=null)
		{
			lCols.add("path");
			lValues.add(folder.getPath());
		}
		if (folder.getLastupdate()!=null)
		{
			lCols.add("lastupdate");
			lValues.add(folder.getLastupdate());
		}
	}
	
	public static List<String> selectPaths(DataBaseAPI database, QSqlDatabase db)
	{
		String strQuery = "SELECT "+"path"+" FROM "+
						  "folders";
		return database.selectOneColumn(db,strQuery);
	}
	
	public static String selectLastUpdateForFolder(DataBaseAPI database, QSqlDatabase db, String folder)
	{
		String strFolder2 = DataBaseAPI.makeSQLiteCompatible(folder);
		String strFilenameCond;

		// A % in the folder text selects LIKE; otherwise the comparison is exact.
		if (strFolder2 != null && strFolder2.indexOf("%")>=0) {
			strFilenameCond = "  LIKE \"";
		} else {
			strFilenameCond = "  = \"";
		}
		
		String strQuery =	"SELECT "+
							"lastupdate"+
							" FROM "+
						    "folders"+
						    " WHERE "+
						    "path"+
						    strFilenameCond+strFolder2+"\"";
		
		List<String> lLastUpdate = database.selectOneColumn(db,strQuery);
		String strLastUpdate;
		// No row, a null value or an empty value all give ""; when several rows match, only the
		// first is used.
		if ((lLastUpdate==null)||(lLastUpdate.size()==0)||(lLastUpdate.get(0)==null)||(lLastUpdate.get(0).length() == 0))
		{	
			strLastUpdate = "";
		}
		else
		{	
			strLastUpdate = lLastUpdate.get(0);
		}
		return strLastUpdate;
		
	}
	
	public boolean updateLastUpdate(DataBaseAPI database,QSqlDatabase db,String value)
	{
			// Targets the row by "id = <id>", which requires insert to have run on this instance
			// first.
			return updateLastUpdate(database, db, value,"id"+" = "+this.id);
	}
	
	/**
	 * strWhere goes to update as given, so the caller supplies the full condition.
	 */
	public static boolean updateLastUpdate(DataBaseAPI database,QSqlDatabase db,String value, String strWhere)
	{
		List<String> lCols = new ArrayList<String>();
		lCols.add("lastupdate");
		List<String> lValues = new ArrayList<String>();
		lValues.add(value);
		return database.update(db, "folders", lCols, lValues, strWhere);
	}
	
	/**
	 * true if 'strDir' is already in the database
	 */
	public static boolean isPathInDb(DataBaseAPI database, QSqlDatabase db, String strDir) {
		
		String strPath2 = DataBaseAPI.makeSQLiteCompatible(strDir);
        String strFilenameCond;

		// A % in the path selects LIKE; otherwise the comparison is exact.
		if (strPath2.indexOf("%")>=0) {
			strFilenameCond = "  LIKE \"";
		} else {
			strFilenameCond = "  = \"";
		}	
		String strQueryAll =	"SELECT " +
		"id" +
		" FROM "+
		"folders"+
		" WHERE "+
		"path"+
		strFilenameCond+strPath2+"\"";

		List<String> lRes = database.selectOneColumn(db, strQueryAll);
		
		// Any matching row at all counts as present.
		if (lRes.size()>0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}

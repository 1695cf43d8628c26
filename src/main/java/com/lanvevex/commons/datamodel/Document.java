/*
 * Maps rows of the documents table (id and path) and builds the SQL for them, handing each query
 * to a DataBaseAPI and a QSqlDatabase connection that the caller opens and owns. The one exception
 * is getDocIdFromPath(String), which opens and closes its own connection. Inserting writes the
 * generated id back onto the Document so that the instance delete can target that row. Deleting
 * first removes the cache files that IndexingAPI derives from the path. Path lookups pass the text
 * through makeSQLiteCompatible and then match it exactly, by prefix (an appended %) or as a LIKE
 * pattern.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A document stored in the 'documents' table
 *
 */
public class Document {
	

	
	/**
	 * Stays 0 until insert stores the generated key; the instance delete sends this value as the
	 * row id.
	 */
	private int id;
	private String path;
	
	public Document(String path)
	{
		this.path = path;
	}
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Sets the path column of the row whose id equals docid. docid is placed into the where clause
	 * without quotes, so it must be the numeric id text.
	 */
	public static void updatePath(DataBaseAPI database, QSqlDatabase db, String docid, String dstFullPath){
		List<String> lCols = new ArrayList<String>();
		List<String> lValues = new ArrayList<String>();
		lCols.clear();
		lCols.add("path");
		lValues.clear();
		lValues.add(dstFullPath);
		database.update(db, "documents", lCols, lValues," id=" + docid);
		
	}
	

	/**
	 * Wraps the path in a throwaway Document, so the caller gets only the new id string back.
	 */
	public static String insert(DataBaseAPI database, QSqlDatabase db, String strFullPath)
	{
		Document doc = new Document(strFullPath);
		return doc.insert(database, db);
	}
	
	public static String insert(DataBaseAPI database, QSqlDatabase db, Document doc)
	{
		List<String> lCols = new ArrayList<String>();
		List<String> lValues = new ArrayList<String>();
		lCols.add("path");
		lValues.add(doc.getPath());
		String strid = database.insert(db, "documents", lCols, lValues);
		// Turns a missing generated key into an immediate failure instead of a later null id.
		if (strid==null){
			throw new NullPointerException("Document.insert");
		}
		// Integer.valueOf throws NumberFormatException if the returned key is not numeric. Storing
		// the id here is what lets delete(database, db) find the row later.
		doc.id = Integer.valueOf(strid);
        return strid;
	}
	public String insert(DataBaseAPI database, QSqlDatabase db)
	{
		return insert(database, db, this);
	}
	
	/**
	 * Each returned row is {id, path} in that order; the tests read index 1 as the path.
	 */
	public static List<String[]> selectAll(DataBaseAPI database, QSqlDatabase db)
	{
		String strSelectQuery =	"SELECT " +
								 "id" +
								"," +
								 "path"+
								" FROM "+
								 "documents";
		return database.select(db, strSelectQuery);
	}
	
	/**
	 * CAREFUL : thumbnail, histo, etc are also deleted !
	 */
	public static boolean delete(DataBaseAPI database,
			                     QSqlDatabase db,
			                     String docid,
			                     String path)
	{
		// Cache files are removed before the row, and this happens whether or not the row delete
		// then succeeds.
		deleteAllCached(path);
		List<String> lCols = new ArrayList<String>();
		List<String> lValues = new ArrayList<String>();
		lCols.add("id");
		lValues.add(docid);
		
		return database.delete(db, "documents", lCols, lValues);
	}
	/**
	 * CAREFUL : thumbnail, histo, etc are also deleted !
	 */
	public boolean delete(DataBaseAPI database, QSqlDatabase db)
	{
		// Relies on id having been set by insert; on a fresh Document this sends "0".
		return delete(database, db, ""+ id, path);
	}
	
	/**
	 * delete everything cached (thumbs, etc) associated to 'path'
	 */
	private static void deleteAllCached(String path)
	{
		List<String> lList = buildCachedListFromPath(path);

		for (String filename : lList) {
			File file = new File(filename);
	    	FileUtil.deleteAllRecursively(file);
		}
	}


    /**
     * Returns four names (thumbnail, metadata file, histogram, video directory).
     * deleteAllRecursively is used so the video directory is removed together with its contents.
     */
    private static List<String> buildCachedListFromPath(String path)
	{
		List<String> lList = new ArrayList<String>();
		// the thumbnail
		lList.add(IndexingAPI.getThumbnameFromFilename(path));
		// the metadata
		lList.add(IndexingAPI.getMetadataFilename(path));
		// the histogram
		lList.add(IndexingAPI.getHistoFilename(path));
		// the video directory containing the videostack
		lList.add(IndexingAPI.getVideoDirFromFilename(path));
		return lList;
	}


	/**
	 * Prefix match with path LIKE "<path>%". For example, "c:/to tot/Hellooo" also matches "c:/to
	 * tot/Hellooo222", so several ids can come back.
	 */
	public static List<String> getDocIdFromPath(QSqlDatabase db, String strPath)
	{
		DataBaseAPI database = new DataBaseAPI();
		String strPath2 = DataBaseAPI.makeSQLiteCompatible(strPath);
		
		StringBuffer strQueryAll = new StringBuffer();
		strQueryAll.append("SELECT ");
		strQueryAll.append("id");
		strQueryAll.append(" FROM ");
		strQueryAll.append("documents" );
		strQueryAll.append(" WHERE ");
		strQueryAll.append("path");
		strQueryAll.append(" LIKE ");
		strQueryAll.append("\""+strPath2+"%\"");
		List<String> lRes = 
			database.selectOneColumn(db, strQueryAll.toString());

		return lRes;
	}
	/**
	 * Same prefix filter as getDocIdFromPath, but each row also carries the matching path as {id,
	 * path}.
	 */
	public static List<String[]> getDocIdWithPathFromPath(QSqlDatabase db, String strPath)
	{
		DataBaseAPI database = new DataBaseAPI();
		String strPath2 = DataBaseAPI.makeSQLiteCompatible(strPath);
		StringBuffer strQueryAll = new StringBuffer();
		strQueryAll.append("SELECT ");
		strQueryAll.append("id");
		strQueryAll.append(", ");
		strQueryAll.append("path");
		strQueryAll.append(" FROM ");
		strQueryAll.append("documents" );
		strQueryAll.append(" WHERE ");
		strQueryAll.append("path");
		strQueryAll.append(" LIKE ");
		strQueryAll.append("\""+strPath2+"%\"");
		List<String[]> lRes = 
			database.select(db, strQueryAll.toString());

		return lRes;
	}

	/**
	 * Retrieve the docid for files whose path starts with 'strPath'. 
	 * Multiple result can come back.
	 */
	public static List<String> getDocIdFromPath(String strPath)
	{
		DataBaseAPI database = new DataBaseAPI();
		
		List<String> strRes = null;
		
		// A unique connection name keeps this temporary connection apart from any connection the
		// caller already has open.
		String strTic = DataBaseAPI.generateUniqueId("DataBaseSqlLite.getDocIdFromPath");
		
		QSqlDatabase db = database.initDatabase(strTic, false); 

		strRes = getDocIdFromPath(db, strPath);

		// The connection is disposed first and then removed by name, so the generated name does
		// not stay registered after the call.
		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
		return strRes;
	}

	public static int getDocCount(DataBaseAPI database, QSqlDatabase db)
	{
		String strDocCount = null;
		String strQueryDocCount = 	"SELECT COUNT(*) FROM " + "documents" ;

		
		List<String[]> lRes = database.select(db, strQueryDocCount );
	    
	    // Any unexpected shape of result (null, no rows, or a first row without exactly one
	    // column) is reported and turned into -1. It is not treated as zero.
	    if ((lRes == null) || (lRes.size()==0) || (lRes.get(0).length!=1)){
			strDocCount  = "-1";
			DataBaseAPI.error("Error while database.getDocCount()");
	    } else {
		    String[] ss = lRes.get(0);
			strDocCount  = ss[0];
	    }
	    
		// Example: three stored documents give [["3"]], and the method returns 3.
		return Integer.valueOf(strDocCount);
	}

	
	public static List<String[]>  findFromPath(DataBaseAPI database,
			QSqlDatabase db,
			String filename)
	{
		

		filename = DataBaseAPI.makeSQLiteCompatible(filename);
		
		String strFilenameCond;

		// A % in the name switches to LIKE; otherwise the match is exact. For example, "%Hellooo"
		// matches "c:/to tot/Hellooo" but not "c:/to tot/Hellooo222".
		if (filename.indexOf("%")>=0) {
			strFilenameCond = "  LIKE ";
		} else {
			strFilenameCond = "  = ";
		}	
		String strQuery =	"SELECT " +
							"id" +
						   "," +
						   "path"+
						   " FROM "+
						   "documents"+
						   " WHERE "+
						   "path"+
						   strFilenameCond+
						   "\""+filename+"\"";
		
		List<String[]> lRes 	= database.select(db,strQuery);
		return lRes;
	}
	
	/**
	 * return all the documents that are in a folder, or a sub-folder of the 
	 * folder 'strPath'.
	 */
	public static List<String[]> findAllSubDirFromPath(DataBaseAPI database,
			QSqlDatabase db,
			String strPath		
	)
	{
		String strPath2 = DataBaseAPI.makeSQLiteCompatible(strPath);
		// Adds a trailing separator so "c:/image" becomes "c:/image/%". That matches
		// "c:/image/gloubi" but not a sibling such as "c:/imagery/x".
		if (strPath2 != null && !strPath2.endsWith("/") && !strPath2.endsWith(File.separator)) {
			strPath2 = strPath2 + "/";
		}

		String strQuery =	"SELECT " +
		"id" +
	   "," +
	   "path"+
	   " FROM "+
	   "documents"+
	   " WHERE "+
	   "path"
	   +" LIKE '"+strPath2+"%'";
		
		List<String[]> lRes 	= database.select(db,strQuery);
		return lRes;
	}


	/**
	 * Builds a count of documents joined to genericmetadatas on id = docid, restricted to group
	 * 'File', key 'File Type' and a value equal to any of the extensions. A null array throws
	 * NullPointerException when extension.length is read.
	 */
	protected static String prepareCountByFileType(String [] extension) 
	{
		StringBuffer bufQuery =  new StringBuffer();
		bufQuery.append("SELECT COUNT(*)");
		bufQuery.append(" FROM ");
		bufQuery.append("documents");
		bufQuery.append(", ");
		bufQuery.append("genericmetadatas");

		bufQuery.append(" WHERE ");
		
		bufQuery.append("documents");
		bufQuery.append(".");
		bufQuery.append("id");
		bufQuery.append("=");
		bufQuery.append("genericmetadatas");
		bufQuery.append(".");
		bufQuery.append("docid");
		
		bufQuery.append(" AND ");
		bufQuery.append("genericmetadatas");
		bufQuery.append(".");
		bufQuery.append("groupid");
		bufQuery.append("=");
		bufQuery.append("'File'");
		
		bufQuery.append(" AND ");
		bufQuery.append("genericmetadatas");
		bufQuery.append(".");
		bufQuery.append("key");
		bufQuery.append("=");
		bufQuery.append("'File Type'");
		
		bufQuery.append(" AND ");
		bufQuery.append("(");
		for (int i=0; i<extension.length; i++) {
			// Stored file types are compared in uppercase. For example, {"jpg","png"} yields
			// (genericmetadatas.value='JPG' OR genericmetadatas.value='PNG').
			String strExtension = (extension[i]).toUpperCase();
			
			bufQuery.append("genericmetadatas");
			bufQuery.append(".");
			bufQuery.append("value");
			bufQuery.append("=");
			bufQuery.append("'"+strExtension+"'");
			// OR goes only between terms, so there is none after the last extension.
			if (i<extension.length-1){
				bufQuery.append(" OR ");
			}
		}
		bufQuery.append(")");
		
		return bufQuery.toString();
	}

}

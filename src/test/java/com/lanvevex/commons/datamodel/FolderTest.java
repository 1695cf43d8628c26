/*
 * JUnit 3 tests for Folder against the same fixed-path database file. setUp and tearDown create
 * the database and then reset and delete it around each test. The tests check insert, selectPaths
 * and delete, then a lastupdate change read back by path. Each test works through its own uniquely
 * named connection, which it disposes and removes at the end.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;
import java.util.List;

import junit.framework.TestCase;

public class FolderTest extends TestCase {
	
	Folder folder1;
	Folder folder2;
	Folder folder3;
	
	DataBaseAPI database;
	
	public static final String strDbFilename = "c:/temp/contenta.db";
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();
		File f = new File(FileUtil.getPath(strDbFilename));
        if( !f.exists() ){  // Does directory exist?
        	f.mkdir();      // Make the directory!
        }
		database = new DataBaseAPI();
		assertTrue("The database could not be created", database.createConnection(true));
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		String strTic = DataBaseAPI.generateUniqueId("FolderTest.tearDown");
		
		QSqlDatabase db = database.initDatabase(strTic, false); 
		database.resetDataBase();
		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
		
		QCoreApplication.quit();
		FileUtil.deleteFile(strDbFilename);
	}

	public void testInsertDelete()
	{
		String strTic = DataBaseAPI.generateUniqueId("FolderTest.testInsert");
		
		QSqlDatabase db = database.initDatabase(strTic, false); 	

		// Starts empty because tearDown resets the database after every test.
		List<String> lRes = Folder.selectPaths(database,db);
		assertEquals("wrong number doc in database", 0, lRes.size());
		
		Folder folder = new Folder("path whatever");
		folder.insert(database, db);

		lRes = Folder.selectPaths(database, db);
		assertEquals("wrong number doc in database", 1, lRes.size());
		assertEquals("wrong value  in database", folder.getPath(), lRes.get(0));
	    
	    // lastupdate is null here, so delete matches on path alone.
	    assertTrue(folder.delete(database,db));
	    
		lRes = Folder.selectPaths(database, db);
		assertEquals("wrong number doc in database", 0, lRes.size());
		
	    database.disposeDataBase(db);
	    QSqlDatabase.removeDatabase(strTic);
	}
	
	public void testUpdate()
	{
		 String strTic = DataBaseAPI.generateUniqueId("FolderTest.testInsert");
		 
		 QSqlDatabase db = database.initDatabase(strTic, false); 

		 
		 folder1 = new Folder("path whatever","2008:01:01 01:01:01");
		 folder1.insert(database,db);
		 folder2 = new Folder("tomas whatever","2008:02:02 01:01:01");
		 folder2.insert(database,db);
		 // The instance update needs the id stored by the earlier insert.
		 assertTrue(folder2.updateLastUpdate(database,db,"2008:03:03 01:01:01"));
		 // The path has no %, so an exact comparison is used.
		 assertTrue(Folder.isPathInDb(database,db,"tomas whatever"));
		
		 String res = Folder.selectLastUpdateForFolder(database, db, "tomas whatever");
		 // Must return the updated value, not the one given at insert.
		 assertEquals("wrong value  in database", "2008:03:03 01:01:01", res);
		 
		 
		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
		
	}
	
}

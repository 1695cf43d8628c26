/*
 * JUnit 3 tests for Document against a database file at a fixed path. setUp makes that file's
 * directory and opens a connection. tearDown resets the database and deletes the file, so every
 * test starts with an empty documents table. Each test opens its own connection under a generated
 * unique name and disposes and removes it at the end. prepareData inserts three documents: one
 * under "c:/to tot" and two under "c:/image".
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.tagging.TaggingAPI;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;
import java.util.List;

import junit.framework.TestCase;

public class DocumentTest extends TestCase {
	
	/**
	 * PATH2 begins with PATH1, which lets the tests tell prefix matching apart from exact or
	 * suffix matching.
	 */
	private static final String PATH2 = "c:/to tot/Hellooo222";
	private static final String PATH1 = "c:/to tot/Hellooo";
	Document doc1;
	Document doc2;
	Document doc3;
	
	DataBaseAPI database;
	public static final String strDbFilename = "c:/temp/contenta.db";

	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();
		
		// Only one directory level is created by mkdir, so the parent of that directory must
		// already exist.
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
		String strTic = DataBaseAPI.generateUniqueId("DocumentTest.tearDown");
		
		QSqlDatabase db = database.initDatabase(strTic, false); 
		// Clears stored rows so that counts in the next test start from zero.
		database.resetDataBase();
		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
		
		QCoreApplication.quit();
		FileUtil.deleteFile(strDbFilename);
	}

	public void testInsertDelete()
	{
		String strTic = DataBaseAPI.generateUniqueId("DocumentTest.testInsert");
		
		QSqlDatabase db = database.initDatabase(strTic, false); 

		Document doc = new Document(PATH1);
		doc.insert(database, db);

		List<String[]> lRes = Document.selectAll(database, db);
		assertEquals("wrong number doc in database", 1, lRes.size());
	    assertEquals("wrong value  in database", PATH1, lRes.get(0)[1]);
	    
	    // Works only because insert stored the generated id on doc.
	    assertTrue(doc.delete(database,db));
	    
		lRes = Document.selectAll(database, db);
		assertEquals("wrong number doc in database", 0, lRes.size());
		
		String id = Document.insert(database, db, PATH2);
		lRes = Document.selectAll(database, db);
		assertEquals("wrong number doc in database", 1, lRes.size());
		// The id returned by the static insert must equal column 0 of the stored row.
		assertEquals("wrong value  in database", id, lRes.get(0)[0]);
	    assertEquals("wrong value  in database", PATH2, lRes.get(0)[1]);
	    
	    
	    
	    database.disposeDataBase(db);
	    QSqlDatabase.removeDatabase(strTic);
	}
	
	public void testFind()
	{	
		 String strTic = DataBaseAPI.generateUniqueId("DocumentTest.testInsert");
		 
		 QSqlDatabase db = database.initDatabase(strTic, false); 

		 prepareData(db);

		 List<String[]> lRes = Document.findAllSubDirFromPath(database,db,"XYX");
		 assertEquals("wrong number doc in database", 0, lRes.size());
		 
		 // The path becomes "c:/image/%", matching doc2 and doc3 but not PATH1.
		 lRes = Document.findAllSubDirFromPath(database,db,"c:/image");
		 assertEquals("wrong number doc in database", 2, lRes.size());

		 // The leading % selects LIKE. The pattern ends with "Hellooo", so only PATH1 matches;
		 // "c:/image/…" paths and PATH2's trailing "222" do not.
		 lRes = Document.findFromPath(database, db, "%Hellooo");
		 assertEquals("wrong number doc in database", 1, lRes.size());

		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
	}


	public void testDocIdMethods()
	{	
		 String strTic = DataBaseAPI.generateUniqueId("DocumentTest.testDocIdMethods");
		 
		 QSqlDatabase db = database.initDatabase(strTic, false); 

		 prepareData(db);
		 
		 // This overload opens its own connection, yet it sees rows inserted through db because
		 // both use the same database.
		 List<String> lres = Document.getDocIdFromPath(doc2.getPath());
		 assertEquals("wrong number result", 1, lres.size());
		 assertEquals("wrong number result", ""+doc2.getId(), lres.get(0));

		 List<String[]> lres2 = Document.getDocIdWithPathFromPath(db, doc3.getPath());
		 assertEquals("wrong number result", 1, lres2.size());
		 assertEquals("wrong number result", ""+doc3.getId(), lres2.get(0)[0]);
		 assertEquals("wrong number result", ""+doc3.getPath(), lres2.get(0)[1]);
		
		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
	}
	
	
	
	public void testDocCount()
	{
		 String strTic = DataBaseAPI.generateUniqueId("DocumentTest.testDocCount");
		 
		 QSqlDatabase db = database.initDatabase(strTic, false); 

		 prepareData(db);
		 
		 int res = Document.getDocCount(database, db);
		 // Three rows exist after prepareData; each delete then lowers the count by one.
		 assertEquals("wrong number doc in database", 3, res);
		 
		 doc3.delete(database, db);
		 res = Document.getDocCount(database, db);
		 assertEquals("wrong number doc in database", 2, res);

		 doc2.delete(database, db);
		 doc1.delete(database, db);
		 res = Document.getDocCount(database, db);
		 assertEquals("wrong number doc in database", 0, res);
		
		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
	}
	
	
	public void testUpdate()
	{
		 String strTic = DataBaseAPI.generateUniqueId("DocumentTest.testUpdateReplace");
		 
		 QSqlDatabase db = database.initDatabase(strTic, false); 
		 prepareData(db);
		 
		 Document.updatePath(database, db, ""+doc1.getId(), "c:/to tot/Hellooo22");
		 // The prefix matches only the renamed row, since PATH2 is not inserted by prepareData.
		 List<String> lres = Document.getDocIdFromPath("c:/to tot/Hellooo22");

		 assertEquals("wrong number result", 1, lres.size());
		 assertEquals("wrong number result", ""+doc1.getId(), lres.get(0));

		database.disposeDataBase(db);
		QSqlDatabase.removeDatabase(strTic);
	}

	
	
	
	public void testPrepareCountByFileType()
	{
		String [] extension = TaggingAPI.extension_xmp;
		
		try{
			// A null array must fail on its length with NullPointerException.
			Document.prepareCountByFileType(null);
			fail("should be NPE");
		} catch (NullPointerException e){
			// ok
		}

		String str = Document.prepareCountByFileType(extension);
		// The query must begin exactly with the count over the documents and genericmetadatas
		// join.
		assertTrue("",str.indexOf("SELECT COUNT(*) FROM documents, " +
		"genericmetadatas")==0);
		
		for (String ext : extension) {
			// Each extension must appear in uppercase somewhere after the start of the query.
			assertTrue(ext+" problem", str.indexOf(ext.toUpperCase())>0);
		}
	}

	
	
	
	/**
	 * Keeps the documents in fields so tests can read the ids that insert assigned.
	 */
	private void prepareData(QSqlDatabase db)
	{		
		doc1 = new Document(PATH1);
		doc1.insert(database, db);

		doc2 = new Document("c:/image/toutouyoutou");
		doc2.insert(database, db);

		doc3 = new Document("c:/image/gloubi");
		doc3.insert(database, db);

	}
}

/*
 * JUnit 3 tests for DataBaseAPI. One test runs a single row of the documents table through insert,
 * delete, select, update and replace. Others compare the SQL text built by the query builders, and
 * one checks that resetDataBase leaves every table empty. setUp creates the folder of the database
 * file if it is missing and opens a connection, asserting that this succeeds. tearDown quits the
 * Qt application and deletes the file at strDbFilename.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;
import com.trolltech.qt.sql.QSqlQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class DataBaseTest extends TestCase {
    DataBaseAPI db;
    
    /**
     * Fixed path: setUp creates its folder and tearDown deletes the file.
     */
    public static final String strDbFilename = "c:/temp/contenta.db";
    
    /**
     * Column and value lists reused across calls within a test, so each block clears them first;
     * JUnit 3 builds a new test instance for every test method, so they start empty in each test.
     */
    List<String> lCols = new ArrayList<String>();
    List<String> lValues = new ArrayList<String>();

    @Override
    public void setUp() throws Exception {
        super.setUp();
        TestHandler.initTests();

        // mkdir creates a single directory level, so the parent of the folder that
        // FileUtil.getPath returns must already exist.
        File f = new File( FileUtil.getPath( strDbFilename ) );
        if( !f.exists() ) {
            f.mkdir();
        }
        db = new DataBaseAPI();
        assertTrue( "The database could not be created", db.createConnection( true ) );
    }

    @Override
    protected void tearDown() throws Exception {
        // JUnit runs tearDown even after a failed test, so the database file is deleted in every
        // case.
        super.tearDown();
        QCoreApplication.quit();
        FileUtil.deleteFile( strDbFilename );
    }
    
    /**
     * Inserts id 5, deletes it and inserts it again with a path that holds a backtick, a comma,
     * spaces and U+FFFD. That path must come back unchanged from select, selectOneColumn and
     * Document.getDocIdFromPath. Then update renumbers id 5 to 7, and replace is expected to
     * return the id value it was given, 7 and then 9.
     */
    public void testBasicUpdateInsertDelete() {
        lCols.add("id");
        lCols.add("path");
        lValues.add("5");
        lValues.add("c:/temp");
        String strWhere = "id = 5";
        db.insert(DataModel.DOCUMENTS, lCols, lValues );
        
        lCols.clear();
        lCols.add("id");
        lValues.clear();
        lValues.add("5");
        db.delete(DataModel.DOCUMENTS, lCols, lValues );

        lCols.clear();
        lCols.add("id");
        lCols.add("path");
        lValues.clear();
        lValues.add("5");
        lValues.add("c:/temp/nom de fichier` vraim\ufffdnt zarbi.,bizarre");
        db.insert(DataModel.DOCUMENTS, lCols, lValues );

        List<String[]> lRes = db.select( "SELECT path FROM documents WHERE id=5");
        assertEquals( "should be one entry", 1, lRes.size() );
        assertEquals( "should be correct", "c:/temp/nom de fichier` vraim\ufffdnt zarbi.,bizarre",lRes.get(0)[0] );

        List<String> lRes2 = db.selectOneColumn( "SELECT path FROM documents WHERE id=5");
        assertEquals( "should be one entry", 1, lRes2.size() );
        assertEquals( "should be correct", "c:/temp/nom de fichier` vraim\ufffdnt zarbi.,bizarre",lRes2.get(0) );

        List<String> strId = Document.getDocIdFromPath("c:/temp/nom de fichier` vraim\ufffdnt zarbi.,bizarre");
        assertEquals( "should be correct", "5",strId.get(0) );

        lCols.clear();
        lCols.add("id");
        lValues.clear();
        lValues.add("7");
        // The where clause is strWhere from the start of the test, id = 5, so the row just
        // inserted is renumbered to 7.
        assertTrue( db.update(DataModel.DOCUMENTS, lCols, lValues, strWhere ) );

        lCols.clear();
        lCols.add("id");
        lValues.clear();
        lValues.add("7");
        assertEquals("7", db.replace(DataModel.DOCUMENTS, lCols, lValues  ));

        lCols.clear();
        lCols.add("id");
        lCols.add("path");
        lValues.clear();
        lValues.add("9");
        lValues.add("c:/temp/nom de fichier` vraim\ufffdnt zarbi.,bizarre");
        assertEquals("9", db.replace(DataModel.DOCUMENTS, lCols, lValues  ));

        lCols.clear();
        lCols.add("id");
        lValues.clear();
        lValues.add("7");
        db.delete(DataModel.DOCUMENTS, lCols, lValues );
    }

    /**
     * The count comes back as a string, so it is compared with "0"; if the COUNT query yields no
     * row, for instance because it failed, nothing is asserted.
     */
    private void checkEmpty( QSqlQuery query, String table ) {
        query.exec( new StringBuilder("SELECT COUNT(*) FROM ").append(table).toString() );

        if( query.next() ) {
            String strCount = query.value(0).toString();
            assertEquals( "The table is expected to be empty", "0", strCount );
        }
    }

    public void testCreateDeleteQuery() {
        try {
            // Any Exception counts as a pass; fail() throws AssertionFailedError, which is an
            // Error, so the catch below does not swallow it and the test still fails.
            db.createDeleteQuery("", null, null);
            fail("it should trigger a NPE");
        } catch( Exception e ) {}
        
        try {
            List<String> lCols = new ArrayList<String>();
            List<String> lValues = new ArrayList<String>();
            
            lCols.add("docid");
            lValues.add("1029");
            lCols.add("groupid");
            lValues.add("XMP");
            lCols.add("key");
            lValues.add("Genre");
            lCols.add("value");
            lValues.add("Blues");
            
            String str = db.createDeleteQuery( DataModel.GENERICMETADATAS, lCols, lValues );
            
            // don't check whether each value matches, as an array is used....
            assertTrue( "Query is not correct", str.indexOf("DELETE FROM genericmetadatas WHERE docid") == 0);
            assertTrue( "Query is not correct", str.indexOf("1029") > 0);
            assertTrue( "Query is not correct", str.indexOf("XMP") > 0);
            assertTrue( "Query is not correct", str.indexOf("Genre") > 0);
            assertTrue( "Query is not correct", str.indexOf("Blues") > 0);
        } catch( Exception e ) {
            fail("it should trigger a NPE");
        }
    }

    /**
     * Same pattern as the delete test: null arguments must throw, then a four-column case is
     * compared with the exact expected text.
     */
    public void testCreateUpdateQuery() {
        try {
            db.createUpdateQuery("", null, null, null);
            fail("it should trigger a NPE");
        } catch( Exception e ) {}
        
        try {
            List<String> lCols = new ArrayList<String>();
            List<String> lValues = new ArrayList<String>();
            
            lCols.add("docid");
            lValues.add("1029");
            lCols.add("groupid");
            lValues.add("XMP");
            lCols.add("key");
            lValues.add("Genre");
            lCols.add("value");
            lValues.add("Blues");
            
            String str = db.createUpdateQuery( DataModel.GENERICMETADATAS, lCols, lValues, "id=5" );
            
            // The expected text shows the format: two spaces after SET, each value quoted inline
            // as col='value', pairs joined by commas, and the where text appended unchanged after
            // WHERE.
            assertEquals( "Query is not correct", "UPDATE genericmetadatas SET  docid='1029',groupid='XMP',key='Genre',value='Blues' WHERE id=5", str );
        } catch( Exception e ) {
            fail("it should trigger a NPE");
        }
    }

    public void testCreateInsertQuery() {
        try {
            db.createInsertQuery("", null);
            fail("it should trigger a NPE");
        } catch( Exception e ) {}
        
        try {            
            List<String> lCols = new ArrayList<String>();
            List<String> lValues = new ArrayList<String>();
            
            lCols.add("docid");
            lValues.add("1029");
            lCols.add("groupid");
            lValues.add("XMP");
            lCols.add("key");
            lValues.add("Genre");
            lCols.add("value");
            lValues.add("Blues");
            
            // Only the column names are passed; the expected query has one ? placeholder per
            // column, four here, so values are bound later. INSERT OR IGNORE makes SQLite skip a
            // row that would violate a unique or primary key constraint.
            String str = db.createInsertQuery( DataModel.GENERICMETADATAS, lCols);

            assertEquals( "Query is not correct", "INSERT OR IGNORE INTO genericmetadatas ( docid,groupid,key,value )  VALUES ( ?,?,?,? )", str );
        } catch( Exception e ) {
            fail("it should trigger a NPE");
        }
    }

    public void testCreateReplaceQuery() {
        try {
            // if params are null, (In Java, NPE)
            db.createReplaceQuery("", null);
            fail("it should trigger a NPE");
        } catch( Exception e ) {}
        
        try {
            List<String> lCols = new ArrayList<String>();
            List<String> lValues = new ArrayList<String>();
            
            lCols.add("docid");
            lValues.add("1029");
            lCols.add("groupid");
            lValues.add("XMP");
            lCols.add("key");
            lValues.add("Genre");
            lCols.add("value");
            lValues.add("Blues");
            
            // Same layout as the insert case but with REPLACE INTO, which in SQLite deletes any
            // conflicting row before it inserts the new one.
            String str = db.createReplaceQuery( DataModel.GENERICMETADATAS, lCols);

            assertEquals( "Query is not correct", "REPLACE INTO genericmetadatas ( docid,groupid,key,value )  VALUES ( ?,?,?,? )", str );
        } catch( Exception e ) {
            fail("it should trigger a NPE");
        }
    }

    /**
     * Resets, then opens a new file-backed connection under a generated name and checks all five
     * tables; tagspergroup is included, so after the reset it must be empty too, not refilled.
     */
    public void testResetDataBase() {
        DataBaseAPI.resetDataBase();
        
        String strTic = DataBaseAPI.generateUniqueId("testResetDataBase");
        QSqlDatabase qdb = DataBaseAPI.initDatabase( strTic, false );
        QSqlQuery query = new QSqlQuery( qdb );
        // Forward-only navigation is enough for the single next() that checkEmpty makes.
        query.setForwardOnly(true);

        checkEmpty( query, DataModel.DOCUMENTS);
        checkEmpty( query, DataModel.FOLDERS);
        checkEmpty( query, DataModel.GENERICMETADATAS);
        checkEmpty( query, DataModel.SAVEDSEARCHES);
        checkEmpty( query, DataModel.TAGSPERGROUP);
    }
}

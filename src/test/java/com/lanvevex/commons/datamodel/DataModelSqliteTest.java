/*
 * JUnit 3 tests for DataModelSqlite on a file-backed connection from DataBaseAPI.initDatabase.
 * setUp deletes any database file at strDbFilename, so each test starts without it. tearDown opens
 * one more connection, resets and disposes the database, removes the connection name from Qt and
 * deletes the file again.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;
import com.trolltech.qt.sql.QSqlQuery;

import java.io.File;

import junit.framework.TestCase;

public class DataModelSqliteTest extends TestCase {
    DataBaseAPI database;

    public static final String strDbFilename = "c:/temp/contenta.db";

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        TestHandler.initTests();

        File f = new File(FileUtil.getPath( strDbFilename ));
        if( !f.exists() ) {
            f.mkdir();
        }
        FileUtil.deleteFile(strDbFilename);

        database = new DataBaseAPI();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        String strTic = DataBaseAPI.generateUniqueId("DataModelSqliteTest.tearDown");
        QSqlDatabase db = DataBaseAPI.initDatabase( strTic, false );
        DataBaseAPI.resetDataBase();
        DataBaseAPI.disposeDataBase( db );
        QSqlDatabase.removeDatabase( strTic );
        QCoreApplication.quit();
        FileUtil.deleteFile( strDbFilename );
    }

    /**
     * The five DROP TABLE asserts need initDatabase to have produced every table already. The
     * second initTables call must find all tables and still succeed without recreating any, for
     * example without creating the delete_metadata trigger a second time.
     */
    public final void testInitTables() {
        String strTic = DataBaseAPI.generateUniqueId("DataModelSqliteTest.tearDown");
        QSqlDatabase db = DataBaseAPI.initDatabase( strTic, false );
        QSqlQuery query = new QSqlQuery(db);

        DataModelSqlite datamodel = new DataModelSqlite();
        
        assertTrue( database.exec( db, "DROP TABLE documents"));
        assertTrue( database.exec( db, "DROP TABLE genericmetadatas"));
        assertTrue( database.exec( db, "DROP TABLE folders"));
        assertTrue( database.exec( db, "DROP TABLE savedsearches"));
        assertTrue( database.exec( db, "DROP TABLE tagspergroup"));
        
        assertTrue( datamodel.initTables(db, query) );
        // test repetition of initTables()
        assertTrue( datamodel.initTables(db, query) );
        
        boolean bIsDocumentsFound      = false;
        boolean bIsMetaDatasFound      = false;
        boolean bIsTagsPerGroupFound   = false;
        boolean bIsFoldersFound        = false;
        boolean bIsSearchesFound       = false;

        // Reads the table list the same way initTables does, to confirm that all five exist.
        assertTrue( query.exec("SELECT name FROM sqlite_master WHERE type='table'") );

        while( query.next() ) {
            String table_title = query.value(0).toString();

            if( DataModel.DOCUMENTS.equals(table_title) ) bIsDocumentsFound = true;
            if( DataModel.GENERICMETADATAS.equals(table_title) ) bIsMetaDatasFound = true;
            if( DataModel.TAGSPERGROUP.equals(table_title) ) bIsTagsPerGroupFound = true;
            if( DataModel.FOLDERS.equals(table_title) ) bIsFoldersFound = true;
            if( DataModel.SAVEDSEARCHES.equals(table_title) ) bIsSearchesFound = true;
        }

        assertTrue( bIsDocumentsFound    );
        assertTrue( bIsMetaDatasFound    );
        assertTrue( bIsTagsPerGroupFound );
        assertTrue( bIsFoldersFound      );
        assertTrue( bIsSearchesFound     );


        // Disposes the connection and removes its registered name before the test ends; tearDown
        // then opens its own.
        DataBaseAPI.disposeDataBase( db );
        QSqlDatabase.removeDatabase( strTic );
    }

    /**
     * Creates and then drops and detaches the inmem table on one file-backed connection; both
     * calls must return true.
     */
    public final void testCreateRemoveInMemoryGenericmetadatasTable() {
        String strTic = DataBaseAPI.generateUniqueId("DataModelSqliteTest.tearDown");
        QSqlDatabase db = DataBaseAPI.initDatabase( strTic, false );

        DataModelSqlite datamodel = new DataModelSqlite();
        assertTrue( datamodel.createInMemoryGenericmetadatasTable(db) );
        assertTrue( datamodel.removeInMemoryGenericmetadatasTable(db) );
        
        DataBaseAPI.disposeDataBase( db );
        QSqlDatabase.removeDatabase( strTic );
    }

}

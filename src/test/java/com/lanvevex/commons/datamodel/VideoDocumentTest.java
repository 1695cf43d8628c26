/*
 * Checks that VideoDocument.getTotalNumberVideos counts zero before, and three after, three
 * documents with file-type metadata are inserted. setUp prepares the test environment, makes sure
 * the database file's directory exists, and opens a connection through DataBaseAPI. tearDown opens
 * a fresh named connection to reset and dispose of the database, removes that connection, stops
 * the Qt application and deletes the database file. The test opens its own named QSqlDatabase and
 * disposes of and removes it before returning.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;

import junit.framework.TestCase;

/**
 * The Class VideoDocumentTest.
 */
public class VideoDocumentTest extends TestCase {

    /** The database. */
    DataBaseAPI database;
    
    /** File use for Database. */
    public static final String   strDbFilename       = "c:/temp/contenta.db";
    
    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        TestHandler.initTests();
        // The directory from FileUtil.getPath must exist before the connection is created, and
        // mkdir creates only the last missing level.
        File f = new File(FileUtil.getPath(strDbFilename));
        if (!f.exists()) {
            f.mkdir();
        }
        database = new DataBaseAPI();
        // createConnection(true) must succeed, or the test fails here before any query runs.
        assertTrue("The database could not be created",
                database.createConnection(true));
    }
    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // The generated id names the connection, so it can be removed by that same name once
        // disposed.
        final String strTic = DataBaseAPI.generateUniqueId("MusicDocumentTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);
        // Reset runs while the connection is still open, before disposal.
        DataBaseAPI.resetDataBase();
        DataBaseAPI.disposeDataBase(db);
        // Removal comes after disposal, because Qt warns when a connection name is removed while
        // still in use.
        QSqlDatabase.removeDatabase(strTic);
        QCoreApplication.quit();
        // Deleting the file last means the next setUp starts without it.
        FileUtil.deleteFile(strDbFilename);
    }
    
    /**
     * Test get total number videos.
     */
    public final void testGetTotalNumberVideos() {
        final String strTic = DataBaseAPI.generateUniqueId("MusicDocumentTest.testGetTotalNumberPhotos");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);
        // Expects zero before prepareData, so the database must start empty.
        assertEquals(0,VideoDocument.getTotalNumberVideos(db));
        prepareData(db);
        // Three matches the three documents prepareData inserts, each with a File Type metadata
        // row.
        assertEquals(3,VideoDocument.getTotalNumberVideos(db));
        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
    }
    /**
     * Prepare data.
     *
     * @param db the db
     */
    private void prepareData(final QSqlDatabase db) {
        // Each Document is inserted before its metadata is built, because the metadata takes its
        // id from getId.
        Document doc = new Document("C:/photo/1.avi");
        doc.insert(database, db);
        Document doc2 = new Document("C:/photo/1.mov");
        doc2.insert(database, db);
        Document doc3 = new Document("C:/photo/1.mp4");
        doc3.insert(database, db);
        // The metadata refers to its document by the id converted to a string, with the format
        // name in upper case.
        GenericMetadata meta = new GenericMetadata(String.valueOf(doc.getId()),
                "File", "File Type", "AVI");
        meta.insert(database, db);
        GenericMetadata meta2 = new GenericMetadata(String.valueOf(doc2.getId()),
                "File", "File Type", "MOV");
        meta2.insert(database, db);
        
        GenericMetadata meta3 = new GenericMetadata(String.valueOf(doc3.getId()),
                "File", "File Type", "MP4");
        meta3.insert(database, db);
    }
}

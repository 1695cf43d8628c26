/*
 * Checks MusicDocument.getTotalNumberMusics on an empty database and again after three music files
 * are stored. setUp and tearDown create and later delete the database file, so each run starts
 * with no documents. The test opens its own named connection and releases it at the end.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;

import junit.framework.TestCase;

/**
 * Tests for MusicDocuments.
 *
 *
 */
public class MusicDocumentTest extends TestCase {

    DataBaseAPI database;

    public static final String strDbFilename = "c:/temp/contenta.db";

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        TestHandler.initTests();
        final File f = new File(FileUtil.getPath(strDbFilename));
        if (!f.exists()) {
            f.mkdir();
        }

        database = new DataBaseAPI();
        assertTrue("The database could not be created",
                database.createConnection(true));
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        final String strTic = DataBaseAPI.generateUniqueId("MusicDocumentTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);

        // Reset runs while a named connection is open; the connection is then released and the
        // file removed.
        DataBaseAPI.resetDataBase();

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
        QCoreApplication.quit();
        FileUtil.deleteFile(strDbFilename);
    }

    public final void testGetTotalNumberMusics() {
        final String strTic = DataBaseAPI.generateUniqueId("MusicDocumentTest.testGetTotalNumberPhotos");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);

        // With no documents stored the count is 0, not the -1 the method returns on a failed
        // query.
        assertEquals(0, MusicDocument.getTotalNumberMusics(db));

        prepareData(db);

        // The three documents from prepareData, with mp3, flac and wma extensions, are expected to
        // be counted.
        assertEquals(3, MusicDocument.getTotalNumberMusics(db));

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
    }

    private void prepareData(final QSqlDatabase db) {
        // Each Document is inserted first so it has an id; that id, turned into a string, becomes
        // the docid of its File Type metadata row.
        Document doc1 = new Document("C:/photo/1.mp3");
        doc1.insert(database, db);
        Document doc2 = new Document("C:/photo/1.flac");
        doc2.insert(database, db);
        Document doc3 = new Document("C:/photo/1.wma");
        doc3.insert(database, db);

        GenericMetadata meta1 = new GenericMetadata(new StringBuilder().append(
                doc1.getId()).toString(), "File", "File Type", "MP3");
        meta1.insert(database, db);

        GenericMetadata meta2 = new GenericMetadata(new StringBuilder().append(
                doc2.getId()).toString(), "File", "File Type", "FLAC");
        meta2.insert(database, db);

        GenericMetadata meta3 = new GenericMetadata(new StringBuilder().append(
                doc3.getId()).toString(), "File", "File Type", "WMA");
        meta3.insert(database, db);
    }

}

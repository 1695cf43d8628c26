/*
 * Checks PhotoDocument.getTotalNumberPhotos before and after three image files are stored. The
 * database file is created in setUp and deleted in tearDown, so the count starts from an empty
 * store. The test works on its own named connection and disposes of it when done.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;

import junit.framework.TestCase;

/**
 * Tests for PhotoDocuments.
 *
 *
 */
public class PhotoDocumentTest extends TestCase {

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

        final String strTic = DataBaseAPI.generateUniqueId("PhotoDocumentTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);

        // The reset happens with a named connection open, which is then disposed and removed
        // before the file is deleted.
        DataBaseAPI.resetDataBase();

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
        QCoreApplication.quit();
        FileUtil.deleteFile(strDbFilename);
    }

    public final void testGetTotalNumberPhotos() {
        final String strTic = DataBaseAPI.generateUniqueId("PhotoDocumentTest.testGetTotalNumberPhotos");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);

        // An empty database gives 0; a failed or malformed query would give -1 instead.
        assertEquals(0, PhotoDocument.getTotalNumberPhotos(db));

        prepareData(db);

        // After prepareData the jpg, svg and tiff documents are expected to give a count of 3.
        assertEquals(3, PhotoDocument.getTotalNumberPhotos(db));

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
    }

    private void prepareData(final QSqlDatabase db) {
        // Documents are inserted before their metadata so getId returns the key used as each
        // metadata row's docid.
        Document doc1 = new Document("C:/photo/1.jpg");
        doc1.insert(database, db);
        Document doc2 = new Document("C:/photo/1.svg");
        doc2.insert(database, db);
        Document doc3 = new Document("C:/photo/1.tiff");
        doc3.insert(database, db);

        GenericMetadata meta1 = new GenericMetadata(new StringBuilder().append(
                doc1.getId()).toString(), "File", "File Type", "JPG");
        meta1.insert(database, db);

        GenericMetadata meta2 = new GenericMetadata(new StringBuilder().append(
                doc2.getId()).toString(), "File", "File Type", "SVG");
        meta2.insert(database, db);

        GenericMetadata meta3 = new GenericMetadata(new StringBuilder().append(
                doc3.getId()).toString(), "File", "File Type", "TIFF");
        meta3.insert(database, db);
    }

}

/*
 * Tests GenericMetadata insert, delete, update and copy against a fresh database file for each
 * test. setUp makes sure the database directory exists and opens a connection through DataBaseAPI.
 * Each test opens its own named QSqlDatabase, works on it and releases it. tearDown resets the
 * database, quits the Qt application and deletes the file, so the next test starts empty.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class GenericMetadataTest extends TestCase {

    DataBaseAPI database;

    public static final String strDbFilename = "c:/temp/contenta.db";

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        TestHandler.initTests();
        // Creates the directory named by FileUtil.getPath(strDbFilename) when it is missing,
        // before the connection is opened.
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

        final String strTic = DataBaseAPI.generateUniqueId("FolderTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);

        // Reset runs while a named connection is open; that connection is then disposed and
        // removed by name before the file is deleted.
        DataBaseAPI.resetDataBase();

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
        QCoreApplication.quit();
        FileUtil.deleteFile(strDbFilename);
    }

    public void testInsertDelete() {


        final String strTic = DataBaseAPI.generateUniqueId("FolderTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);


        GenericMetadata meta1 = new GenericMetadata("1000");
        meta1.insert(database,db);

        GenericMetadata meta2 = new GenericMetadata("1001", "EXIF",
                "Create Date", "2008:01:01 00:00:00Z");
        meta2.insert(database,db);

        GenericMetadata meta3 = new GenericMetadata("1002", "XMP", "Keyword",
                "Alex Sample");
        meta3.insert(database,db);

        meta3 = new GenericMetadata("1003", "ID3", "Artist");

        List<String> listDociID = new ArrayList<String>();
        listDociID.add("1000");
        listDociID.add("1001");
        // Only docids 1000 and 1001 are asked for, so the 1002 row and the 1003 object, which is
        // never inserted, stay out of the result.
        List<String[]> lRes = GenericMetadata.selectByDocid(database,db,listDociID);

        // checks
        assertEquals("number results", 2, lRes.size());
        // Index 1 is expected to be the 1001 row, and index 4 its value column.
        assertEquals("wrong result", "2008:01:01 00:00:00Z", lRes.get(1)[4]);

        // Removes the 1001 row, leaving only the bare row for 1000.
        assertTrue(meta2.deleteForDocid(database,db));

        lRes = GenericMetadata.selectByDocid(database,db,listDociID);
        assertEquals("number results", 1, lRes.size());

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
    }

    public void testUpdate() {
        final String strTic = DataBaseAPI.generateUniqueId("FolderTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);


        GenericMetadata meta3 = new GenericMetadata("1002", "XMP", "Keyword",
                "Alex Sample");
        meta3.insert(database,db);
        GenericMetadata meta4 = new GenericMetadata("1003", "ID3", "Artist");

        // meta3 already has a stored row, so this takes the update branch and changes its value to
        // Ida.
        assertTrue(meta3.updateValue(database,db,"Ida"));

        // no metadata stored yet for this one, so it gets inserted
        assertTrue(meta4.updateValue(database,db,"Johnny"));

        List<String> listDociID = new ArrayList<String>();
        listDociID.add("1002");
        listDociID.add("1003");
        List<String[]> lRes = GenericMetadata.selectByDocid(database,db,listDociID);

        // checks
        assertEquals("number results", 2, lRes.size());
        // The test expects the 1002 row first and the 1003 row second.
        assertEquals("wrong result", "Ida", lRes.get(0)[4]);
        assertEquals("wrong result", "Johnny", lRes.get(1)[4]);

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
    }

    public void testCopy() {

        final String strTic = DataBaseAPI.generateUniqueId("FolderTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);


        GenericMetadata meta3 = new GenericMetadata("1002", "XMP", "Keyword",
                "Alex Sample");
        meta3.insert(database,db);
        GenericMetadata meta4 = new GenericMetadata("1003", "ID3", "Artist",
                "Ida");
        meta4.insert(database,db);

        List<String> listDociID = new ArrayList<String>();
        listDociID.add("1002");
        listDociID.add("1003");
        listDociID.add("1004");

        // Copies the groupid, key and value of docid 1002 under docid 1004, giving a third row
        // that mirrors the first.
        assertTrue(GenericMetadata.copyTo(database,db,"1002", "1004"));

        List<String[]> lRes = GenericMetadata.selectByDocid(database,db,listDociID);

        // checks
        assertEquals("number results", 3, lRes.size());
        assertEquals("wrong result", "Alex Sample", lRes.get(0)[4]);
        assertEquals("wrong result", "Ida", lRes.get(1)[4]);
        assertEquals("wrong result", "Alex Sample", lRes.get(2)[4]);

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
    }
}

/*
 * Exercises SavedSearch insert, select and delete against a fresh database file. The searches go
 * through SavedSearch's own DataBaseAPI calls rather than a connection opened in the test, and
 * tearDown resets and deletes the database afterwards.
 */
package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;
import java.util.List;

import junit.framework.TestCase;

public class SavedSearchTest extends TestCase {

    SavedSearch search1;

    SavedSearch search2;

    SavedSearch search3;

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
        assertTrue("The database could not be created", database
                .createConnection(true));
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        final String strTic = DataBaseAPI.generateUniqueId("SavedSearchTest.tearDown");
        final QSqlDatabase db = DataBaseAPI.initDatabase(strTic, false);

        DataBaseAPI.resetDataBase();

        DataBaseAPI.disposeDataBase(db);
        QSqlDatabase.removeDatabase(strTic);
        QCoreApplication.quit();
        FileUtil.deleteFile(strDbFilename);
    }

    public void testInsertDelete() {
        search1 = new SavedSearch("Alex", "Alex Sample");
        search1.insert();
        search2 = new SavedSearch("Ida", "Ida");
        search2.insert();
        search3 = new SavedSearch("Jo\ufffdl", "Jo\ufffdl");
        search3.insert();
        // Three inserts, so selectAll should return three rows.
        List<String[]> lRes = SavedSearch.selectAll();

        // checks
        assertEquals("wrong number doc in database", 3, lRes.size());

        // The WHERE fragment is passed raw, so its literal carries its own quotes.
        lRes = SavedSearch.select(" query = 'Ida'");

        // checks
        assertEquals("wrong number doc in database", 1, lRes.size());
        // Name and query are both Ida for this row, so column 1 holds Ida whichever of the two it
        // is.
        assertEquals("wrong value  in database", "Ida", lRes.get(0)[1]);

        // Deletion matches on the query column only; the same raw select afterwards must find no
        // row.
        assertTrue(SavedSearch.deleteFromQuery("Jo\ufffdl"));

        lRes = SavedSearch.select(" query = 'Jo\ufffdl'");

        // checks
        assertEquals("wrong number doc in database", 0, lRes.size());
    }

}

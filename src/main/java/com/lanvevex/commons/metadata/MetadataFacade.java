package com.lanvevex.commons.metadata;

import com.lanvevex.commons.datamodel.DataBaseAPI;
import com.lanvevex.commons.datamodel.Document;
import com.lanvevex.commons.datamodel.MusicDocument;
import com.lanvevex.commons.datamodel.PhotoDocument;
import com.lanvevex.commons.datamodel.VideoDocument;
import com.trolltech.qt.sql.QSqlDatabase;

import java.util.List;

/**
 * This class is a facade to Data (database and filesystem).
 * It is meant for other classes that do not want to deal with mockup
 * vs non-mockup data.
 *
 */
public class MetadataFacade {
    /**
     * Both back ends are built up front; isForTest only picks which one each call goes to.
     */
    MetadataMockup mockup = new MetadataMockup();
    DataBaseAPI database = new DataBaseAPI();
    /**
     * Starts in real mode; setForTest(true) switches every later call to the mockup.
     */
    boolean isForTest = false;



    /**
     * If "true", it switches from non-mockup-databases
     * further calls all refer to mockup-functions.
     * If "false", switches back to real functions
     */
    public void setForTest(boolean isForTest) {
        this.isForTest = isForTest;
    }


    /**
     * Calls the "select" implementation which is currently selected
     */
    public List<String[]> select(QSqlDatabase db, String strQuery) {
        // In test mode a null query returns null before db is checked, and a null db throws
        // NullPointerException for any other query.
        if (isForTest) {
            return mockup.select(db, strQuery);
        } else {
            return database.select(db, strQuery);
        }
    }


    public List<String> getDocIdFromPath(String strPath) {
        if (isForTest) {
            return mockup.getDocIdFromPath(strPath);
        } else {
            return Document.getDocIdFromPath(strPath);
        }
    }

    /**
     * In test mode the connection is ignored and the mockup gets only the path.
     */
    public List<String> getDocIdFromPath(QSqlDatabase db, String strPath) {
        if (isForTest) {
            return mockup.getDocIdFromPath(strPath);
        } else {
            return Document.getDocIdFromPath(db, strPath);
        }
    }

    /**
     * Calls the "selectOneColumn" implementation which is currently selected
     */
    public List<String> selectOneColumn(QSqlDatabase db, String strQuery) {
        if (isForTest) {
            return mockup.selectOneColumn(db, strQuery);
        } else {
            return database.selectOneColumn(db, strQuery);
        }
    }


    /**
     * @return Returns "true" if the next calls are interpreted as
     * calls to a mockup-database
     */
    public boolean isForTest() {
        return isForTest;
    }

    /**
     * In test mode the counts are the mockup's fixed figures: 1000 photos, 50 videos, 100 music
     * files.
     */
    public int getPhotoCount(QSqlDatabase db) {
        if (isForTest) {
            return mockup.getTotalNumberPhotos(db);
        } else {
            return PhotoDocument.getTotalNumberPhotos(db);
        }
    }

    public int getVideoCount(QSqlDatabase db) {
        if (isForTest) {
            return mockup.getTotalNumberVideos(db);
        } else {
            return VideoDocument.getTotalNumberVideos(db);
        }
    }

    public int getMusicCount(QSqlDatabase db) {
        if (isForTest) {
            return mockup.getTotalNumberMusics(db);
        } else {
            return MusicDocument.getTotalNumberMusics(db);
        }
    }
}

package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.filter.MusicFilter;
import com.trolltech.qt.sql.QSqlDatabase;

import java.util.List;

/**
 * Represents a Music:<br>
 * - some basic properties like path, filename etc.<br>
 * - access to metadata<br>
 * - load and save properties to persistent storage
 */
public class MusicDocument extends Document {

    public MusicDocument(final String path) {
        super(path);
    }

    /**
     * Get total number Music Documents for the dataBase
     *
     * @param db
     * @return total number music documents
     */
    public static int getTotalNumberMusics(final QSqlDatabase db) {
        String strDocCount = null;
        String[] music_extension = MusicFilter.getExtensions();

        final String strQuery = prepareCountByFileType(music_extension);
        final DataBaseAPI database = new DataBaseAPI();
        final List<String[]> lRes = database.select(db, strQuery);

        if ((lRes != null) && (lRes.size() > 0) && (lRes.get(0).length == 1)) {
            strDocCount = lRes.get(0)[0];
        } else {
            strDocCount = "-1";
            DataBaseAPI.error("Error while database.getMusicCount()");
        }
        return Integer.valueOf(strDocCount);
    }
}

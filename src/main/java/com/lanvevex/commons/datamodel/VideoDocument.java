package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.filter.VideoFilter;
import com.trolltech.qt.sql.QSqlDatabase;

import java.util.List;

/**
 * Represents a Video:<br>
 * - some basic properties like path, filename etc.<br>
 * - access to metadata<br>
 * - load and save properties to persistent storage
 */
public class VideoDocument extends Document {

    public VideoDocument(final String path) {
        super(path);
    }

    /**
     * Get total number Video Documents for the dataBase
     *
     * @param db
     * @return total number video documents
     */
    public static int getTotalNumberVideos(final QSqlDatabase db) {
        String strDocCount = null;
        String[] video_extension = VideoFilter.getExtensions();

        final String strQuery = prepareCountByFileType(video_extension);
        final DataBaseAPI database = new DataBaseAPI();
        final List<String[]> lRes = database.select(db, strQuery);

        if ((lRes != null) && (lRes.size() > 0) && (lRes.get(0).length == 1)) {
            strDocCount = lRes.get(0)[0];
        } else {
            strDocCount = "-1";
            DataBaseAPI.error("Error while database.getVideoCount()");
        }
        return Integer.valueOf(strDocCount);
    }
}

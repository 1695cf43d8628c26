package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.filter.AllImageFilter;
import com.trolltech.qt.sql.QSqlDatabase;

import java.util.List;

/**
 * Represents a Photo:<br>
 * - some basic properties like path, filename etc.<br>
 * - access to metadata<br>
 * - load and save properties to persistent storage
 */
public class PhotoDocument extends Document {

    public PhotoDocument(final String path) {
        super(path);
    }

    /**
     * Get total number Photo Documents for the dataBase
     *
     * @param db
     * @return total number photo documents
     */
    public static int getTotalNumberPhotos(final QSqlDatabase db) {
        String strDocCount = null;
        String[] photo_extension = AllImageFilter.getExtensions();

        final String strQuery = prepareCountByFileType(photo_extension);
        final DataBaseAPI database = new DataBaseAPI();
        final List<String[]> lRes = database.select(db, strQuery);

        if ((lRes != null) && (lRes.size() > 0) && (lRes.get(0).length == 1)) {
            strDocCount = lRes.get(0)[0];
        } else {
            strDocCount = "-1";
            DataBaseAPI.error("Error while database.getPhotoCount()");
        }
        return Integer.valueOf(strDocCount);
    }
}

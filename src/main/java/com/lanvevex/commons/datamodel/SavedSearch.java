/*
 * Persists named search queries in the savedsearches table and reads or deletes them again. Each
 * static method creates its own DataBaseAPI and calls its overloads that take no QSqlDatabase
 * connection.
 */
package com.lanvevex.commons.datamodel;

import java.util.ArrayList;
import java.util.List;

public class SavedSearch {

    /**
     * Key assigned by insert from the value DataBaseAPI.insert returns; null before that.
     */
    private String id;
    private String name;
    private String query;

    public SavedSearch(String name, String query) {
        this.name = name;
        this.query = query;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }

    public String insert() {
        return insert(this);
    }

    /**
     * Stores the returned id on the object as well as returning it.
     */
    public static String insert(SavedSearch savedsearch) {

        final List<String> lCols = new ArrayList<String>();
        final List<String> lValues = new ArrayList<String>();

        addValues(savedsearch, lCols, lValues);

        DataBaseAPI database = new DataBaseAPI();
        savedsearch.id = database.insert("savedsearches", lCols, lValues);

        return savedsearch.id;
    }

    /**
     * Fills the column and value lists in step, leaving out any null field.
     */
    private static void addValues(SavedSearch savedsearch, List<String> lCols,
            List<String> lValues) {
        if (savedsearch.getName() != null) {
            lCols.add("name");
            lValues.add(savedsearch.getName());
        }
        if (savedsearch.getQuery() != null) {
            lCols.add("query");
            lValues.add(savedsearch.getQuery());
        }
    }

    public static List<String[]> selectAll() {
        DataBaseAPI database = new DataBaseAPI();
        final String strQuery = "SELECT * FROM savedsearches";
        return database.select(strQuery);
    }

    /**
     * strWhere is appended as raw SQL after WHERE, so callers quote and escape their own literals,
     * as in " query = 'Ida'".
     */
    public static List<String[]> select(String strWhere) {
        DataBaseAPI database = new DataBaseAPI();
        final String strQuery = new StringBuilder("SELECT * FROM savedsearches WHERE ").append(strWhere).toString();
        return database.select(strQuery);
    }

    /**
     * Deletes every row whose query column equals strQuery, whatever its name.
     */
    public static boolean deleteFromQuery(String strQuery) {
        DataBaseAPI database = new DataBaseAPI();

        final List<String> lCols = new ArrayList<String>();
        final List<String> lValues = new ArrayList<String>();

        lCols.add("query");
        lValues.add(strQuery);

        return database.delete("savedsearches",
                lCols, lValues);
    }
}

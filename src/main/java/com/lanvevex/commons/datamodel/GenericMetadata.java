/*
 * Keeps per-document metadata as rows of docid, groupid, key and value in the genericmetadatas
 * table. An instance holds one row's fields. The static methods take a DataBaseAPI helper and an
 * open QSqlDatabase, build column lists or SQL text, and let the helper run them. updateValue
 * finds a row by docid, groupid and key and then inserts or updates it; copyTo clones one
 * document's rows under another docid; selectByDocid reads rows for several documents.
 */
package com.lanvevex.commons.datamodel;

import com.trolltech.qt.sql.QSqlDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * All metadata is kept in a generic representation
 *
 */
public class GenericMetadata {

    /**
     * Database key of the row, null until insert stores what DataBaseAPI.insert returns.
     */
    private String id;
    private String docid;
    private String groupid;
    private String key;
    private String value;

    public GenericMetadata(String docid, String groupid, String key) {
        this.docid = docid;
        this.groupid = groupid;
        this.key = key;
    }

    public GenericMetadata(String docid, String groupid, String key,
            String strValue) {
        this.docid = docid;
        this.groupid = groupid;
        this.key = key;
        this.value = strValue;
    }

    public GenericMetadata(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        return docid;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A column is added only for each non-null field, with names and values kept at the same
     * index. For new GenericMetadata("1000") the lists are [docid] and ["1000"]. The returned id
     * is also stored in meta.id.
     */
    public static String insert(final DataBaseAPI database,
            final QSqlDatabase db, final GenericMetadata meta) {
        final List<String> vFields = new ArrayList<String>();
        final List<String> vValues = new ArrayList<String>();
        if (meta.getDocid() != null) {
            vFields.add("docid");
            vValues.add(meta.getDocid());
        }
        if (meta.getGroupid() != null) {
            vFields.add("groupid");
            vValues.add(meta.getGroupid());
        }
        if (meta.getKey() != null) {
            vFields.add("key");
            vValues.add(meta.getKey());
        }
        if (meta.getValue() != null) {
            vFields.add("value");
            vValues.add(meta.getValue());
        }
        meta.id = database.insert(db, "genericmetadatas", vFields, vValues);
        return meta.id;
    }

    public static boolean updateValue(final DataBaseAPI database,
            final QSqlDatabase db, final String value,
            final GenericMetadata meta) {

        boolean res = false;

        // Matches a row on all three identity fields, each single-quoted with embedded quotes
        // doubled. A null groupid or key makes escape return null, which StringBuilder appends as
        // the text null.
        final String strWhere = new StringBuilder(" docid='").append(
                escape(meta.getDocid(), '\'')).append("' AND groupid='").append(
                escape(meta.getGroupid(), '\'')).append("' AND key='")
                .append(escape(meta.getKey(), '\'')).append("'").toString();

        final List<String> lList = database.selectOneColumn(db,
                new StringBuilder("SELECT id FROM genericmetadatas WHERE ").append(
                        strWhere).toString());

        // With no match, the value is put on the object and the whole row is inserted; the result
        // is true when insert hands back an id.
        if (lList.size() == 0) {
            meta.setValue(value);
            res = (GenericMetadata.insert(database, db, meta) != null);
        } else if (lList.size() == 1) {
            // already exists, so update it
            final List<String> lCols = new ArrayList<String>();
            final List<String> lValues = new ArrayList<String>();

            lCols.add("value");
            lValues.add(value);

            // Only the value column is rewritten, reusing the same WHERE text; the object's own
            // value field is left unchanged on this path.
            res = database.update(db, "genericmetadatas", lCols, lValues,
                    strWhere);
        } else {
            // Several rows for one docid, groupid and key are only reported on standard output,
            // and res stays false.
            System.out.println(new StringBuilder(
                    "updateValue detected that the database is not correct! It has more than one metadata for the condition ").append(
                    strWhere).toString());
        }

        return res;
    }

    public boolean updateValue(final DataBaseAPI database,
            final QSqlDatabase db, final String value) {
        return updateValue(database, db, value, this);
    }

    public String insert(final DataBaseAPI database, final QSqlDatabase db) {
        return insert(database, db, this);
    }

    /**
     * Remove all metadata for this doc.
     *
     * @return boolean
     */
    public boolean deleteForDocid(final DataBaseAPI database,
            final QSqlDatabase db) {
        final List<String> lCols = new ArrayList<String>();
        lCols.add("docid");
        final List<String> lValues = new ArrayList<String>();
        lValues.add(docid);
        return database.delete(db, "genericmetadatas", lCols, lValues);
    }

    public static boolean copyTo(final DataBaseAPI database,
            final QSqlDatabase db, final String docid, final String destid) {
        boolean res;
        // Copies are inserted without a docid, so they are rows whose docid is null; the second
        // statement gives those rows destid and runs only if the first succeeded.
        res = database.exec(db,
                new StringBuilder("INSERT INTO genericmetadatas (groupid, key, value) SELECT groupid, key, value FROM genericmetadatas WHERE docid = '").append(
                        escape(docid, '\'')).append("'").toString());
        res = res
                && database.exec(db, new StringBuilder(
                        "UPDATE genericmetadatas SET docid='").append(escape(destid, '\'')).append(
                        "' WHERE docid ISNULL").toString());
        return res;
    }

    public static List<String[]> selectByDocid(final DataBaseAPI database,
            final QSqlDatabase db, final List<String> listDociID) {
        // An empty list returns an empty result without a query, since the loop would otherwise
        // leave WHERE ().
        if (listDociID.isEmpty()) {
            return new ArrayList<String[]>();
        }
        String strQuery = "SELECT * from genericmetadatas WHERE (";
        int counter = 0;
        for (String docid : listDociID) {
            // Each id becomes a double-quoted comparison, joined by OR except after the last; for
            // ["1000","1001"] the clause is (docid = "1000"  OR docid = "1001" ).
            strQuery = new StringBuilder(strQuery).append("docid = \"").append(
                    escape(docid, '"')).append("\" ").toString();
            if (counter < listDociID.size() - 1) {
                strQuery = new StringBuilder(strQuery).append(" OR ").toString();
            }
            counter++;
        }
        strQuery = new StringBuilder(strQuery).append(")").toString();
        return database.select(db, strQuery);
    }

    // Doubles the quote character so the value can be embedded in an SQL literal
    private static String escape(final String value, final char quote) {
        // A null value passes through as null; otherwise O'Brien becomes O''Brien.
        if (value == null) {
            return null;
        }
        final String q = String.valueOf(quote);
        return value.replace(q, q + q);
    }
}

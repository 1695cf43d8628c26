// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Each exec runs exactly one statement through the connection's JDBC driver (sqlite-jdbc), as Qt's QSQLITE does.
// The rows of a result are read at once and the statement closed, so an undisposed query holds no database lock.
package com.trolltech.qt.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.QtJambiObject;

public class QSqlQuery extends QtJambiObject {
    private final QSqlDatabase db;
    private String preparedSql;
    private final List<Object> bound = new ArrayList<Object>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private int columns;
    private int row = -1;
    private boolean active;
    private QSqlError lastError = new QSqlError("", "");

    public QSqlQuery(QSqlDatabase db) {
        this.db = db;
    }

    public void setForwardOnly(boolean forward) {
        // rows are always read forward only
    }

    public boolean exec(String sql) {
        preparedSql = null;
        bound.clear();
        return run(sql);
    }

    public boolean prepare(String sql) {
        finish();
        preparedSql = sql;
        bound.clear();
        return true;
    }

    public void addBindValue(Object value) {
        bound.add(value);
    }

    public boolean exec() {
        return preparedSql != null && run(preparedSql);
    }

    private boolean run(String sql) {
        finish();
        Connection c = db.connection();
        if (c == null) {
            lastError = new QSqlError("Driver not loaded", "Database not open");
            return false;
        }
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < bound.size(); i++) ps.setObject(i + 1, bound.get(i));
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    columns = rs.getMetaData().getColumnCount();
                    while (rs.next()) {
                        Object[] values = new Object[columns];
                        for (int i = 0; i < columns; i++) values[i] = rs.getObject(i + 1);
                        rows.add(values);
                    }
                }
            }
            lastError = new QSqlError("", "");
            active = true;
        } catch (SQLException e) {
            finish();
            lastError = new QSqlError("Unable to execute statement", e.getMessage());
        }
        return active;
    }

    private void finish() {
        active = false;
        rows.clear();
        columns = 0;
        row = -1;
    }

    public boolean next() {
        if (row < rows.size()) row++;
        return row < rows.size();
    }

    /** As a QVariant arrives in Java: Long for integers, Double, String (NULL gives an empty string), byte[]. */
    public Object value(int index) {
        if (row < 0 || row >= rows.size() || index < 0 || index >= columns) return null;
        Object o = rows.get(row)[index];
        if (o instanceof Integer) return Long.valueOf((Integer) o);
        return o == null ? "" : o;
    }

    public QSqlRecord record() {
        return new QSqlRecord(columns);
    }

    public boolean isActive() {
        return active;
    }

    public Object lastInsertId() {
        Connection c = db.connection();
        if (!active || c == null) return null;
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT last_insert_rowid()")) {
            long id = rs.next() ? rs.getLong(1) : 0;
            return id == 0 ? null : Long.valueOf(id);
        } catch (SQLException e) {
            return null;
        }
    }

    public QSqlError lastError() {
        return lastError;
    }

    public void clear() {
        finish();
        preparedSql = null;
        bound.clear();
    }

    @Override
    public void dispose() {
        clear();
        super.dispose();
    }
}

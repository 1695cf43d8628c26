// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The "QSQLITE" driver hands on to sqlite-jdbc: one JDBC connection per named Qt connection.
package com.trolltech.qt.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.sqlite.SQLiteConfig;

import com.trolltech.qt.QtJambiObject;

/**
 * Keeps a static map of named connections, each holding at most one JDBC connection that open()
 * creates and close() drops; replacing or removing a name closes its old connection.
 */
public class QSqlDatabase extends QtJambiObject {
    private static final Map<String, QSqlDatabase> CONNECTIONS = new HashMap<String, QSqlDatabase>();

    private final boolean valid;
    private String databaseName = "";
    private String connectOptions = "";
    private Connection connection;
    private boolean openError;

    private QSqlDatabase(String driver) {
        valid = "QSQLITE".equals(driver);
    }

    public static QSqlDatabase addDatabase(String driver, String connectionName) {
        QSqlDatabase db = new QSqlDatabase(driver);
        QSqlDatabase old;
        synchronized (CONNECTIONS) {
            old = CONNECTIONS.put(connectionName, db);
        }
        if (old != null) old.close();
        return db;
    }

    public static void removeDatabase(String connectionName) {
        QSqlDatabase db;
        synchronized (CONNECTIONS) {
            db = CONNECTIONS.remove(connectionName);
        }
        if (db != null) db.close();
    }

    public boolean isValid() {
        return valid;
    }

    public void setDatabaseName(String name) {
        databaseName = name;
    }

    public void setConnectOptions(String options) {
        connectOptions = options == null ? "" : options;
    }

    public void setConnectOptions() {
        setConnectOptions("");
    }

    public synchronized boolean open() {
        // An open connection is kept as it is here, unlike Qt's SQLite driver, which closes and
        // reopens it.
        if (connection != null) return true;
        if (!valid) return false;
        SQLiteConfig config = new SQLiteConfig();
        int timeout = 5000;
        for (String option : connectOptions.split(";")) {
            String[] kv = option.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals("QSQLITE_BUSY_TIMEOUT")) timeout = Integer.parseInt(kv[1].trim());
        }
        config.setBusyTimeout(timeout);
        try {
            connection = config.createConnection("jdbc:sqlite:" + databaseName);
            openError = false;
            return true;
        } catch (SQLException e) {
            openError = true;
            return false;
        }
    }

    public synchronized void close() {
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException e) {
            // the handle is dropped either way
        }
        connection = null;
    }

    public boolean isOpenError() {
        return openError;
    }

    synchronized Connection connection() {
        return connection;
    }

    public boolean transaction() {
        return exec("BEGIN").isActive();
    }

    public boolean commit() {
        return exec("COMMIT").isActive();
    }

    public QSqlQuery exec(String query) {
        QSqlQuery q = new QSqlQuery(this);
        q.exec(query);
        return q;
    }
}

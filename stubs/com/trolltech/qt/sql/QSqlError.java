// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.sql;

public class QSqlError {
    private final String driverText;
    private final String databaseText;

    QSqlError(String driverText, String databaseText) {
        this.driverText = driverText == null ? "" : driverText;
        this.databaseText = databaseText == null ? "" : databaseText;
    }

    public String driverText() {
        return driverText;
    }

    public String databaseText() {
        return databaseText;
    }
}

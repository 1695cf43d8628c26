// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.sql;

public class QSqlError {
    public enum ErrorType { NoError, ConnectionError, StatementError, TransactionError, UnknownError }

    private final String driverText;
    private final String databaseText;
    private final ErrorType type;

    public QSqlError() {
        this("", "", ErrorType.NoError);
    }

    public QSqlError(String driverText, String databaseText, ErrorType type) {
        this.driverText = driverText == null ? "" : driverText;
        this.databaseText = databaseText == null ? "" : databaseText;
        this.type = type;
    }

    public String driverText() {
        return driverText;
    }

    public String databaseText() {
        return databaseText;
    }

    public ErrorType type() {
        return type;
    }

    public String text() {
        return databaseText.isEmpty() || driverText.isEmpty() ? databaseText + driverText : databaseText + " " + driverText;
    }
}

// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.sql;

public class QSqlRecord {
    private final int count;

    QSqlRecord(int count) {
        this.count = count;
    }

    public int count() {
        return count;
    }
}

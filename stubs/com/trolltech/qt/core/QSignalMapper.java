// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.util.HashMap;
import java.util.Map;

import com.trolltech.qt.QSignalEmitter;

public class QSignalMapper extends QObject {
    public final Signal1<Integer> mappedInteger = new Signal1<Integer>();
    public final Signal1<String> mappedString = new Signal1<String>();
    /**
     * Entries stay after their sender is disposed, whereas Qt drops a mapping when its sender is
     * destroyed.
     */
    private final Map<Object, Object> mappings = new HashMap<Object, Object>();

    public QSignalMapper() {
    }

    public QSignalMapper(QObject parent) {
        super(parent);
    }

    public final void setMapping(QObject sender, int id) {
        synchronized (mappings) {
            mappings.put(sender, id);
        }
    }

    public final void setMapping(QObject sender, String text) {
        synchronized (mappings) {
            mappings.put(sender, text);
        }
    }

    public final void map() {
        QSignalEmitter sender = QSignalEmitter.signalSender();
        Object value;
        synchronized (mappings) {
            value = mappings.get(sender);
        }
        if (value instanceof Integer) mappedInteger.emit((Integer) value);
        else if (value instanceof String) mappedString.emit((String) value);
    }
}

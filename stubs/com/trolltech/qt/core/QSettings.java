// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Stored as java.util.Properties in ~/.config/<organization>/<application>.properties; every change is written
// at once, so all QSettings of one organization and application see the same values and they survive a restart.
package com.trolltech.qt.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class QSettings {
    private static final Object LOCK = new Object();
    private final File file;

    public QSettings(String organization, String application) {
        file = new File(System.getProperty("user.home"), ".config/" + organization + "/" + application + ".properties");
    }

    private Properties load() {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                // unreadable: no values
            }
        }
        return p;
    }

    public Object value(String key) {
        return value(key, null);
    }

    public Object value(String key, Object defaultValue) {
        synchronized (LOCK) {
            String v = load().getProperty(key);
            return v == null ? defaultValue : v;
        }
    }

    public void setValue(String key, Object value) {
        synchronized (LOCK) {
            Properties p = load();
            p.setProperty(key, String.valueOf(value));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                p.store(out, null);
            } catch (IOException e) {
                // as in Qt, a write error only shows in status(), which this project never reads
            }
        }
    }

    public void sync() {
        // setValue has written already
    }
}

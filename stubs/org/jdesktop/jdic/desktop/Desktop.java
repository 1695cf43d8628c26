// Stand-in for JDIC (not served here): only the members this project calls, written from its calls.
// Hands on to java.awt.Desktop where it supports the action; elsewhere it logs what would have been opened.
package org.jdesktop.jdic.desktop;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;

public class Desktop {
    private static final Logger logger = Logger.getLogger(Desktop.class);

    /** The URL or File last handed to browse or open, for tests. */
    public static volatile Object lastOpened;

    private Desktop() {
    }

    public static void browse(URL url) throws DesktopException {
        lastOpened = url;
        java.awt.Desktop d = desktop(java.awt.Desktop.Action.BROWSE);
        if (d == null) {
            logger.info("No desktop browser here; would browse " + url);
            return;
        }
        try {
            d.browse(url.toURI());
        } catch (Exception e) {
            throw new DesktopException("Cannot browse " + url + ": " + e.getMessage());
        }
    }

    public static void open(File file) throws DesktopException {
        lastOpened = file;
        if (!file.exists()) throw new DesktopException("No such file: " + file);
        java.awt.Desktop d = desktop(java.awt.Desktop.Action.OPEN);
        if (d == null) {
            logger.info("No desktop file handler here; would open " + file);
            return;
        }
        try {
            d.open(file);
        } catch (Exception e) {
            throw new DesktopException("Cannot open " + file + ": " + e.getMessage());
        }
    }

    private static java.awt.Desktop desktop(java.awt.Desktop.Action action) {
        if (GraphicsEnvironment.isHeadless() || !java.awt.Desktop.isDesktopSupported()) return null;
        java.awt.Desktop d = java.awt.Desktop.getDesktop();
        return d.isSupported(action) ? d : null;
    }
}

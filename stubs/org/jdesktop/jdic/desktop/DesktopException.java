// Stand-in for JDIC (not served here): only the members this project calls, written from its calls.
package org.jdesktop.jdic.desktop;

@SuppressWarnings("serial")
public class DesktopException extends Exception {
    public DesktopException(String message) {
        super(message);
    }
}

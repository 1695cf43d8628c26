// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class QRegExp {
    private final String pattern;
    private final Pattern compiled;

    public QRegExp() {
        this("");
    }

    public QRegExp(String pattern) {
        this.pattern = pattern;
        Pattern p;
        try {
            p = Pattern.compile(pattern);
        } catch (PatternSyntaxException e) {
            p = null;
        }
        compiled = p;
    }

    public String pattern() {
        return pattern;
    }

    /** Position of the first match in str, -1 if none (or the pattern is invalid). */
    public int indexIn(String str) {
        if (compiled == null) return -1;
        Matcher m = compiled.matcher(str);
        return m.find() ? m.start() : -1;
    }
}

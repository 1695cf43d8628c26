// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QTime {
    private static final Pattern TOKENS = Pattern.compile("hh|h|HH|H|mm|m|ss|s|zzz|z");
    private final int h, m, s, ms;

    public QTime(int h, int m, int s, int ms) {
        this.h = h;
        this.m = m;
        this.s = s;
        this.ms = ms;
    }

    private boolean isValid() {
        return h >= 0 && h < 24 && m >= 0 && m < 60 && s >= 0 && s < 60 && ms >= 0 && ms < 1000;
    }

    /** Qt's time format (h hh H HH m mm s ss z zzz); an invalid time gives an empty string. */
    public String toString(String format) {
        if (!isValid()) return "";
        Matcher t = TOKENS.matcher(format);
        StringBuffer out = new StringBuffer();
        while (t.find()) {
            String token = t.group();
            String v;
            switch (token.toLowerCase()) {
            case "hh": v = String.format("%02d", h); break;
            case "h": v = Integer.toString(h); break;
            case "mm": v = String.format("%02d", m); break;
            case "m": v = Integer.toString(m); break;
            case "ss": v = String.format("%02d", s); break;
            case "s": v = Integer.toString(s); break;
            case "zzz": v = String.format("%03d", ms); break;
            default: v = Integer.toString(ms);
            }
            t.appendReplacement(out, v);
        }
        t.appendTail(out);
        return out.toString();
    }
}

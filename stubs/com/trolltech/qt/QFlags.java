// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt;

public class QFlags<T extends QtEnumerator> {
    private int value;

    @SafeVarargs
    protected QFlags(T... flags) {
        set(flags);
    }

    protected QFlags(int value) {
        this.value = value;
    }

    @SafeVarargs
    public final void set(T... flags) {
        for (T f : flags) value |= f.value();
    }

    @SafeVarargs
    public final void clear(T... flags) {
        for (T f : flags) value &= ~f.value();
    }

    public final void clearAll() {
        value = 0;
    }

    public final boolean isSet(T flag) {
        return flag.value() == 0 ? value == 0 : (value & flag.value()) == flag.value();
    }

    public final int value() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof QFlags && ((QFlags<?>) o).value == value && o.getClass() == getClass();
    }

    public int hashCode() {
        return value;
    }
}

// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.QtJambiObject;

public class QObject extends QtJambiObject {
    private QObject parent;
    private final List<QObject> children = new ArrayList<QObject>();
    private String objectName = "";
    private Thread thread = Thread.currentThread();

    public QObject() {
    }

    public QObject(QObject parent) {
        setParent(parent);
    }

    public final QObject parent() {
        return parent;
    }

    public void setParent(QObject parent) {
        if (this.parent != null) this.parent.children.remove(this);
        this.parent = parent;
        if (parent != null && !parent.children.contains(this)) parent.children.add(this);
    }

    public final List<QObject> children() {
        return new ArrayList<QObject>(children);
    }

    public final String objectName() {
        return objectName;
    }

    public final void setObjectName(String name) {
        objectName = name == null ? "" : name;
    }

    public final Thread thread() {
        return thread;
    }

    /**
     * This only records the thread; unlike Qt, the object's children are not moved with it.
     */
    public final void moveToThread(Thread target) {
        thread = target;
    }

    /**
     * Returns the text unchanged, whereas Qt's tr looks it up in the installed translators.
     */
    public String tr(String text) {
        return text;
    }

    /**
     * Ignores every event, whereas Qt's QObject::event itself handles timer, child and
     * deferred-delete events.
     */
    public boolean event(QEvent event) {
        return false;
    }

    /**
     * Detaches the object from its parent but leaves its children alive, whereas Qt also destroys
     * every child.
     */
    public void dispose() {
        setParent(null);
        super.dispose();
    }

    public final void disposeLater() {
        QCoreApplication.invokeLater(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }

    /** Connects each signal of a named descendant to this object's on_<objectName>_<signal> method. */
    public final void connectSlotsByName() {
        List<QObject> all = new ArrayList<QObject>();
        collect(this, all);
        for (QObject child : all) {
            if (child.objectName.isEmpty()) continue;
            for (Class<?> c = child.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!QSignalEmitter.AbstractSignal.class.isAssignableFrom(f.getType())) continue;
                    String slot = "on_" + child.objectName + "_" + f.getName();
                    Method target = null;
                    for (Class<?> m = getClass(); m != null && target == null; m = m.getSuperclass()) {
                        for (Method method : m.getDeclaredMethods()) {
                            if (method.getName().equals(slot)
                                    && (target == null || method.getParameterCount() > target.getParameterCount())) {
                                target = method;
                            }
                        }
                    }
                    if (target == null) continue;
                    try {
                        f.setAccessible(true);
                        ((QSignalEmitter.AbstractSignal) f.get(child)).connect(this, target);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static void collect(QObject o, List<QObject> out) {
        for (QObject c : o.children) {
            out.add(c);
            collect(c, out);
        }
    }
}

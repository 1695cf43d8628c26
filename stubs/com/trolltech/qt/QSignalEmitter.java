// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Signals keep their connections; a slot named by its signature is found by reflection (private slots too, fewer
// arguments than the signal allowed). A slot on a QObject living in the GUI thread is queued to the event loop
// when the signal is emitted from another thread.
package com.trolltech.qt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QObject;

public class QSignalEmitter {
    private static final ThreadLocal<QSignalEmitter> SENDER = new ThreadLocal<QSignalEmitter>();
    private boolean blocked;

    public final boolean blockSignals(boolean block) {
        boolean was = blocked;
        blocked = block;
        return was;
    }

    public final boolean signalsBlocked() {
        return blocked;
    }

    public static QSignalEmitter signalSender() {
        return SENDER.get();
    }

    /** Finds the method a slot signature such as "setValue(int)" or "stateChanged(Phonon$State)" names. */
    public static Method findSlot(Class<?> cls, String signature) {
        int open = signature.indexOf('(');
        String name = (open < 0 ? signature : signature.substring(0, open)).trim();
        String args = open < 0 ? "" : signature.substring(open + 1, signature.lastIndexOf(')')).trim();
        String[] types = args.isEmpty() ? new String[0] : args.split(",");
        Method fallback = null;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterTypes().length != types.length) continue;
                if (sameTypes(m.getParameterTypes(), types)) return accessible(m);
                if (fallback == null) fallback = m;
            }
        }
        if (fallback == null) throw new RuntimeException("No such slot: " + cls.getName() + "." + signature);
        return accessible(fallback);
    }

    private static Method accessible(Method m) {
        m.setAccessible(true);
        return m;
    }

    private static boolean sameTypes(Class<?>[] params, String[] types) {
        for (int i = 0; i < params.length; i++) {
            String t = types[i].trim();
            t = t.substring(t.lastIndexOf('.') + 1).replace('$', '.');
            String p = params[i].getName();
            p = p.substring(p.lastIndexOf('.') + 1).replace('$', '.');
            if (!p.equals(t) && !boxed(p).equals(boxed(t))) return false;
        }
        return true;
    }

    private static String boxed(String t) {
        switch (t) {
        case "int": return "Integer";
        case "long": return "Long";
        case "boolean": return "Boolean";
        case "double": return "Double";
        case "float": return "Float";
        case "char": return "Character";
        default: return t;
        }
    }

    public abstract class AbstractSignal {
        private final List<Object[]> connections = new ArrayList<Object[]>();

        public final boolean connect(Object receiver, String slot) {
            Method m = findSlot(receiver.getClass(), slot);
            synchronized (connections) {
                connections.add(new Object[] { receiver, m });
            }
            return true;
        }

        /** Connects to a method already found, as connectSlotsByName does. */
        public final void connect(Object receiver, Method method) {
            synchronized (connections) {
                connections.add(new Object[] { receiver, accessible(method) });
            }
        }

        public final boolean connect(AbstractSignal other) {
            synchronized (connections) {
                connections.add(new Object[] { other, null });
            }
            return true;
        }

        public final boolean disconnect() {
            synchronized (connections) {
                connections.clear();
            }
            return true;
        }

        public final boolean disconnect(Object receiver) {
            synchronized (connections) {
                return connections.removeIf(c -> c[0] == receiver);
            }
        }

        protected final void emitArgs(final Object... args) {
            if (blocked) return;
            List<Object[]> copy;
            synchronized (connections) {
                copy = new ArrayList<Object[]>(connections);
            }
            final QSignalEmitter sender = QSignalEmitter.this;
            for (Object[] c : copy) {
                final Object receiver = c[0];
                final Method method = (Method) c[1];
                if (method == null) {
                    ((AbstractSignal) receiver).emitArgs(args);
                } else if (receiver instanceof QObject && ((QObject) receiver).thread() != Thread.currentThread()
                        && ((QObject) receiver).thread() == QCoreApplication.guiThread()) {
                    // Only a receiver living in the GUI thread is queued here, whereas Qt's
                    // automatic connection queues a slot whenever the receiver lives in a thread
                    // other than the emitting one; in this stub any other cross-thread receiver
                    // runs directly on the emitting thread.
                    QCoreApplication.invokeLater(new Runnable() {
                        public void run() {
                            if (((QObject) receiver).nativeId() != 0) invoke(sender, receiver, method, args);
                        }
                    });
                } else {
                    invoke(sender, receiver, method, args);
                }
            }
        }
    }

    static void invoke(QSignalEmitter sender, Object receiver, Method method, Object[] args) {
        Object[] used = new Object[method.getParameterTypes().length];
        System.arraycopy(args, 0, used, 0, used.length);
        QSignalEmitter previous = SENDER.get();
        SENDER.set(sender);
        try {
            method.invoke(receiver, used);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            SENDER.set(previous);
        }
    }

    public final class Signal0 extends AbstractSignal {
        public void emit() {
            emitArgs();
        }
    }

    public final class Signal1<A> extends AbstractSignal {
        public void emit(A a) {
            emitArgs(a);
        }
    }

    public final class Signal2<A, B> extends AbstractSignal {
        public void emit(A a, B b) {
            emitArgs(a, b);
        }
    }

    public final class Signal3<A, B, C> extends AbstractSignal {
        public void emit(A a, B b, C c) {
            emitArgs(a, b, c);
        }
    }

    public final class Signal4<A, B, C, D> extends AbstractSignal {
        public void emit(A a, B b, C c, D d) {
            emitArgs(a, b, c, d);
        }
    }
}

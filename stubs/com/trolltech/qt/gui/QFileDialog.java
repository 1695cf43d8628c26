// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The static functions build a dialog and exec() it: a caller answers it on QApplication.activeModalWidget() with
// selectFile(path) (or setDirectory(dir) for a directory) and accept(); a rejected dialog gives "" or no files.
package com.trolltech.qt.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.trolltech.qt.QtEnumerator;

public class QFileDialog extends QDialog {
    public enum AcceptMode implements QtEnumerator {
        AcceptOpen(0), AcceptSave(1);
        private final int value;
        AcceptMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum FileMode implements QtEnumerator {
        AnyFile(0), ExistingFile(1), Directory(2), ExistingFiles(3), DirectoryOnly(4);
        private final int value;
        FileMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public static class Filter {
        public final String filter;

        public Filter(String filter) {
            this.filter = filter;
        }
    }

    private String directory, filter = "";
    private AcceptMode acceptMode = AcceptMode.AcceptOpen;
    private FileMode fileMode = FileMode.AnyFile;
    private final List<String> selected = new ArrayList<String>();

    public QFileDialog(QWidget parent, String caption) {
        this(parent, caption, "");
    }

    private QFileDialog(QWidget parent, String caption, String directory) {
        super(parent);
        setWindowTitle(caption);
        setDirectory(directory);
    }

    public final void setDirectory(String directory) {
        this.directory = directory == null || directory.isEmpty() ? System.getProperty("user.dir") : directory;
    }

    public final String directory() {
        return directory;
    }

    public final void setFilter(String filter) {
        this.filter = filter == null ? "" : filter;
    }

    public final String filter() {
        return filter;
    }

    public final void setAcceptMode(AcceptMode mode) {
        acceptMode = mode;
    }

    public final AcceptMode acceptMode() {
        return acceptMode;
    }

    public final void setFileMode(FileMode mode) {
        fileMode = mode;
    }

    public final FileMode fileMode() {
        return fileMode;
    }

    /** Selects one file, or several written as "a" "b" like in the file name box. */
    public final void selectFile(String name) {
        selected.clear();
        Matcher m = Pattern.compile("\"([^\"]+)\"").matcher(name);
        while (m.find()) selected.add(m.group(1));
        if (selected.isEmpty() && !name.isEmpty()) selected.add(name);
    }

    /** The selected files as paths (relative names are taken in the directory), or the directory itself. */
    public final List<String> selectedFiles() {
        List<String> out = new ArrayList<String>();
        for (String name : selected) out.add(new File(name).isAbsolute() ? name : new File(directory, name).getPath());
        if (out.isEmpty() && (fileMode == FileMode.Directory || fileMode == FileMode.DirectoryOnly)) out.add(directory);
        return out;
    }

    private static List<String> ask(QWidget parent, String caption, String dir, String filter, FileMode mode,
            AcceptMode accept) {
        QFileDialog d = new QFileDialog(parent, caption, dir);
        File f = new File(d.directory);
        if (mode != FileMode.DirectoryOnly && !f.isDirectory() && f.getParent() != null) {
            d.setDirectory(f.getParent()); // a file name in dir is preselected
            d.selectFile(f.getName());
        }
        d.setFilter(filter);
        d.setFileMode(mode);
        d.setAcceptMode(accept);
        // accept() is inherited from QDialog unchanged, so any selected path is accepted: no check
        // that the file exists in the ExistingFile modes and no overwrite question when saving,
        // both of which Qt's QFileDialog does.
        boolean accepted = d.exec() == DialogCode.Accepted.value();
        d.dispose();
        return accepted ? d.selectedFiles() : new ArrayList<String>();
    }

    private static String first(List<String> files) {
        return files.isEmpty() ? "" : files.get(0);
    }

    public static String getOpenFileName(QWidget parent, String caption, String dir) {
        return first(ask(parent, caption, dir, "", FileMode.ExistingFile, AcceptMode.AcceptOpen));
    }

    public static List<String> getOpenFileNames(QWidget parent, String caption, String dir, Filter filter) {
        return ask(parent, caption, dir, filter == null ? "" : filter.filter, FileMode.ExistingFiles,
                AcceptMode.AcceptOpen);
    }

    public static String getSaveFileName(QWidget parent, String caption, String dir) {
        return first(ask(parent, caption, dir, "", FileMode.AnyFile, AcceptMode.AcceptSave));
    }

    public static String getExistingDirectory(QWidget parent, String caption, String dir) {
        return first(ask(parent, caption, dir, "", FileMode.DirectoryOnly, AcceptMode.AcceptOpen));
    }
}

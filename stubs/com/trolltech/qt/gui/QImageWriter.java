// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.QtJambiObject;

public class QImageWriter extends QtJambiObject {
    public enum ImageWriterError implements QtEnumerator {
        UnknownError(0), DeviceError(1), UnsupportedFormatError(2);
        private final int value;
        ImageWriterError(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private static final String[] MESSAGES = {"Unknown error", "Device error", "Unsupported image format"};
    private final String fileName;
    private int quality = -1;
    private ImageWriterError error = ImageWriterError.UnknownError;

    /** The format is taken from the file name's extension. */
    public QImageWriter(String fileName) {
        this.fileName = fileName;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setGamma(float gamma) {
        // no format written here stores a gamma value
    }

    public boolean write(QImage image) {
        int res = image.isNull() ? 0 : QImage.write(image.image(), fileName, null, quality);
        if (res != 0 || image.isNull()) error = ImageWriterError.values()[res];
        return res == 0 && !image.isNull();
    }

    public ImageWriterError error() {
        return error;
    }

    public String errorString() {
        return MESSAGES[error.ordinal()];
    }
}

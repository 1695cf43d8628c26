// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Pixels live in a java.awt.image.BufferedImage of an int type (ARGB, premultiplied ARGB or RGB); files are read and
// written with javax.imageio (binary PPM, which ImageIO lacks, by hand). "classpath:<path>" names a class-path resource.
package com.trolltech.qt.gui;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.QtJambiObject;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

/**
 * Qt keeps palette and one-bit files in indexed or mono formats, but here every loaded image
 * becomes 32-bit ARGB or RGB, depending on whether the decoded color model has alpha.
 */
public class QImage extends QtJambiObject implements QPaintDeviceInterface {
    public enum Format implements QtEnumerator {
        Format_ARGB32(5), Format_ARGB32_Premultiplied(6);
        private final int value;
        Format(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
        int type() {
            return this == Format_ARGB32 ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_ARGB_PRE;
        }
    }

    private BufferedImage img;

    public QImage() {
    }

    /** A new image holds transparent black (Qt leaves it uninitialized). */
    public QImage(int width, int height, Format format) {
        if (width > 0 && height > 0) img = new BufferedImage(width, height, format.type());
    }

    public QImage(QSize size, Format format) {
        this(size.width(), size.height(), format);
    }

    /** Reads a file (or "classpath:" resource); the image is null when it cannot be read. */
    public QImage(String fileName) {
        img = load(fileName);
    }

    public QImage(QImage other) {
        img = other.img == null ? null : convert(other.img, other.img.getType());
    }

    QImage(BufferedImage img) {
        this.img = img;
    }

    BufferedImage image() {
        return img;
    }

    public boolean isNull() {
        return img == null;
    }

    public int width() {
        return img == null ? 0 : img.getWidth();
    }

    public int height() {
        return img == null ? 0 : img.getHeight();
    }

    public QSize size() {
        return new QSize(width(), height());
    }

    public QRect rect() {
        return new QRect(0, 0, width(), height());
    }

    public int numBytes() {
        return width() * height() * 4;
    }

    /** Frees the pixels: the image is null afterwards. */
    public void dispose() {
        img = null;
        super.dispose();
    }

    public Graphics2D beginPaint() {
        return img == null ? null : img.createGraphics();
    }

    /** The raw 32-bit value (premultiplied for premultiplied images; opaque alpha for RGB ones); 0 outside. */
    public int pixel(int x, int y) {
        if (img == null || x < 0 || y < 0 || x >= width() || y >= height()) return 0;
        int v = ((int[]) img.getRaster().getDataElements(x, y, null))[0];
        return img.getType() == BufferedImage.TYPE_INT_RGB ? v | 0xff000000 : v;
    }

    /** Sets every pixel to the raw 32-bit value. */
    public void fill(int pixel) {
        if (img != null) Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), pixel);
    }

    public QImage copy() {
        return new QImage(this);
    }

    public QImage convertToFormat(Format format) {
        return new QImage(img == null ? null : convert(img, format.type()));
    }

    public QImage scaled(int w, int h) {
        return scaled(w, h, Qt.AspectRatioMode.IgnoreAspectRatio, Qt.TransformationMode.FastTransformation);
    }

    public QImage scaled(int w, int h, Qt.AspectRatioMode mode) {
        return scaled(w, h, mode, Qt.TransformationMode.FastTransformation);
    }

    public QImage scaled(QSize s) {
        return scaled(s.width(), s.height());
    }

    public QImage scaled(QSize s, Qt.AspectRatioMode mode, Qt.TransformationMode t) {
        return scaled(s.width(), s.height(), mode, t);
    }

    public QImage scaled(int w, int h, Qt.AspectRatioMode mode, Qt.TransformationMode t) {
        if (img == null || w <= 0 || h <= 0) return new QImage();
        QSize s = size();
        s.scale(w, h, mode);
        return new QImage(resize(img, Math.max(1, s.width()), Math.max(1, s.height()), t == Qt.TransformationMode.SmoothTransformation));
    }

    public QImage scaledToWidth(int w, Qt.TransformationMode t) {
        return img == null || w <= 0 ? new QImage() : scaled(w, Math.max(1, (int) ((long) w * height() / width())), Qt.AspectRatioMode.IgnoreAspectRatio, t);
    }

    public QImage scaledToHeight(int h) {
        return scaledToHeight(h, Qt.TransformationMode.FastTransformation);
    }

    public QImage scaledToHeight(int h, Qt.TransformationMode t) {
        return img == null || h <= 0 ? new QImage() : scaled(Math.max(1, (int) ((long) h * width() / height())), h, Qt.AspectRatioMode.IgnoreAspectRatio, t);
    }

    public QImage mirrored(boolean horizontal, boolean vertical) {
        if (img == null) return new QImage();
        AffineTransform at = new AffineTransform(horizontal ? -1 : 1, 0, 0, vertical ? -1 : 1, horizontal ? width() : 0, vertical ? height() : 0);
        return new QImage(draw(img, width(), height(), img.getType(), at, false));
    }

    public QImage transformed(QTransform t) {
        return transformed(t, Qt.TransformationMode.FastTransformation);
    }

    /** The transformed image moved to the origin, as large as its bounding box; corners left over are transparent. */
    public QImage transformed(QTransform t, Qt.TransformationMode mode) {
        if (img == null) return new QImage();
        Rectangle2D b = t.at.createTransformedShape(new Rectangle2D.Double(0, 0, width(), height())).getBounds2D();
        AffineTransform at = AffineTransform.getTranslateInstance(-b.getX(), -b.getY());
        at.concatenate(t.at);
        boolean straight = (at.getShearX() == 0 && at.getShearY() == 0) || (at.getScaleX() == 0 && at.getScaleY() == 0);
        int type = straight ? img.getType() : BufferedImage.TYPE_INT_ARGB_PRE;
        int w = Math.max(1, (int) Math.round(b.getWidth())), h = Math.max(1, (int) Math.round(b.getHeight()));
        return new QImage(draw(img, w, h, type, at, mode == Qt.TransformationMode.SmoothTransformation));
    }

    /** A white (opaque) / black (transparent) mask: MaskInColor makes the pixels equal to color opaque, MaskOutColor transparent. */
    public QImage createMaskFromColor(int color, Qt.MaskMode mode) {
        if (img == null) return new QImage();
        // Qt builds this mask as a one-bit Format_MonoLSB image; this stub returns a 32-bit RGB
        // one, so pixel() reads its entries as 0xffffffff or 0xff000000.
        BufferedImage m = new BufferedImage(width(), height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height(); y++) {
            for (int x = 0; x < width(); x++) {
                m.setRGB(x, y, (pixel(x, y) == color) == (mode == Qt.MaskMode.MaskInColor) ? 0xffffff : 0);
            }
        }
        return new QImage(m);
    }

    /** The gray level of alpha's pixels becomes this image's alpha channel (same size only, as in Qt). */
    public void setAlphaChannel(QImage alpha) {
        if (img == null || alpha.img == null || alpha.width() != width() || alpha.height() != height()) return;
        BufferedImage out = new BufferedImage(width(), height(), BufferedImage.TYPE_INT_ARGB_PRE);
        for (int y = 0; y < height(); y++) {
            for (int x = 0; x < width(); x++) {
                int a = alpha.img.getRGB(x, y);
                int gray = (((a >> 16) & 0xff) * 11 + ((a >> 8) & 0xff) * 16 + (a & 0xff) * 5) / 32;
                out.setRGB(x, y, (gray << 24) | (img.getRGB(x, y) & 0xffffff));
            }
        }
        img = out;
    }

    public boolean save(String fileName) {
        return save(fileName, null, -1);
    }

    /** format null: taken from the file name's extension; quality 0..100, -1 for the default (JPEG: 75). */
    public boolean save(String fileName, String format, int quality) {
        return img != null && write(img, fileName, format, quality) == 0;
    }

    /** 0 written, 1 device (file) error, 2 unsupported format: the order of QImageWriter.ImageWriterError. */
    static int write(BufferedImage bi, String fileName, String format, int quality) {
        String fmt = (format != null ? format : fileName.substring(fileName.lastIndexOf('.') + 1)).toLowerCase();
        fmt = fmt.equals("jpg") ? "jpeg" : fmt.equals("tif") ? "tiff" : fmt;
        File f = new File(fileName);
        try {
            if (fmt.equals("ppm")) {
                writePpm(bi, f);
                return 0;
            }
            Iterator<ImageWriter> it = ImageIO.getImageWritersByFormatName(fmt);
            if (!it.hasNext()) return 2;
            // Qt's GIF handler only reads, so Qt's save to a gif name fails, while this stub
            // writes GIF through ImageIO and keeps its alpha.
            boolean alpha = fmt.equals("png") || fmt.equals("tiff") || fmt.equals("gif");
            int type = fmt.equals("wbmp") ? BufferedImage.TYPE_BYTE_BINARY : alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
            if (bi.getType() != type && !(alpha && bi.getType() == BufferedImage.TYPE_INT_RGB)) bi = convert(bi, type);
            ImageWriter w = it.next();
            ImageWriteParam p = w.getDefaultWriteParam();
            if (fmt.equals("jpeg")) {
                p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                p.setCompressionQuality((quality < 0 ? 75 : Math.min(quality, 100)) / 100f);
            }
            f.delete();
            try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
                w.setOutput(out);
                w.write(null, new IIOImage(bi, null, null), p);
            } finally {
                w.dispose();
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            return 1;
        }
    }

    private static void writePpm(BufferedImage bi, File f) throws IOException {
        try (OutputStream o = new BufferedOutputStream(new FileOutputStream(f))) {
            o.write(("P6\n" + bi.getWidth() + " " + bi.getHeight() + "\n255\n").getBytes("US-ASCII"));
            for (int y = 0; y < bi.getHeight(); y++) {
                for (int x = 0; x < bi.getWidth(); x++) {
                    int p = bi.getRGB(x, y);
                    o.write(p >> 16);
                    o.write(p >> 8);
                    o.write(p);
                }
            }
        }
    }

    static BufferedImage load(String name) {
        if (name == null || name.isEmpty()) return null;
        try (InputStream raw = open(name)) {
            if (raw == null) return null;
            InputStream in = new BufferedInputStream(raw);
            in.mark(2);
            int c0 = in.read(), c1 = in.read();
            in.reset();
            // Qt also reads ASCII PBM, PGM and PPM (P1 to P3) and raw bitmaps (P4); here those
            // headers go to ImageIO, which reads none of them, so the image comes out null.
            BufferedImage bi = c0 == 'P' && (c1 == '5' || c1 == '6') ? readPnm(in) : ImageIO.read(in);
            return bi == null ? null : convert(bi, bi.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static InputStream open(String name) throws IOException {
        if (name.startsWith("classpath:")) {
            String path = name.substring("classpath:".length()).replaceFirst("^/+", "");
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            URL u = cl == null ? null : cl.getResource(path);
            if (u == null) u = QImage.class.getClassLoader().getResource(path);
            return u == null ? null : u.openStream();
        }
        File f = new File(name);
        return f.isFile() ? new FileInputStream(f) : null;
    }

    /** Binary PGM (P5) or PPM (P6), 8 or 16 bits per sample. */
    private static BufferedImage readPnm(InputStream in) throws IOException {
        int channels = in.read() == 'P' && in.read() == '6' ? 3 : 1;
        int w = pnmInt(in), h = pnmInt(in), max = pnmInt(in);
        DataInputStream d = new DataInputStream(in);
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] c = new int[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int k = 0; k < channels; k++) c[k] = (max > 255 ? d.readUnsignedShort() : d.readUnsignedByte()) * 255 / max;
                if (channels == 1) c[1] = c[2] = c[0];
                bi.setRGB(x, y, (c[0] << 16) | (c[1] << 8) | c[2]);
            }
        }
        return bi;
    }

    private static int pnmInt(InputStream in) throws IOException {
        int c;
        for (;;) {
            c = in.read();
            if (c == '#') {
                while (c != '\n' && c != -1) c = in.read();
            } else if (c < 0 || !Character.isWhitespace(c)) {
                break;
            }
        }
        if (c < '0' || c > '9') throw new IOException("bad PNM header");
        int v = 0;
        for (; c >= '0' && c <= '9'; c = in.read()) v = v * 10 + c - '0';
        return v;
    }

    /** A copy of type type; gray images are read sample by sample (AWT would treat their gray as linear). */
    static BufferedImage convert(BufferedImage src, int type) {
        int w = src.getWidth(), h = src.getHeight();
        int[] argb;
        if (src.getColorModel().getColorSpace().getType() == ColorSpace.TYPE_GRAY) {
            Raster r = src.getRaster();
            int gMax = (1 << src.getColorModel().getComponentSize(0)) - 1;
            int aMax = r.getNumBands() > 1 ? (1 << src.getColorModel().getComponentSize(1)) - 1 : 0;
            argb = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int g = r.getSample(x, y, 0) * 255 / gMax, a = aMax == 0 ? 255 : r.getSample(x, y, 1) * 255 / aMax;
                    argb[y * w + x] = (a << 24) | (g << 16) | (g << 8) | g;
                }
            }
        } else {
            argb = src.getRGB(0, 0, w, h, null, 0, w);
        }
        BufferedImage out = new BufferedImage(w, h, type);
        out.setRGB(0, 0, w, h, argb, 0, w);
        return out;
    }

    /** Smooth scaling shrinks in halving steps first, so large reductions average all the pixels. */
    static BufferedImage resize(BufferedImage src, int w, int h, boolean smooth) {
        BufferedImage cur = src;
        while (smooth && cur.getWidth() / 2 >= w && cur.getHeight() / 2 >= h) {
            cur = draw(cur, cur.getWidth() / 2, cur.getHeight() / 2, cur.getType(),
                    AffineTransform.getScaleInstance(0.5, 0.5), true);
        }
        return draw(cur, w, h, cur.getType(), AffineTransform.getScaleInstance((double) w / cur.getWidth(), (double) h / cur.getHeight()), smooth);
    }

    private static BufferedImage draw(BufferedImage src, int w, int h, int type, AffineTransform at, boolean smooth) {
        BufferedImage out = new BufferedImage(w, h, type);
        Graphics2D g = out.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
                : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(src, at, null);
        g.dispose();
        return out;
    }
}

// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Prints to a file only: PDF through OpenPDF (a Graphics2D per page), PostScript (format PostScriptFormat, or a name
// ending in ".ps") through the JDK's PostScript stream print service, each page kept as an image at the printer's
// resolution until the painter ends. Resolution 72 dpi unless set; without full-page mode the page rectangle leaves
// a 1/3 inch margin on each side.
package com.trolltech.qt.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSizeF;

/**
 * Paints through a Graphics2D that beginPaint returns; newPage starts a fresh page graphics, and
 * endPaint finishes the file. When no output file name is set, beginPaint returns null and nothing
 * is printed, whereas Qt 4's QPrinter then prints to the default printer.
 */
public class QPrinter implements QPaintDeviceInterface {
    public enum PageSize implements QtEnumerator {
        A4(0, 210, 297), B5(1, 176, 250), Letter(2, 215.9, 279.4), Legal(3, 215.9, 355.6), Executive(4, 190.5, 254),
        A0(5, 841, 1189), A1(6, 594, 841), A2(7, 420, 594), A3(8, 297, 420), A5(9, 148, 210), A6(10, 105, 148),
        A7(11, 74, 105), A8(12, 52, 74), A9(13, 37, 52), B0(14, 1000, 1414), B1(15, 707, 1000), B2(17, 500, 707),
        B3(18, 353, 500), B4(19, 250, 353), B6(20, 125, 176), B7(21, 88, 125), B8(22, 62, 88), B9(23, 44, 62),
        C5E(24, 163, 229), Comm10E(25, 105, 241), DLE(26, 110, 220), Folio(27, 210, 330), Ledger(28, 431.8, 279.4),
        Tabloid(29, 279.4, 431.8);
        private final int value;
        private final double wMm, hMm;
        PageSize(int value, double wMm, double hMm) {
            this.value = value;
            this.wMm = wMm;
            this.hMm = hMm;
        }
        public int value() {
            return value;
        }
    }

    public enum Orientation implements QtEnumerator {
        Portrait(0), Landscape(1);
        private final int value;
        Orientation(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum OutputFormat implements QtEnumerator {
        PdfFormat(1), PostScriptFormat(2);
        private final int value;
        OutputFormat(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum Unit implements QtEnumerator {
        Inch(2, 72);
        private final int value;
        private final double points;
        Unit(int value, double points) {
            this.value = value;
            this.points = points;
        }
        public int value() {
            return value;
        }
    }

    private static final double MM = 72 / 25.4;
    QPainter painter;
    private String fileName;
    private OutputFormat format;
    private boolean landscape, fullPage;
    private double paperW = 210 * MM, paperH = 297 * MM;
    private int resolution = 72;
    private Document doc;
    private PdfWriter writer;
    private Graphics2D page;
    private final List<BufferedImage> psPages = new ArrayList<BufferedImage>();

    public void setOutputFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOutputFormat(OutputFormat format) {
        this.format = format;
    }

    public void setOrientation(Orientation o) {
        landscape = o == Orientation.Landscape;
    }

    public void setPaperSize(PageSize size) {
        paperW = size.wMm * MM;
        paperH = size.hMm * MM;
    }

    public void setPaperSize(QSizeF size, Unit unit) {
        paperW = size.width() * unit.points;
        paperH = size.height() * unit.points;
    }

    public void setResolution(int dpi) {
        resolution = dpi;
    }

    public int resolution() {
        return resolution;
    }

    /** Full page: the page rectangle and the painter's origin are the whole paper, not the area within the margins. */
    public void setFullPage(boolean fullPage) {
        this.fullPage = fullPage;
        if (painter != null) painter.setBase(origin());
    }

    /** In device pixels (the resolution's dots), relative to the paper. */
    public QRect pageRect() {
        double k = resolution / 72.0;
        int m = fullPage ? 0 : (int) Math.round(24 * k);
        return new QRect(m, m, (int) Math.round(paperW() * k) - 2 * m, (int) Math.round(paperH() * k) - 2 * m);
    }

    public int width() {
        return pageRect().width();
    }

    public int height() {
        return pageRect().height();
    }

    /** Paper size in points; landscape swaps the sides. */
    private double paperW() {
        return landscape ? paperH : paperW;
    }

    private double paperH() {
        return landscape ? paperW : paperH;
    }

    private boolean postScript() {
        return format == OutputFormat.PostScriptFormat || (format == null && fileName != null && fileName.toLowerCase().endsWith(".ps"));
    }

    public Graphics2D beginPaint() {
        if (fileName == null) return null;
        try {
            psPages.clear();
            if (!postScript()) {
                doc = new Document(new Rectangle((float) paperW(), (float) paperH()), 0, 0, 0, 0);
                writer = PdfWriter.getInstance(doc, new FileOutputStream(fileName));
                doc.open();
            }
            startPage();
            return origin();
        } catch (Exception e) {
            System.err.println("QPrinter: cannot write " + fileName + ": " + e);
            doc = null;
            return null;
        }
    }

    private void startPage() {
        if (postScript()) {
            // Each PostScript page is a bitmap of this many pixels at the set resolution, so lines
            // and text reach the file as pixels, whereas Qt 4 writes vector PostScript.
            int w = (int) Math.round(paperW() * resolution / 72), h = (int) Math.round(paperH() * resolution / 72);
            BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
            psPages.add(img);
            page = img.createGraphics();
            page.setColor(Color.white);
            page.fillRect(0, 0, img.getWidth(), img.getHeight());
        } else {
            writer.setPageEmpty(false);
            page = writer.getDirectContent().createGraphics((float) paperW(), (float) paperH());
            page.scale(72.0 / resolution, 72.0 / resolution);
        }
    }

    private Graphics2D origin() {
        Graphics2D g = (Graphics2D) page.create();
        QRect r = pageRect();
        g.translate(r.x(), r.y());
        return g;
    }

    public boolean newPage() {
        if (page == null) return false;
        if (painter != null) painter.setBase(null);
        page.dispose();
        if (doc != null) doc.newPage();
        startPage();
        if (painter != null) painter.setBase(origin());
        return true;
    }

    public void endPaint() {
        page.dispose();
        page = null;
        if (doc != null) {
            doc.close();
            doc = null;
            return;
        }
        try (OutputStream out = new FileOutputStream(fileName)) {
            StreamPrintService s = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                    DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out);
            PrinterJob job = PrinterJob.getPrinterJob();
            // a Book (not setPrintable) keeps the exact paper size instead of the nearest standard one
            job.setPrintService(s);
            Paper paper = new Paper();
            paper.setSize(paperW(), paperH());
            paper.setImageableArea(0, 0, paperW(), paperH());
            PageFormat pf = new PageFormat();
            pf.setPaper(paper);
            Book book = new Book();
            book.append((g, f, i) -> {
                ((Graphics2D) g).scale(72.0 / resolution, 72.0 / resolution);
                g.drawImage(psPages.get(i), 0, 0, null);
                return Printable.PAGE_EXISTS;
            }, pf, psPages.size());
            job.setPageable(book);
            job.print();
        } catch (Exception e) {
            System.err.println("QPrinter: cannot write " + fileName + ": " + e);
        }
        psPages.clear();
    }
}

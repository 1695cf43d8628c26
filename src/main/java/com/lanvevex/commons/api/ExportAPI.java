/*
 * Turns a list of image paths into either printed pages (PDF or PostScript), one grid image, or a
 * numbered series of scaled image files. Page-size labels from getPageSizes and getSandisPageSizes
 * are matched by list position in setPageSizeFromString, so each list's order must stay aligned
 * with that method's switch cases. initPrinter and preparePrinterForMultipage configure a QPrinter
 * from a PageLayoutParameters. makePages then paints through one QPainter, placing images into
 * layout rectangles and starting a fresh page, with its background, whenever the rectangles run
 * out.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.parameters.ImageLayoutParameters;
import com.lanvevex.commons.parameters.PDFBackgroundParameters;
import com.lanvevex.commons.parameters.PageLayoutParameters;
import com.lanvevex.commons.util.TextUtil;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSizeF;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QFontMetrics;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPrinter;
import com.trolltech.qt.gui.QTransform;

import java.util.ArrayList;
import java.util.List;

/****
 * Page layout, printer setup and image export helpers.
 *
 */
public class ExportAPI {
    /**
     * Each label's index is its case number in the non-isSandis branch of setPageSizeFromString;
     * for example "A3 [297x420 mm]" sits at index 5 and maps to A3, so inserting or reordering an
     * entry shifts every later mapping.
     */
    public static List<String> getPageSizes(){
        List<String> l = new ArrayList<String>();
        l.add("A4 [210x297 mm]");
        l.add("Letter [8.5x11 inches]");
        l.add("A0 [841x1189 mm]");
        l.add("A1 [594x841 mm]");
        l.add("A2 [420x594 mm]");
        l.add("A3 [297x420 mm]");
        l.add("A5 [148x210 mm]");
        l.add("A6 [105x148 mm]");
        l.add("A7 [74x105 mm]");
        l.add("A8 [52x74 mm]");
        l.add("A9 [37x52 mm]");
        l.add("B0 [1030x1456 mm]");
        l.add("B1 [728x1030 mm]");
        l.add("B2 [515x728 mm]");
        l.add("B3 [364x515 mm]");
        l.add("B4 [257x364 mm]");
        l.add("B5 [182x257 mm]");
        l.add("B6 [128x182 mm]");
        l.add("B7 [91x128 mm]");
        l.add("B8 [64x91 mm]");
        l.add("B9 [45x64 mm]");
        l.add("C5E [163x229 mm]");
        l.add("Comm10E [105x241 mm]");
        l.add("DLE [110x220 mm]");
        // Unlike the others, this label has no space before the bracket; callers must pass exactly
        // this text, or indexOf misses and the A4 default is used.
        l.add("Executive[7.5x10 inches]");
        l.add("Folio [210x330 mm]");
        l.add("Ledger [432x279 mm]");
        l.add("Legal [8.5x14 inches]");
        l.add("Tabloid [279x432 mm]");


        // custom
        l.add("Sandis [10x8 inches]");
        // The custom labels occupy indexes 29 to 33, including the one just above;
        // setPageSizeFromString sets these as explicit inch sizes because they have no
        // QPrinter.PageSize value.
        l.add("Sandis [10x10 inches]");
        l.add("Sandis [6x6 inches]");
        l.add("Gerson [13x9.5 inches]");
        l.add("Gerson [19x11.5 inches]");
        return l;

    }

    /**
     * Indexes 0 to 3 here map to Letter, 10x8, 10x10 and 6x6 inches in the isSandis branch; these
     * labels carry no prefix, so they are not interchangeable with the matching strings from
     * getPageSizes.
     */
    public static List<String> getSandisPageSizes(){
        List<String> l = new ArrayList<String>();
        l.add("Letter [8.5x11 inches]");
        l.add("[10x8 inches]");
        l.add("[10x10 inches]");
        l.add("[6x6 inches]");
        return l;

    }

    /**
     * Matching uses List.indexOf, which compares with equals, so it is exact and case-sensitive;
     * an unknown or null label yields -1 and falls to the default, Letter when isSandis is true
     * and A4 otherwise.
     */
    public static void setPageSizeFromString(QPrinter printer, String strPageSize, boolean isSandis){
        QPrinter.PageSize ps;

        if (isSandis){
            List<String> pageSizes= getSandisPageSizes();
            int index=pageSizes.indexOf(strPageSize);
            switch (index) {
                case 0:
                    ps=QPrinter.PageSize.Letter;
                    break;
                case 1:
                    // Custom sizes are given as width by height in inches and return at once, so
                    // the final setPaperSize(ps) call is skipped; ps stays unassigned on these
                    // paths.
                    printer.setPaperSize(new QSizeF(10,8), QPrinter.Unit.Inch);
                    return;
                case 2:
                    printer.setPaperSize(new QSizeF(10,10), QPrinter.Unit.Inch);
                    return;
                case 3:
                    printer.setPaperSize(new QSizeF(6,6), QPrinter.Unit.Inch);
                    return;
                default:
                    ps=QPrinter.PageSize.Letter;
            }
        }else{

            List<String> pageSizes=getPageSizes();
            int index=pageSizes.indexOf(strPageSize);

            switch(index) {

                case 0:
                    ps=QPrinter.PageSize.A4;
                    break;
                case 1:
                    ps=QPrinter.PageSize.Letter;
                    break;
                case 2:
                    ps=QPrinter.PageSize.A0;
                    break;
                case 3:
                    ps=QPrinter.PageSize.A1;
                    break;
                case 4:
                    ps=QPrinter.PageSize.A2;
                    break;
                case 5:
                    ps=QPrinter.PageSize.A3;
                    break;
                case 6:
                    ps=QPrinter.PageSize.A5;
                    break;
                case 7:
                    ps=QPrinter.PageSize.A6;
                    break;
                case 8:
                    ps=QPrinter.PageSize.A7;
                    break;
                case 9:
                    ps=QPrinter.PageSize.A8;
                    break;
                case 10:
                    ps=QPrinter.PageSize.A9;
                    break;
                case 11:
                    ps=QPrinter.PageSize.B0;
                    break;
                case 12:
                    ps=QPrinter.PageSize.B1;
                    break;
                case 13:
                    ps=QPrinter.PageSize.B2;
                    break;
                case 14:
                    ps=QPrinter.PageSize.B3;
                    break;
                case 15:
                    ps=QPrinter.PageSize.B4;
                    break;
                case 16:
                    ps=QPrinter.PageSize.B5;
                    break;
                case 17:
                    ps=QPrinter.PageSize.B6;
                    break;
                case 18:
                    ps=QPrinter.PageSize.B7;
                    break;
                case 19:
                    ps=QPrinter.PageSize.B8;
                    break;
                case 20:
                    ps=QPrinter.PageSize.B9;
                    break;
                case 21:
                    ps=QPrinter.PageSize.C5E;
                    break;
                case 22:
                    ps=QPrinter.PageSize.Comm10E;
                    break;
                case 23:
                    ps=QPrinter.PageSize.DLE;
                    break;
                case 24:
                    ps=QPrinter.PageSize.Executive;
                    break;
                case 25:
                    ps=QPrinter.PageSize.Folio;
                    break;
                case 26:
                    ps=QPrinter.PageSize.Ledger;
                    break;
                case 27:
                    ps=QPrinter.PageSize.Legal;
                    break;
                case 28:
                    ps=QPrinter.PageSize.Tabloid;
                    break;
                case 29:
                    printer.setPaperSize(new QSizeF(10,8), QPrinter.Unit.Inch);
                    return;
                case 30:
                    printer.setPaperSize(new QSizeF(10,10), QPrinter.Unit.Inch);
                    return;
                case 31:
                    printer.setPaperSize(new QSizeF(6,6), QPrinter.Unit.Inch);
                    return;
                case 32:
                    printer.setPaperSize(new QSizeF(13, 9.5), QPrinter.Unit.Inch);
                    return;
                case 33:
                    printer.setPaperSize(new QSizeF(19, 11.5), QPrinter.Unit.Inch);
                    return;
                default:
                    ps=QPrinter.PageSize.A4;
            }
        }
        // Reached only by cases that picked a standard enum size, including both defaults.
        printer.setPaperSize(ps);
    }

    /***
     * Prepare the printer for the multipage.
     * @param layout
     * @param destImage
     * @return
     */
    public static QPrinter preparePrinterForMultipage(PageLayoutParameters layout, String destImage, boolean isSandis){
        // Builds the same printer as initPrinter, but also turns on full-page mode, which puts the
        // painter origin at the paper corner instead of the printable area.
        QPrinter printer=new QPrinter();
        if (layout.isPortrait){
            printer.setOrientation(QPrinter.Orientation.Portrait);
        }else {
            printer.setOrientation(QPrinter.Orientation.Landscape);
        }

        // The extension test ignores case, so "out.PS" gives PostScript, while any other name,
        // with or without ".pdf", gives PDF.
        if (destImage.toLowerCase().endsWith(".ps")){
            printer.setOutputFormat(QPrinter.OutputFormat.PostScriptFormat);
        }else{
            printer.setOutputFormat(QPrinter.OutputFormat.PdfFormat);
        }
        printer.setOutputFileName(destImage);

        // isSandis chooses which label list layout.pageSize is looked up in.
        setPageSizeFromString(printer, layout.pageSize, isSandis);
        printer.setResolution(layout.resolution);
        printer.setFullPage(true);
        return printer;

    }

    /**
     * Returns a blank white image whose height is the desktop height minus 100 pixels and whose
     * width follows a 120:156 ratio. For example, with a desktop height of 1000, h is 900;
     * portrait gives 120*900/156 = 692 after integer division, and landscape gives 156*900/120 =
     * 1170.
     */
    public static QImage preparePreviewImageForMultipage(PageLayoutParameters layout, PDFBackgroundParameters background, String destImage){

        int h=QApplication.desktop().height()-100;
        int w;
        if (layout.isPortrait){
            // Multiplying before dividing keeps integer precision; dividing 120/156 first would
            // give 0.
            w=120*h/156;
        }else {
            w = 156 * h / 120;
        }
        QImage printer=new QImage(w,h,QImage.Format.Format_ARGB32_Premultiplied);

        QPainter p=new QPainter(printer);
        p.fillRect(0, 0, w, h, new QBrush(QColor.white));
        // The painter must be ended before the image is handed back for other use.
        p.end();

        return printer;

    }




    /**
     * Fits the image inside the printer's page rectangle and never enlarges it: zoom stays 1.0
     * whenever both sides already fit. For example, with a page of 800x1000 and an image of
     * 1600x1000, ScaleX is 0.5 and ScaleY is 1.0, so zoom is 0.5. The translation is then
     * (0.5*(800-800), 0.5*(1000-500)) = (0, 250), which centres the image on the page.
     */
    public static QTransform getPrinterTransform(QPrinter printer, QImage img){
        // compute the ratio to fit in the containing rectangle
        double zoom;
        if (img.width()<=printer.pageRect().width() && img.height()<=printer.pageRect().height()) {
            zoom=1.0;
        }else{
            int oiw=img.width();
            int oih=img.height();
            double ScaleX=((double)printer.pageRect().width()/(double)oiw);
            double ScaleY=((double)printer.pageRect().height()/(double)oih);
            zoom= Math.min(ScaleX,ScaleY);
        }
        QTransform trans = new QTransform();
        trans=trans.translate(0.5*(printer.pageRect().width()-zoom*img.width()),0.5*(printer.pageRect().height()-zoom*img.height()));
        // Scale is appended after translate, so the centring offset is applied in page units and
        // is not itself scaled by zoom.
        trans=trans.scale(zoom, zoom);

        return trans;
    }



    /**
     * Writes one file per input, in list order, as destFolder/destPrefix, then the counter
     * formatted to 6 digits by TextUtil.toStringWithDigits, then "." and destFormat; the counter
     * starts at 0. Each output keeps its aspect ratio, so it can be smaller than the box on one
     * side, and no padding is added. An empty list writes nothing.
     */
    public static void makeSequenceImages( List<String> lIns,  String destFolder,String destPrefix,String destFormat,  ImageLayoutParameters layout){

        int width=layout.width;
        int height=layout.height;


        int nbThumbs = lIns.size();

        if (nbThumbs>0) {
            int widthThumbnail = width;
            int heightThumbnail = height;
            int counter=0;
            for (String strCurrentThumb : lIns) {
                QImage currentThumb=new QImage(strCurrentThumb);
                // KeepAspectRatio fits within the box on both sides; for example, a 400x300 source
                // in a 200x200 box becomes 200x150. Smaller sources are enlarged in the same way.
                currentThumb=currentThumb.scaled(widthThumbnail, heightThumbnail, Qt.AspectRatioMode.KeepAspectRatio, Qt.TransformationMode.SmoothTransformation);
                String destImage= destFolder+"/"+destPrefix+ TextUtil.toStringWithDigits(counter, 6)+"."+destFormat;
                ImageAPI.saveImage(currentThumb, destImage);

                counter++;
            }
        }
    }


    /**
     * Tiles the images into a grid of nbColumns columns, using ceil(n / columns) rows of width x
     * height cells. For example, 7 images in 3 columns with 200x150 cells give 3 rows and a
     * 600x450 canvas, and image index 4 lands at row 1, column 1, at (200,150). An empty list
     * saves nothing.
     */
    public static void makeOneLargeImage( List<String> lIns,   String destImage,  ImageLayoutParameters layout){

        int width=layout.width;
        int height=layout.height;
        int columns=layout.nbColumns;


        int nbThumbs = lIns.size();

        if (nbThumbs>0) {
            int widthThumbnail = width;
            int heightThumbnail = height;
            int widthSummary = width * columns;
            int nbThumbPerRow = columns;
            int nbRows = (int) Math.ceil((double)nbThumbs / (double)nbThumbPerRow);
            int heightSummary = heightThumbnail * nbRows;

            QImage img = new QImage(widthSummary, heightSummary, QImage.Format.Format_ARGB32);
            // Filling with 0 makes every ARGB32 pixel fully transparent, so cells left empty in
            // the last row stay transparent.
            img.fill(0x00);

            int counter=0;

            for (String strCurrentThumb : lIns) {
                int row = counter / nbThumbPerRow;
                int col = counter % nbThumbPerRow;
                QImage currentThumb=new QImage(strCurrentThumb);
                currentThumb=currentThumb.scaled(widthThumbnail, heightThumbnail, Qt.AspectRatioMode.KeepAspectRatio, Qt.TransformationMode.SmoothTransformation);

                // center the scaled thumbnail in a transparent cell
                QImage trueThumb = new QImage(widthThumbnail, heightThumbnail, QImage.Format.Format_ARGB32);
                trueThumb.fill(0x00);
                QPainter pt = new QPainter(trueThumb);

                int x;
                int y;
                // For example, a 200x150 thumbnail in a 200x200 cell gives x = 0 and y = 25,
                // leaving equal transparent bands above and below it.
                x=(widthThumbnail-currentThumb.width())/2;
                y=(heightThumbnail-currentThumb.height())/2;

                pt.drawImage(new QRect(x, y, currentThumb.width(), currentThumb.height()), currentThumb);
                // The cell painter must finish before trueThumb is drawn into the canvas.
                pt.end();
                // A new painter on the canvas is opened for each thumbnail and ended before the
                // next one, so no painter is still active on img when it is saved.
                QPainter p = new QPainter(img);
                p.drawImage(new QRect(widthThumbnail * col, heightThumbnail * row, widthThumbnail, heightThumbnail), trueThumb);

                counter++;

                p.end();
            }
            ImageAPI.saveImage(img, destImage);
            // Releases the canvas's native image memory once it has been written.
            img.dispose();
        }
    }



    /***
     * Create the whole pdf given the current layout.
     * @param lIns
     * @param destImage
     * @param layout
     */
    public static int makePages(List<String> lIns, String destImage, PageLayoutParameters layout, PDFBackgroundParameters background, boolean isSandis){

        // Always returns 0. The background is painted before any image so that images draw over
        // it. The rectangles for one page come from the layout, sized from the page rectangle that
        // doBackground leaves in non-full-page mode.
        QPrinter printer=initPrinter(destImage, layout, isSandis);

        QPainter painter=new QPainter();
        painter.begin(printer);

        doBackground(printer, painter, background);


        QFontMetrics fm = new QFontMetrics(painter.font());
        // The line height of the painter's current font is handed to the layout along with the
        // page size and spacing.
        int hFont=fm.height();

        List<QRect>lRects=layout.getRectanglesPaged(
                printer.pageRect().width(),
                printer.pageRect().height(),
                1,
                layout.nbImagesPerPage,
                hFont,
                layout.spacebetweencolumns
        );
        // fill in the layout

        int currentRect=0;
        int counter=0;

        for (String path:lIns){
            QImage img=new QImage(path);
            // Requires the layout to supply at least one rectangle, or this get throws for the
            // first image.
            QRect rect=lRects.get(currentRect);
            img=ImageAPI.fitInRect(img, rect);
            painter.drawImage(rect, img);

            currentRect++;
            // The modulo wraps the index to 0 after a page's last rectangle. A new page is started
            // only if more images follow, so no blank trailing page is produced. For example, with
            // 4 rectangles and 9 images, pages break after images 3 and 7; with 8 images, image 7
            // is last and no break follows.
            currentRect=currentRect%(lRects.size());
            if (counter!=lIns.size()-1 && currentRect==0){
                printer.newPage();
                doBackground(printer, painter, background);
            }
            counter++;
            // Lets the UI event loop run between images during a long export.
            QApplication.processEvents();
        }

        // Ending the painter finishes writing the output file.
        painter.end();

        return 0;
    }


    public static QRect getPixelSizeFromPageInfo(PageLayoutParameters layout, boolean isSandis){
        // Sets up a printer the same way makePages does and reports its page rectangle at origin
        // 0,0. Full-page mode is off here, matching the state doBackground leaves when makePages
        // computes its rectangles. The ".pdf" ending only selects the PDF format; only the page
        // rectangle is read.
        QPrinter printer=initPrinter("toto.pdf", layout, isSandis);
        QRect point=new QRect(0,0,printer.pageRect().width(), printer.pageRect().height());


        return point;

    }


    /**
     * Order matters: orientation and output format are set before the page size and resolution,
     * and the resolution sets the pixel scale of pageRect. Full-page mode is left at its default.
     */
    public static QPrinter initPrinter(String destImage, PageLayoutParameters layout, boolean isSandis){
        QPrinter printer=new QPrinter();
        if (layout.isPortrait){
            printer.setOrientation(QPrinter.Orientation.Portrait);
        }else {
            printer.setOrientation(QPrinter.Orientation.Landscape);
        }

        if (destImage.toLowerCase().endsWith(".ps")){
            printer.setOutputFormat(QPrinter.OutputFormat.PostScriptFormat);
        }else{
            printer.setOutputFormat(QPrinter.OutputFormat.PdfFormat);
        }
        printer.setOutputFileName(destImage);

        setPageSizeFromString(printer, layout.pageSize, isSandis);
        printer.setResolution(layout.resolution);

        return printer;
    }

    /**
     * Switches to full-page mode so the background spans the whole paper, then switches back so
     * that later pageRect-based placement uses the printable area. When isColorOrImage is true, a
     * solid colour is used; otherwise a pattern file is loaded.
     */
    private static void doBackground(QPrinter printer, QPainter painter, PDFBackgroundParameters background){
        printer.setFullPage(true);
        if (background.isColorOrImage){
            painter.fillRect(0, 0, printer.width(), printer.height(), new QBrush(background.color()));
        }else{


            QRect page=new QRect(0,0, printer.width(), printer.height());

            QImage pattern= ImageAPI.loadImageWithNullReturn(background.backgroundFilename, new ConvertParams());
            // A null result, from a pattern that could not be loaded, skips the background and
            // leaves the page unpainted.
            if (pattern!=null) {

                QImage img = ImageAPI.createBackground(printer.width(), printer.height(), pattern, background.modeBackground, page);

                painter.drawImage(new QRect(0, 0, printer.width(), printer.height()), img);
            }
        }
        printer.setFullPage(false);
    }
}

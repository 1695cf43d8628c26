/*
 * Clickable label that shows nine preview images of one video as a 3x3 grid. Until showPreview is
 * called, isOnPay marks the initial mode: clicks are not forwarded, and an unregistered
 * configuration shows a banner scaled to the label. After showPreview, makePreview composes the
 * grid at the current size and resizes rebuild it. Hovering brightens the cell under the cursor
 * and records it in previousKeyframe, and a left click passes the cell index 0 to 8 to the
 * parent's browse. addBookmark builds a thumbnail path from the last hovered cell.
 */
package com.lanvevex.commons.ui.videoplayer;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.Drawing;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.api.VideoSummarizationAPI;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QRectF;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QContextMenuEvent;
import com.trolltech.qt.gui.QCursor;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QMouseEvent;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QResizeEvent;
import com.trolltech.qt.gui.QTextOption;

import java.util.List;

public class VideoPreview extends QLabel {
    private VideoParentInterface ui;

    /**
     * True from construction until showPreview; while true, clicks are not forwarded and
     * resetPixmap clears the label.
     */
    private boolean isOnPay = true;

    private List<QPixmap> previews;

    private QPixmap preview;

    private String buyURL;

    /**
     * Cell last highlighted by mouseMoveEvent, 0 to 8 in row-major order; it is 0 before any
     * hover.
     */
    private int previousKeyframe;

    public QMenu popup = new QMenu(this);

    private String filename;

    public VideoPreview(VideoParentInterface ui, String buyURL) {
        this.ui = ui;
        this.buyURL = buyURL;
        popup = new QMenu(this);
        setMouseTracking(true);
        setMinimumWidth(200);
        setMinimumHeight(200);
        setCursor(new QCursor(Qt.CursorShape.PointingHandCursor));
        // The banner is drawn at the label's size at construction and is not redrawn on resize,
        // since resizeEvent acts only once a preview exists.
        if (!CommonConfig.instance().isRegistered()) initPixmap();
    }

    public void addBookmark() {
        long timestamp = getTimeStampFromKeyframe(previousKeyframe);
        String pathThumbnail = getPathKeyframe(previousKeyframe);
        ui.bookmark(timestamp, pathThumbnail);
    }

    /**
     * Cells count from 0 and preview files from 1 (buildPreviews): keyframe 4 gives preview5.png.
     */
    private String getPathKeyframe(int keyframe) {
        String previewFolder = IndexingAPI.getPreviewDirFromFilename(filename);
        return previewFolder + "/preview" + (keyframe + 1) + ".png";
    }

    private long getTimeStampFromKeyframe(int keyframe) {
        return 0;
    }

    protected void resizeEvent(QResizeEvent event) {
        // Rebuilds only when a preview exists and the shown pixmap no longer matches the label
        // size; the rebuilt grid has no hover highlight.
        if (preview != null) if (pixmap() == null || pixmap().width() != width() || pixmap().height() != height()) {
            makePreview();
            setPixmap(preview);
        }
        super.resizeEvent(event);
    }

    private void initPixmap() {
        Util.tic();
        setPixmap(makeBanner());
        Util.toc("initPixmap");
    }

    public void resetPixmap() {
        if (isOnPay) {
            // Transparent ARGB image the size of the label; the painter is ended at once, so the
            // transparent fill is all that shows.
            QImage img = new QImage(width(), height(), QImage.Format.Format_ARGB32);
            img.fill(0x00);
            QPainter painter = Drawing.getAntiAliasingPainter(img);
            painter.end();
            setPixmap(QPixmap.fromImage(img));
        }
    }

    public void showPreview(String filename) {
        this.filename = filename;
        isOnPay = false;
        // isOnPay is cleared first so clicks reach the parent from now on; the grid is then
        // composed at the current label size.
        previews = VideoSummarizationAPI.buildPreviews(filename);
        makePreview();
        setPixmap(preview);
        update();
    }

    // draws the 9 previews as a 3x3 grid, or a black image if they are missing
    private void makePreview() {
        // Cells use integer division: a 301x301 label gives 100x100 cells. Cell i sits at column i
        // % 3, row i / 3, so cell 5 starts at (200, 100). Pixels past 3 * w3 belong to no cell,
        // and null images leave their cell unpainted.
        if (previews != null && previews.size() == 9) {
            int w3 = width() / 3;
            int h3 = height() / 3;
            preview = new QPixmap(width(), height());
            QPainter p = new QPainter(preview);
            QPixmap pixmap;
            QRect r;
            for (int i = 0; i < 9; i++) {
                pixmap = previews.get(i);
                r = new QRect((i % 3) * w3, (i / 3) * h3, w3, h3);
                if (!pixmap.isNull()) p.drawPixmap(r, pixmap);
            }
            p.end();
        } else {
            preview = new QPixmap(width(), height());
            QPainter p = new QPainter(preview);
            p.fillRect(0, 0, width(), height(), QColor.black);
            p.end();
        }
    }

    public void mousePressEvent(QMouseEvent event) {
        if (event.button().value() == Qt.MouseButton.LeftButton.value()) {
            QPoint point = event.pos();
            // Maps the click to a cell: on a 300x300 label, a click at (250, 120) gives x = 2, y =
            // 1 and keyframe 5. The event is accepted even when the click is not forwarded.
            int x = 3 * point.x() / width();
            int y = 3 * point.y() / height();
            int keyframe = x + y * 3;
            if (!isOnPay) ui.browse(keyframe);
            event.accept();
        }
    }

    public void contextMenuEvent(QContextMenuEvent cme) {
    }

    public void mouseMoveEvent(QMouseEvent event) {
        QPoint point = event.pos();
        int w3 = width() / 3;
        int h3 = height() / 3;
        int x = 3 * point.x() / width();
        int y = 3 * point.y() / height();
        int keyframe = x + y * 3;
        // Redraws only when the cursor enters another cell, and only once a preview exists; mouse
        // tracking set in the constructor delivers moves without a pressed button.
        if (preview != null && keyframe != previousKeyframe) {
            QPixmap scaled = new QPixmap(width(), height());
            QPainter painter = new QPainter(scaled);
            painter.drawPixmap(0, 0, preview);
            // White at alpha 30 over a copy of the grid brightens just the hovered cell; preview
            // itself is unchanged, so the next move starts from the plain grid.
            painter.fillRect(x * w3, y * h3, w3, h3, QColor.fromRgb(255, 255, 255, 30));
            painter.end();
            setPixmap(scaled);
            update();
            previousKeyframe = keyframe;
        }

    }

    private QPixmap makeBanner() {
        QFont fontBig = new QFont();
        fontBig.setBold(true);
        fontBig.setPixelSize(28);
        fontBig.setFamily("Verdana");
        fontBig.setStyleStrategy(QFont.StyleStrategy.PreferAntialias);
        QFont font = new QFont();
        font.setBold(false);
        font.setPixelSize(20);
        font.setFamily("Verdana");
        font.setStyleStrategy(QFont.StyleStrategy.PreferAntialias);
        QTextOption opt = new QTextOption();
        opt.setAlignment(Qt.AlignmentFlag.AlignHCenter, Qt.AlignmentFlag.AlignTop);
        QTextOption opt2 = new QTextOption();
        opt2.setAlignment(Qt.AlignmentFlag.AlignLeft, Qt.AlignmentFlag.AlignTop);
        // Positions scale against a 200x200 reference, so a 400-pixel-wide label gives xButton =
        // 36; the later translate offsets are fixed pixels and do not scale.
        int xButton = 18 * width() / 200;
        int yButton = 44 * height() / 200;
        QRectF r = new QRectF(140 * width() / 200, 160 * height() / 200, 55 * width() / 200, 20 * height() / 200);
        QImage background = new QImage("classpath:videoscreenbackground.png");
        QImage img = new QImage(width(), height(), QImage.Format.Format_ARGB32);
        QPainter painter = Drawing.getAntiAliasingPainter(img);
        painter.drawImage(new QRect(0, 0, width(), height()), background);
        painter.setPen(QColor.white);
        painter.setFont(font);
        painter.setBrush(QColor.fromRgb(230, 230, 230));
        painter.setPen(QColor.white);
        painter.setFont(fontBig);
        r = new QRectF(xButton, yButton - 40, 175 * width() / 200, 50 * height() / 200);
        painter.drawText(r, "Find your precious moments in gigabytes of videos", opt);
        painter.setFont(font);
        String marketingTextLong = "Add your videos and soon you will be able to:";
        r = r.translated(0, 70);
        painter.drawText(r, marketingTextLong, opt2);
        String benef1 = "- Find the right file faster";
        String benef2 = "- Find the right scene faster";
        String benef4 = "- Bookmark your precious moments";
        String benef5 = "- Sync from your iPhone or Android";
        String benef6 = "- Share interesting short clips";
        String benef7 = "- and much more...";
        r = r.translated(220, 70);
        painter.drawText(r, benef1, opt2);
        r = r.translated(0, 25);
        painter.drawText(r, benef2, opt2);
        r = r.translated(0, 25);
        painter.drawText(r, benef4, opt2);
        r = r.translated(0, 25);
        painter.drawText(r, benef5, opt2);
        r = r.translated(0, 25);
        painter.drawText(r, benef6, opt2);
        r = r.translated(0, 25);
        painter.drawText(r, benef7, opt2);
        painter.end();
        return QPixmap.fromImage(img);
    }
}

package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.ImageAPI;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.api.MusicAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPixmap;

import java.security.InvalidParameterException;

/**
 * This is a pixmap/thumbnail with its metadata and filename; it can be loaded
 * asynchronously
 *
 */
public final class LazyPixmap extends QObject implements Comparable<LazyPixmap> {
    /**
     *
     * @uml.property name="path"
     */
    private String strPath = null;

    /**
     *
     * @uml.property name="name"
     */
    private String strName = null;

    /**
     * Will be null, a path, a group or a bookmark
     */
    private Group group;
    /**
     * Each constructor sets just one of strPath, group or bookmark; fullpath() and filename()
     * check them in that order.
     */
    private Bookmark bookmark;

    /**
     *
     * @uml.property name="size"
     * @uml.associationEnd
     */
    private QSize size;

    /**
     *
     * @uml.property name="thumbnail"
     * @uml.associationEnd
     */
    // the current version of the thumbnail with dimension thumbW * thumbH
    private QImage thumbnail;

    private static final String END_OF_LINE = "\n";

    // the position in the model
    private int intRow;
    private double distanceToQuery;

    private long timestamp;
    /**
     * Read and set only inside synchronized blocks, so loadThumbNail() and copy() together emit
     * loaded at most once.
     */
    private volatile boolean hasEmitted = false;

    /**
     * The current mode the Lazy pixmap is based on
     */
    private Mode currentMode;

    enum Mode {
        SIMILARITY, SUMMARY, DOCUMENTS
    }

    /**
     * the actual priority of the pixmap, used by the comparator so that high
     * priority items can be loaded first
     */
    private int prio = 0;
    /**
     * This signal is emitted when the pixmap is loaded.
     */
    private QSignalEmitter.Signal0 loaded = new QSignalEmitter.Signal0();

    /**
     * Metadatas
     *
     * @uml.property name="hmMeta"
     * @uml.associationEnd
     */
    private MetadataMap hmMeta = new MetadataMap();

    /**
     * Pass in the image the full path
     */
    public LazyPixmap(final String fullPath, final int intRow) {
        this.strPath = fullPath;
        this.intRow = intRow;
    }

    public LazyPixmap(final Group group, final int intRow) {
        this.group = group;
        this.intRow = intRow;
    }

    public LazyPixmap(final Bookmark bookmark, final int intRow) {
        this.bookmark = bookmark;
        this.intRow = intRow;
    }

    public QSignalEmitter.Signal0 getSignalLoaded() {
        return loaded;
    }

    /**
     * Builds the thumbnail from whichever source is set, then emits loaded the first time.
     */
    public void loadThumbNail(final int intThumbsW, final int intThumbsH) {
        // thumb
        if(null != strPath) {
            // load
            QImage img = null;
            try {
                img = ImageAPI.loadThumbnail(strPath);
            } catch (InvalidParameterException e) {
                System.out.println(strPath + "is invalid");
            }
            if(img != null) {
                paintThumbnail(intThumbsW, intThumbsH, img);
            } else {
                paintBlankThumbnail();
            }
            // Files that are not image, video, music or folder get the extension text; music files
            // get their metadata drawn.
            if(!ImageAPI.isImage(strPath) && !VideoAPI.isVideo(strPath)
                    && !MusicAPI.isMusic(strPath)
                    && !FileUtil.isFolder(strPath)) {
                showUnknown();
            } else if(MusicAPI.isMusic(strPath)) {
                showMusicMetadatas();
            }
        } else if(null != bookmark) {
            // load
            QImage img = null;
            try {
                img = ImageAPI.loadThumbnail(bookmark.getThumbnail());
            } catch (InvalidParameterException e) {
                System.out.println(bookmark.getThumbnail() + "is invalid");
            }
            if(img != null) {
                paintThumbnail(intThumbsW, intThumbsH, img);
            } else {
                paintBlankThumbnail();
            }
        }
        /* Group */
        else if(null != group) {
            // A group is shown through its centroid's thumbnail.
            paintThumbnail(intThumbsW, intThumbsH, group);
        }
        /* emit signal when this is new */
        synchronized (this) {
            // nativeId() is 0 once the Qt object is disposed, so a disposed pixmap never signals.
            if(!hasEmitted && nativeId() != 0) {
                loaded.emit();
                hasEmitted = true;
            }
        }
    }

    /**
     * Write the unknown format text on the thumbnail
     */
    private void showUnknown() {
        String strUnknown = FileUtil.getExtension(strPath) + " unknown format";

        QPainter painter = new QPainter(thumbnail);

        if(strUnknown != null) {
            // The y value is the text baseline, so 12 keeps the first line inside the top edge.
            painter.drawText(0, 12, strUnknown);
        }
        painter.end();
    }

    /**
     * Show the music metadata on the thumbnail
     */
    private void showMusicMetadatas() {
        MusicAPI.showMusicMetadatas(hmMeta, thumbnail);
    }

    /**
     * Paint the image centered on a white thumbnail
     *
     * @uml.property name="size"
     */
    private void paintThumbnail(final int intThumbsW, final int intThumbsH,
            QImage img) {
        // Images are only shrunk, never enlarged, and are centred on a canvas of the full
        // requested size. Example: 400x300 into 200x200 scales to 200x150 and is drawn at x = 0, y
        // = 25.
        synchronized (img) {
            if(img != null && !img.isNull()) {
                // the format is important for the paintThumbnail to work as it uses QPainter.
                img.convertToFormat(QImage.Format.Format_ARGB32_Premultiplied);
            }

            // size
            //
            size = new QSize(intThumbsW, intThumbsH);

            // shrink the image so that it fits the space in the table
            if(img.width() > size.width() || img.height() > size.height()) {
                // Apply the scaling
                img = img
                        .scaled(size, Qt.AspectRatioMode.KeepAspectRatio,
                                Qt.TransformationMode.FastTransformation);
            }

            // size() returns the field set just above.
            final int x = (size().width() - img.width()) / 2;
            final int y = (size().height() - img.height()) / 2;
            final int w = size().width();
            final int h = size().height();

            // new image
            thumbnail = new QImage(w, h,
                    QImage.Format.Format_ARGB32_Premultiplied);

            // fill with white color
            thumbnail.fill(0xFFFFFFFF);

            // The painter will modify the image raw data
            QPainter painter = new QPainter(thumbnail);

            // inject icon
            painter.drawImage(x, y, img);

            painter.end();

            // When no scaling happened, this disposes the caller's image, so callers must not use
            // it afterwards.
            img.dispose();
        }
    }

    /**
     * Paint the thumbnail of the group
     *
     * @param intThumbsW
     * @param intThumbsH
     * @param group2
     * @uml.property name="size"
     */
    private void paintThumbnail(final int intThumbsW, final int intThumbsH,
            Group group2) {
        QImage img = ImageAPI.loadThumbnail(group2.getCentroidPath());
        if(img != null) {
            paintThumbnail(intThumbsW, intThumbsH, img);
        } else {
            paintBlankThumbnail();
        }
    }

    /**
     * The fallback when no thumbnail loads: a blank 200x200 image whatever size was asked for.
     * It leaves size unchanged, which is null on a first load.
     */
    private void paintBlankThumbnail() {
        thumbnail = new QImage(200, 200,
                QImage.Format.Format_ARGB32_Premultiplied);
        thumbnail.fill(0x00);
    }

    /**
     * Loads the appropriate metadata
     *
     * @uml.property name="exif"
     */
    private void loadMetadata() {
        hmMeta = IndexingAPI.loadMetadataFromCache(strPath);
    }

    /**
     * Only take the metadata related to the strGroupId being selected.
     *
     * @param strGroupId
     * @return
     */
    public MetadataMap getMetadata(String strGroupId) {
        if(hmMeta != null) {
            // Gives a per-group copy; with no metadata it returns an empty map.
            return hmMeta.cloneForGroupId(strGroupId);
        }
        return new MetadataMap();
    }

    /**
     * Retrieve all metadata we have for this lazy pic
     *
     * @return
     * @uml.property name="exif"
     */
    public MetadataMap getMetadata() {
        return hmMeta;
    }

    /**
     * read the image from disk (this is slow)
     *
     * @return
     */
    public QImage originalImage() {
        // Never returns null; a failed load gives an empty QImage.
        final QImage img = ImageAPI.loadImage(strPath);
        if(img == null) {
            return new QImage();
        }
        // the format is important
        return img.convertToFormat(QImage.Format.Format_ARGB32_Premultiplied);
    }

    /**
     * Only usefull if the image has been loaded once
     *
     * @return
     * @uml.property name="size"
     */
    public QSize size() {
        return size;
    }

    /**
     *
     * @return the thumbnail (reloaded if the size changed)
     * @uml.property name="thumbnail"
     */
    public QImage thumbnail(final int tw, final int th) {
        // Reloads only when a size is already stored and differs. With no stored size it returns
        // the current thumbnail, which may be null.
        if(size != null && (size.width() != tw || size.height() != th)) {
            loadThumbNail(tw, th);
        }
        return thumbnail;
    }

    /**
     *
     * @return */
    public QImage thumbnail() {
        final int tw = CommonConfig.instance().getThumbW();
        final int th = CommonConfig.instance().getThumbH();
        return thumbnail(tw, th);
    }

    /**
     * What if thumbnail does not exist ?
     *
     * @return
     * @uml.property name="thumbnail"
     */
    public boolean isValid() {
        // True for any thumbnail object, including the blank fallback.
        if(thumbnail != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Do not block
     *
     * @return <strong>the currently visible version of the thumbnail i.e. do
     *         not load it again</strong>
     * @uml.property name="thumbnail"
     */
    public QImage currentThumbnail() {
        return thumbnail;
    }

    /**
     * Returns the full path of this object or the group or the bookmark
     * title
     *
     * @uml.property name="path"
     */
    public String fullpath() {
        if(null != strPath) {
            return strPath;
        } else if(null != group) {
            return group.getCentroidPath();
        } else if(null != bookmark) {
            return bookmark.getTitle();
        }
        // With no source, every call returns a new id, so the result is not stable.
        return Util.generateUniqueId();
    }

    /**
     * Used to copy from the cache
     *
     * @param cachedlp
     */
    public void copy(final LazyPixmap cachedlp) {
        // These fields are shared with the cached object, not duplicated; then loaded is emitted
        // under the same once-only rule as loadThumbNail().
        thumbnail = cachedlp.thumbnail;
        size = cachedlp.size;
        hmMeta = cachedlp.hmMeta;
        prio = cachedlp.priority();
        intRow = cachedlp.row();
        // tell the caller that is item has been loaded.
        // Note : code is duplicated with loadThumbNail
        synchronized (this) {
            if(!hasEmitted && nativeId() != 0) {
                loaded.emit();
                hasEmitted = true;
            }
        }

    }

    /**
     * Used for cloning
     *
     * @param cachedlp
     */
    public void cloneMe(final LazyPixmap cachedlp) {
        // Unlike copy(), this duplicates the thumbnail and size, shares the metadata map, and
        // never emits loaded. A null thumbnail becomes an empty QImage, so isValid() is then true;
        // a null size becomes 32x32.
        if(cachedlp == null) {
            return;
        }
        if(cachedlp.thumbnail == null) {
            thumbnail = new QImage();
        } else {
            thumbnail = new QImage(cachedlp.thumbnail);
        }

        if(cachedlp.size == null) {
            size = new QSize(32, 32);
        } else {
            size = new QSize(cachedlp.size.width(), cachedlp.size.height());
        }

        hmMeta = cachedlp.hmMeta;
        prio = cachedlp.priority();
        intRow = cachedlp.row();
    }

    /**
     * This is the short name of the image
     *
     * @uml.property name="name"
     */
    public String filename() {
        // Cached after the first call. Group begin seconds become HH:MM:SS with unwrapped hours,
        // so 3725 gives 01:02:05 and 90000 gives 25:00:00.
        if(strName == null) {
            if(null != strPath) {
                strName = FileUtil.getName(strPath);
            } else if(null != group) {
                final long seconds = group.getBeginTime();
                strName = String.format("%1$02d:%2$02d:%3$02d", seconds / 3600,
                        seconds / 60 % 60, seconds % 60);
            } else if(null != bookmark) {
                strName = bookmark.getTitle();
            }
        }
        return strName;
    }

    /** dispose the Qt pixmap */
    public void disposeMe() {
        // Afterwards isValid() is false, rating() returns -1, metadata lookups return "", and
        // loaded is no longer emitted.
        if(thumbnail != null) {
            thumbnail.dispose();
        }
        thumbnail = null;
        hmMeta = null;
        super.dispose();
    }

    /**
     *
     * @return the rating associated
     * @uml.property name="rating"
     */
    public double rating() {
        // -1 means no metadata at all, not a zero rating.
        if(hmMeta == null) {
            return -1;
        }
        return hmMeta.getRating();
    }

    /**
     * @return true if the path is a music file
     */
    public boolean isMusic() {
        return MusicAPI.isMusic(strPath);
    }

    @Override
    public int compareTo(final LazyPixmap lz) {
        // Higher priority sorts first: with this at 2 and lz at 5 the result is 1. Equal
        // priorities compare as 0 whatever the path.
        if(lz.priority() == prio) {
            return 0;
        }
        return lz.priority() > prio ? 1 : -1;
    }

    public int priority() {
        return prio;
    }

    public void setPriority(final int prio) {
        this.prio = prio;
    }

    /**
     *
     * @return the position in the model
     * @uml.property name="intRow"
     */
    public int row() {
        return intRow;
    }

    /**
     *
     * @return an empty string if not found
     * @uml.property name="metadataValue"
     */
    public String getMetadataValue(String strGroup, String strKey) {
        // A missing map and a missing key both give "".
        if(hmMeta == null) {
            return "";
        }
        Metadata meta = hmMeta.get(strGroup, strKey);
        if(null == meta) {
            return "";
        }
        return meta.value;
    }

    /**
     * @return
     */
    public String getTime() {
        return getMetadataValue("XMP", "Create Date");
    }

    /**
     * TODO associate a Action to this and display the rating in the table also
     *
     * @return
     */
    public int getRating() {
        // a rating is associated within the metadata
        final String meta = getMetadataValue("XMP", "Rating");
        // convert
        try {
            // An empty or non-numeric value throws NumberFormatException and yields 0.
            final int rating = Integer.valueOf(meta);
            return rating;
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    /**
     *
     * @return
     */
    public String getKeywords() {
        return getMetadataValue("XMP", "Scene");
    }

    /**
     * Used for dirty filenames and metadata
     *
     * @param hmMetadata
     *            the hmMetadata to set
     */
    public void setMetadata(MetadataMap hmMetadata) {
        hmMeta = hmMetadata;
    }

    public String getPath() {
        return strPath;
    }

    public void setDistanceToQuery(double distanceToQuery) {
        this.distanceToQuery = distanceToQuery;
    }

    public double getDistanceToQuery() {
        return distanceToQuery;
    }

    /**
     *
     * @return
     */
    public long getTimestamp() {
        // Groups report the centroid time; other items report setTimestamp(), which is 0 until
        // set.
        if(group != null) {
            return group.getCentroidTime();
        }
        return timestamp;
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the current mode that this Lazypixmap is based upon
     */
    public Mode getCurrentMode() {
        return currentMode;
    }

    /**
     * Set the current mode of this lazy pixmap
     *
     * @param currentMode
     */
    public void setCurrentMode(Mode currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * @return
     */
    public String getTooltip() {
        final StringBuffer bufTooltip = new StringBuffer(512);
        bufTooltip
                .append("<table><tr><td colspan=2><center><img src='");
        // The tooltip image is the thumbnail file derived from strPath.
        bufTooltip.append(IndexingAPI.getThumbnameFromFilename(strPath));
        bufTooltip
                .append("'></img></center></td>");

        // With no metadata the table is closed after the image row and a message naming the
        // current group id follows.
        final MetadataMap prop = hmMeta;
        // Check if metadata are available
        if(null == prop || prop.size() == 0) {
            final String strGroupId = CommonConfig.instance().getGroupId();
            bufTooltip.append("</table>No metadata for the group " + strGroupId);
            bufTooltip.append(END_OF_LINE);
            return bufTooltip.toString();
        }

        // One column per 24 entries, capped at 3. Example: 30 entries give 2 columns, 80 give 4
        // and are capped to 3, and 10 give 1, which starts a new row for every entry.
        final int nbCols = 1 + prop.size() / 24;
        final int MAX_COL = 3;
        final int TOOLTIP_MAX_COL = (nbCols > MAX_COL) ? MAX_COL : nbCols;
        int i = 0;

        for(String key : prop.keySet()) {
            Metadata metadata = prop.get(key);
            // Start a new row <tr> every TOOLTIP_MAX_COL record
            if(i % TOOLTIP_MAX_COL == 0) {
                bufTooltip.append("<tr>");
            }

            bufTooltip.append("<td><b>" + escapeHtml(metadata.key) + "</b>");
            bufTooltip.append("=");
            bufTooltip.append(escapeHtml(metadata.value) + "</td>");
            i++;
        }
        bufTooltip.append("</table>");
        return bufTooltip.toString();
    }

    private static String escapeHtml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Helper method for the Media list
     *
     * @return
     */
    public QPixmap getSmallThumbnail() {
        if(!isValid()) {
            // loading icon
            return new QPixmap(32, 32);
        }
        // A blank 32x32 placeholder is returned until a thumbnail exists; scaled(32, 32) ignores
        // the aspect ratio.
        return QPixmap.fromImage(currentThumbnail().scaled(32, 32));
    }

    /**
     * Convert the metadata to a string
     *
     * @return
     */
    public String imageMetadataAsString() {
        final MetadataMap metadatas = getMetadata();
        // Returns "" when there is no metadata.
        if(metadatas == null || metadatas.keySet() == null) {
            return "";
        }
        return MetadataMap.convertMapToString(metadatas);

    }

}

package com.lanvevex.commons.ui.commonpages;

/**
 * A page whose name pattern is edited through a TagsChooser. It must be a QObject: updatePreview()
 * is also reached as a Qt slot.
 */
public interface PreviewUpdater {
    public void updatePreview();

    public void insertTag(String tag);

    public void removeTag(String tag);
}

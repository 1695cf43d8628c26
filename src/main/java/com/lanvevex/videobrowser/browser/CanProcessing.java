/*
 * Contract for widgets that take video files: adding named files directly, plus the three add-file
 * menu actions.
 */
package com.lanvevex.videobrowser.browser;

import java.util.List;

public interface CanProcessing 
{
    void addToSelection(List<String> fileNames);
    public void on_actionAddFiles_triggered();
    public void on_actionAddFolderRecursively_triggered();
    public void on_actionAddFolder_triggered();
}

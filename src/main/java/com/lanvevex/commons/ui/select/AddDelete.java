package com.lanvevex.commons.ui.select;

import java.util.List;

/**
 * The host of an AddDeleteWidget and its SelectionView: it owns the selection, the progress of
 * an add and the texts of the buttons.
 */
public interface AddDelete {

	/**
	 * At least 12 texts, read by position by AddDeleteWidget.
	 */
	public String[] getTexts();

	public String buildFilters();

	public void initProgress();

	public void initProgressIndefinite();

	public void updateProgress(int counter);

	public boolean isCanceled();

	public boolean isAccepted(String filename);

	public void addToSelection(List<String> fileNames);

	public void endAddToSelection(List<String> lFilenames);

	public void deleteSelection();

	public void clearSelection();

	public void clearPreview();

	public void moveUp();

	public void moveDown();

	public void shareFacebook();

	public void shareTwitter();
}

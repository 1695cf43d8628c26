package com.lanvevex.commons.imageloading;

/**
 * A model fed by the ImageLoader. updateRow(int) is reached as a Qt slot through the loader's
 * signal mapper; removeRow(int) matches QAbstractItemModel.removeRow(int) so Qt models inherit it.
 */
public interface ImageLoaderModel {
	public void resetIt();

	public boolean removeRow(int row);

	public void updateRow(int row);
}

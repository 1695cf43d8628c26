/*
 * Empty widget tagged as a Page; it adds no behaviour of its own.
 */
package com.lanvevex.videobrowser.browser;

import com.trolltech.qt.gui.QWidget;

public class CollectionPage extends QWidget
	implements Page
{

}

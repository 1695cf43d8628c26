/*
 * Draws button images with Qt. Each button is an ARGB image filled white, then a gradient panel
 * inset 4 pixels with a 2-pixel blue rounded border, then an optional icon and grey centred text.
 * generateLargeButton and generateButton both draw through getLargeButtonPainter. That method
 * returns a painter that is still active, so the caller draws on it and then calls end. The other
 * helpers supply painters with the same render hints, plus text alignment options.
 */
package com.lanvevex.commons.api;

import com.trolltech.qt.core.QPointF;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QRectF;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLinearGradient;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPen;
import com.trolltech.qt.gui.QTextOption;

public class Drawing {
	public static final String COMMON_RESSOURCES_REPOSITERY = "c:/workspace/CommonRessourcesRepositery/";
	/**
	 * Icon folder under the shared resources root; generateButton loads its icons from here by
	 * file name.
	 */
	public static final String ICONSHOCK_48 = COMMON_RESSOURCES_REPOSITERY + "/lib/images/iconshock/48/";
	
	/**
	 * Turns on the four smoothing and antialiasing hints but leaves the pixels as they are. The
	 * caller owns the painter and must call end on it.
	 */
	public static QPainter getAntiAliasingPainterNoFill(QImage img) {
		QPainter painter = new QPainter(img);
		painter.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform, true);
		painter.setRenderHint(QPainter.RenderHint.TextAntialiasing, true);
		painter.setRenderHint(QPainter.RenderHint.HighQualityAntialiasing, true);
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, true);
		return painter;
	}
	
	/**
	 * A newly created QImage holds undefined pixel data, so the whole image is cleared to white
	 * before any drawing.
	 */
	public static QPainter getAntiAliasingPainter(QImage img) {
		QPainter painter = getAntiAliasingPainterNoFill(img);
		painter.fillRect(0, 0, img.width(), img.height(), new QBrush(QColor.white));
		return painter;
	}
	
	/**
	 * The icon is drawn at its own size with its left edge at x 6 and its top at posImgY. The text
	 * is centred in the strip from leftText to the right edge, over the full height.
	 */
	public static QImage generateLargeButton(String text, QImage imgDownload, int width, int height, int leftText, int posImgY) {
		QImage button1 = new QImage(width, height, QImage.Format.Format_ARGB32_Premultiplied);

		QFont f = getLargeButtonFont();
		QLinearGradient linearGrad = getLargeButtonLinearGradient(height);
		
		QPainter p = getLargeButtonPainter(button1, width, height, f, linearGrad);
		p.drawImage(new QRect(6, posImgY, imgDownload.width(), imgDownload.height()), imgDownload);
		p.setPen(new QColor(60,60,60));
		p.drawText(new QRectF(leftText, 0, width-leftText, height), text, getCenteredTextOption());
		p.end();
		return button1;
	}

	/**
	 * The panel and border cover width-8 by height-8 starting at (4,4); for example, a 130x52
	 * image gets a 122x44 panel. The painter returns with the font set and the blue border pen
	 * still active, so callers set a new pen before drawing text.
	 */
	public static QPainter getLargeButtonPainter(QImage img, int width, int height,
			QFont f, QLinearGradient linearGrad) {
		QPainter p = new QPainter(img);
		p.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform, true);
		p.setRenderHint(QPainter.RenderHint.TextAntialiasing, true);
		p.setRenderHint(QPainter.RenderHint.HighQualityAntialiasing, true);
		p.setRenderHint(QPainter.RenderHint.Antialiasing, true);
		p.fillRect(0, 0, img.width(), img.height(), new QBrush(QColor.white));
		p.fillRect(new QRect(4,4,width-8,height-8), new QBrush(linearGrad));
		p.setFont(f);
		QPen pen = new QPen();
		pen.setWidth(2);
		pen.setColor(new QColor(57, 155, 232));
		p.setPen(pen);
		p.drawRoundedRect(new QRect(4, 4, width-8, height-8), 4, 4);
		return p;
	}

	public static QFont getLargeButtonFont() {
		QFont f = new QFont();
		f.setFamily("Verdana");
		f.setPixelSize(16);
		f.setBold(true);
		f.setStyleStrategy(QFont.StyleStrategy.PreferAntialias);
		return f;
	}

	/**
	 * The gradient runs vertically from y 4 to height-4. It goes from light grey at the top to
	 * white a quarter of the way down, back to light grey at the middle, and to a darker grey at
	 * the bottom.
	 */
	public static QLinearGradient getLargeButtonLinearGradient(int height) {
		QLinearGradient linearGrad = new QLinearGradient(new QPointF(4,4), new QPointF(4, height-4));
		linearGrad.setColorAt(0.0, new QColor(240,240,240));
		linearGrad.setColorAt(0.25, QColor.white);
		linearGrad.setColorAt(0.5, new QColor(240,240,240));
		linearGrad.setColorAt(1.0, new QColor(210,210,210));
		return linearGrad;
	}
	
	public static QTextOption getCenteredTextOption() {
		QTextOption opt = new QTextOption();
		opt.setAlignment(Qt.AlignmentFlag.AlignHCenter, Qt.AlignmentFlag.AlignVCenter);
		return opt;
	}
	
	public static QTextOption getTopCenteredTextOption() {
		QTextOption opt = new QTextOption();
		opt.setAlignment(Qt.AlignmentFlag.AlignHCenter, Qt.AlignmentFlag.AlignTop);
		return opt;
	}
	
	public static QTextOption getBottomCenteredTextOption() {
		QTextOption opt = new QTextOption();
		opt.setAlignment(Qt.AlignmentFlag.AlignHCenter, Qt.AlignmentFlag.AlignBottom);
		return opt;
	}

	/**
	 * An icon value of 1 draws the download icon and 2 draws the star; any other value draws no
	 * icon. The image is always 130 wide and 52 high, or 32 high when isSmall is set.
	 */
	public static QImage generateButton(String text, int icon, boolean isSmall) {
		QTextOption opt = getCenteredTextOption();
		
		int h = 52;
		if (isSmall) h = 32;
		QImage button1 = new QImage(130, h, QImage.Format.Format_ARGB32_Premultiplied);
		int width = button1.width();
		int height = button1.height();
		
		QFont f = getButtonFont();
		QLinearGradient linearGrad = getLargeButtonLinearGradient(height);
		
		QPainter p = getLargeButtonPainter(button1, width, height, f, linearGrad);
		
		
		QImage imgDownload = null;
		if (icon == 1) {
			imgDownload = new QImage(ICONSHOCK_48 + "download_48.png");
		} else if (icon == 2) {
			imgDownload = new QImage(ICONSHOCK_48 + "star_48.png");
		}
		if (imgDownload != null) {
			imgDownload.scaledToHeight(12, Qt.TransformationMode.SmoothTransformation);
			int y = 16;
			if (isSmall) y = 4;
			// The icon is drawn into a 24x24 square at x 6, at y 16 on the tall button and y 4 on
			// the small one, which centres it vertically on the small one.
			p.drawImage(new QRect(6, y, 24, 24), imgDownload);
		}
		p.setPen(new QColor(60,60,60));
		// The text box starts at x 8 and is a full image width wide. Its centre therefore sits at
		// x 73 rather than 65, which moves the text slightly right, away from the icon.
		p.drawText(new QRectF(8, 0, width, height), text, opt);
		p.end();
		return button1;
	}

	public static QFont getButtonFont() {
		QFont f = new QFont();
		f.setFamily("Verdana");
		f.setBold(true);
		f.setPixelSize(12);
		f.setStyleStrategy(QFont.StyleStrategy.PreferAntialias);
		return f;
	}
}

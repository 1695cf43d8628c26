/*
 * Vertical slider widget that holds a scale from 0 to 100, with minus and plus half-round buttons
 * at the top and bottom. paintEvent computes and stores the geometry (cr, rectMinus, rectPlus,
 * rectCursor), and the mouse handlers hit-test against those stored rectangles, so no button or
 * cursor reacts before the first paint. Hovering the cursor marks it selected, and a left press
 * then starts a drag that maps the mouse y onto the scale. The buttons step the scale by 10.
 * setScale emits valueChanged only when the value actually changes. While the cursor is hovered or
 * dragged, it shows a thumbnail count taken from an optional MultiScaleGrouping.
 */
package com.lanvevex.commons.ui.scalechanger;

import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QPointF;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QRectF;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QLinearGradient;
import com.trolltech.qt.gui.QMouseEvent;
import com.trolltech.qt.gui.QPaintEvent;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPen;
import com.trolltech.qt.gui.QTextOption;
import com.trolltech.qt.gui.QWidget;

public class ScaleChanger extends QWidget {

	/**
	 * Gradient end colours for the buttons: the selected pair fills them normally, the
	 * selectedButton pair when the mouse is over them.
	 */
	private static final QColor selected1 = QColor.fromRgb(120, 120, 120);
	private static final QColor selected2 = QColor.fromRgb(160, 160, 160);
	private static final QColor selectedButton1 = QColor.fromRgb(140, 140, 140);
	private static final QColor selectedButton2 = QColor.fromRgb(180, 180, 180);

	private static final QColor cursorPenSelected = QColor.darkGray;
	private static final QColor cursorSelected = QColor.white;

	private static final QColor tigeColor = QColor.lightGray;
	private static final QColor cursor = QColor.lightGray;
	/**
	 * Buttons are 2 * halfArc = 32 px tall, and the minimum widget height is 3 * halfArc = 48 px.
	 */
	final int halfArc = 16;

	final int marginW = 4;

	/**
	 * The cursor is 2 * sliderW + 2 = 26 px wide and 2 * sliderW - 8 = 16 px tall. Painting
	 * subtracts sliderW from the track length when placing it.
	 */
	final int sliderW = 12;

	public QSignalEmitter.Signal0 valueChanged = new QSignalEmitter.Signal0();

	private int scale;
	private boolean isDragged;
	private boolean isSelected;
	private QRect rectCursor;
	private QRect cr;
	private boolean isOverMinusButton;
	private boolean isOverPlusButton;

	private QRect rectMinus;
	private QRect rectPlus;

	private MultiScaleGrouping grouping;


	public ScaleChanger() {
		this.setMinimumWidth(28);
		this.setMinimumHeight(3 * halfArc);
		setMouseTracking(true);
		this.setToolTip("Select a level of detail");
	}

	@Override
	public void mouseMoveEvent(QMouseEvent event) {
		if (rectCursor != null) {
			if (rectCursor.intersects(new QRect(event.x(), event.y(), 1, 1))) {
				isSelected = true;
			} else {
				isSelected = false;
			}
		}

		if (cr != null && isDragged) {
			int tigeY = cr.y() + marginW + halfArc;
			int tigeH = cr.height() - 2 * halfArc;

			// Uses cr from the last paint. Example: a contents height of 200 gives cr height 196,
			// tigeY = 0 + 4 + 16 = 20, tigeH = 164 and divisor 148, so a mouse y of 94 gives 100 *
			// 74 / 148 = 50. Math.max keeps the divisor at least 1 when the widget is too short.
			int localScale = 100 * (event.y() - tigeY) / Math.max(1, tigeH - halfArc);
			if (localScale < 0) {
				localScale = 0;
			}
			if (localScale > 100) {
				localScale = 100;
			}

			setScale(localScale);
		}

		if (aroundMinusButton(event.x(), event.y())) {
			isOverMinusButton = true;
		} else {
			isOverMinusButton = false;
		}

		if (aroundPlusButton(event.x(), event.y())) {
			isOverPlusButton = true;
		} else {
			isOverPlusButton = false;
		}

		update();
		super.mouseMoveEvent(event);
	}

	/**
	 * Only the lower half of rectPlus counts, matching the chord drawn over the bottom half of
	 * that rectangle.
	 */
	private boolean aroundPlusButton(int x, int y) {
		if (rectPlus == null) {
			return false;
		}
		if (x >= rectPlus.x() && x <= rectPlus.x() + rectPlus.width()
				&& y >= rectPlus.y() + rectPlus.height() / 2
				&& y <= rectPlus.y() + rectPlus.height()) {
			return true;
		}
		return false;
	}

	/**
	 * Only the upper half of rectMinus counts, matching the chord drawn over its top half.
	 */
	private boolean aroundMinusButton(int x, int y) {
		if (rectMinus == null) {
			return false;
		}
		if (x >= rectMinus.x() && x <= rectMinus.x() + rectMinus.width()
				&& y >= rectMinus.y()
				&& y <= rectMinus.y() + rectMinus.height() / 2) {
			return true;
		}
		return false;
	}

	@Override
	public void mousePressEvent(QMouseEvent event) {
		if (aroundPlusButton(event.x(), event.y())) {
			int localscale = scale + 10;
			if (localscale > 100) {
				localscale = 100;
			}
			setScale(localscale);
		}

		if (aroundMinusButton(event.x(), event.y())) {
			int localscale = scale - 10;
			if (localscale < 0) {
				localscale = 0;
			}
			setScale(localscale);
		}

		if (isSelected
				&& event.button().value() == Qt.MouseButton.LeftButton.value()) {
			isDragged = true;
		} else {
			isDragged = false;
		}

		update();
		super.mousePressEvent(event);
	}

	@Override
	public void mouseReleaseEvent(QMouseEvent event) {
		isDragged = false;
		isSelected = false;
		update();
		super.mouseReleaseEvent(event);
	}

	@Override
	public void leaveEvent(QEvent event) {
		isDragged = false;
		isSelected = false;
		update();
		super.leaveEvent(event);
	}

	/**
	 * Standalone demo that shows the widget at scale 50.
	 */
	public static void main(String[] args) {
		QApplication.initialize(args);
		ScaleChanger sc = new ScaleChanger();
		sc.setScale(50);
		sc.show();
		QApplication.exec();
	}

	@Override
	public void paintEvent(QPaintEvent event) {
		QPainter painter = new QPainter(this);

		painter.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform, true);
		painter.setRenderHint(QPainter.RenderHint.TextAntialiasing, true);
		painter.setRenderHint(QPainter.RenderHint.HighQualityAntialiasing, true);
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, true);

		// Stored for mouseMoveEvent, with 4 px trimmed from the bottom before any geometry is
		// derived.
		cr = this.contentsRect();
		cr.setHeight(cr.height() - 4);
		
		rectMinus = new QRect();
		rectMinus.setX(cr.x() + 2);
		rectMinus.setY(cr.y() + 2);
		rectMinus.setWidth(cr.width() - 4);
		rectMinus.setHeight(2 * halfArc);

		rectPlus = new QRect();
		rectPlus.setX(cr.x() + 2);
		rectPlus.setY(cr.height() - 2 * halfArc + 2);
		rectPlus.setWidth(cr.width() - 4);
		rectPlus.setHeight(2 * halfArc);

		// For a contents rect at x 0 and width 28, the track starts at x = 24 / 2 - 1 = 11 and is
		// 4 px wide.
		int tigeX = (cr.x() + cr.width() - 4) / 2 - 1;
		int tigeY = cr.y() + 2 + halfArc;
		int tigeW = 4;
		int tigeH = cr.height() - 2 * halfArc;
		drawTige(painter, tigeX, tigeY, tigeW, tigeH);

		// Scale 0 puts the cursor top at tigeY. Example: tigeY = 18, tigeH = 164 and scale 50 give
		// 18 + 50 * 152 / 100 = 94.
		int scaleY = tigeY + ((scale * (tigeH - sliderW)) / 100);
		drawCursor(painter, tigeX, scaleY);
		drawScaleButtons(painter, rectMinus, rectPlus);
		painter.end();
	}

	private void drawTige(QPainter painter, int tigeX, int tigeY, int tigeW,
			int tigeH) {
		QRect tige = new QRect(tigeX, tigeY, tigeW, tigeH);
		painter.fillRect(tige, new QBrush(tigeColor));

	}

	private void drawCursor(QPainter painter, int tigeX, int scaleY) {
		// The cursor rectangle is drawn without antialiasing, and drawScaleButtons switches it
		// back on.
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, false);
		rectCursor = new QRect();
		rectCursor.setX(tigeX - sliderW + 2);
		rectCursor.setWidth(2 * sliderW + 2);
		rectCursor.setY(scaleY);
		rectCursor.setHeight(2 * sliderW - 8);

		if (isDragged || isSelected) {
			painter.fillRect(rectCursor, new QBrush(cursorSelected));
			painter.setPen(cursorPenSelected);
			painter.drawRect(rectCursor);
			painter.setPen(QColor.black);
			// The 16 px text box starts sliderW + 6 = 18 px below the cursor top, which is 2 px
			// under the cursor's 16 px height.
			QRectF rectText = new QRectF();
			rectText.setX(rectCursor.x());
			rectText.setY(rectCursor.y() + sliderW + 6);
			rectText.setWidth(rectCursor.width());
			rectText.setHeight(16);
			painter.fillRect(rectText, new QBrush(QColor.white));
			painter.drawText(rectText, getInfoAboutCurrent(),
					getCenteredTextOption());
		} else {
			painter.fillRect(rectCursor, new QBrush(cursor));
			painter.setPen(cursorPenSelected);
			painter.drawRect(rectCursor);
		}
	}

	/**
	 * Returns an empty string when no grouping has been set.
	 */
	private String getInfoAboutCurrent() {
		String info = "";
		if (grouping != null) {
			info += grouping.getCurrentNumberThumbs(scale);
		}
		return info;
	}

	public static QTextOption getCenteredTextOption() {
		QTextOption opt = new QTextOption();
		opt.setAlignment(Qt.AlignmentFlag.AlignHCenter,
				Qt.AlignmentFlag.AlignVCenter);
		return opt;
	}

	private void drawScaleButtons(QPainter painter, QRect arc_rect1, QRect arc_rect2) {
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, true);

		int sizePlusMinus = 3;

		QLinearGradient bgBrush = new QLinearGradient(new QPointF(0, 0),
				new QPointF(0, halfArc));
		bgBrush.setColorAt(0, selected1);
		bgBrush.setColorAt(1, selected2);

		QLinearGradient bgBrushLight = new QLinearGradient(new QPointF(0, 0),
				new QPointF(0, halfArc));
		bgBrushLight.setColorAt(0, selectedButton1);
		bgBrushLight.setColorAt(1, selectedButton2);

		painter.setPen(selected1);

		if (isOverMinusButton) {
			painter.setBrush(new QBrush(bgBrushLight));
		} else {
			painter.setBrush(new QBrush(bgBrush));
		}

		// Angles are in sixteenths of a degree: 90 * 16 * 2 = 2880 is 180 degrees, starting at 0,
		// so the chord fills the top half of rectMinus.
		painter.drawChord(arc_rect1, 0, 90 * 16 * 2);

		bgBrush = new QLinearGradient(new QPointF(0, arc_rect2.y()),
				new QPointF(0, arc_rect2.y() + halfArc));
		bgBrush.setColorAt(0, selected1);
		bgBrush.setColorAt(1, selected2);

		bgBrushLight = new QLinearGradient(new QPointF(0, arc_rect2.y()),
				new QPointF(0, arc_rect2.y() + halfArc));
		bgBrushLight.setColorAt(0, selectedButton1);
		bgBrushLight.setColorAt(1, selectedButton2);

		if (isOverPlusButton) {
			painter.setBrush(new QBrush(bgBrushLight));
		} else {
			painter.setBrush(new QBrush(bgBrush));
		}

		// Starting at 180 degrees and spanning 180 fills the bottom half of rectPlus.
		painter.drawChord(arc_rect2, 180 * 16, 90 * 16 * 2);

		QPen pen = new QPen(QColor.white);
		pen.setWidth(2);
		painter.setPen(pen);
		// Draw the minus and plus signs
		int centerRect1X = (arc_rect1.width() + arc_rect1.x()) / 2;
		int centerRect1Y = (arc_rect1.height() + arc_rect1.y()) / 3 - 1;
		painter.drawLine(centerRect1X - sizePlusMinus, centerRect1Y,
				centerRect1X + sizePlusMinus, centerRect1Y);

		int centerRect2X = (arc_rect2.width() + arc_rect2.x()) / 2;
		// The plus sign sits 2 * 32 / 3 + 2 = 23 px below the top of rectPlus, within the lower
		// half where the chord is drawn.
		int centerRect2Y = arc_rect2.y() + 2 * arc_rect2.height() / 3 + 2;
		painter.drawLine(centerRect2X, centerRect2Y - sizePlusMinus,
				centerRect2X, centerRect2Y + sizePlusMinus);
		painter.drawLine(centerRect2X - sizePlusMinus, centerRect2Y,
				centerRect2X + sizePlusMinus, centerRect2Y);

	}

	/**
	 * Neither clamps nor repaints. The handlers in this class clamp to 0..100 themselves and call
	 * update afterwards.
	 */
	public void setScale(int scale) {
		int oldscale = this.scale;
		this.scale = scale;
		if (oldscale != this.scale) {
			valueChanged.emit();
		}
	}

	public int scale() {
		return scale;
	}

	/**
	 * The grouping may be null, in which case no count is shown under the cursor.
	 */
	public void setSummary(MultiScaleGrouping grouping) {
		this.grouping = grouping;
	}

}

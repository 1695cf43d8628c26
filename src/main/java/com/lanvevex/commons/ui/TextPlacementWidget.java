/*
 * Lets the user pick a horizontal and a vertical text alignment, and stores the choice as one
 * integer code from 0 to 8, computed as horizontal*3 + vertical. getPlacement opens the dialog
 * modally, fills both combo boxes from an incoming code through setPlacement, and on accept reads
 * them back through placement. The two static converters translate between that code and Qt
 * alignment flags, so callers can keep the integer and rebuild the flags later.
 */
package com.lanvevex.commons.ui;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTextOption;
import com.trolltech.qt.gui.QVBoxLayout;

public class TextPlacementWidget extends QDialog {

  private QComboBox cmbVertical;
  private QComboBox cmbHorizontal;
  /**
   * The order of the combo items matters: index 0, 1 and 2 equal the horizontal digit (right,
   * center, left) and the vertical digit (bottom, center, top) of the placement code.
   */
  public TextPlacementWidget() {

    String strHorizontal = T.tr("Horizontal_alignment") + ":";
    String strVertical = T.tr("Vertical alignment") + ":";

    cmbHorizontal = new QComboBox();
    cmbHorizontal.addItem(T.tr("Right"));
    cmbHorizontal.addItem(T.tr("Center"));
    cmbHorizontal.addItem(T.tr("Left"));

    cmbVertical = new QComboBox();
    cmbVertical.addItem(T.tr("Bottom"));
    cmbVertical.addItem(T.tr("Center"));
    cmbVertical.addItem(T.tr("Top"));

    QPushButton butCancel = new QPushButton(T.tr("cancel"));
    QPushButton butOK = new QPushButton(T.tr("ok"));

    QHBoxLayout btnLayout = new QHBoxLayout();
    btnLayout.addStretch();
    btnLayout.addWidget( butCancel);
    btnLayout.addWidget( butOK);

    QGridLayout layout = new QGridLayout();
    layout.addWidget( new QLabel(strHorizontal), 0,0,1,1);
    layout.addWidget( cmbHorizontal, 0,1,1,1);
    layout.addWidget( new QLabel(strVertical), 1,0,1,1);
    layout.addWidget( cmbVertical, 1,1,1,1);

    QVBoxLayout vlayout = new QVBoxLayout();
    vlayout.addLayout(layout);
    vlayout.addLayout( btnLayout);

    this.setLayout( vlayout);

    butOK.clicked.connect( this, "accept()");
    butCancel.clicked.connect( this, "reject()");
    this.setWindowTitle( T.tr("Placement"));
    this.setWindowIcon( new QIcon( Icons.WINDOW_ICON("")));
  }

  /**
   * Returns the edited code only when the user presses OK; cancelling or closing the window
   * returns the code that was passed in, so the caller can always assign the result.
   */
  public static int getPlacement(int placement) {
    TextPlacementWidget dialog = new TextPlacementWidget();
    dialog.setModal( true);
    dialog.setPlacement( placement);
    if( QDialog.DialogCode.Accepted.value() == dialog.exec()) {
      return dialog.placement();
    }
    return placement;
  }

  /**
   * Maps the combo indices to flags and then back through convertAligmentToValue; for example,
   * Left and Top give 2*3 + 2 = 8.
   */
  private int placement() {
    Qt.AlignmentFlag flagHoriz = Qt.AlignmentFlag.AlignRight;
    if( cmbHorizontal.currentIndex() == 1) {
      flagHoriz = Qt.AlignmentFlag.AlignHCenter;
    } else if( cmbHorizontal.currentIndex() == 2) {
      flagHoriz = Qt.AlignmentFlag.AlignLeft;
    }

    Qt.AlignmentFlag flagVert = Qt.AlignmentFlag.AlignBottom;
    if( cmbVertical.currentIndex() == 1) {
      flagVert = Qt.AlignmentFlag.AlignVCenter;
    } else if( cmbVertical.currentIndex() == 2) {
      flagVert = Qt.AlignmentFlag.AlignTop;
    }

    QTextOption opt = new QTextOption();
    opt.setAlignment( flagHoriz, flagVert);
    return convertAligmentToValue(opt);
  }

  /**
   * Flags with neither HCenter nor Left count as right (0), and flags with neither VCenter nor Top
   * count as bottom (0); center is tested first, so it wins if the other flag is also set.
   */
  public static int convertAligmentToValue(QTextOption opt) {
    int x = 0, y =0;
    Qt.Alignment flags = opt.alignment();
    if (flags.isSet( Qt.AlignmentFlag.AlignHCenter)) {
      x = 1;
    } else if (flags.isSet(Qt.AlignmentFlag.AlignLeft)) {
      x = 2;
    }
    if (flags.isSet(Qt.AlignmentFlag.AlignVCenter)) {
      y = 1;
    } else if (flags.isSet(Qt.AlignmentFlag.AlignTop)) {
      y = 2;
    }

    return x* 3 + y;
  }

  /**
   * Reverses the encoding. The horizontal part comes from ranges: 0 to 2 is right, 3 to 5 is
   * center, and 6 and above is left. The remainder picks the vertical part; for example, 5 gives
   * center horizontally and, since 5 % 3 = 2, top.
   */
  public static Qt.Alignment convertValueToAligment( int placement) {
    Qt.Alignment flags = new Qt.Alignment();
    if (placement < 3) {
      flags.set(Qt.AlignmentFlag.AlignRight);
    } else if (placement < 6) {
      flags.set(Qt.AlignmentFlag.AlignHCenter);
    } else {
      flags.set(Qt.AlignmentFlag.AlignLeft);
    }

    if (placement % 3 == 0) {// bottom
      flags.set(Qt.AlignmentFlag.AlignBottom);
    } else if (placement % 3 == 1) {// center
      flags.set(Qt.AlignmentFlag.AlignVCenter);
    } else if (placement % 3 == 2) {// top
      flags.set(Qt.AlignmentFlag.AlignTop);
    }
    return flags;
  }

  /**
   * Goes through the flag form rather than the raw digits, and falls back to index 0 (right,
   * bottom) when neither of the other flags is set.
   */
  private void setPlacement(int placement) {
    Qt.Alignment flags = convertValueToAligment( placement);
    if (flags.isSet(Qt.AlignmentFlag.AlignHCenter)) {
      cmbHorizontal.setCurrentIndex(1);
    } else if (flags.isSet(Qt.AlignmentFlag.AlignLeft)) {
      cmbHorizontal.setCurrentIndex(2);
    } else {
      cmbHorizontal.setCurrentIndex(0);
    }
    if (flags.isSet(Qt.AlignmentFlag.AlignVCenter)) {
      cmbVertical.setCurrentIndex(1);
    } else if (flags.isSet(Qt.AlignmentFlag.AlignTop)) {
      cmbVertical.setCurrentIndex(2);
    } else {
      cmbVertical.setCurrentIndex( 0);
    }
  }

}

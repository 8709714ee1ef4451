/*
 * Presents the rows of a TalkbackModel as a six-column table, one row per TalkBack. The column
 * index constants pick which TalkBack getter getValueAt reads. Row count and row objects both come
 * from the talkback model, and the row count is zero when no model was given.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;
import com.welvevia.zeus.common.model.opt.moniptb.TalkBack;
import com.welvevia.zeus.common.model.opt.moniptb.TalkbackModel;

import java.util.ResourceBundle;

public class TBTableModel extends LockableTableModel {
  static ResourceBundle res =
      ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
  public static final int PATCH_POINT = 0;
  private static final int TYPE = 1;
  private static final int LABEL = 2;
  public static final int
      PH = 3,
      SRC = 4,
      GAIN = 5;

  /**
   * The order of these headers must match the column index constants, and their length sets the
   * column count.
   */
  private static final String[] HEADERS = {
      "  ",
      res.getString("Input_Type"),
      res.getString("Talkback"),
      res.getString("MIC_i_p_PH"),
      res.getString("DIG_i_p_SRC"),
      res.getString("Analogue_Gain")};

  //width estimate for each cell
  private static final String[] CELL_WIDTHS = {
      "WWWWWWWWW",
      "WWWWWWWW",
      "WWWWWWWWWWW",
      "WWWWWWWW",
      "WWWWWWWW",
      "WWWWWWWWWWWW"};

  private TalkbackModel tbModel;

  public TBTableModel(TalkbackModel tbModel) {
    this.tbModel = tbModel;
  }

  public int getColumnCount() {
    return HEADERS.length;
  }

  public String getColumnName(int column) {
    return HEADERS[column];
  }

  /**
   * Returns a run of W characters for the column, indexed the same way as HEADERS.
   */
  public Object getColumnWidthGuide(int col) {
    return CELL_WIDTHS[col];
  }

  public Class getColumnClass(int col) {

    // The class is taken from the value in row 0, so the talkback model needs at least one row
    // when this is called.
    return getValueAt(0, col).getClass();
  }

  @Override
  public int getRowCount() {
    if (tbModel == null) {
      return 0;
    }

    return tbModel.getTBRowCount();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    TalkBack tb = tbModel.getTalkBack(rowIndex);

    Object retVal = "";

    // Each column reads one getter of the row's TalkBack, and any other column index gives an
    // empty string.
    switch (columnIndex) {
      case PATCH_POINT:
        retVal = tb.getPatch();
        break;
      case TYPE:
        retVal = tb.getType();
        break;
      case LABEL:
        retVal = tb.getLabel();
        break;
      case PH:
        retVal = tb.getPhantomPower();
        break;
      case SRC:
        retVal = tb.getSampleRateConversion();
        break;
      case GAIN:
        retVal = tb.getGain();
        break;
      default:
        retVal = "";
    }
    return retVal;
  }

  public TalkBack getTalkBack(int row) {
    return tbModel.getTalkBack(row);
  }

  public boolean isMoving(int row, int col) {
    // The column is ignored, so the moving flag applies to the whole row.
    return tbModel.getTalkBack(row).isMoving();
  }

  @Override
  public boolean isLocked(int row, int col) {
    // No cell is ever reported as locked.
    return false;
  }
}

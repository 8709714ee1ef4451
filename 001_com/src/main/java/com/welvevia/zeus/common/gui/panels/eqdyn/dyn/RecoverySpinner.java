/*
 * Gives TimeSpinner its recovery times from the DynTable recovery table and formats them for
 * display.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.model.panels.eqdyn.DynTable;

import java.util.ResourceBundle;

/**
 *
 * Specific implementation of the <CODE>TimeSpinner</code> for Dynamics Recovery.
 * @see TimeSpinner
 *
 */
public class RecoverySpinner extends TimeSpinner {

  static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

  public RecoverySpinner() {
    super(res.getString("Recovery"));
  }

  @Override
  public int getTime(int timeIndex) {
    return DynTable.getRecovery(timeIndex);
  }


  @Override
  protected String getTimeDesc(int time) {
    String desc;

    // Values below 1000 are shown with the mS text; from 1000 up they are divided by 1000, so 1500
    // shows as 1.5 with the S text.
    if (time < 1000) {
      desc = time + res.getString("mS");
    } else {
      double scaledTime = (double) time / 1000.0;
      desc = scaledTime + res.getString("S");
    }
    return desc;
  }


}

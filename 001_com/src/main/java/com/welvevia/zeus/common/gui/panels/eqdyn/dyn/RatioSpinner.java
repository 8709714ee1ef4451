/*
 * Spins through an index into the DynTable ratio table and shows the chosen ratio as text such as
 * 4.0:1. RatioInc moves the index six table steps per increment, clamped to the limits given by
 * setMinMax. The spinner stores the index, and getSpinValue returns the ratio itself.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner;
import com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTable;

import java.util.ResourceBundle;

/**
 *
 * This class represents the Ratio spinner.
 *
 * @see com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner
 * @see com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface
 *
 */
public class RatioSpinner extends EqSpinner {

  static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

  private int ratioIndex;

  public RatioSpinner() {
    super(new RatioInc(), res.getString("Ratio"));
  }


  @Override
  protected Object getInitialValue() {
    return new Integer(ratioIndex);
  }

  public int getRatioIndex() {
    return ratioIndex;
  }


  @Override
  protected void setSpinValue(Object newIndex) {
    setSpinValue(((Integer) newIndex).intValue());
  }

  @Override
  public void setSpinValue(double newIndex) {
    // The index is truncated to an int, and the text field is refreshed from the new ratio.
    ratioIndex = (int) newIndex;
    double ratio = getRatioValue(ratioIndex);
    spinTF.setText(getRatioDesc(ratio));
  }

  @Override
  public double getSpinValue() {
    return getRatioValue(ratioIndex);
  }

    /**
     * Looks up the table entry for the current ratio index and divides it by 10, so an entry of 25
     * is shown as 2.5:1.
     */
    private double getRatioValue(int index) {
        return DynTable.getRatio(ratioIndex) / 10.0;
    }

    private String getRatioDesc(double ratio) {
        return ratio + ":1";
    }


  private static final class RatioInc implements IncrementInterface {
    private int minIndex;
    private int maxIndex;
    private static final int INC = 6;

    public void setMinMax(int min, int max) {
      minIndex = min;
      maxIndex = max;
    }

    /**
     * Example: index 10 with 3 increments becomes 28, then falls back to maxIndex if that is
     * lower.
     */
    public Object getNext(Object index, int numIncs) {
      int ratioIndex = ((Integer) index).intValue();
      for (int incCount = 0; incCount < numIncs; incCount++) {
        ratioIndex += INC;
      }
      if (ratioIndex > maxIndex) {
        ratioIndex = maxIndex;
      }
      return new Integer(ratioIndex);
    }

    public Object getPrev(Object index, int numIncs) {
      int ratioIndex = ((Integer) index).intValue();
      for (int incCount = 0; incCount < numIncs; incCount++) {
        ratioIndex -= INC;
      }
      if (ratioIndex < minIndex) {
        ratioIndex = minIndex;
      }
      return new Integer(ratioIndex);
    }
  }

}

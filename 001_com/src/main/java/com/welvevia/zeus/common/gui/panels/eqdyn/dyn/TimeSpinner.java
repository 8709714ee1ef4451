/*
 * Base spinner for dynamics times. It stores an index into a time table, subclasses turn that
 * index into a time and into display text, and TimeInc moves the index two steps per increment
 * within the limits from setMinMax. An auto mode locks the arrow buttons, shows AUTO and blocks
 * setEnabled until it is turned off.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner;
import com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface;

import java.util.ResourceBundle;

/**
 *
 * This class represents time spin buttons on the Dynamics Panel.
 * <p>
 * @see com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface
 * @see com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner
 *
 */
public abstract class TimeSpinner extends EqSpinner {

  static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");



  private int timeIndex;

  private boolean auto = false;

  public TimeSpinner(String desc) {
    super(new TimeInc(), desc);
  }

  @Override
  protected void addIcons() {
    // Up is drawn as a right arrow and down as a left arrow.
    upButton.setIcon(ImageMgr.getImageIcon("rightArrow"));
    downButton.setIcon(ImageMgr.getImageIcon("leftArrow"));
  }

    @Override
    protected Object getInitialValue() {
        return new Integer(timeIndex);
    }

  public int getTimeIndex() {
    return timeIndex;
  }


  @Override
  public void setSpinValue(Object timeIndex) {
    setSpinValue((((Integer) timeIndex).intValue()));
  }

  @Override
  public void setSpinValue(double newIndex) {
    // Truncates to an int index, then shows the subclass's text for the matching time.
    this.timeIndex = (int) newIndex;
    int time = getTime(timeIndex);
    spinTF.setText(getTimeDesc(time));
  }

  public abstract int getTime(int timeIndex);

  protected abstract String getTimeDesc(int time);


  @Override
  public double getSpinValue() {
    // Returns the looked-up time, not the index.
    return getTime(timeIndex);
  }


  @Override
  public void setEnabled(boolean enable) {
      // While auto is on, enable requests are ignored, so the arrows stay locked.
      if (!auto) {
          super.setEnabled(enable);
      }
  }

  /**
   * Enables / disables all buttons and shows text as AUTO.
   *
   * @param newValue do we show it as AUTO
   */
  public void setAuto(boolean newValue) {
      // Acts only on a change; turning auto off re-enables the arrows but leaves AUTO showing
      // until the next setSpinValue call.
      if (newValue != auto) {
          auto = newValue;
          downButton.setEnabled(!auto);
          upButton.setEnabled(!auto);
          if (auto) {
              spinTF.setText("AUTO");
          }
      }
  }


  private static final class TimeInc
          implements IncrementInterface {
    /**
     * Both limits are 0 until setMinMax is called.
     */
    private int minIndex;
    private int maxIndex;
    private static final int INC = 2;

    public void setMinMax(int min, int max) {
      minIndex = min;
      maxIndex = max;
    }

    /**
     * Example: index 4 with 3 increments becomes 10, then drops to maxIndex if that is lower.
     */
    public Object getNext(Object index, int numIncs) {
      int timeIndex = ((Integer) index).intValue();
      for (int incCount = 0; incCount < numIncs; incCount++) {
        timeIndex += INC;
      }
      if (timeIndex > maxIndex) {
        timeIndex = maxIndex;
      }
      return new Integer(timeIndex);
    }

    public Object getPrev(Object index, int numIncs) {
      int timeIndex = ((Integer) index).intValue();
      for (int incCount = 0; incCount < numIncs; incCount++) {
        timeIndex -= INC;
      }
      if (timeIndex < minIndex) {
        timeIndex = minIndex;
      }
      return new Integer(timeIndex);
    }
  }

}

/*
 * Gives the backstop fader toggle its on/off state by reading the model's backstop enabled flag
 * each time getUpdate is called.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class BackstopFaderToggleHelper implements ToggleHelper
{
  private MiscOptModel miscOptModel;

  /**
   * Constructor
   */
  public BackstopFaderToggleHelper(MiscOptModel miscOptModel)
  {
    this.miscOptModel = miscOptModel;
  }

  public boolean getUpdate()
  {
    return miscOptModel.getBackstopEnabled();
  }
}

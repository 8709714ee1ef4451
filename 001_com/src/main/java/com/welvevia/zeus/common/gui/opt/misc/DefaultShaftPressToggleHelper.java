/*
 * Gives the toggle the model's default shaft enabled flag each time getUpdate is called, so the
 * toggle shows whatever the model holds at that moment.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class DefaultShaftPressToggleHelper implements ToggleHelper
{
  private MiscOptModel miscOptModel;

  /**
   * Constructor
   *
   * @param miscOptModel the model this helper is associated with.
   */
  public DefaultShaftPressToggleHelper(MiscOptModel miscOptModel)
  {
    this.miscOptModel = miscOptModel;
  }

  public boolean getUpdate()
  {
    return miscOptModel.getDefaultShaftEnabled();
  }
}

/*
 * Gives the assign lock toggle its state from the model's layer lock assigns flag.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class LayerAssignLockToggleHelper implements ToggleHelper
{
  private MiscOptModel miscOptModel;

  /**
   * Constructor
   */
  public LayerAssignLockToggleHelper(MiscOptModel miscOptModel)
  {
    this.miscOptModel = miscOptModel;
  }

  public boolean getUpdate()
  {
    return miscOptModel.getLayerLockAssigns();
  }
}

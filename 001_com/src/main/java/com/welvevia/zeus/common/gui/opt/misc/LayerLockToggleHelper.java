/*
 * Reports whether the model has layer lock available, and LayerLockingOptionPanel uses this as the
 * state of its layer lock toggle.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class LayerLockToggleHelper implements ToggleHelper
{
  private MiscOptModel miscOptModel;

  /**
   * Constructor
   *
   * @param miscOptModel the model this helper is associated with.
   */
  public LayerLockToggleHelper(MiscOptModel miscOptModel)
  {
    this.miscOptModel = miscOptModel;
  }

  public boolean getUpdate()
  {
    return miscOptModel.getLayerLockAvailable();
  }
}

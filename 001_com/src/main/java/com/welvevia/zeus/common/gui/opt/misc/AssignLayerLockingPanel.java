/*
 * Layer lock toggle whose enable and disable buttons can only be used while the model reports
 * layer lock available. They are disabled at construction and checked again on each updateValues.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class AssignLayerLockingPanel extends LayerLockingTogglePanel
{
  public AssignLayerLockingPanel(int protocolId,
                           EventType modelEvent,
                           ToggleHelper toggleHelper,
                           int bitIndex,
                           MiscOptModel miscModel)
  {
    super(protocolId, modelEvent, toggleHelper, bitIndex, miscModel);

    buttonsEnabled(false);  // the lock assign buttons start disabled until layer lock is reported available

  }

  @Override
  public void updateValues()
  {
    // Availability is applied before the parent refreshes the toggle state.
    buttonsEnabled(getMiscModel().getLayerLockAvailable());
    super.updateValues();
  }

  private void buttonsEnabled(boolean enable)
  {
    enableBtn.setEnabled(enable);
    disableBtn.setEnabled(enable);
  }

}

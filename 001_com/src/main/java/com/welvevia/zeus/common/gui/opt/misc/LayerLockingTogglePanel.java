/*
 * Enable/disable toggle that writes one lock bit. Pressing enable or disable calls
 * sendLayerLockSelection with this panel's bit index and true or false. The state on screen still
 * comes from the parent panel and its toggle helper.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.AbstractToggleBtnPanel;
import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LayerLockingTogglePanel extends AbstractToggleBtnPanel
{
  private MiscOptModel miscModel;
  private int bitIndex;

  public LayerLockingTogglePanel(int aProtocolId,
                           EventType aModelEvent,
                           ToggleHelper aToggleHelper,
                           int aBitIndex,
                           MiscOptModel aMiscModel)
  {
    super(aProtocolId, aModelEvent, aToggleHelper);
    bitIndex = aBitIndex;
    miscModel = aMiscModel;
  }

  @Override
  protected void initBtns()
  {
     // The parent's button setup runs first, and these action listeners are added after it.
     super.initBtns();
    // The listeners read bitIndex and miscModel when a button is clicked, not when they are added.
    enableBtn.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
      {
        enableBtn_actionPerformed(e);
      }
    });

   disableBtn.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
      {
        disableBtn_actionPerformed(e);
      }
    });
  }

  private void enableBtn_actionPerformed(ActionEvent e)
  {
    miscModel.sendLayerLockSelection(bitIndex, true);
  }

  private void disableBtn_actionPerformed(ActionEvent e)
  {
    miscModel.sendLayerLockSelection(bitIndex, false);
  }

  /**
   * Package-private so that AssignLayerLockingPanel can read lock availability.
   */
  MiscOptModel getMiscModel()
  {
    return miscModel;
  }
}

/*
 * Chooses the All A / All B action panel for the desk: the Zeta subclass when DeskType.isZeta(),
 * otherwise the common panel.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;
import com.welvevia.zeus.zeta.gui.opt.misc.ZetaAllAAllBActionPanel;

public class AllAAllBFactory
{

  private AllAAllBFactory()
  {
  }

  /**
   * The panel comes back without its layout, so the caller still has to call createPanel.
   */
  public static AllALayerAllBLayerActionPanel getInputOutputSurrPan(MiscOptModel aModel)
  {
    AllALayerAllBLayerActionPanel panel;
    if (DeskType.isZeta())
    {
      panel = new ZetaAllAAllBActionPanel(aModel);
    }
    else
    {
      panel = new AllALayerAllBLayerActionPanel(aModel);
    }
    return panel;
  }
}

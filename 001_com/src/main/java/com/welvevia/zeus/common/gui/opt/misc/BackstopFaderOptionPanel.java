/*
 * Option row for the PFL overpress backstop setting, made of a description label beside an
 * enable/disable toggle that reads its state from the model through BackstopFaderToggleHelper.
 * createPanel builds the toggle and subscribes it to the model. updateValues only forwards to the
 * toggle, so createPanel must run first.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.button.AbstractToggleBtnPanel;
import com.welvevia.zeus.common.gui.button.EnableDisableTogglePanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class BackstopFaderOptionPanel extends WelveviaPanel
{
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private AbstractToggleBtnPanel enablePanel;
  private MiscOptModel miscOptModel;

  public BackstopFaderOptionPanel(MiscOptModel model)
  {
    miscOptModel = model;
  }

  public void createPanel()
  {
    jbInit();
  }

  private void jbInit() {
    setLayout(gridBagLayout1);
    setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());
    // The toggle gets protocol id 155 and the BACKSTOP_PRESS_UPDATE model event.
    enablePanel = new EnableDisableTogglePanel(155, MiscOptModel.BACKSTOP_PRESS_UPDATE, new BackstopFaderToggleHelper(miscOptModel));
    miscOptModel.addListener(enablePanel);

    JLabel defaultLabel = new JLabel("<html><font face=\"Dialog\">PFL Overpress: While held changes the assigned fader<br>and allows adjustments<br></font></html>");

    // Label and toggle share cell (0,1), and the WEST and EAST anchors push them to opposite
    // sides.
    add(defaultLabel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(enablePanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
  }

  public void updateValues()
  {
    enablePanel.updateValues();
  }
}

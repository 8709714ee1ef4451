/*
 * Option row for whether the assign panel rotary push-switch sets a default value, made of a label
 * beside a ShaftStateTogglePanel whose state comes from DefaultShaftPressToggleHelper. createPanel
 * creates the toggle and registers it as a model listener. updateValues forwards to the toggle, so
 * createPanel has to be called first.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.button.ShaftStateTogglePanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class DefaultShaftPressPanel extends WelveviaPanel
{
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private ShaftStateTogglePanel enablePanel;
  private MiscOptModel miscOptModel;

  public DefaultShaftPressPanel(MiscOptModel model)
  {
    miscOptModel = model;
  }

  public void createPanel()
  {
    jbInit();
  }

  private void jbInit()
  {
    enablePanel = new ShaftStateTogglePanel(2, MiscOptModel.SHAFT_STATE_UPDATE, new DefaultShaftPressToggleHelper(miscOptModel), MiscOptModel.SHAFT_PRESS_DEFAULTS, miscOptModel);
    miscOptModel.addListener(enablePanel);

    setLayout(gridBagLayout1);
    setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());

    JLabel  defaultLabel  = new JLabel("<html><font face=\"Dialog\">Assign Panels Rotary Control Push-Switch<br>sets default value</font></html>");

    // Both components sit in cell (0,1), where the WEST and EAST anchors keep the label on the
    // left and the toggle on the right.
    add(defaultLabel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(enablePanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
  }

  public void updateValues()
  {
    enablePanel.updateValues();
  }
}

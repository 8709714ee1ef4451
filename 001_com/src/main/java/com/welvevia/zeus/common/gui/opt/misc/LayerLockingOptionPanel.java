/*
 * Stacks two lock options, layer lock above assign lock, each a label beside an enable/disable
 * toggle. Both toggles use protocol id 15 and the ALL_A_ALL_B_UPDATE event. They differ by bit
 * index and toggle helper, so each one's buttons send its own lock bit to the model. createPanel
 * builds and subscribes both toggles. updateValues refreshes both and needs createPanel to have
 * run first.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LayerLockingOptionPanel extends WelveviaPanel
{
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private LayerLockingTogglePanel layerEnablePanel;
  private AssignLayerLockingPanel assignEnablePanel;
  private MiscOptModel miscOptModel;

  public LayerLockingOptionPanel(MiscOptModel model)
  {
    miscOptModel = model;
  }

  public void createPanel()
  {
    jbInit();
  }

  private void jbInit()
  {
    setLayout(gridBagLayout1);
    setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());

    // Layer Lock Panel
    layerEnablePanel = new LayerLockingTogglePanel(15, MiscOptModel.ALL_A_ALL_B_UPDATE,
        new LayerLockToggleHelper(miscOptModel), MiscOptModel.FADER_LOCK_BIT, miscOptModel);
    // The layer lock toggle carries FADER_LOCK_BIT, so its presses set or clear that bit.
    miscOptModel.addListener(layerEnablePanel);

    // Each option gets its own inner grid, where label and toggle share one cell anchored to
    // opposite sides.
    JPanel layerLockingPanel = new JPanel(new GridBagLayout());
    JLabel  layerLabel    = new JLabel("<html><font face=\"Dialog\">Layer lock<br></font></html>");
    layerLockingPanel.add(layerLabel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    layerLockingPanel.add(layerEnablePanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

   // Assign Lock Panel
    assignEnablePanel = new AssignLayerLockingPanel( 15, MiscOptModel.ALL_A_ALL_B_UPDATE,
        new LayerAssignLockToggleHelper(miscOptModel), MiscOptModel.ASSIGN_LOCK_BIT, miscOptModel);
    // The assign lock toggle carries ASSIGN_LOCK_BIT and keeps its buttons disabled until an
    // update reports layer lock available.
    miscOptModel.addListener(assignEnablePanel);

    JPanel assignLockingPanel = new JPanel(new GridBagLayout());
    JLabel  assignLabel   = new JLabel("<html><font face=\"Dialog\">Assign lock<br></font></html>");
    assignLockingPanel.add(assignLabel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    assignLockingPanel.add(assignEnablePanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    // Both rows get full weight and stretch horizontally, and a 10-pixel top inset separates the
    // assign row from the layer row.
    add(layerLockingPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    add(assignLockingPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
        new Insets(10, 0, 0, 0), 0, 0));
  }

  /**
   * The layer toggle is refreshed first, then the assign toggle, whose update also reads lock
   * availability again.
   */
  public void updateValues()
  {
    layerEnablePanel.updateValues();
    assignEnablePanel.updateValues();
  }
}

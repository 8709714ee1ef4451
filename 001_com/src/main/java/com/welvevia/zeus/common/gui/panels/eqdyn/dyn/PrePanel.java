package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.gui.button.FEDeskButton;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.eqdyn.ButtonIdFactory;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * This class represents the Panel with the "Pre EQ" and
 * "Pre Fdr" buttons on.
 */
public class PrePanel extends JPanel {

  static ResourceBundle res =
          ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

  private FEDeskButton preEq = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);

  private FEDeskButton preFdr = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);

  private GridLayout gridLayout2 = new GridLayout();

  public PrePanel() {
    jbInit();
  }

  private void jbInit() {
    preEq.setPreferredSize(new Dimension(45, 30));
    preEq.setMinimumSize(new Dimension(45, 30));
    preEq.setText(res.getString("Pre_Eq"));
    preEq.setMaximumSize(new Dimension(45, 30));
    preEq.sendButtonRelease(false);
    preEq.setButtonID(ButtonIdFactory.getPreEq());

    // Only preEq has fixed sizes; preFdr takes its size from the grid layout, which gives both
    // equal cells.
    preFdr.setText(res.getString("Pre_Fdr"));
    preFdr.sendButtonRelease(false);
    preFdr.setButtonID(ButtonIdFactory.getPreFdr());
    this.setLayout(gridLayout2);
    gridLayout2.setHgap(5);
    gridLayout2.setVgap(5);
    setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());

    this.add(preEq, null);
    this.add(preFdr, null);

  }

  /**
   * Update the values of the panel.
   *
   * @param source state where the pre position is 1 = pre EQ, 2 = pre fdr and 3 = off
   */
  public void updateValues(int source) {
    // Codes other than 1, 2 or 3 leave both buttons unchanged rather than clearing them.
    switch (source) {
      case 1:
        preEq.setSelected(true);
        preFdr.setSelected(false);
        break;
      case 2:
        preEq.setSelected(false);
        preFdr.setSelected(true);
        break;
      // 3 means neither pre position is selected.
      case 3:
        preEq.setSelected(false);
        preFdr.setSelected(false);
        break;
      default:
        break;
    }
  }

  /**
   * Allow the buttons on the panel to be selected or disabled.
   *
   * @param display buttons enabled or disabled.
   */
  public void displayPanel(boolean display) {
    preEq.setEnabled(display);
    preFdr.setEnabled(display);
  }


}

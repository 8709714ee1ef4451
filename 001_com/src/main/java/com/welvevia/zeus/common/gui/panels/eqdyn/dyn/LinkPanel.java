package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.gui.button.FEDeskButton;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.eqdyn.ButtonIdFactory;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *
 * This <CODE>JPanel</code> represents the Dynamics "Link" box. This contains
 * the buttons to link dynamics units together or operate them independently.
 *
 */
public class LinkPanel extends JPanel {

  static ResourceBundle res = ResourceBundle
          .getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

  /**
   * if there is no dynamics link selected.
   */
  private static final int NO_LINKING = 10;

  /**
   * Selected link button.
   */
  private FEDeskButton selectedLinkBtn = null;

  /** LinkBoxes layout. */
  private GridLayout gridLayout1 = new GridLayout();

  /** list of Buttons in the LinkPanel. */
  private List linkBtns = new ArrayList();

  /** labels the panel box. */
  private JLabel linkLabel = new JLabel(res.getString("Link"));

  /** Constructor builds the panel. */
  public LinkPanel() {
    jbInit();
  }

  private void jbInit() {
    this.setLayout(gridLayout1);
    this.gridLayout1.setColumns(2);
    this.gridLayout1.setHgap(5);
    this.gridLayout1.setRows(3);
    this.gridLayout1.setVgap(5);
    setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());

    // The Off button is created first so it is always at index 0 of linkBtns, even when it is
    // never added to the panel.
    FEDeskButton offBtn = createLinkBtn(0);

    int numBtns = 2;
    // Alpha desks get four numbered link buttons, other desks two; indices 1..numBtns follow Off
    // in linkBtns.
    if (DeskType.isAlpha()) {
      numBtns = 4;
    }


    for (int index = 1; index <= numBtns; index++) {
      this.add(createLinkBtn(index), null);
    }

    linkLabel.setHorizontalAlignment(SwingConstants.CENTER);

    // Sigma desks do not show Off, but it still holds list index 0 so link numbers keep matching
    // list positions.
    if (!DeskType.isSigma()) {
      this.add(offBtn, null);
    }
    this.add(linkLabel, null);
  }

  /**
   * Create FEButton for "Link" box.
   *
   * @param index number off button to create
   * @return newly created button.
   */
  private FEDeskButton createLinkBtn(int index) {
    FEDeskButton btn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    btn.setMinimumSize(new Dimension(40, 30));
    btn.setMaximumSize(new Dimension(40, 30));
    btn.setPreferredSize(new Dimension(40, 30));
    btn.sendButtonRelease(false);
    if (index == 0) {
      btn.setText(res.getString("Off"));
    } else {
      btn.setText(String.valueOf(index));

    }
    // Button ids are the index shifted by the link offset, so Off is the offset itself and link n
    // is offset + n.
    btn.setButtonID(index + ButtonIdFactory.getLinkOffset());
    linkBtns.add(btn);
    return btn;
  }

  /**
   * Update the Buttons status to show which button is active.
   *
   * @param link link index, 0,1..or 2 10 for non.
   * @param isIndependant Sets the buttons enabled status
   */
  public void updateValues(int link, boolean isIndependant) {
    if (link == NO_LINKING) {
      if (selectedLinkBtn != null) {
        selectedLinkBtn.setSelected(false);
        selectedLinkBtn = null;
      }
    } else {
      if (selectedLinkBtn != null) {
        selectedLinkBtn.setSelected(false);
      }
      // link must be a valid index into linkBtns (0..numBtns) or get throws; 0 selects Off.
      selectedLinkBtn = (FEDeskButton) linkBtns.get(link);
      if (selectedLinkBtn != null) {
        selectedLinkBtn.setSelected(true);
      }
    }
    // Every button, including Off, takes the same enabled state.
    Iterator iter = linkBtns.iterator();
    while (iter.hasNext()) {
      ((FEDeskButton) iter.next()).setEnabled(isIndependant);
    }
  }
}

/*
 * Builds a 100 by 150 mini graph for one dynamics type with a 2-pixel border, pairing a black
 * curve drawn with a 1-pixel stroke and an untitled grid with no dB text and no highlighted zero
 * line.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

/**
 *
 * This class is used to represent a mini graph of a single Dynamics function.
 *
 */
public class SingleGraphPanel extends DynGraph {

  static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

  private static final int BORDER = 2;

  public SingleGraphPanel(DynTypes type) {
    super(new Dimension(100, 150), BORDER);

    plotArea = new PlotArea(type, Color.black);
    gridPanel = new GridPanel("", BORDER, type, false, false);
    plotArea.setStroke(new BasicStroke(1.0f));

    // Both the plot and the grid are assigned before jbInit runs.
    jbInit();

    setOpaque(true);
  }
}

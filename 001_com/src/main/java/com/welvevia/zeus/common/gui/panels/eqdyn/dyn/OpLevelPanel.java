package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 *         This class controls the Operating level lines indicator on the drawing
 *         area.
 */
public class OpLevelPanel extends BaseGraph {

  /** Operating level. */
  private static final int OP_LEVEL = AudioSystem.getAudioSystem().getOperatingLevels().getLineUpDig();

  public OpLevelPanel() {
    super(DynTypes.NONE);
  }

  /**
   * Draws red vertical and horizontal lines representing the line up level. Called by swing.
   *
   * @param g graphics to paint to
   */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D) g;
    Dimension size = getSize();

    double xInterval = size.getWidth() / xRange;

    // Same -80..0 dB x mapping as the grid, but with no border since this panel uses its full
    // width.
    int xPoint = (int) ((OP_LEVEL - -80.0) * xInterval);

    g2d.setColor(Color.red);
    g2d.drawLine(xPoint, 0, xPoint, (int) size.getHeight());

    double yInterval = size.getHeight() / yRange;
    // Measures down from 0 dB at the top, so a line-up of -18 dB lands 18 * yInterval pixels below
    // the top.
    int yPoint = (int) ((0.0 - OP_LEVEL) * yInterval);

    g2d.drawLine(0, yPoint, (int) size.getWidth(), yPoint);

  }


}

/*
 * Draws a dynamics response curve in one colour. update stores paired lists of input levels and
 * per-type output arrays, and paintComponent maps each pair to pixels and joins consecutive points
 * with lines. Input runs from -80 dB at the left edge, and output is clamped to the range 0 to -90
 * dB, with 0 dB at the top.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This panel draws the response line on the grid.
 *
 */
public class PlotArea extends BaseGraph {

  protected static final int BLOB_SIZE = 4;

  protected List inputLevels;

  private List outputLevels;

  private Color color;

  /**
   * Defaults to a 2-pixel-wide stroke; setStroke swaps it in for the next paint.
   */
  protected Stroke drawingStroke = new BasicStroke(2.0f);

  public PlotArea(DynTypes type, Color color) {
    super(type);
    this.color = color;
  }

  public void setStroke(Stroke stroke) {
    drawingStroke = stroke;
  }


  /**
   * Keeps both lists as given; paint reads them in step, pairing the nth x value with the nth
   * output array.
   */
  public void update(CoordHolder coords) {
    inputLevels = coords.getXcoords();
    outputLevels = coords.getYcoords();

    repaint();
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Nothing is drawn until update has supplied coordinates, or when the type is NONE.
    if (inputLevels == null || getType() == DynTypes.NONE) {
      return;
    }

    Dimension size = getSize();
    double xInterval = size.getWidth() / xRange;
    double yInterval = size.getHeight() / yRange;

    Graphics2D g2d = (Graphics2D) g;
    g2d.setColor(color);

    g2d.setStroke(drawingStroke);


    double xcoord = ((Double) inputLevels.get(0)).doubleValue();
    double[] opValues = (double[]) outputLevels.get(0);
    // Each output entry holds one value per dynamics type; this panel's type id picks which one is
    // plotted.
    double outputLevel = adjustOutpuLevel(opValues[getType().getId()]);

    // Example: at 2 pixels per dB, an input of -50 dB lands 60 pixels from the left, and an output
    // of -30 dB lands 60 pixels below the top.
    int xPixel = (int) ((xcoord - -80.0) * xInterval);
    int yPixel = (int) ((0 - outputLevel) * yInterval);

    Iterator xIter = inputLevels.iterator();
    Iterator yIter = outputLevels.iterator();

    while (xIter.hasNext()) {

      xcoord = ((Double) xIter.next()).doubleValue();
      opValues = (double[]) yIter.next();

      outputLevel = adjustOutpuLevel(opValues[getType().getId()]);

      int xPixel1 = (int) ((xcoord - -80.0) * xInterval);
      int yPixel1 = (int) ((0 - outputLevel) * yInterval);

      g2d.drawLine(xPixel, yPixel, xPixel1, yPixel1);
      xPixel = xPixel1;
      yPixel = yPixel1;

    }
  }

  /** Clamps the output level to the displayed range. */
  private double adjustOutpuLevel(double outputLevel) {
    if (outputLevel > 0.0) {
      outputLevel = 0.0;
    }
    if (outputLevel < -90.0) {
      outputLevel = -90.0;
    }
    return outputLevel;
  }


}

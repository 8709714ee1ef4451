package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.OperatingLevels;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * This class represents the Dynamics Drawing panel it draws the grid lines for the dynamics plot
 * area. It creates a <CODE>JLabel</code> to display the title of the graph it's drawing.
 */
public class GridPanel extends BaseGraph {

   static ResourceBundle res = ResourceBundle
           .getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

   private static final int TICK_SIZE = 10;

   /** Offset from edges of panel. */
   private int border;

   /** Labels the graph. */
   private JLabel titleLabel = new JLabel();

   /** Draw the x-axis stirngs dB's or just draw dB values on y. */
   private boolean drawStrings = false;

   /** If this panel draws a zero line. */
   private boolean zeroLine = true;

   private OperatingLevels opLevels;

   /**
    * Constructor.
    *
    * @param title of graph panel.
    * @param border offset from edges of panel.
    * @param type dynamics type of the graph.
    * @param drawStrings dB strings or just dB values
    * @param zeroLine true draw zeroLine
    */
   public GridPanel(String title, int border, DynTypes type, boolean drawStrings, boolean zeroLine) {
      super(type);
      this.border = border;
      this.drawStrings = drawStrings;
      this.zeroLine = zeroLine;

      setGraphTitle(title);
      opLevels = AudioSystem.getAudioSystem().getOperatingLevels();
      jbInit();
   }

   /**
    * Constructor.
    *
    * @param title of graph panel.
    * @param border offset from edges of panel.
    * @param type dynamics type of the graph.
    * @param drawStrings dB strings or just dB values
    *
    */
   public GridPanel(String title, int border, DynTypes type, boolean drawStrings) {
      this(title, border, type, drawStrings, true);
   }


   /**
    * Set the title of the graph.
    *
    * @param title make the graph tile title
    */
   public void setGraphTitle(String title) {
      titleLabel.setText(title);
   }

   private void jbInit() {
      Font labelFont = new Font("Dialog", Font.BOLD, 12);
      titleLabel.setFont(labelFont);
      add(titleLabel, null);
   }

   /**
    * Called by Swing when ths panel needs to be painted.
    *
    * @param g Graphics to paint to
    */
   @Override
   public void paintComponent(Graphics g) {
      super.paintComponent(g);

      Graphics2D g2d = (Graphics2D) g;

      // panels size.
      Dimension size = getSize();

      int y0 = (int) size.getHeight() - border;
      int yN = border;
      int x0 = border;
      int xN = (int) size.getWidth() - border;

      // Pixels per dB on each axis; xRange and yRange come from BaseGraph and must be non-zero or
      // the ticks land at infinity.
      double xInterval = (xN - x0) / xRange;
      double yInterval = (y0 - yN) / yRange;

      g2d.setColor(Color.lightGray);

      g2d.draw(new Line2D.Double(x0, y0, xN, y0));
      int x = 0;

      if (drawStrings) {
         // Labels run from -80 up to -10 in steps of TICK_SIZE; the 0 end is labelled separately
         // below with its dBfs unit.
         for (double tick = -80.0; tick < 0.0; tick += TICK_SIZE) {
            // Maps a dB value to an offset from the left border, so -80 sits at 0 and each 10 dB
            // moves 10 * xInterval pixels.
            x = (int) ((tick - -80.0) * xInterval);
            g2d.setColor(Color.black);
            g2d.drawString(String.valueOf(tick), x + border - 3, y0 + TICK_SIZE + 2);
            g2d.setColor(Color.lightGray);
            g2d.draw(new Line2D.Double(x + border, y0, x + border, y0 + 5));

         }
         g2d.setColor(Color.black);
         // The right edge is 0 dBfs; the analogue maximum is printed under it in red so both
         // scales line up.
         g2d.drawString(0.0 + res.getString("dBfs"), xN - 12, y0 + TICK_SIZE + 2);
         g2d.setColor(Color.red);
         g2d.drawString(opLevels.getMaxAnalogue() + res.getString("dBu"), xN - 12, y0 + TICK_SIZE + 15);

         // Places the analogue line-up label at the digital line-up position on the same -80..0 x
         // scale used for the ticks.
         int xPoint = (int) ((opLevels.getLineUpDig() - -80.0) * xInterval);
         g2d.drawString(opLevels.getLineUpAnalogue() + res.getString("dBu"), xPoint + 5, y0 + TICK_SIZE + 15);

         g2d.setColor(Color.lightGray);
      }

      // Unlike the label loop, this includes 0.0 so a vertical grid line is drawn at the right
      // edge too.
      for (double xTick = -80.0; xTick <= 0.0; xTick += TICK_SIZE) {
         x = (int) ((xTick - -80.0) * xInterval);
         g2d.draw(new Line2D.Double(x + border, y0, x + border, yN));
      }

      g2d.draw(new Line2D.Double(x0, yN, x0, y0));
      g2d.draw(new Line2D.Double(xN, yN, xN, y0));

      // The y axis spans -90 to 0 dB, ten steps of 10; -90 maps to y0 (bottom) and 0 maps to yN.
      for (double yValue = -90.0; yValue <= 0.0; yValue += TICK_SIZE) {
         int y = y0 - (int) ((yValue - -90.0) * yInterval);

         // The exact compare works because the loop adds whole tens to -90.0, which reaches 0.0
         // exactly.
         if (zeroLine && yValue == 0.0) {
            g2d.setColor(Color.gray);
            g2d.draw(new Line2D.Double(x0 - TICK_SIZE, y, xN + TICK_SIZE, y));
            g2d.setColor(Color.lightGray);
         } else {
            g2d.draw(new Line2D.Double(x0 - TICK_SIZE, y, xN + TICK_SIZE, y));
         }

         if (drawStrings) {
            g2d.setColor(Color.black);
            // Values are printed as integers on both sides, outside the lines, which overhang the
            // plot by TICK_SIZE.
            g2d.drawString(String.valueOf((int) yValue), x0 - (TICK_SIZE + 10), y + 3);
            g2d.drawString(String.valueOf((int) yValue), xN + TICK_SIZE, y + 3);
            g2d.setColor(Color.lightGray);
         }
      }
   }
}

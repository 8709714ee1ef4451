/*
 * Draws a compressor threshold marker near the top and an expander threshold marker near the
 * bottom over the base graph, each as a vertical line with a circular handle that can be dragged
 * sideways. update turns stored thresholds into absolute levels by adding OP_LEVEL. paintComponent
 * maps these levels to x pixels and records each handle's hit square. The drag listener tests
 * points against those recorded squares and passes them to movedTo. movedTo reverses the pixel
 * mapping and sends a modified copy of the model's DynData; a mouse release ends the drag.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.panels.eqdyn.DynData;
import com.welvevia.zeus.common.model.panels.eqdyn.DynModel;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;

/**
 * This class is to show the comp threshold and expander gate threshold,
 * so you can drag them to a new position.
 */

public class EditableGraph extends BaseGraph {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    /**
     * Absolute levels (stored value plus OP_LEVEL) last received by update; painting maps them to
     * x positions.
     */
    private double compThreshold;
    private double expThreshold;
    /**
     * Put all normal double levels relative to digital level. -20 = -20dB relative to -20dBfs. This is used to
     * store the -20dBfs value. eg -20dBr + OP_LEVEL = -40dBfs.
     */
    private static final int OP_LEVEL = AudioSystem.getAudioSystem().getOperatingLevels().getLineUpDig();

    /**
     * Top-left corners of the 30 px hit squares around each handle, written on each paint and read
     * by the drag listener. They stay 0 until the first paint, and the expander pair is not
     * refreshed while the expander is hidden.
     */
    private int compXSqStart;
    private int compYSqStart;
    private int expXSqStart;
    private int expYSqStart;
    boolean movingComp = false;
    boolean movingExp = false;
    private boolean showExpander = true;

    private static final int DIA = 30;

    private DynModel dynModel;

    public EditableGraph(DynModel dynModel) {
        super(DynTypes.ALL);
        this.dynModel = dynModel;

        // Once a drag of either handle is under way, each new point goes to movedTo. A new drag
        // starts only inside a handle's square. The compressor square is tested first, so it wins
        // where the two overlap, and the expander square counts only while the expander is shown.
        this.addMouseMotionListener(
                new MouseMotionAdapter() {
                    public void mouseDragged(MouseEvent me) {
                        int x = me.getX();
                        int y = me.getY();

                        if(movingExp || (movingComp && x >= 0 && x <= ViewGraphPanel.X_PIXELS && y >= 0
                                && y <= ViewGraphPanel.Y_PIXELS)) {
                            movedTo(x, y);
                        }
                        else if(movingComp || ((x >= compXSqStart && x <= (compXSqStart + DIA)) &&
                                               (y >= compYSqStart && y <= (compYSqStart + DIA)))) {
                            movingComp = true;
                            movedTo(x, y);
                        }
                        else if(showExpander &&
                                (movingExp || (x >= expXSqStart && x <= (expXSqStart + DIA)) &&
                                              (y >= expYSqStart && y <= (expYSqStart + DIA)))) {
                            movingExp = true;
                            movedTo(x, y);
                        }
                    }
                }
        );


        // A release clears both flags, so the next drag must start inside a handle again.
        this.addMouseListener(
                new MouseAdapter() {
                    public void mouseReleased(MouseEvent me) {
                        movingExp = false;
                        movingComp = false;
                    }
                }
        );
    }

    /**
     * Hiding the expander stops it being drawn and stops new expander drags from starting.
     */
    public void showExpander(boolean show) {
        showExpander = show;
        repaint();
    }

    public boolean isExpanderShowing() {
        return showExpander;
    }

    /**
     * Both stored thresholds are relative, and OP_LEVEL shifts them to the absolute scale used on
     * the x axis.
     */
    public void update(DynData data) {
        compThreshold = data.getCompThreshold() + OP_LEVEL;
        expThreshold = data.getExpGateThreshold() + OP_LEVEL;
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        DynTypes type = getType();

        // Nothing is drawn over the base graph while the type is NONE.
        if(type != DynTypes.NONE) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D)g;
            Dimension size = getSize();
            // Pixels per unit of level, derived from the current width and BaseGraph's xRange.
            double xInterval = size.getWidth() / xRange;
            double yInterval = size.getHeight() / yRange;
            int compPos;
            int expPos;

            g2d.setColor(Color.blue);

            int compYPos = 20;
            // A level of -80 maps to x = 0. For example, with a width of 400 and an xRange of 80
            // there are 5 px per unit, so a level of -30 lands at (50) * 5 = 250.
            compPos = (int)((compThreshold - -80.0) * xInterval);
            g2d.drawLine(compPos, 0, compPos, (int)size.getHeight());
            g2d.drawString(res.getString("Comp"), compPos - 38, compYPos + 5);
            g2d.setStroke(new BasicStroke(1f));
            g2d.drawOval(compPos - 15, compYPos - 15, DIA, DIA);
            g2d.drawLine(compPos - 15 - 5, compYPos, compPos + DIA / 2 + 5, compYPos);
            g2d.drawLine(compPos, compYPos - 15 - 5, compPos, compYPos + DIA / 2 + 5);
            // This square covers the 30 px circle drawn above, which is centred on (compPos, 20).
            compXSqStart = compPos - 15;
            compYSqStart = compYPos - 15;

            if(showExpander) {
                g2d.setColor(Color.green);

                expPos = (int)((expThreshold - -80.0) * xInterval);
                // The expander handle sits 20 px above the bottom edge, keeping it apart from the
                // compressor handle at the top.
                int expYPos = (int)size.getHeight() - 20;
                g2d.drawLine(expPos, 0, expPos, (int)size.getHeight());
                g2d.drawString(res.getString("Exp"), expPos - 30, expYPos + 5);
                g2d.setStroke(new BasicStroke(1f));
                g2d.drawOval(expPos - 15, expYPos - 15, DIA, DIA);
                g2d.drawLine(expPos - 15 - 5, expYPos, expPos + 15 + 5, expYPos);
                g2d.drawLine(expPos, expYPos - 15 - 5, expPos, expYPos + 15 + 5);
                expXSqStart = expPos - 15;
                expYSqStart = expYPos - 15;
            }
        }
    }

    /**
     * Reverses the paint mapping and uses only x. The flag chooses which threshold is written: the
     * compressor threshold while movingComp is set, otherwise the expander threshold.
     */
    private void movedTo(int xPixel, int yPixel) {
        Dimension size = getSize();
        double xInterval = size.getWidth() / xRange;
        // With 5 px per unit, x = 250 gives 50 - 80 = -30 on the absolute scale; subtracting
        // OP_LEVEL turns this back into the relative value that DynData stores.
        double threshold = (xPixel / xInterval) + -80.0 - OP_LEVEL;
        DynData newData = new DynData(dynModel.getDynData());

        if(movingComp) {
            newData.setCompThreshold(threshold);
        }
        else {
            newData.setExpGateThreshold(threshold);
        }

        dynModel.sendDynData(newData);
    }
}

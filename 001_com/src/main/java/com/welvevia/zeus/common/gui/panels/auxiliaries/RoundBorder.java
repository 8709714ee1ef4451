package com.welvevia.zeus.common.gui.panels.auxiliaries;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Six nested rounded rectangles, each one pixel further in on every side and with a corner arc of
 * 40, give a bevelled ring.
 */
public class RoundBorder extends AbstractBorder {

    private RenderingHints AALIASON =  new RenderingHints(  RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    private RenderingHints AALIASOFF = new RenderingHints(  RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );

    /**
     * Paints the border for the specified component with the specified
     * position and size.
     *
     * @param c      the component for which this border is being painted
     * @param g      the paint graphics
     * @param x      the x position of the painted border
     * @param y      the y position of the painted border
     * @param width  the width of the painted border
     * @param height the height of the painted border
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.addRenderingHints(AALIASON);
        //outer dark rings
        g2d.setColor(c.getBackground().darker().darker().darker());
        // Widths shrink by two per ring because each ring moves in by one pixel on both sides, for
        // example 100, 98, 96 and so on.
        g2d.drawRoundRect(0, 0, width - 2, height - 2, 40, 40);
        g2d.setColor(c.getBackground().darker().darker().darker());
        g2d.drawRoundRect(1, 1, width - 4, height - 4, 40, 40);
        g2d.setColor(c.getBackground().darker().darker());
        g2d.drawRoundRect(2, 2, width - 6, height - 6, 40, 40);
        g2d.setColor(c.getBackground().darker());
        g2d.drawRoundRect(3, 3, width - 8, height - 8, 40, 40);
        //inner rings
        g2d.setColor(c.getBackground().darker());
        g2d.drawRoundRect(4, 4, width - 10, height - 10, 40, 40);
        g2d.setColor(c.getBackground().darker().darker());
        g2d.drawRoundRect(5, 5, width - 12, height - 12, 40, 40);
        // Antialiasing is turned back off because the Graphics object may be shared with later
        // painting.
        g2d.addRenderingHints(AALIASOFF);
    }


}

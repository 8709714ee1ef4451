/*
 * Paints an etched-style frame from the component's background colour: a darker line with a
 * brighter one a pixel inside it along the top, left and right. The bottom line is painted in the
 * plain background colour, so that edge blends into the panel. Anti-aliasing is switched on before
 * drawing and off again at the end.
 */
package com.welvevia.zeus.common.gui.oas;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Borders for panel with bottom missing
 */
public class BorderBottomRemoved extends AbstractBorder{

    /**
     * Built once per border and added to the Graphics on every paint.
     */
    private RenderingHints AALIASON =
        new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
    private RenderingHints AALIASOFF =
        new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);

    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.addRenderingHints(AALIASON);

        // The two rectangles differ by one pixel in width, which gives the right edge its two
        // tones.
        g2d.setColor(c.getBackground().darker());
        g2d.drawRect(0, 0, width-2, height);
        g2d.setColor(c.getBackground());
        g2d.setColor(c.getBackground().brighter());
        g2d.drawRect(0, 0, width-3, height);

        g2d.setColor(c.getBackground());

        g2d.setColor(c.getBackground());

        g2d.drawLine(0, height, width, height);

        g2d.setColor(c.getBackground().darker());
        g2d.drawLine(0, 0, width-2, 0);

        g2d.setColor(c.getBackground().brighter());
        g2d.drawLine(0, 1, width-2, 1);


        g2d.setColor(c.getBackground().darker());
        g2d.drawLine(0, 0, 0, height);

        g2d.setColor(c.getBackground().brighter());
        g2d.drawLine(1, 0, 1, height);

        g2d.addRenderingHints(AALIASOFF);
    }

}

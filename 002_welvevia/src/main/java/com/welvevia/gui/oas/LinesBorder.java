package com.welvevia.gui.oas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border of solid lines in one colour, each side as thick as its inset (0 draws no line).
 */
public class LinesBorder extends AbstractBorder {

    private final Color colour;
    private final Insets thickness;

    public LinesBorder(Color colour, Insets thickness) {
        this.colour = colour;
        this.thickness = thickness;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color old = g.getColor();
        g.setColor(colour);
        g.fillRect(x, y, width, thickness.top);
        g.fillRect(x, y + height - thickness.bottom, width, thickness.bottom);
        g.fillRect(x, y, thickness.left, height);
        g.fillRect(x + width - thickness.right, y, thickness.right, height);
        g.setColor(old);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(thickness.top, thickness.left, thickness.bottom, thickness.right);
        return insets;
    }
}

/*
 * AWT component that paints a one-pixel outline in its line colour, sized by the width and height
 * fields that subclasses set. Only outline pixels count as inside for hit testing.
 */
package com.welvevia.gui.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * <p/>
 * Rectangular draw like a horizontal line: draw the top,<br>
 * bottom, left and right edges only.
 */
public class Rect extends Component {

    protected int width;
    protected int height;

    private Color lineColour;

    public Rect() {
        super();
        Color fg = getForeground();
    }

    public Rect(Color lineColour) {
        this.lineColour = lineColour;
    }

    /**
     * True only on the outline: rows 0 and height-1 within the width, or columns 0 and width-1
     * within the height. With 10 by 2, (5,1) is inside but (5,3) is not.
     */
    public boolean contains(int x, int y) {
        boolean containsPoint = false;
        if (y == 0 || y == height - 1) {
            containsPoint = (x >= 0 && x < width);
        }
        if (x == 0 || x == width - 1) {
            containsPoint = (y >= 0 && y < height);
        }
        return containsPoint;
    }

    public void paint(Graphics g) {
        super.paint(g);

        // Clips to the stored width and height, not to the component's bounds.
        g.clipRect(0, 0, width, height);

        // drawRect covers w+1 by h+1 pixels, so subtracting one fits the outline exactly in width
        // by height.
        int w = width - 1;
        int h = height - 1;
        g.setColor(lineColour);
        g.drawRect(0, 0, w, h);
    }
}

/*
 * Thin vertical Rect, two pixels wide by default, whose setBounds keeps the given height but
 * forces the width to 1 or 2.
 */
package com.welvevia.gui.graphics;

import java.awt.Color;
import java.awt.Dimension;

public class VerticalLine extends Rect {

    public VerticalLine() {
        super();
        width = 2;
    }

    public VerticalLine(Color lineColour) {
        super(lineColour);
        width = 2;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.height = height;
        // A width of 1 stays 1 and any other becomes 2. For example, setBounds(5, 5, 30, 200)
        // gives a 2 by 200 line.
        if (width == 1) {
            this.width = 1;
        } else {
            this.width = 2;
        }
        super.setBounds(x, y, this.width, height);
    }


    public Dimension getMinimumSize() {
        return new Dimension(1, 2);
    }

    /**
     * The preferred size is the current size raised to at least the 1 by 2 minimum.
     */
    public Dimension getPreferredSize() {
        Dimension dim = getSize();
        Dimension min = getMinimumSize();
        return new Dimension(Math.max(dim.width, min.width), Math.max(dim.height, min.height));
    }

}

/*
 * Thin horizontal Rect, two pixels high by default, whose setBounds keeps the given width but
 * forces the height to 1 or 2.
 */
package com.welvevia.gui.graphics;

import java.awt.Color;
import java.awt.Dimension;

public class HorizontalLine extends Rect {

    public HorizontalLine() {
        super();
        height = 2;
    }
    public HorizontalLine(Color lineColour){
        this(lineColour,2);
    }

    public HorizontalLine(int lineHeight){
        super();
        height = lineHeight;
    }

    public HorizontalLine(Color lineColour, int lineHeight){
        super(lineColour);
        height = lineHeight;
    }

    public void setBounds(int x, int y, int width, int height){
        this.width = width;
        // Any height other than 1 becomes 2. For example, setBounds(0, 0, 100, 40) gives a 100 by
        // 2 line. The stored width and height fields are what Rect paints and hit-tests.
        if (height == 1){
            this.height = 1;
        }
        else {
            this.height = 2;
        }
        super.setBounds(x,y,width,this.height);
    }



    public Dimension getMinimumSize(){
        return new Dimension(2,1);
    }

    /**
     * The preferred size is the current size raised to at least the 2 by 1 minimum.
     */
    public Dimension getPreferredSize(){
        Dimension dim = getSize();
        Dimension min = getMinimumSize();
        return new Dimension(Math.max(dim.width, min.width), Math.max(dim.height, min.height));
    }

}

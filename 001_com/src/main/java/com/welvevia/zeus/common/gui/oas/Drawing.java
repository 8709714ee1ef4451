/*
 * Static helpers that draw an arrow on an AWT Graphics as a line from start to end, plus two
 * 5-pixel head strokes at the end point. The head is fixed to the screen axes and is not turned to
 * follow the line.
 */
package com.welvevia.zeus.common.gui.oas;

import java.awt.Graphics;

public class Drawing {

    /**
     * Private, so the class only holds static methods.
     */
    private Drawing() {
    }


    /**
     * The strokes go 5 pixels left of the tip, so the tip faces right: an end of (50, 20) gives
     * strokes to (45, 15) and (45, 25).
     */
    public static final void leftToRightArrow(int startx, int starty,
                                              int endx, int endy,
                                              Graphics g) {
        g.drawLine(startx, starty, endx, endy); //to the right
        g.drawLine(endx, endy, endx - 5, endy - 5);// "\" of the arrow
        g.drawLine(endx, endy, endx - 5, endy + 5);// "/" of the arrow

    }

    public static final void rightToLeftArrow(int startx, int starty,
                                              int endx, int endy,
                                              Graphics g) {
        g.drawLine(startx, starty, endx, endy); //to the left
        g.drawLine(endx, endy, endx + 5, endy - 5);// "/" of the arrow
        g.drawLine(endx, endy, endx + 5, endy + 5);// "\" of the arrow

    }

    public static final void upArrow(int startx, int starty,
                                     int endx, int endy,
                                     Graphics g) {
        // AWT y grows downward, so strokes to endy + 5 fall below the tip and the head points up.
        drawArrow(startx, starty, endx, endy, endy + 5, g);
    }

    public static final void downArrow(int startx, int starty,
                                       int endx, int endy,
                                       Graphics g) {
        drawArrow(startx, starty, endx, endy, endy - 5, g);
    }

    private static void drawArrow(int startx, int starty, int endx, int endy,
                                  int endArrowy, Graphics g) {

        g.drawLine(startx, starty, endx, endy); //shaft

        g.drawLine(endx, endy, endx - 5, endArrowy);// left side of the head
        g.drawLine(endx, endy, endx + 5, endArrowy);// right side of the head
    }

}

/*
 * Contract for drawing a trimod's triangle marker beside a bar rectangle, with a fixed 8-pixel
 * triangle width.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

public interface TrimodTriangle {
    public static final int TRIANGLE_WIDTH = 8;

    int calcPositionZero(final BaseTrimod trimod, final int Y1, final int trimodHeight);

    void drawTriangle(Graphics g, final Rectangle2D barRect, final int startX);
}

package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Adds a filled bar and a triangle marking where value 0 falls on the bar.
 */
public class LCD14ZeroTriangleTrimodUI extends EditableTrimodUI implements TrimodTriangle {

    public LCD14ZeroTriangleTrimodUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return new LCD14ZeroTriangleTrimodUI();
    }

    public void installUI(JComponent c) {
        if (c instanceof LCD14ZeroTriangleTrimod) {
            LCD14ZeroTriangleTrimod lcd14ZeroTrimod = (LCD14ZeroTriangleTrimod) c;

            setTrimod(lcd14ZeroTrimod);
            installTrimodUI(getTrimod());

        }
    }

    public void uninstallUI(JComponent c) {

        if (c instanceof LCD14ZeroTriangleTrimod) {
            LCD14ZeroTriangleTrimod lcd14ZeroTrimod = (LCD14ZeroTriangleTrimod) c;

            setTrimod(lcd14ZeroTrimod);
            unInstallTrimodUI(getTrimod());

        }

    }

    public void drawTriangle(Graphics g, Rectangle2D rectangle, int zeroPos) {
        Graphics2D g2d = (Graphics2D) g;

        GeneralPath triangle = new GeneralPath();
        triangle.moveTo(zeroPos, (int) (rectangle.getY() + rectangle.getHeight()));
        triangle.lineTo(zeroPos + 8, (int) (rectangle.getY() + rectangle.getHeight()));
        triangle.lineTo(zeroPos + 4, (int) (rectangle.getY() + rectangle.getHeight() / 2));
        triangle.closePath();
        // XOR against the background keeps the triangle visible over both the filled bar and the
        // empty area.
        g2d.setXORMode(getTrimod().getBackground());
        g2d.fill(triangle);
        g2d.setPaintMode();

    }


    /**
     * Temporarily sets the value to 0 to measure the bar fill at zero, then restores the old value
     * directly on the model so the restore skips any override of setValue.
     */
    public int calcPositionZero(BaseTrimod trimod, int barRectX, int barRectWidth) {

        int oldVal = trimod.getModel().getValue();

        //Set the trimod to zero first and then calculate the zeropos.
        trimod.setValue(0);

        // The zero position is half the bar's left offset plus the fill length computed for value
        // 0.
        int zeroPos = ((trimod.getTrimodDisplacement() + barRectX) / 2) + (getAmountFull(
                (barRectWidth - (2 * (trimod.getTrimodDisplacement() + barRectX)))));

        //Restore the previous value on the model
        trimod.getModel().setValue(oldVal);

        return zeroPos;

    }

    /**
     * overrides the default trimod paint method. Draws the bar, sets the text field to the message and marks
     * the zero position with a triangle.
     */
    public void paint(Graphics g, JComponent c) {

        super.paint(g, c);

        Graphics2D g2d = (Graphics2D) g;

        LCD14ZeroTriangleTrimod lcd14ZeroTrimod = (LCD14ZeroTriangleTrimod) getTrimod();

        g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);

        g2d.setColor(lcd14ZeroTrimod.getForeground());

        String msg = lcd14ZeroTrimod.getMessage();

        lcd14ZeroTrimod.getLcdTextField().setText(msg);

        int amountFull = getAmountFull(barRectWidth - (2 * (displacement + barRectX)));

        g2d.fillRect(displacement + barRectX, displayBarYPos,
                amountFull + barRectX,
                ((barRectHeight - (2 * (displacement + barRectY)))/2)-12);

        // Must run after the bar is drawn, because it changes the value briefly while measuring.
        int zeroPos = calcPositionZero(lcd14ZeroTrimod, barRectX, barRectWidth);

        //draw the triangle.
        drawTriangle(g, trimodRect, zeroPos);

    }

}

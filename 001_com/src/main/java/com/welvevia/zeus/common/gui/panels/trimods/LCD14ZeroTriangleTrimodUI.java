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
     * Measures the bar fill at value 0, as setValue(0) would hold it, without writing the model.
     */
    public int calcPositionZero(BaseTrimod trimod, int barRectX, int barRectWidth) {

        // Value 0 is converted as LCD14ZeroTriangleTrimod.setValue converts it on a 0..251 range.
        int zero = (trimod.getMaximum() == 251 && trimod.getMinimum() == 0) ? trimod.display_convert_cB_dac(0) : 0;

        // The zero position is half the bar's left offset plus the fill length computed for value
        // 0.
        int zeroPos = ((trimod.getTrimodDisplacement() + barRectX) / 2) + (getAmountFull(
                (barRectWidth - (2 * (trimod.getTrimodDisplacement() + barRectX))), zero));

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

        // The zero marker is drawn after the bar, so it XORs over the finished bar.
        int zeroPos = calcPositionZero(lcd14ZeroTrimod, barRectX, barRectWidth);

        //draw the triangle.
        drawTriangle(g, trimodRect, zeroPos);

    }

}

package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class LCDBar14TrimodUI extends EditableTrimodUI {


    public LCDBar14TrimodUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return new LCDBar14TrimodUI();
    }

    public void installUI(JComponent c) {
        if (c instanceof LCDBar14Trimod) {
            LCDBar14Trimod lcd14Trimod = (LCDBar14Trimod) c;

            setTrimod(lcd14Trimod);
            installTrimodUI(getTrimod());

        }
    }

    public void uninstallUI(JComponent c) {

        if (c instanceof LCDBar14Trimod) {
            LCDBar14Trimod lcd14Trimod = (LCDBar14Trimod) c;

            setTrimod(lcd14Trimod);
            unInstallTrimodUI(getTrimod());

        }
    }


    /**
     * overrides the default trimod paint method. Draws a pointer at the current value and sets the text field
     * to the message.
     */
    public void paint(Graphics g, JComponent c) {

        super.paint(g, c);

        LCDBar14Trimod lcd14Trimod = (LCDBar14Trimod) getTrimod();

        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);

        //draw first row string if any
        String firstRowStr = getTrimod().getFirstRowMessage();
        drawFirstRowStr(firstRowStr, g2d);


        int amountFull = getAmountFull(barRectWidth - (2 * (displacement + barRectX)));

        g2d.setColor(lcd14Trimod.getForeground());
        Line2D vert =
                new Line2D.Double(amountFull +(displacement + barRectX), trimodRect.getY(), amountFull + (displacement + barRectX),
                        trimodRect.getY() + trimodRect.getHeight());

        g2d.draw(vert);

        //draw the rect on the position of the bar
        int pWidth = (int) trimodRect.getHeight() / 3;
        int remain = pWidth % 2; //if a even number then add a bit to it.
        if (remain == 0) {
            pWidth++;
        }

        // The pointer is three eighths of the trimod height tall, covering three quarters of its
        // top half.
        Rectangle2D.Double pointerTop =
                new Rectangle2D.Double(amountFull + (displacement + barRectX) - (pWidth / 2), trimodRect.getY(),
                        pWidth, (((trimodRect.getHeight() / 2)/4)*3));

        g2d.fill(pointerTop);

        String msg = lcd14Trimod.getMessage();

        lcd14Trimod.getLcdTextField().setText(msg);

    }

}

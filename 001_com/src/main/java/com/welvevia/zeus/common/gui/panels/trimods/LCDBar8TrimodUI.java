/*
 * Paint delegate for LCDBar8Trimod. After the base editable painting, it draws the first-row
 * string and a filled bar whose width follows the current value. It then copies the message into
 * the LCD text field.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class LCDBar8TrimodUI extends EditableTrimodUI {

    public static ComponentUI createUI(JComponent c) {
        return new LCDBar8TrimodUI();
    }

    /**
     * Casts without a type check, so this delegate must only be installed on an LCDBar8Trimod.
     */
    public void installUI(JComponent c) {
        LCDBar8Trimod lcd8Trimod = (LCDBar8Trimod) c;

        setTrimod(lcd8Trimod);
        installTrimodUI(getTrimod());

    }

    public void uninstallUI(JComponent c) {
        LCDBar8Trimod lcd8Trimod = (LCDBar8Trimod) c;

        setTrimod(lcd8Trimod);
        unInstallTrimodUI(getTrimod());


    }



    /**
     * overrides the default trimod paint method. Draws the filled bar for the current value and sets the text
     * field to the message.
     */
    public void paint(Graphics g, JComponent c) {

        super.paint(g, c);

        LCDBar8Trimod lcdBar8Trimod = (LCDBar8Trimod) getTrimod();

        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);

        //draw first row string if any
        String firstRowStr = getTrimod().getFirstRowMessage();
        drawFirstRowStr(firstRowStr, g2d);

        int amountFull = getAmountFull(barRectWidth - (2 * (displacement + barRectX)));

        g2d.setColor(lcdBar8Trimod.getForeground());
        // The bar height is half the inner bar height less 12. With barRectHeight 40, displacement
        // 2 and barRectY 3, it is (40 - 2 * 5) / 2 - 12 = 3.
        g2d.fillRect(displacement + barRectX, displayBarYPos,
                amountFull + barRectX,
                ((barRectHeight - (2 * (displacement + barRectY)))/2)-12);

        String msg = lcdBar8Trimod.getMessage();

        lcdBar8Trimod.getLcdTextField().setText(msg);

    }

}

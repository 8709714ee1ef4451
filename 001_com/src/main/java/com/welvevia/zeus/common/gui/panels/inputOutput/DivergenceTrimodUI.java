/*
 * Paints the divergence trimod as a bar split at its centre. After the inherited painting it draws
 * an odd-width centre marker, fills the left half in the foreground colour and the right half in
 * black, then masks the left half and fills the right half using getAmountFull. It finishes with
 * the edge and centre separators. The left half shrinks from the centre outwards while the right
 * half grows from the centre, and the LCD text field is refreshed from the trimod's message.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimodUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DivergenceTrimodUI extends EditableTrimodUI {

    public static ComponentUI createUI(JComponent c) {
        return new DivergenceTrimodUI();
    }

    /**
     * Only DivergenceTrimod components are installed; any other component is ignored here.
     */
    public void installUI(JComponent c) {
        if (c instanceof DivergenceTrimod) {
            setTrimod((DivergenceTrimod) c);

            installTrimodUI(getTrimod());
        }
    }

    public void uninstallUI(JComponent c) {
        if (c instanceof DivergenceTrimod) {
            setTrimod((DivergenceTrimod) c);

            unInstallTrimodUI(getTrimod());

        }
    }

    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        Graphics2D g2d = (Graphics2D) g;

        DivergenceTrimod divTrimod = (DivergenceTrimod) getTrimod();
        g2d.setColor(getTrimod().getForeground());
        // make the centre marker width odd
        int pWidth = (int) trimodRect.getHeight() / 2;
        // For example, a height of 20 gives 10, which becomes 11; a height of 18 gives 9, which is
        // kept.
        int remain = pWidth % 2;
        if (remain == 0) {
            pWidth = pWidth + 1;
        }
        g2d.setColor(divTrimod.getForeground());

        // The marker starts 2 pixels left of the bar's midpoint and is as tall as the trimod
        // rectangle.
        Rectangle2D middleRect =
                new Rectangle2D.Double(barRectX + (barRectWidth / 2) - 2, displayBarYPos,
                        pWidth, (int) trimodRect.getHeight());
        g2d.fill(middleRect);
        g2d.setColor(divTrimod.getForeground());

        Rectangle2D.Double firstTriModRect =
                new Rectangle2D.Double(displacement + barRectX, // X (double) 
                        displayBarYPos, // Y (double) 
                        ((barRectWidth / 2) - (2 * barRectX)) - middleRect.getWidth(), // WIDTH (double) 
                        (((barRectHeight - (2 * (displacement + barRectY))) / 2) - 12) // HEIGHT (double) 
                );

        g2d.fill(firstTriModRect);

        g2d.setColor(Color.black);
        Rectangle2D.Double secTriModRect =
                new Rectangle2D.Double((displacement + barRectX) + (barRectWidth / 2)
                        - (2 * barRectX), // X (double) 
                        displayBarYPos, // Y (double) 
                        (((barRectWidth - (2 * (displacement + barRectX))) / 2) - (middleRect
                                .getWidth() / 2.0)), // WIDTH (double) 
                        (((barRectHeight - (2 * (displacement + barRectY))) / 2) - 12) // HEIGHT (double) 
                );
        g2d.fill(secTriModRect);
        //create masking for left side
        int firstWidth = (int) firstTriModRect.width;
        // amountToFill is the unfilled part of the left half and is painted over in black from the
        // left edge. A gap of 1 or 2 pixels is widened to 2, so it is at least 2 pixels wide: a
        // width of 60 with 59 full masks 2 pixels.
        int amountFull = getAmountFull(firstWidth);
        int amountToFill = firstWidth - amountFull;
        if ((amountToFill > 0) && (amountToFill <= 2)) {
            amountToFill = 2;
        }
        g2d.setColor(Color.black);
        g2d.fillRect(displacement + barRectX,
                displayBarYPos,
                amountToFill,
                (((barRectHeight - (2 * (displacement + barRectY))) / 2) - 12));

        //create fill for right side
        int secWidth = (int) secTriModRect.width;
        int secAmountFull = getAmountFull(secWidth);
        // Mirroring that, a right fill that falls 1 or 2 pixels short of full is cut to the width
        // minus 2. For example, a width of 50 with 49 full draws 48, so an almost-full bar shows a
        // 2 pixel gap while an exactly full one shows none.
        if ((secAmountFull < secWidth) && (secAmountFull >= (secWidth - 2))) {
            secAmountFull = secWidth - 2;
        }

        g2d.setColor(divTrimod.getForeground());
        g2d.fillRect((displacement + barRectX) + (barRectWidth / 2) - (2 * barRectX),
                displayBarYPos,
                secAmountFull,
                (((barRectHeight - (2 * (displacement + barRectY))) / 2) - 12));

        //draw left seperators
        Line2D left = new Line2D.Double(displacement + barRectX, // X1 (double) 
                displayBarYPos, // Y1 (double) 
                displacement + barRectX, // X2 (double) 
                trimodRect.getY() + trimodRect.getHeight() // Y2 (double) 
        );
        g2d.draw(left);
        //draw right seperator
        Line2D right = new Line2D.Double((barRectWidth) - displacement - barRectX, // X1 (double) 
                displayBarYPos, // Y1 (double) 
                (barRectWidth) - displacement - barRectX, // X2 (double) 
                trimodRect.getY() + trimodRect.getHeight() // Y2 (double) 
        );
        g2d.draw(right);
        //draw centre seperator
        Line2D centre = new Line2D.Double(barRectX + (barRectWidth / 2), // X1 (double) 
                displayBarYPos - (trimodRect.getHeight() / 2.0), // Y1 (double) 
                barRectX + (barRectWidth / 2), // X2 (double) 
                displayBarYPos + trimodRect.getHeight() // Y2 (double) 
        );
        g2d.draw(centre);

        // This runs on every paint, so the LCD text follows the trimod's current message without a
        // separate update.
        divTrimod.getLcdTextField().setText(divTrimod.getMessage());

    }

}

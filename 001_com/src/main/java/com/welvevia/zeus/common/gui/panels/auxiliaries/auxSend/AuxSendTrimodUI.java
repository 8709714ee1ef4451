/*
 * Swing UI delegate that paints an aux send trimod. The base editable UI paints first, then this
 * adds the first-row and bottom-left text, copies the main message into the LCD field and fills
 * the level bar. Last, it XOR-draws a small triangle at the 0 cB position.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TrimodTriangle;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AuxSendTrimodUI extends EditableTrimodUI implements TrimodTriangle{

    /**
     * Each component gets its own delegate, because the delegate keeps the trimod set by
     * setTrimod.
     */
    public static ComponentUI createUI(JComponent c){
        return new AuxSendTrimodUI();
    }

    public void installUI(JComponent c){
        if(c instanceof AuxSendTrimod){
            setTrimod((AuxSendTrimod)c);
            installTrimodUI(getTrimod());
        }
    }

    public void uninstallUI(JComponent c){
        if(c instanceof AuxSendTrimod){
            setTrimod((AuxSendTrimod)c);
            unInstallTrimodUI(getTrimod());
        }
    }

    public void drawTriangle(Graphics g, Rectangle2D rectangle, int zeroPos){
        Graphics2D g2d = (Graphics2D)g;
        GeneralPath triangle = new GeneralPath();
        // The triangle is 8 pixels wide with its base on the rectangle's bottom edge and its apex
        // at half height, 4 pixels right of zeroPos.
        triangle.moveTo(zeroPos, (int)(rectangle.getY() + rectangle.getHeight()));
        triangle.lineTo(zeroPos + 8, (int)(rectangle.getY() + rectangle.getHeight()));
        triangle.lineTo(zeroPos + 4, (int)(rectangle.getY() + (rectangle.getHeight()/2)));
        triangle.closePath();
        // XOR against the background keeps the marker visible over both bar and background; paint
        // mode is restored afterwards.
        g2d.setXORMode(getTrimod().getBackground());
        g2d.fill(triangle);
        g2d.setPaintMode();
    }

    /**
     * Finds the x position of the 0 cB level by measuring the fill amount that value would give,
     * without writing the trimod's model.
     */
    public int calcPositionZero(BaseTrimod trimod, int barRectX, int barRectWidth){
        int zeroVal = trimod.display_convert_cB_dac(0);
        // Example with displacement 2, barRectX 4 and barRectWidth 112: the start is (2+4)/2 = 3,
        // and the width is 112 - 12 = 100, so the result is 3 plus the fill for zeroVal over 100
        // pixels.
        int zeroPos = (((trimod.getTrimodDisplacement() + barRectX)/2)) + (getAmountFull(barRectWidth - ((trimod.getTrimodDisplacement() + barRectX)*2), zeroVal));
        return zeroPos;
    }

    public void paint(Graphics g, JComponent c){
        super.paint(g, c);
        AuxSendTrimod auxSendTrimod = (AuxSendTrimod)getTrimod();
        Graphics2D g2d = (Graphics2D)g;
        //Draw the first row string
        g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);
        String firstRowStr = getTrimod().getFirstRowMessage();
        drawFirstRowStr(firstRowStr, g2d);

        //Draw bottom left bottom messages
        //Draw which aux this is on the second row
        String bottomLeftStr = auxSendTrimod.getBottomLeftMessage();
        g2d.setColor(DeskColours.RED_ON);
        drawBottomLeftStr(bottomLeftStr, g2d);
        //Draw main message
        g2d.setColor(auxSendTrimod.getForeground());
        String msg = auxSendTrimod.getMessage();
        auxSendTrimod.getLcdTextField().setText(msg);

        //Draw the trimod custom stuff
        //The part of the trimod showing the current level
        int amountFull = getAmountFull(barRectWidth - ((displacement + barRectX)*2));
        g2d.fillRect(displacement + barRectX, displayBarYPos, amountFull + barRectX, ((barRectHeight - ((displacement + barRectY)*2))/2) - 12);

        // Drawn last, so the marker sits over the filled bar.
        drawTriangle(g, trimodRect, calcPositionZero(auxSendTrimod, barRectX, barRectWidth));
    }
}

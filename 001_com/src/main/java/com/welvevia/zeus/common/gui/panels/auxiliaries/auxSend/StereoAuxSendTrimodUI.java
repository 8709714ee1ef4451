/*
 * Paints a stereo aux send trimod as two stacked level bars, left channel on top and right below,
 * each filled from its own pan value. installUI and uninstallUI act only on StereoAuxSendTrimod
 * components. paint first calls calcTrimodAttributes, then draws the text rows and updates the LCD
 * field. It then sizes both fills from the same inner width and draws the outlines and fills. Last
 * it XOR-draws a triangle at the 0 cB position on each bar and overpaints the top edge of each
 * outline.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TrimodTriangle;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class StereoAuxSendTrimodUI extends EditableTrimodUI implements TrimodTriangle {
    private static final int PAINT_ADJUST = 2;

    public static ComponentUI createUI(JComponent c) {
        return new StereoAuxSendTrimodUI();
    }

    public void installUI(JComponent c) {
       // Any other component type is ignored, so no trimod is set and nothing is installed for it.
       if (c instanceof StereoAuxSendTrimod) {
          setTrimod((StereoAuxSendTrimod) c);
          installTrimodUI(getTrimod());
       }
    }

    public void uninstallUI(JComponent c) {
       if (c instanceof StereoAuxSendTrimod) {
           setTrimod((StereoAuxSendTrimod) c);
           unInstallTrimodUI(getTrimod());
       }
    }

    /**
     * The triangle's 8 px base sits on the rectangle's bottom edge, starting at zeroPos, and its
     * apex is 4 px right at mid-height. For example, with y 10 and height 20 the base runs at y 30
     * and the apex is at (zeroPos + 4, 20).
     */
    public void drawTriangle(Graphics g, Rectangle2D rectangle, int zeroPos){//zeroPos relative to x axis of component

        Graphics2D g2d = (Graphics2D)g;
        GeneralPath triangle = new GeneralPath();
        //draw triangle
        triangle.moveTo(zeroPos,(int)(rectangle.getY()+rectangle.getHeight()));
        triangle.lineTo(zeroPos + 8,(int)(rectangle.getY()+rectangle.getHeight()));
        triangle.lineTo(zeroPos + 4, (int)(rectangle.getY() + (rectangle.getHeight() / 2)));
        triangle.closePath();

        // XOR against the background makes the marker stay visible over both filled and empty
        // parts of the bar. setPaintMode afterwards stops later draws from also XOR-ing.
        g2d.setXORMode(getTrimod().getBackground());
        g2d.fill(triangle);
        g2d.setPaintMode();
    }

    public int calcPositionZero(BaseTrimod trimod, int barRectX, int barRectWidth){

        // getAmountFull measures the 0 cB point without writing the model.
        int zeroVal = trimod.display_convert_cB_dac(0);

        // With displacement 2, barRectX 4 and barRectWidth 100, the inner width is 100 - 12 = 88
        // and the offset is 6 / 2 = 3. The marker therefore lands at 3 + getAmountFull(88,
        // zeroVal).
        int zeroPos = ((trimod.getTrimodDisplacement() + barRectX) / 2) +
                getAmountFull(barRectWidth - 2 * (trimod.getTrimodDisplacement() + barRectX), zeroVal);

        return zeroPos;
    }

    public int calcStereoAuxInAmountFull(int width, int panVal) {
         int amountFull = 0;

         StereoAuxSendTrimod stereoAuxSendTrimod = (StereoAuxSendTrimod)getTrimod();
         BoundedRangeModel model = getTrimod().getModel();

         // When the model's minimum equals its maximum the fill stays 0. Otherwise the width is
         // scaled by the trimod's percentage, for example 88 * 0.5 rounds to 44.
         if ((model.getMaximum() - model.getMinimum()) != 0) {
            amountFull = (int) Math.round(width * stereoAuxSendTrimod.getStereoAuxInPercentComplete(panVal));
         }

         return amountFull;
     }

    public void paint(Graphics g, JComponent c) {
       StereoAuxSendTrimod stereoAuxSendTrimod = (StereoAuxSendTrimod) getTrimod();

       // Called before the inherited geometry fields used below (barRectWidth, displacement,
       // displayBarYPos) are read.
       calcTrimodAttributes(); //Calculate all the basic properties of the trimod

       paintLCDBlank(g, c);

       Graphics2D g2d = (Graphics2D) g;

       g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);
       
       String firstRowStr = getTrimod().getFirstRowMessage();
       drawFirstRowStr(firstRowStr, g2d);

       String bottomLeftStr = stereoAuxSendTrimod.getBottomLeftMessage();
       g2d.setColor(DeskColours.RED_ON);
       drawBottomLeftStr(bottomLeftStr, g2d);
       
       String msg = stereoAuxSendTrimod.getMessage();
       // The LCD field's text is reset from the trimod's message on every paint.
       stereoAuxSendTrimod.getLcdTextField().setText(msg);


       // Both fills use the same inner width, so the left and right bars scale identically and
       // differ only by pan value.
       int rightAmountFull = calcStereoAuxInAmountFull(barRectWidth - 2 * (displacement + barRectX), stereoAuxSendTrimod.getRightPanVal());
       int leftAmountFull = calcStereoAuxInAmountFull(barRectWidth - 2 * (displacement + barRectX), stereoAuxSendTrimod.getLeftPanVal());

       g2d.setColor(stereoAuxSendTrimod.getForeground());
       //draw left channel level trimod and fill it
       trimodRect = new Rectangle2D.Double(displacement + barRectX, displayBarYPos - 4,
             barRectWidth - 2 * (displacement + barRectX),
             ((barRectHeight - 2 * (displacement + barRectY)) / 2) - 17 //The -17 allows for gap between the 2 rectangles.
       );

       g2d.draw(trimodRect);
       
       // The fill starts at the outline's left edge with the same top and height, and its width is
       // leftAmountFull + barRectX.
       g2d.fillRect(displacement + barRectX, displayBarYPos - 4, leftAmountFull + barRectX,
             ((barRectHeight - 2 * (displacement + barRectY)) / 2) - 17);

       //draw right channel level trimod and fill it
       Rectangle2D secTriModRect = new Rectangle2D.Double(displacement + barRectX, trimodRect.y + trimodRect.height + 4,
             barRectWidth - 2 * (displacement + barRectX),
             ((barRectHeight - 2 * (displacement + barRectY)) / 2) - 17 //The -17 allows for gap between the 2 rectangles.
       );

       g2d.draw(secTriModRect);
       
       g2d.fillRect(displacement + barRectX, (int) (trimodRect.y + trimodRect.height + 5),
             rightAmountFull + barRectX,
             ((barRectHeight - 2 * (displacement + barRectY)) / 2) - 17
       );

       //draw triangle for pos of 0 cB
       drawTriangle(g, trimodRect, calcPositionZero(stereoAuxSendTrimod, barRectX, barRectWidth));
       // Both bars share x and width, so the same zero position is computed for each.
       drawTriangle(g, secTriModRect, calcPositionZero(stereoAuxSendTrimod, barRectX, barRectWidth));

       //Mask the line at the top that appears.
       g2d.setColor(getTrimod().getBackground());
       // Redraws each outline's top edge in the background colour. The second line reuses
       // trimodRect.width, which has the same value as secTriModRect's width.
       g2d.draw(new Line2D.Double(trimodRect.getX(), trimodRect.getY(), trimodRect.getX() + trimodRect.width, trimodRect.getY()));
       g2d.draw(new Line2D.Double(secTriModRect.getX(), secTriModRect.getY(), secTriModRect.getX() + trimodRect.width, secTriModRect.getY()));
    }

}

/*
 * Swing UI delegate for StereoAuxOutputTrimod that paints the LCD text and two stacked level bars,
 * one per channel, both filled to the same value. After recomputing the bar geometry, it paints
 * everything itself instead of calling the inherited paint.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.StereoAuxSendTrimodUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class StereoAuxOutputTrimodUI extends StereoAuxSendTrimodUI {

    private static final int PAINT_ADJUST = 2;

    /**
     * One delegate per component, because each one keeps its own trimod and geometry.
     */
    public static ComponentUI createUI(JComponent c) {
        return new StereoAuxOutputTrimodUI();
    }

    @Override
    public void installUI(JComponent c) {
        if (c instanceof StereoAuxOutputTrimod) {
            setTrimod((StereoAuxOutputTrimod)c);//setup trimod
            // Setup colours
            installTrimodUI(getTrimod());
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (c instanceof StereoAuxOutputTrimod) {
            setTrimod((StereoAuxOutputTrimod)c);//setup trimod
            unInstallTrimodUI(getTrimod());
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        StereoAuxOutputTrimod stereoAuxOutputTrimod = (StereoAuxOutputTrimod)getTrimod();
        // The geometry fields barRectX, barRectWidth and displayBarYPos must be recalculated
        // before any drawing uses them; paintLCDBlank then clears the area.
        calcTrimodAttributes();
        paintLCDBlank(g,c);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);

        String firstRowStr = getTrimod().getFirstRowMessage();
        drawFirstRowStr(firstRowStr, g2d);

        String bottomLeftStr = stereoAuxOutputTrimod.getBottomLeftMessage();
        g2d.setColor(stereoAuxOutputTrimod.getForeground());
        drawBottomLeftStr(bottomLeftStr,g2d);

        String msg = stereoAuxOutputTrimod.getMessage();
        stereoAuxOutputTrimod.getLcdTextField().setText(msg);

        g2d.setColor(stereoAuxOutputTrimod.getForeground());

        // Each bar is half the inner height minus 17 pixels, using integer division; for example
        // barRectHeight 60 with displacement 2 and barRectY 3 gives (60 - 10) / 2 - 17 = 8. The
        // first bar's top sits 4 pixels above displayBarYPos.
        trimodRect = new Rectangle2D.Double(displacement + barRectX, displayBarYPos - 4,
                                            barRectWidth - 2 * (displacement + barRectX),
                                            (barRectHeight - 2 * (displacement + barRectY)) / 2
                                                    - 17);
        g2d.draw(trimodRect);
        // The fill is scaled to the inner width, for example barRectWidth 100 with displacement 2
        // and barRectX 3 gives 100 - 10 = 90, and both fills add barRectX to the result.
        int amountFull = getAmountFull(barRectWidth - 2 * (displacement + barRectX));
        g2d.setColor(stereoAuxOutputTrimod.getForeground());
        g2d.fillRect(displacement + barRectX, displayBarYPos - 4, amountFull + barRectX,
                     (barRectHeight - 2 * (displacement + barRectY)) / 2
                             - 17);
        // The second bar starts 4 pixels below the first bar's bottom edge; its fill below starts
        // one pixel lower than its outline.
        Rectangle2D secTriModRect = new Rectangle2D.Double(displacement + barRectX,
                                                           trimodRect.y + trimodRect.height + 4,
                                                           barRectWidth - 2 * (displacement + barRectX),
                                                           (barRectHeight - 2 * (displacement + barRectY)) / 2
                                                                   - 17);
        g2d.draw(secTriModRect);

        g2d.fillRect(displacement + barRectX, (int)(trimodRect.y + trimodRect.height + 5), amountFull + barRectX,
                     (barRectHeight - 2 * (displacement + barRectY)) / 2
                             - 17);

        // Both bars get a marker at the same position, computed by calcPositionZero from the
        // trimod and the bar geometry.
        drawTriangle(g, trimodRect, calcPositionZero(stereoAuxOutputTrimod, barRectX, barRectWidth));
        drawTriangle(g, secTriModRect,calcPositionZero(stereoAuxOutputTrimod, barRectX, barRectWidth));

        // draw bar lines on top of fill rects
        g2d.setColor(getTrimod().getBackground());
        // Redraws each bar's top edge in the background colour; the second line uses the first
        // bar's width, which is the same value.
        g2d.draw(new Line2D.Double(trimodRect.getX(), trimodRect.getY(), trimodRect.getX() + trimodRect.width, trimodRect.getY()));
        g2d.draw(new Line2D.Double(secTriModRect.getX(), secTriModRect.getY(), secTriModRect.getX() + trimodRect.width, secTriModRect.getY()));

    }
}

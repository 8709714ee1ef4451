/*
 * Pan trimod delegate that, after the base pan painting, writes the message as 13-point bold text
 * centred beneath the trimod, but only when getShowText returns false.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PanTrimodShowValUI extends PanTrimodUI {



    public static ComponentUI createUI(JComponent c) {
        return new PanTrimodShowValUI();
    }

    public void installUI(JComponent c) {
        // Components that are not a PanTrimod are ignored and no trimod is recorded for them.
        if (c instanceof PanTrimod) {
            PanTrimod panTrimod = (PanTrimod) c;

            setTrimod(panTrimod);
            installTrimodUI(getTrimod());

        }

    }

    public void uninstallUI(JComponent c) {
        if (c instanceof PanTrimod) {
            PanTrimod panTrimod = (PanTrimod) c;

            setTrimod(panTrimod);
            unInstallTrimodUI(getTrimod());

        }

    }

    /**
     * overrides the default trimod paint method. Draws a pan trimod displayling the pan position in text and
     * graphically on the trimod.
     */
    public void paint(Graphics g, JComponent c) {

        super.paint(g, c);


        PanTrimod panTrimod = (PanTrimod) getTrimod();

        Graphics2D g2d = (Graphics2D) g;

        if (!panTrimod.getShowText()) {
            String msg = panTrimod.getMessage();
            FontMetrics metrics = g2d.getFontMetrics();


            g2d.setColor(panTrimod.getForeground());

            g2d.setFont(new Font("Dialog",1, 13));

            // x centres the text in barRectWidth: a width of 80 and a 20-pixel string give 40 - 10
            // - 1 = 29. y lies 2.5 trimod heights below the trimod's top, plus 4: a top of 10 and
            // a height of 12 give 10 + 24 + 6 + 4 = 44.
            g2d.drawString(msg, (barRectWidth / 2) - (metrics.stringWidth(msg) / 2) - 1,
                    (int) (trimodRect.getY() + (trimodRect.getHeight() * 2) + (trimodRect.getHeight() / 2)) + 4);
        }
    }


}

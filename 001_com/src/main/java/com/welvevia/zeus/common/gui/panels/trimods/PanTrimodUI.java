/*
 * Paints a pan-style trimod: a bar with a fixed centre tick, a moving position line topped by a
 * pointer block, and a text row beneath the bar. installUI stores the component through setTrimod,
 * and paint later reads it back with getTrimod, so the UI delegate holds one component at a time.
 * paint first runs the inherited painting, then draws the first-row string and the small trimod.
 * It then lays out the pointer from inherited geometry fields (barRectWidth, barRectX,
 * displacement, trimodRect). The text row shows either left/right labels with optional direction
 * arrows, or a single centred message, chosen by getShowText.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PanTrimodUI extends BaseTrimodUI {
    /**
     * Resource bundle from which the arrow font name is looked up under the key "Dialog".
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    public static ComponentUI createUI(JComponent c) {
        return new PanTrimodUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Components that are not a PanTrimod are ignored, leaving the stored trimod unchanged.
        if (c instanceof PanTrimod) {
            setTrimod((PanTrimod) c);
            installTrimodUI(getTrimod());
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (c instanceof PanTrimod) {
            setTrimod((PanTrimod) c);
            unInstallTrimodUI(getTrimod());
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        PanTrimod panTrimod = (PanTrimod) getTrimod();

        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);

        String firstRowStr = getTrimod().getFirstRowMessage();
        drawFirstRowStr(firstRowStr, g2d);
        drawSmallTriMod(g, c);
        // round the bar width up to an even number
        int remainder = barRectWidth % 2;
        if (remainder != 0) {
            barRectWidth++;
        }

        g2d.setColor(panTrimod.getForeground());
        // The centre tick runs only from the vertical middle of trimodRect to its bottom.
        Line2D mid = new Line2D.Double(barRectWidth / 2, trimodRect.getY() + trimodRect.getHeight() / 2, barRectWidth / 2,
                trimodRect.getY() + trimodRect.getHeight());
        g2d.draw(mid);

        // The usable span excludes displacement + barRectX on each side. The position line is
        // drawn at getAmountFull's offset into that span, shifted right by the same left margin.
        int amountFull = getAmountFull(barRectWidth - 2 * (displacement + barRectX));
        getAmountFull(barRectWidth - 2 * (displacement + barRectX));
        Line2D vert = new Line2D.Double(amountFull + (displacement + barRectX), trimodRect.getY(),
                amountFull + (displacement + barRectX), trimodRect.getY() + trimodRect.getHeight());

        g2d.draw(vert);

        // The pointer width is a third of the bar height, forced odd so that pWidth / 2 leaves
        // equal halves around the line. For a height of 30, pWidth is 10, bumped to 11, and the
        // block starts 5 pixels left of the line.
        int pWidth = (int) trimodRect.getHeight() / 3;
        int remain = pWidth % 2;
        if (remain == 0) {
            pWidth++;
        }
        // The block starts at the top of trimodRect and is three quarters of half its height tall,
        // so 11.25 for a height of 30.
        Rectangle2D.Double pointerTop =
                new Rectangle2D.Double(amountFull + (displacement + barRectX) - pWidth / 2, trimodRect.getY(), pWidth,
                        trimodRect.getHeight() / 2 / (double) 4 * 3);
        g2d.fill(pointerTop);


        // Every text in this row uses the baseline trimodRect.y + 2.5 × height + 4.
        if (!panTrimod.getShowText()) {
            g2d.setFont(new Font("Dialog", Font.BOLD, 13));
            FontMetrics metrics = g2d.getFontMetrics();
            g2d.setColor(panTrimod.getForeground());
            String left = panTrimod.getLeftStr();
            String right = panTrimod.getRightStr();
            int width = metrics.stringWidth(right);
            g2d.drawString(left, (int) trimodRect.getX(),
                    (int) (trimodRect.getY() + trimodRect.getHeight() * 2.0 + trimodRect.getHeight() / 2.0) + 4);
            // The right label is right-aligned, ending 2 pixels inside the right edge of
            // trimodRect.
            g2d.drawString(right, (int) (trimodRect.getX() + trimodRect.getWidth()) - (width + 2),
                    (int) (trimodRect.getY() + trimodRect.getHeight() * 2.0 + trimodRect.getHeight() / 2.0) + 4);
            if (panTrimod.getShowArrows()) {
                BoundedRangeModel range = panTrimod.getModel();
                // Integer midpoint of the model range, for example (0 + 100) / 2 = 50. A value of
                // 70 draws ">" and 30 draws "<". A value exactly at the midpoint draws no arrow.
                // Both arrow offsets from the centre use the right label's width.
                int midVal = (range.getMaximum() + range.getMinimum()) / 2;
                if (range.getValue() > midVal) {
                    String rightAr = ">";
                    g2d.setFont(new Font(res.getString("Dialog"), Font.BOLD, 14));
                    g2d.drawString(rightAr, (int) (trimodRect.getX() + trimodRect.getWidth() / 2.0 + (width + 13)),
                            (int) (trimodRect.getY() + trimodRect.getHeight() * 2.0 + trimodRect.getHeight() / 2.0) + 4);
                } else if (range.getValue() < midVal) {
                    String leftAr = "<";
                    g2d.setFont(new Font(res.getString("Dialog"), Font.BOLD, 14));
                    g2d.drawString(leftAr, (int) (trimodRect.getX() + trimodRect.getWidth() / 2.0 - (width + 20)),
                            (int) (trimodRect.getY() + trimodRect.getHeight() * 2.0 + trimodRect.getHeight() / 2.0) + 4);
                }
            }
        } else {
            String msg = panTrimod.getMessage();
            FontMetrics metrics = g2d.getFontMetrics();
            g2d.setColor(panTrimod.getForeground());
            g2d.setFont(new Font("Dialog", Font.BOLD, 13));
            // The message is centred on barRectWidth / 2, shifted 2 pixels further left.
            g2d.drawString(msg, barRectWidth / 2 - metrics.stringWidth(msg) / 2 - 2,
                    (int) (trimodRect.getY() + trimodRect.getHeight() * 2.0 + trimodRect.getHeight() / 2.0) + 4);
        }
    }

}

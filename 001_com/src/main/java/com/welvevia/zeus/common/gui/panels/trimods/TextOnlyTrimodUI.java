/*
 * Paints a text-only trimod whose message shows as up to two centred lines below the first-row
 * string. installUI stores the component through setTrimod, and paint reads it back with
 * getTrimod.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class TextOnlyTrimodUI extends BaseTrimodUI {

    public static ComponentUI createUI(JComponent c) {
        return new TextOnlyTrimodUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Components that are not a TextOnlyTrimod are ignored.
        if (c instanceof TextOnlyTrimod) {
            setTrimod((TextOnlyTrimod) c);
            installTrimodUI(getTrimod());
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (c instanceof TextOnlyTrimod) {
            setTrimod((TextOnlyTrimod) c);
            unInstallTrimodUI(getTrimod());
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(getTrimod().getForeground());
        String firstRowStr = getTrimod().getFirstRowMessage();
        drawFirstRowStr(firstRowStr, g2d);

        TextOnlyTrimod textOnlyTrimod = (TextOnlyTrimod) getTrimod();
        String msg = textOnlyTrimod.getMessage();
        // Splits on newlines, and StringTokenizer skips empty tokens, so "\n\nA\nB\nC" yields "A"
        // and "B" as the two lines. Any third token is never drawn.
        StringTokenizer st = new StringTokenizer(msg, "\n");
        g2d.setFont(textOnlyTrimod.getFont());
        FontMetrics metrics = g2d.getFontMetrics();
        g2d.setColor(textOnlyTrimod.getForeground());
        // Horizontal centring uses the component width minus its left and right insets.
        int w = textOnlyTrimod.getWidth() - (insets.left + insets.right);

        String line1 = null;
        if (st.hasMoreTokens()) {
            line1 = st.nextToken().trim();
        }
        if (line1 != null) {
            int width = metrics.stringWidth(line1);
            // The first line's baseline is a quarter of barRectHeight below displacement +
            // barRectY. The second line is at half, so the lines are a quarter bar height apart.
            g2d.drawString(line1, (w / 2 - width / 2), barRectHeight / 4 + (displacement + barRectY));
        }
        String line2 = null;
        if (st.hasMoreTokens()) {
            line2 = st.nextToken().trim();
        }
        if (line2 != null) {
            int width = metrics.stringWidth(line2);
            g2d.drawString(line2, (w / 2 - width / 2), 2 * barRectHeight / 4 + (displacement + barRectY));
        }
    }
}

/*
 * Paints a TopEditableTrimod: the bottom text goes below the strip, the bottom-left string is
 * drawn through the inherited helper, and the trimod message is copied into the LCD text field on
 * every paint. installUI stores the component through setTrimod, and paint and drawTopLeftStr read
 * it back with getTrimod.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class TopEditableTrimodUI extends BaseTrimodUI {

    public static ComponentUI createUI(JComponent c) {
        return new TopEditableTrimodUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Components that are not a TopEditableTrimod are ignored.
        if (c instanceof TopEditableTrimod) {
            setTrimod((TopEditableTrimod) c);
            installTrimodUI(getTrimod());
        }
    }


    @Override
    public void uninstallUI(JComponent c) {
        if (c instanceof TopEditableTrimod) {
            setTrimod((TopEditableTrimod) c);
            unInstallTrimodUI(getTrimod());
        }
    }

    /**
     * Instead of drawing, this puts the string into the trimod's left label, with a bold 14-point
     * Dialog font and the graphics context's current colour. It does nothing for a null string or
     * another trimod type.
     */
    public void drawTopLeftStr(String bottomLeftStr, Graphics2D g2d) {
        if (getTrimod() instanceof TopEditableTrimod) {
            if (bottomLeftStr != null) {
                TopEditableTrimod editableTrimod = (TopEditableTrimod) getTrimod();
                editableTrimod.getLeftLbl().setFont(new Font("Dialog", Font.BOLD, 14));
                editableTrimod.getLeftLbl().setText(bottomLeftStr);
                editableTrimod.getLeftLbl().setForeground(g2d.getColor());

            }
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        Graphics2D g2d = (Graphics2D) g;
        FontMetrics metrics = g2d.getFontMetrics();

        TopEditableTrimod topEditableTrimod = (TopEditableTrimod) getTrimod();
        String msg = topEditableTrimod.getBottomText();
        // Width inside the left and right insets, used to place the bottom text.
        int w = topEditableTrimod.getWidth() - (insets.left + insets.right);

        int width = metrics.stringWidth(msg);
        g2d.setColor(topEditableTrimod.getForeground());
        g2d.setFont(new Font("Dialog", Font.BOLD, 13));
        // Starts three quarters of the text width left of centre, so for w = 74 and width = 40, x
        // = 37 − 30 = 7. The baseline is three quarters of barRectHeight below displacement +
        // barRectY.
        g2d.drawString(msg, (int) (w / 2 - width * 0.75), 3 * barRectHeight / 4 + (displacement + barRectY));

        String btmMsg = topEditableTrimod.getBottomLeftMessage();
        drawBottomLeftStr(btmMsg, g2d);

        String editText = topEditableTrimod.getMessage();
        // The field is refreshed from getMessage on every paint, so text set elsewhere is replaced
        // by the trimod's message on the next repaint.
        topEditableTrimod.getLcdTextField().setText(editText);
    }

}

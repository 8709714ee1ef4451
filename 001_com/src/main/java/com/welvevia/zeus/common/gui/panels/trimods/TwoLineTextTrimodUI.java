/*
 * Delegate for TwoLineTextTrimod: after the base delegate paints, it draws the two caption lines
 * in bold Dialog, centred on the width inside the insets, the first about a quarter and the second
 * about two-thirds down the bar area.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class TwoLineTextTrimodUI extends BaseTrimodUI {

    public static ComponentUI createUI(JComponent c) {
        return new TwoLineTextTrimodUI();
    }

    public void installUI(JComponent c) {
        // Other component types are ignored, so nothing is installed on them.
        if (c instanceof TwoLineTextTrimod) {
            setTrimod((TwoLineTextTrimod)c);
            installTrimodUI(getTrimod());
        }
    }

    public void uninstallUI(JComponent c) {
        if (c instanceof TwoLineTextTrimod) {
            setTrimod((TwoLineTextTrimod)c);
            unInstallTrimodUI(getTrimod());
        }
    }

    public void paint(Graphics g, JComponent c) {
        super.paint(g,c);
        Graphics2D g2d = (Graphics2D)g;
        g2d.setColor(getTrimod().getForeground());
        TwoLineTextTrimod twoLineTextTrimod = (TwoLineTextTrimod)getTrimod();
        twoLineTextTrimod.getMessage();
        g2d.setFont(twoLineTextTrimod.getFont());
        FontMetrics metrics = g2d.getFontMetrics();
        
        // Draw the String
        g2d.setColor(twoLineTextTrimod.getForeground());
        int w = (twoLineTextTrimod.getWidth() - (insets.left+insets.right));
        
        // Widths come from the metrics of the component's own font fetched above, not from this
        // 13-point font, so centring follows the component font.
        g2d.setFont(new Font("Dialog", Font.BOLD,13));
        
        String line1 = twoLineTextTrimod.getLineOneTxt();
        if (line1 != null) {
        	int width = metrics.stringWidth(line1);
        	// Example: w 80 and a 30-pixel line give x = 40 - 15 - 3 = 22; a null line is skipped.
        	g2d.drawString(line1,(w/2-width/2)-3,(barRectHeight/4)+(displacement+barRectY)-3);
        }
        String line2 = twoLineTextTrimod.getLineTwoTxt();
        if (line2 != null) {
        	int width = metrics.stringWidth(line2);
        	g2d.drawString(line2,(w/2-width/2)-3,(2*barRectHeight/3)+(displacement+barRectY)+3);
        }

    }


}

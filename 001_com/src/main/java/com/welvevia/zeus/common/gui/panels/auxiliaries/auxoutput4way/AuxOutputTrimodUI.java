/*
 * Swing UI delegate that binds to an AuxOutputTrimod, installs its colours and paints its text
 * rows on top of the inherited drawing.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendTrimodUI;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AuxOutputTrimodUI extends AuxSendTrimodUI {

    /**
     * Returns a new delegate for each component, since each delegate holds its own trimod
     * reference.
     */
    public static ComponentUI createUI(JComponent c) {
        return new AuxOutputTrimodUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Components of any other type are ignored, which leaves the delegate unbound.
        if (c instanceof AuxOutputTrimod) {
            setTrimod((AuxOutputTrimod)c);//setup trimod
            // Setup colours
            installTrimodUI(getTrimod());
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (c instanceof AuxOutputTrimod) {
            // Rebinds to the component being removed, so the uninstall acts on it and not on an
            // earlier trimod.
            setTrimod((AuxOutputTrimod)c);//setup trimod
            unInstallTrimodUI(getTrimod());
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Inherited painting runs first so that the text rows land on top of it.
        super.paint(g,c);
        AuxOutputTrimod auxOutputTrimod = (AuxOutputTrimod)getTrimod();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(DeskColours.EDITABLE_TRIMOD_BG);
        String firstRowStr = getTrimod().getFirstRowMessage();
        drawFirstRowStr(firstRowStr,g2d);

        String bottomLeftStr = auxOutputTrimod.getBottomLeftMessage();
        g2d.setColor(auxOutputTrimod.getForeground());
        drawBottomLeftStr(bottomLeftStr,g2d);

        String msg = auxOutputTrimod.getMessage();
        // Each repaint copies the current message into the LCD text field.
        auxOutputTrimod.getLcdTextField().setText(msg);
    }
}

/*
 * Look-and-feel delegate for EditableTrimod. installUI and uninstallUI record the component with
 * setTrimod and pass it to the base install or uninstall step, and they ignore any other component
 * type. paint runs the base painting and drawSmallTriMod. While the trimod is in text mode, it
 * then copies the trimod's foreground colour and message into the display label.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class EditableTrimodUI extends BaseTrimodUI {


    public EditableTrimodUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return new EditableTrimodUI();
    }

    public void installUI(JComponent c) {
        if (c instanceof EditableTrimod) {
            EditableTrimod editableTrimod = (EditableTrimod) c;

            setTrimod(editableTrimod);
            installTrimodUI(getTrimod());

        }
    }

    public void uninstallUI(JComponent c) {
        if (c instanceof EditableTrimod) {
            EditableTrimod editableTrimod = (EditableTrimod) c;

            setTrimod(editableTrimod);
            unInstallTrimodUI(getTrimod());

        }
    }

    /**
     * Shows the bottom-left string on the left label; does nothing if the string is null.
     */
    public void drawBottomLeftStr(String bottomLeftStr, Graphics2D g2d) {

        if (getTrimod() instanceof EditableTrimod) {
            if (bottomLeftStr != null) {
                EditableTrimod editableTrimod = (EditableTrimod) getTrimod();

                //get and set the left label panel to show the string
                editableTrimod.getLeftLbl().setFont(new Font("Dialog", 1, 14));
                editableTrimod.getLeftLbl().setText(bottomLeftStr);
                // The label takes whatever colour the caller last set on g2d, so the caller must
                // choose that colour before this call.
                editableTrimod.getLeftLbl().setForeground(g2d.getColor());
            }
        }
    }

    public void paint(Graphics g, JComponent c) {

        super.paint(g, c);

        drawSmallTriMod(g, c);

        // Assumes the installed trimod is an EditableTrimod, as installUI only records those.
        EditableTrimod editableTrimod = (EditableTrimod) getTrimod();

        if (editableTrimod.isTextMode()) {
            editableTrimod.getDisplayTxtLbl().setForeground(editableTrimod.getForeground());
            editableTrimod.setDisplayText(editableTrimod.getMessage());
        }


    }


}

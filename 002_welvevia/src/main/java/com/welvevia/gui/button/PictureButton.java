/*
 * Makes a flat picture button that shows a border and colour only when selected or hovered.
 * Selection gives a lowered bevel and the on colour. While the button is unselected, mouse entry
 * shows a raised bevel with the rollover colour, and mouse exit hides the border again. The button
 * is its own mouse listener and uses only the enter and exit events, and hover is ignored while
 * selected so it never replaces the selected look.
 */
package com.welvevia.gui.button;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.images.ImageMgr;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Base class for all picture buttons.
 */

public class PictureButton extends WelveviaButton implements MouseListener
{
    public PictureButton()
    {
        setBorderPainted(false);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.TOP);
        setFont(new Font("Dialog", 0, 10));
        setRequestFocusEnabled(false);
        // Calls deselect directly, because setSelected(false) in the base class does nothing while
        // selected is already false.
        deselect();
        addMouseListener(this);
    }

    protected void select()
    {
        super.select();
        setBorderPainted(true);
        setBorder(BorderFactory.createLoweredBevelBorder());

        setBackground(DeskColours.PANEL_BTN_ON);
    }

    protected void deselect()
    {
        super.deselect();
        setBorderPainted(false);
        setBackground(DeskColours.BTN_PANEL_BG);
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent ev)
    {
        if (!isSelected())
        {
            setBackground(DeskColours.PANEL_BTN_ROLLOVER);
            setBorderPainted(true);
            setBorder(BorderFactory.createRaisedBevelBorder());
        }
    }

    public void mouseExited(MouseEvent ev)
    {
        if (!isSelected())
        {
            setBackground(DeskColours.BTN_PANEL_BG);
            setBorderPainted(false);
        }
    }

    public void setButtonPanelIcon(String name)
    {
        ImageIcon icon = ImageMgr.getImageIcon(name);
        if (icon != null)
        {
            setIcon(icon);
        }
    }
}

/*
 * Toggle button whose label is HTML, rebuilt from a stored base text and font prefix whenever the
 * text, selection or enabled state changes. A selected button shows its text in yellow, an enabled
 * unselected one in the plain font, and a disabled unselected one in light grey.
 */
package com.welvevia.setupapp;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

public class MonitorToggleButton
    extends JToggleButton
{
    public static final String SURR = "5.1";
    public static final String ST_3 = "3 Stereo";
    public static final String ST = "Stereo";
    public static final String PHAN_CENTRE = "Phantom<p>Centre";
    public static final String LFE_OFF = "LFE<p>OFF";

    private static final String FONT = "<html><font face=dialog><b>";
    public static final String SMALL_FONT = "<html><font size=-2 face=dialog>";
    private static final String YELLOW = "<font color=\"#FFFF00\">";
    private static final String LIGHTGREY = "<font COLOR=\"D6D6D6\">";

    private String baseText = "";
    private String fontString = "";

    public MonitorToggleButton()
    {
        jbInit();
    }

    /**
     * Stores the text and prefix so later state changes can rebuild the label. The closing
     * "</html>" is added here, so the prefix should open with <html>, as FONT and SMALL_FONT do.
     */
    public void setText(String text, String fontString)
    {
        this.fontString = fontString;
        this.baseText = text;

        setTextColour();
    }

    /**
     * Defaults to the bold dialog prefix.
     */
    public void setText(String text)
    {
        setText(text, FONT);
    }

    private void jbInit()
    {
        this.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                this_itemStateChanged(e);
            }
        });
    }

    private void this_itemStateChanged(ItemEvent e)
    {
        setTextColour();
    }

    private void setTextColour()
    {
        // Selection is checked before enabled state, so a selected button stays yellow even when
        // disabled. With an empty base text, the current label is left unchanged.
        if (isSelected())
        {
            if (baseText.length() > 0)
            {
                // Select
                super.setText(fontString + YELLOW + baseText + "</html>");
            }
        }
        else if (isEnabled())
        {
            if (baseText.length() > 0)
            {
                // Deselect
                super.setText(fontString + baseText + "</html>");
            }
        }
        else
        {
            if (baseText.length() > 0)
            {
                // Disable
                super.setText(fontString + LIGHTGREY + baseText + "</html>");
            }
        }
    }

    /* override setEnabled so the text colour follows the enabled state */
    public void setEnabled(boolean enabled)
    {
        // Unchanged states return early. Otherwise the label is rebuilt after super.setEnabled, so
        // isEnabled already reports the new value.
        if (enabled == isEnabled())
        {
            return;
        }

        super.setEnabled(enabled);

        setTextColour();
    }

    public String getBaseText()
    {
        return baseText;
    }
}

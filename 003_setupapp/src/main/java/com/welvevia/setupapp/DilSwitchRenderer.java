package com.welvevia.setupapp;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * DilSwitchRenderer
 *
 * A renderer for printing out DIL switches in a nice format
 * Takes a 8 character string (which represents the 8 switches on the DIL card)
 * and breaks them to display them in nibble format with a space between (ie)
 *
 * 11110100 would be displayed as 1111 0100
 */
public class DilSwitchRenderer extends DefaultTableCellRenderer
{
    public DilSwitchRenderer()
    {
        super();
        jbInit();
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {

        // Cell values must be Strings; any other type throws ClassCastException.
        value = this.getFormattedString((String) value);

        return super.getTableCellRendererComponent(table, value,
        isSelected, hasFocus, row, column);

    }

    private void jbInit()
    {
        // Centring matches the switch layout shown in the cell.
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setHorizontalTextPosition(SwingConstants.CENTER);
    }

    /**
     * Takes a binary string, pads it with leading zeros to 8 characters
     * and inserts a space between the two nibbles
     */
    private String getFormattedString(String toFormat)
    {
        // For example "10100" becomes "00010100" and then "0001 0100".
        StringBuffer first = new StringBuffer();
        StringBuffer second = new StringBuffer();

        // Input longer than 8 characters gets no padding and is still split after its fourth
        // character.
        int padding = 8 - toFormat.length();

        for (int i = 0; i < padding; i++)
        {
            first.append("0");
        }

        first.append(toFormat);

        String newString = first.toString();

        for (int i = 0; i < newString.length(); i++)
        {
            if (i == 4)
            {
                second.append(" " + newString.charAt(i));
            }
            else
            {
                second.append(newString.charAt(i));
            }
        }

        return second.toString();
    }
}

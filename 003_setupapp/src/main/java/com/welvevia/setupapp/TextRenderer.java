package com.welvevia.setupapp;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders numbers and text of the port tables alike, left aligned (the default number renderer
 * aligns right).
 */
public class TextRenderer extends DefaultTableCellRenderer
{
    public TextRenderer()
    {
        setHorizontalAlignment(SwingConstants.LEFT);
    }
}

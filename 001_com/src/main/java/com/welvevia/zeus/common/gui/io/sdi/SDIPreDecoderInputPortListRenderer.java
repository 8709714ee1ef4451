/*
 * Draws the String cells of the SDI input port tables. Column 0 goes through the standard label
 * renderer, left-aligned. Every other column is centred. For those columns the value, selection
 * flag and table are stored when the cell is requested and applied only when the component paints.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SDIPreDecoderInputPortListRenderer extends DefaultTableCellRenderer {

    /**
     * Off-screen image; the constructor sets its graphics to antialiasing and the section title
     * font.
     */
    private final BufferedImage buffer = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
    private final Graphics2D bufferGraphics = (Graphics2D) buffer.getGraphics();

    private Object value;
    private boolean isSelected;
    private JTable table;
    /**
     * True when the last requested cell was outside column 0; paintComponent uses it to choose
     * which path to take.
     */
    private boolean centred;

    public SDIPreDecoderInputPortListRenderer() {
        bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        bufferGraphics.setFont(SDIPatchView.SECTION_TITLE_FONT);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        Component retValue;
        // Columns other than 0 skip the superclass setup, so text, alignment and background are
        // set later in paintComponent from the stored fields.
        if (column != 0) {
            this.value = value;
            this.isSelected = isSelected;
            this.table = table;
            this.centred = true;
            retValue = this;
        } else {
            this.centred = false;
            // Alignment is reset because the same instance may have been centred by an earlier
            // cell.
            setHorizontalAlignment(SwingConstants.LEADING);
            retValue = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        return retValue;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!centred) {
            super.paintComponent(g);
            return;
        }
        // Values that are not Strings paint nothing at all.
        if (value instanceof String) {
            setText((String) value);
            setHorizontalAlignment(SwingConstants.CENTER);
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            super.paintComponent(g);
        }
    }
}

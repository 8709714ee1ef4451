/*
 * Sizes and paints a JLabel's text as separate lines, split at each newline and one font height
 * apart. Each line is placed by the label's horizontal alignment within the space inside its
 * insets.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI drawing each "\n"-separated line of the text on its own line, aligned by the label's
 * horizontal alignment.
 */
public class MultiLineLabelUI extends BasicLabelUI {

    private String[] getLines(JLabel label) {
        // A null text gives no lines, so the size is only the insets. split drops trailing empty
        // strings, so "a\n" is one line.
        return label.getText() == null ? new String[0] : label.getText().split("\n");
    }

    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        String[] lines = getLines(label);
        int width = 0;
        for (int index = 0; index < lines.length; index++) {
            // The widest line sets the width, and the height is one font height per line.
            width = Math.max(width, metrics.stringWidth(lines[index]));
        }
        Insets insets = label.getInsets();
        return new Dimension(width + insets.left + insets.right,
                lines.length * metrics.getHeight() + insets.top + insets.bottom);
    }

    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        Insets insets = label.getInsets();
        int space = label.getWidth() - insets.left - insets.right;
        // y is a baseline, so the first line starts at the top inset plus the ascent.
        int y = insets.top + metrics.getAscent();
        String[] lines = getLines(label);
        g.setFont(label.getFont());
        g.setColor(label.getForeground());
        for (int index = 0; index < lines.length; index++) {
            int x = insets.left;
            int free = space - metrics.stringWidth(lines[index]);
            if (label.getHorizontalAlignment() == SwingConstants.CENTER) {
                x += free / 2;
            } else if (label.getHorizontalAlignment() == SwingConstants.RIGHT
                    || label.getHorizontalAlignment() == SwingConstants.TRAILING) {
                x += free;
            }
            g.drawString(lines[index], x, y);
            y += metrics.getHeight();
        }
    }
}

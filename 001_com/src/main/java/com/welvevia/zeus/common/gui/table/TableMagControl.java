/*
 * Two buttons step a shared magnification up or down by 0.25. Each step sets the preferred width
 * of every column in the table's column model to the unit width times the magnification. The
 * magnification starts at 1.0 and is clamped to the range 0.5 to 2.0. It is held here and not read
 * back from the columns, so widths changed elsewhere are overwritten on the next step.
 */
package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.button.PushButton;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Zoom in and out buttons that widen or narrow every shown column of a table in steps of a
 * quarter of the unit column width, from half to twice that width.
 */
public class TableMagControl extends JPanel {

    private static final double STEP = 0.25;
    private static final double MIN_MAG = 0.5;
    private static final double MAX_MAG = 2.0;

    private JTable table;
    private int columnWidth;
    private double magnification = 1.0;
    private PushButton zoomInBtn = new PushButton();
    private PushButton zoomOutBtn = new PushButton();

    public TableMagControl(JTable table, int columnWidth) {
        this.table = table;
        this.columnWidth = columnWidth;
        setLayout(new GridLayout(1, 2, 5, 5));
        // The HTML text puts each caption on two centred lines.
        zoomInBtn.setText("<html><center>Zoom<p>In</html>");
        zoomOutBtn.setText("<html><center>Zoom<p>Out</html>");
        zoomInBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoom(STEP);
            }
        });
        zoomOutBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoom(-STEP);
            }
        });
        add(zoomInBtn);
        add(zoomOutBtn);
    }

    private void zoom(double step) {
        // With a unit width of 80, one zoom in gives 1.25 and a width of 100. At 2.0, another zoom
        // in stays at 2.0 and a width of 160.
        magnification = Math.max(MIN_MAG, Math.min(MAX_MAG, magnification + step));
        int width = (int) Math.round(columnWidth * magnification);
        for (Enumeration columns = table.getColumnModel().getColumns(); columns.hasMoreElements();) {
            ((TableColumn) columns.nextElement()).setPreferredWidth(width);
        }
    }

    public void setButtonSize(Dimension btnSize) {
        zoomInBtn.setPreferredSize(btnSize);
        zoomInBtn.setMinimumSize(btnSize);
        zoomOutBtn.setPreferredSize(btnSize);
        zoomOutBtn.setMinimumSize(btnSize);
    }
}

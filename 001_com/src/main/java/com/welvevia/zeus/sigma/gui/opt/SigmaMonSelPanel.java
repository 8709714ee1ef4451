/*
 * Builds the monitor selector panel from fixed-position buttons. They cover two selector blocks,
 * three meter selector groups and four further rows, each with a heading, placed by pixel
 * coordinates on a 448 by 643 panel with no layout manager. The constructor adds every button
 * through the inherited initButton and only then calls setupButtonArray.
 */
package com.welvevia.zeus.sigma.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.AbstractMonitorPanel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SigmaMonSelPanel extends AbstractMonitorPanel {
    private JLabel JLabel1 = new JLabel();
    private JLabel JLabel2 = new JLabel();
    private JLabel JLabel3 = new JLabel();
    private JLabel JLabel4 = new JLabel();
    private JLabel JLabel5 = new JLabel();
    private JLabel JLabel6 = new JLabel();
    private JLabel JLabel7 = new JLabel();

    /**
     * setupButtonArray must follow jbInit so that it runs after all the buttons below have been
     * created.
     */
    public SigmaMonSelPanel(MonitorModel theModel) {
        super(theModel);
        jbInit();
        setupButtonArray();
    }

    private void jbInit() {

        // With a null layout each component needs explicit bounds. The six-column grid runs from x
        // 42 to 332 in steps of 58, with rows 35 pixels apart.
        setLayout(null);
        setBackground(DeskColours.PANEL_BG);
        setMinimumSize(new Dimension(448, 643));
        setPreferredSize(new Dimension(448, 643));
        // SELECTOR 1 IDs 0 to 11 fill two rows left to right, so an ID is its row times six plus
        // its column. For example, ID 9 is row 1, column 3, at x 216, y 65.
        initButton(0, "", 42, 30, true, Color.white);
        initButton(1, "", 100, 30, true, Color.white);
        initButton(2, "", 158, 30, true, Color.white);
        initButton(3, "", 216, 30, true, Color.white);
        initButton(4, "", 274, 30, true, Color.white);
        initButton(5, "", 332, 30, true, Color.white);
        initButton(6, "", 42, 65, true, Color.white);
        initButton(7, "", 100, 65, true, Color.white);
        initButton(8, "", 158, 65, true, Color.white);
        initButton(9, "", 216, 65, true, Color.white);
        initButton(10, "", 274, 65, true, Color.white);
        initButton(11, "", 332, 65, true, Color.white);
        // Meter selectors use their own columns: MAIN at x 42 with IDs 80 to 83, ANCILLARY 1 at x
        // 129 and 189 with IDs 84 to 91, and ANCILLARY 2 at x 274 and 332 with IDs 92 to 99.
        initButton(80, "TONE", 42, 140, false, Color.red);
        initButton(84, "TONE", 129, 140, false, Color.red);
        initButton(85, "M/S", 189, 140, false, null);
        initButton(92, "TONE", 274, 140, false, Color.red);
        initButton(93, "M/S", 332, 140, false, null);
        initButton(81, "M/S", 42, 175, false, null);
        // Ancillary IDs are not in row order: the second row holds 90 and 91 (or 98 and 99), while
        // the rows below hold 86 to 89 (or 94 to 97).
        initButton(90, "", 129, 175, true, null);
        initButton(91, "", 189, 175, true, null);
        initButton(98, "", 274, 175, true, null);
        initButton(99, "", 332, 175, true, null);
        initButton(82, "", "", 42, 210, true, null);
        initButton(86, "", 129, 210, true, null);
        initButton(87, "CRLS", 189, 210, false, null);
        initButton(94, "", 274, 210, true, null);
        initButton(95, "CRLS", 332, 210, false, null);
        initButton(83, "", "", 42, 245, true, null);
        initButton(88, "Sel", "1", 129, 245, false, null);
        initButton(89, "Sel", "2", 189, 245, false, null);
        initButton(96, "Sel", "1", 274, 245, false, null);
        initButton(97, "Sel", "2", 332, 245, false, null);
        // SELECTOR 2 follows the same two-row pattern as selector 1 at y 315 and 350, with IDs
        // offset by 16.
        initButton(16, "", 42, 315, true, null);
        initButton(17, "", 100, 315, true, null);
        initButton(18, "", 158, 315, true, null);
        initButton(19, "", 216, 315, true, null);
        initButton(20, "", 274, 315, true, null);
        initButton(21, "", 332, 315, true, null);
        initButton(22, "", 42, 350, true, null);
        initButton(23, "", 100, 350, true, null);
        initButton(24, "", 158, 350, true, null);
        initButton(25, "", 216, 350, true, null);
        initButton(26, "", 274, 350, true, null);
        initButton(27, "", 332, 350, true, null);
        // On the y 400 row, columns five and six are PFL and TONE with IDs 46 and 47. The next
        // rows therefore resume at 32 and 38, and the y 520 and 555 rows take 48 to 59.
        initButton(28, "", 42, 400, true, Color.white);
        initButton(29, "", 100, 400, true, Color.white);
        initButton(30, "", 158, 400, true, Color.white);
        initButton(31, "", 216, 400, true, Color.white);
        initButton(46, "PFL", 274, 400, false, Color.white);
        initButton(47, "TONE", 332, 400, false, Color.red);
        initButton(32, "", 42, 435, true, Color.white);
        initButton(33, "", 100, 435, true, Color.white);
        initButton(34, "", 158, 435, true, Color.white);
        initButton(35, "", 216, 435, true, Color.white);
        initButton(36, "", 274, 435, true, null);
        initButton(37, "", 332, 435, true, null);
        initButton(38, "", 42, 470, true, null);
        initButton(39, "", 100, 470, true, null);
        initButton(40, "", 158, 470, true, null);
        initButton(41, "", 216, 470, true, null);
        initButton(42, "", 274, 470, true, null);
        initButton(43, "", 332, 470, true, null);
        initButton(48, "", 42, 520, true, null);
        initButton(49, "", 100, 520, true, null);
        initButton(50, "", 158, 520, true, null);
        initButton(51, "", 216, 520, true, null);
        initButton(52, "", 274, 520, true, null);
        initButton(53, "", 332, 520, true, null);
        initButton(54, "", 42, 555, true, null);
        initButton(55, "", 100, 555, true, null);
        initButton(56, "", 158, 555, true, null);
        initButton(57, "", 216, 555, true, null);
        initButton(58, "", 274, 555, true, null);
        initButton(59, "", 332, 555, true, null);
        JLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel1.setText("SELECTOR 1");
        add(JLabel1);
        // Each heading's centred text sits in a 40-pixel box between button rows; SELECTOR 1 at y
        // -5 lands above the first row at y 30.
        JLabel1.setBounds(132, -5, 96, 40);
        JLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel2.setText("METER SELECTORS");
        add(JLabel2);
        JLabel2.setBounds(120, 90, 120, 40);
        JLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel3.setText("MAIN");
        add(JLabel3);
        JLabel3.setBounds(6, 110, 96, 40);
        JLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel4.setText("ANCILLARY 1");
        add(JLabel4);
        JLabel4.setBounds(118, 110, 96, 40);
        JLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel5.setText("ANCILLARY 2");
        add(JLabel5);
        JLabel5.setBounds(268, 110, 96, 40);
        JLabel6.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel6.setText("SELECTOR 2");
        add(JLabel6);
        JLabel6.setBounds(132, 275, 96, 40);
        JLabel7.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel7.setText("MONITOR SEL");
        add(JLabel7);
        // The bold 18-point MONITOR SEL title sits below the last button row at y 555.
        JLabel7.setFont(new Font("Dialog", Font.BOLD, 18));
        JLabel7.setBounds(42, 595, 144, 40);
    }
}

/*
 * Builds a fixed-position monitor selector panel: indexed buttons are registered through the
 * inherited initButton at absolute pixel coordinates, and captions and a divider line are added
 * around them. The constructor hands the MonitorModel to AbstractMonitorPanel, lays everything out
 * in jbInit, and only then calls setupButtonArray, so every index below has been passed to
 * initButton before that call. Button indices do not follow screen order everywhere: the top two
 * rows interleave the left and right blocks, and the bottom meter section jumps from 83 to 100.
 */
package com.welvevia.zeus.alpha.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.AbstractMonitorPanel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class AlphaMonSelPanel extends AbstractMonitorPanel {

    private JLabel JLabel2 = new JLabel();
    HorizontalLine horizontalLine1 = new HorizontalLine();
    private JLabel JLabel5 = new JLabel();
    private JLabel JLabel6 = new JLabel();
    private JLabel JLabel7 = new JLabel();
    private JLabel JLabel4 = new JLabel();
    private JLabel JLabel3 = new JLabel();
    private JLabel JLabel8 = new JLabel();
    private JLabel JLabel9 = new JLabel();
    private JLabel JLabel10 = new JLabel();
    private Border border1;

    public AlphaMonSelPanel(MonitorModel model) {
        super(model);
        // Runs before setupButtonArray so that all button indices and positions are already set
        // when the inherited setup runs.
        jbInit();
        setupButtonArray();
    }

    private void jbInit() {
        // Raised bevel with black highlights and dark grey shadows (RGB 30 and 44), kept in a
        // field and applied by setBorder below.
        border1 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.black, Color.black, new Color(30, 30, 30), new Color(44, 44, 44));
        // With no layout manager, each child's setBounds is the only thing that places it; a
        // component added without bounds stays zero-sized and invisible.
        setLayout(null);
        setBackground(DeskColours.PANEL_BG);
        // A null layout cannot derive a size from its children, so the minimum and preferred sizes
        // are fixed here for whatever container holds the panel.
        setMinimumSize(new Dimension(488, 643));
        setPreferredSize(new Dimension(488, 643));
        setBorder(border1);

        JLabel2.setText("MONITOR SELECTOR");
        add(JLabel2);
        JLabel2.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 20));
        // The title sits at y=620, inside the 643-pixel height, so it appears below the buttons
        // rather than at the top.
        JLabel2.setBounds(new Rectangle(135, 620, 219, 20));

        // Columns are at x 12, 70, 128 and 186 on the left and 261, 319, 377 and 435 on the right:
        // a 58-pixel pitch with a 75-pixel gap between the blocks.
        initButton(0, "", 12, 20, true, Color.white);
        initButton(1, "", 70, 20, true, Color.white);
        initButton(2, "", 128, 20, true, Color.white);
        initButton(3, "", 186, 20, true, Color.white);

        initButton(8, "", 261, 20, true, Color.white);
        initButton(9, "", 319, 20, true, Color.white);
        initButton(10, "", 377, 20, true, Color.white);
        initButton(11, "", 435, 20, true, Color.white);

        // The second row holds 4-7 and 12-15, so indices 0-15 run along each four-wide block
        // before moving right; from y=140 onward indices run left to right, eight per row.
        initButton(4, "", 12, 70, true, Color.white);
        initButton(5, "", 70, 70, true, Color.white);
        initButton(6, "", 128, 70, true, Color.white);
        initButton(7, "", 186, 70, true, Color.white);

        initButton(12, "", 261, 70, true, Color.white);
        initButton(13, "", 319, 70, true, Color.white);
        initButton(14, "", 377, 70, true, Color.white);
        initButton(15, "", 435, 70, true, Color.white);

        // Rows step 40 pixels from y=140 to y=420, after gaps of 50 and 70 pixels above.
        initButton(16, "", 12, 140, true, null);
        initButton(17, "", 70, 140, true, null);
        initButton(18, "", 128, 140, true, null);
        initButton(19, "", 186, 140, true, null);

        initButton(20, "", 261, 140, true, Color.white);
        initButton(21, "", 319, 140, true, Color.white);
        initButton(22, "", 377, 140, true, Color.white);
        initButton(23, "", 435, 140, true, Color.white);

        initButton(24, "", 12, 180, true, null);
        initButton(25, "", 70, 180, true, null);
        initButton(26, "", 128, 180, true, null);
        initButton(27, "", 186, 180, true, null);

        initButton(28, "", 261, 180, true, Color.white);
        initButton(29, "", 319, 180, true, Color.white);
        initButton(30, "", 377, 180, true, Color.white);
        initButton(31, "", 435, 180, true, Color.white);

        initButton(32, "", 12, 220, true, null);
        initButton(33, "", 70, 220, true, null);
        initButton(34, "", 128, 220, true, null);
        initButton(35, "", 186, 220, true, null);

        // Within this row 36 and 37 pass null while 38 and 39 pass Color.white, so the colour
        // argument is chosen per button, not per row.
        initButton(36, "", 261, 220, true, null);
        initButton(37, "", 319, 220, true, null);
        initButton(38, "", 377, 220, true, Color.white);
        initButton(39, "", 435, 220, true, Color.white);

        initButton(40, "", 12, 260, true, null);
        initButton(41, "", 70, 260, true, null);
        initButton(42, "", 128, 260, true, null);
        initButton(43, "", 186, 260, true, null);

        initButton(44, "", 261, 260, true, null);
        initButton(45, "", 319, 260, true, null);
        // Only 46 and 47 carry captions in the upper grid, and both pass false where their
        // neighbours pass true.
        initButton(46, "PFL", 377, 260, false, Color.white);
        initButton(47, "TONE", 435, 260, false, Color.red);

        initButton(48, "", 12, 300, true, null);
        initButton(49, "", 70, 300, true, null);
        initButton(50, "", 128, 300, true, null);
        initButton(51, "", 186, 300, true, null);

        initButton(52, "", 261, 300, true, null);
        initButton(53, "", 319, 300, true, null);
        initButton(54, "", 377, 300, true, null);
        initButton(55, "", 435, 300, true, null);

        initButton(56, "", 12, 340, true, null);
        initButton(57, "", 70, 340, true, null);
        initButton(58, "", 128, 340, true, null);
        initButton(59, "", 186, 340, true, null);

        initButton(60, "", 261, 340, true, null);
        initButton(61, "", 319, 340, true, null);
        initButton(62, "", 377, 340, true, null);
        initButton(63, "", 435, 340, true, null);

        initButton(64, "", 12, 380, true, null);
        initButton(65, "", 70, 380, true, null);
        initButton(66, "", 128, 380, true, null);
        initButton(67, "", 186, 380, true, null);

        initButton(68, "", 261, 380, true, null);
        initButton(69, "", 319, 380, true, null);
        initButton(70, "", 377, 380, true, null);
        initButton(71, "", 435, 380, true, null);

        initButton(72, "", 12, 420, true, null);
        initButton(73, "", 70, 420, true, null);
        initButton(74, "", 128, 420, true, null);
        initButton(75, "", 186, 420, true, null);

        initButton(76, "", 261, 420, true, null);
        initButton(77, "", 319, 420, true, null);
        initButton(78, "", 377, 420, true, null);
        initButton(79, "", 435, 420, true, null);


        // The divider at y=462 lies below the last grid row at y=420 and above the meter selector
        // caption at y=466.
        add(horizontalLine1);
        horizontalLine1.setBounds(new Rectangle(16, 462, 321, 1));

        // On this row the left half uses 80-83 but the right half uses 100-103, the highest
        // indices on the panel, all passing false although they have no caption.
        initButton(80, "TONE", 12, 492, false, Color.red);
        initButton(81, "M/S", 70, 492, false, null);
        initButton(82, "", 128, 492, true, null);
        initButton(83, "", 186, 492, true, null);
        initButton(100, "", 261, 492, false, null);
        initButton(101, "", 319, 492, false, null);
        initButton(102, "", 377, 492, false, null);
        initButton(103, "", 435, 492, false, null);

        // Rows 542 and 582 number the left block 84-91 first, then the right block 92-99, with the
        // right block repeating the left's TONE, M/S, CR/LS and SEL 1/2 captions.
        initButton(84, "TONE", 12, 542, false, Color.red);
        initButton(85, "M/S", 70, 542, false, null);
        initButton(86, "", 128, 542, true, null);
        // The overload with two strings is used for captions that need two parts, here CR and LS.
        initButton(87, "CR", "LS", 186, 542, false, null);
        initButton(92, "TONE", 261, 542, false, Color.red);
        initButton(93, "M/S", 319, 542, false, null);
        initButton(94, "", 377, 542, true, null);
        initButton(95, "CR", "LS", 435, 542, false, null);

        initButton(88, "SEL", "1", 12, 582, false, null);
        initButton(89, "SEL", "2", 70, 582, false, null);
        initButton(90, "", 128, 582, true, null);
        initButton(91, "", 186, 582, true, null);
        initButton(96, "SEL", "1", 261, 582, false, null);
        initButton(97, "SEL", "2", 319, 582, false, null);
        initButton(98, "", 377, 582, true, null);
        initButton(99, "", 435, 582, true, null);

        // SELECTOR 1 and SELECTOR 2 sit at y=0 and y=120, just above the rows at y=20 and y=140.
        JLabel5.setText("SELECTOR 1");
        add(JLabel5);
        JLabel5.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel5.setBounds(new Rectangle(211, 0, 60, 22));

        JLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel6.setText("STEREO MAIN");
        // Opaque, so the label fills its 129-by-22 bounds with its background between the
        // left-block rows at y=20 and y=70.
        JLabel6.setOpaque(true);
        add(JLabel6);
        JLabel6.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel6.setBounds(new Rectangle(34, 48, 129, 22));

        JLabel7.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel7.setText("MONO MAIN");
        JLabel7.setOpaque(true);
        add(JLabel7);
        JLabel7.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel7.setBounds(new Rectangle(34, 98, 129, 23));

        JLabel4.setText("SELECTOR 2");
        add(JLabel4);
        JLabel4.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel4.setBounds(new Rectangle(211, 120, 60, 21));

        // The heading for the lower section; MAIN at y=472 and ANCILLARY 1 and 2 at y=522 mark the
        // rows at y=492 and y=542, with ANCILLARY 2 over the right block at x=319.
        JLabel3.setText("METER SELECTORS");
        add(JLabel3);
        JLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        JLabel3.setBounds(new Rectangle(211, 466, 97, 18));

        JLabel8.setText("MAIN");
        add(JLabel8);
        JLabel8.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel8.setBounds(new Rectangle(84, 472, 24, 18));

        JLabel9.setText("ANCILLARY 1");
        add(JLabel9);
        JLabel9.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel9.setBounds(new Rectangle(84, 522, 60, 21));

        JLabel10.setText("ANCILLARY 2");
        add(JLabel10);
        JLabel10.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel10.setBounds(new Rectangle(319, 522, 60, 21));
    }

}

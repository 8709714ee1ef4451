/*
 * Builds the fixed-position loudspeaker monitor panel shared by the Sigma monitor screens. The
 * constructor first lays out the common buttons and captions, then lets the subclass add its
 * studio loudspeaker buttons through initStudioLS, and calls setupButtonArray only once every
 * button exists. Buttons come from the inherited initButton, which takes a numeric ID, one or two
 * text strings, a position and two further settings. The captions are plain labels, and five of
 * them carry a coloured pot image. STUDIO LS is the one label whose bounds are left for the
 * subclass to set.
 */
package com.welvevia.zeus.sigma.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.AbstractMonitorPanel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public abstract class AbstractSigmaMonLSPanel extends AbstractMonitorPanel {
    private JLabel JLabel1 = new JLabel();
    private JLabel JLabel2 = new JLabel();
    private JLabel JLabel3 = new JLabel();
    private JLabel JLabel18 = new JLabel();
    /**
     * Placeholder icons; jbInit replaces all three with images loaded by name.
     */
    private ImageIcon greyPotIcon = new ImageIcon();
    private ImageIcon redPotIcon = new ImageIcon();
    private ImageIcon bluePotIcon = new ImageIcon();
    private JLabel JLabel4 = new JLabel();
    private JLabel JLabel5 = new JLabel();
    private JLabel JLabel6 = new JLabel();
    /**
     * Package-private, unlike the other labels, so subclasses in this package can position it.
     * jbInit adds it without bounds, and with a null layout it stays zero-sized until initStudioLS
     * calls setBounds.
     */
    JLabel JLabel7 = new JLabel();
    private JLabel JLabel9 = new JLabel();
    private JLabel JLabel10 = new JLabel();
    private JLabel JLabel11 = new JLabel();
    private JLabel JLabel12 = new JLabel();
    private JLabel JLabel13 = new JLabel();
    private JLabel JLabel14 = new JLabel();
    private JLabel JLabel15 = new JLabel();
    private JLabel JLabel16 = new JLabel();

    /**
     * Order matters here. initStudioLS runs inside this constructor, before any subclass field
     * initialisers, so implementations must not rely on their own instance fields.
     * setupButtonArray comes last so that it runs after the buttons from both jbInit and
     * initStudioLS exist.
     */
    public AbstractSigmaMonLSPanel(MonitorModel theModel) {
        super(theModel);
        jbInit();
        initStudioLS();
        setupButtonArray();
    }

    /**
     * Each subclass adds its studio loudspeaker buttons with IDs 104, 105 and 108 to 111, and
     * gives JLabel7 its bounds.
     */
    abstract void initStudioLS();

    private void jbInit() {
        // Loaded first because the pot labels at the end of this method take these icons.
        greyPotIcon = ImageMgr.getImageIcon("grey_s");
        redPotIcon = ImageMgr.getImageIcon("red_s");
        bluePotIcon = ImageMgr.getImageIcon("blue_s");

        // With a null layout each component is placed only by its explicit bounds, so every button
        // and label carries hard-coded pixel coordinates within the 448 by 643 panel.
        setLayout(null);
        setBackground(DeskColours.PANEL_BG);
        setMinimumSize(new Dimension(448, 643));
        setPreferredSize(new Dimension(448, 643));
        JLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        // The left block has three columns at x 18, 76 and 134, with rows 40 pixels apart starting
        // at y 25. For the first two rows the right block uses four columns 58 apart, starting at
        // x 219.
        initButton(134, "", 18, 25, true, null);
        initButton(135, "", 76, 25, true, null);
        initButton(136, "", 134, 25, true, null);
        // The overload with two strings is used where the text has two parts, such as PRO and
        // LOGIC.
        initButton(123, "PRO", "LOGIC", 219, 25, false, Color.white);
        initButton(124, "CUSTOM", 277, 25, false, Color.white);
        initButton(125, "LINE", 335, 25, false, Color.white);
        initButton(126, "RF", 393, 25, false, Color.white);
        initButton(137, "", 18, 65, true, null);
        initButton(138, "", 76, 65, true, null);
        initButton(139, "", 134, 65, true, null);
        initButton(127, "PHAN", "CENTRE", 219, 65, false, Color.white);
        initButton(128, "3", "STEREO", 277, 65, false, Color.white);
        initButton(129, "STEREO", 335, 65, false, Color.white);
        initButton(130, "MONO", 393, 65, false, Color.white);
        initButton(140, "", 18, 105, true, null);
        initButton(141, "", 76, 105, true, null);
        initButton(142, "", 134, 105, true, null);
        // From the third row on, the right block narrows to three columns at x 251, 309 and 367.
        initButton(131, "DP", 251, 105, false, null);
        initButton(132, "", 309, 105, false, null);
        initButton(133, "SDU4", 367, 105, false, null);
        initButton(143, "", 18, 145, true, null);
        initButton(144, "", 76, 145, true, null);
        initButton(145, "", 134, 145, true, null);
        initButton(150, "LEFT", 251, 145, false, Color.white);
        initButton(151, "CENTRE", 309, 145, false, Color.white);
        initButton(152, "RIGHT", 367, 145, false, Color.white);
        initButton(146, "SEL", "1", 18, 185, false, null);
        initButton(147, "SEL", "2", 76, 185, false, null);
        initButton(148, "", 134, 185, true, null);
        initButton(153, "LS", 251, 185, false, Color.white);
        initButton(154, "SUB", 309, 185, false, Color.white);
        initButton(155, "RS", 367, 185, false, Color.white);
        // The row at y 225 leaves the x 76 column empty, and the rows at y 265 and 305 use only
        // the right block.
        initButton(149, "", 18, 225, false, null);
        initButton(165, "IN", 134, 225, false, null);
        initButton(156, "LFE", "OFF", 251, 225, false, null);
        initButton(158, "L+R", "TO L", 309, 225, false, null);
        initButton(159, "OR", 367, 225, false, null);
        initButton(157, "PHAN", "CENTRE", 251, 265, false, null);
        initButton(160, "L to", "L+R", 309, 265, false, null);
        initButton(161, "R to", "L+R", 367, 265, false, null);
        initButton(162, "3", "STEREO", 251, 305, false, null);
        initButton(163, "STEREO", 309, 305, false, null);
        initButton(164, "MONO", 367, 305, false, null);
        initButton(166, "Change", "OVER", 54, 580, false, null);
        initButton(116, "APFL", 251, 580, false, null);
        initButton(113, "PFL", 309, 580, false, null);
        initButton(115, "AFL", 367, 580, false, Color.white);
        // SEL 1, SEL 2, CRLS and an unlabelled button sit at x 51 and 108, on rows y 425 and 465,
        // under the DESK H/PHONES pot label, which spans y 345 to 417.
        initButton(119, "SEL", "1", 51, 425, false, null);
        initButton(120, "SEL", "2", 108, 425, false, null);
        initButton(121, "CRLS", 51, 465, false, null);
        initButton(122, "", 108, 465, true, Color.white);
        JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel1.setText("LS SELECTOR");
        add(JLabel1);
        // A y of -5 with a 40-pixel height centres the heading text near y 15, above the first
        // button row at y 25.
        JLabel1.setBounds(51, -5, 120, 40);
        JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel2.setText("DECODER REMOTES");
        add(JLabel2);
        JLabel2.setBounds(247, -5, 120, 40);
        JLabel3.setText("MONITOR LS");
        add(JLabel3);
        JLabel3.setFont(new Font("Dialog", Font.BOLD, 18));
        JLabel3.setBounds(150, 610, 150, 40);
        // Pot captions put their text below the icon with no gap and align to the bottom of a
        // 72-pixel-high box, so the image sits directly over its caption.
        JLabel18.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel18.setVerticalTextPosition(SwingConstants.BOTTOM);
        JLabel18.setVerticalAlignment(SwingConstants.BOTTOM);
        JLabel18.setIconTextGap(0);
        JLabel18.setText("AFL");
        add(JLabel18);
        JLabel18.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel18.setBounds(367, 500, 60, 72);
        JLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel4.setVerticalTextPosition(SwingConstants.BOTTOM);
        JLabel4.setVerticalAlignment(SwingConstants.BOTTOM);
        JLabel4.setIconTextGap(0);
        JLabel4.setText("PFL/LIST");
        add(JLabel4);
        JLabel4.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel4.setBounds(251, 500, 60, 72);
        JLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel5.setVerticalTextPosition(SwingConstants.BOTTOM);
        JLabel5.setVerticalAlignment(SwingConstants.BOTTOM);
        JLabel5.setIconTextGap(0);
        JLabel5.setText("SMALL LS");
        add(JLabel5);
        JLabel5.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel5.setBounds(48, 500, 60, 72);
        JLabel6.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel6.setVerticalTextPosition(SwingConstants.BOTTOM);
        JLabel6.setVerticalAlignment(SwingConstants.BOTTOM);
        JLabel6.setIconTextGap(0);
        JLabel6.setText("DESK H/PHONES");
        add(JLabel6);
        JLabel6.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel6.setBounds(51, 345, 78, 72);
        JLabel7.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel7.setVerticalTextPosition(SwingConstants.BOTTOM);
        JLabel7.setVerticalAlignment(SwingConstants.BOTTOM);
        JLabel7.setIconTextGap(0);
        JLabel7.setText("STUDIO LS");
        add(JLabel7);
        JLabel7.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel10.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel10.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel10.setText("ALT COMPRESSION");
        add(JLabel10);
        JLabel10.setFont(new Font("Dialog", Font.BOLD, 9));
        // These 108-pixel headings sit at y 40, 80, 120, 200, 240 and 280, each centred between
        // two button rows of the right block.
        JLabel10.setBounds(275, 40, 108, 40);
        JLabel11.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel11.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel11.setText("ALT OUTPUT MODES");
        add(JLabel11);
        JLabel11.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel11.setBounds(275, 80, 108, 40);
        JLabel12.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel12.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel12.setText("DECODERS");
        add(JLabel12);
        JLabel12.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel12.setBounds(275, 120, 108, 40);
        JLabel13.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel13.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel13.setText("SOLO");
        add(JLabel13);
        JLabel13.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel13.setBounds(275, 200, 108, 40);
        JLabel14.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel14.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel14.setText("STEREO");
        add(JLabel14);
        JLabel14.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel14.setBounds(275, 240, 108, 40);
        JLabel15.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel15.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel15.setText("STEREO");
        add(JLabel15);
        JLabel15.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel15.setBounds(275, 280, 108, 40);
        JLabel9.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel9.setText("LS MON ");
        add(JLabel9);
        JLabel9.setFont(new Font("Dialog", Font.BOLD, 9));
        // LS MON and INSERT share x 76 with boxes 10 pixels apart, so their centred text stacks as
        // two lines.
        JLabel9.setBounds(76, 250, 42, 40);
        JLabel16.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel16.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel16.setText("INSERT");
        add(JLabel16);
        JLabel16.setFont(new Font("Dialog", Font.BOLD, 9));
        JLabel16.setBounds(76, 260, 42, 40);
        // Icons are attached last: grey for SMALL LS, DESK H/PHONES and STUDIO LS, red for AFL and
        // blue for PFL/LIST.
        JLabel5.setIcon(greyPotIcon);
        JLabel6.setIcon(greyPotIcon);
        JLabel18.setIcon(redPotIcon);
        JLabel7.setIcon(greyPotIcon);
        JLabel4.setIcon(bluePotIcon);
    }

}

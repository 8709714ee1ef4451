/*
 * Builds an editable trimod whose top strip holds a left label panel, the trimod text field and a
 * right label panel. The three cells sit in a one-row grid and are painted as one strip with
 * rounded outer top corners. The strip is added with 35 pixels of bottom inset, leaving room below
 * it for the bottom text that TopEditableTrimodUI paints. Online styling is black with green text
 * and a read-only field. setOffLineMode switches the panels to light grey and makes the field
 * editable. getBottomText supplies the painted bottom line, and setBottomText announces changes as
 * a "message" property change.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TopEditableTrimod extends AbstractEditableTrimod {

    private RoundTopPanel displayPan = new RoundTopPanel();
    private LeftTopTrimodPanel leftPanel = new LeftTopTrimodPanel();
    private RightTopTrimodPanel rightPanel = new RightTopTrimodPanel();
    private String bottomText = "";

    public TopEditableTrimod(BaseTrimodUI baseTrimodUI) {
        this(0, 0, 100, baseTrimodUI);
    }

    public TopEditableTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI) {
        super(value, min, max, baseTrimodUI);
        // The GridBagLayout and bottom inset below are arranged for this initial 80 × 86 size.
        setSize(80, 86);
        setLayout(new GridBagLayout());
        leftPanel.setBackground(Color.black);
        rightPanel.setBackground(Color.black);
        displayPan.setLayout(new GridLayout(1, 3));
        displayPan.setBackground(Color.black);
        triModText.setBackground(Color.black);
        triModText.setForeground(DeskColours.GREEN_ON);

        triModText.setHorizontalAlignment(JLabel.CENTER);
        triModText.setBorder(BorderFactory.createEmptyBorder());
        triModText.setText(getMessage());
        triModText.setFont(new Font("Dialog", Font.BOLD, 13));
        triModText.setEditable(false);

        rightLbl.setHorizontalAlignment(JLabel.CENTER);
        rightLbl.setForeground(DeskColours.GREEN_ON);
        rightLbl.setFont(new Font("Dialog", Font.BOLD, 13));

        leftLbl.setHorizontalAlignment(JLabel.CENTER);
        leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        leftPanel.add(leftLbl);
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(rightLbl, BorderLayout.CENTER);
        rightLbl.setOpaque(false);
        leftLbl.setOpaque(false);



        // The weight of 1.0 with HORIZONTAL fill stretches the strip across the width, and the
        // insets keep 3 pixels at each side.
        add(displayPan, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 35, 3), 0, 0));
        // GridLayout fills cells in add order, so this order fixes the left, middle and right
        // positions.
        displayPan.add(leftPanel);
        displayPan.add(triModText);
        displayPan.add(rightPanel);
    }

    public RoundTopPanel getDisplayPan() {
        return displayPan;
    }

    public LeftTopTrimodPanel getLeftTrimodPanel() {
        return leftPanel;
    }

    /**
     * Only the strip's width changes: the given width minus the trimod displacement and both
     * insets. For example, 80 − 4 − 3 − 3 gives 70. Its position and height are kept.
     */
    @Override
    public void changeEditableSize(int width) {
        int displayPanWidth =
                width - getTrimodDisplacement() - getTrimodInsets().left - getTrimodInsets().right;
        displayPan.setBounds(displayPan.getX(), displayPan.getY(), displayPanWidth, displayPan.getHeight());
    }

    public String getBottomText() {
        return bottomText;
    }

    /**
     * Listeners receive a "message" event whose old value is taken from getMessage and whose new
     * value is the bottom text.
     */
    public void setBottomText(String msg) {
        String oldMessage = getMessage();
        bottomText = msg;
        firePropertyChange("message", oldMessage, bottomText);
    }


    /**
     * The field becomes editable only here, and the constructor leaves it read-only.
     */
    @Override
    public void setOffLineMode() {
        displayPan.setBackground(Color.lightGray);
        leftPanel.setBackground(Color.lightGray);
        rightPanel.setBackground(Color.lightGray);
        triModText.setBackground(DeskColours.EDITABLE_TRIMOD_BG);
        triModText.setForeground(Color.black);
        triModText.setEditable(true);
    }

    /**
     * Fills a rounded rectangle with a corner radius of 15. It then fills a plain rectangle from y
     * = 10 over half the height, which squares the sides below the top curve so the top corners
     * stay rounded.
     */
    private class RoundTopPanel extends JPanel {
        @Override
        public void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setPaint(getBackground());

            RoundRectangle2D rr = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 15, 15);
            g2d.fill(rr);

            Rectangle2D topRect = new Rectangle2D.Double(0, 10, getWidth(), getHeight() / 2);
            g2d.fill(topRect);

        }

        @Override
        public void setBackground(Color bg) {
            super.setBackground(bg);
        }
    }



    /**
     * Also fills its right half square, so only its left outer corner stays rounded where it meets
     * the middle cell.
     */
    private class LeftTopTrimodPanel extends RoundTopPanel {

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2d = (Graphics2D) g;
            g2d.setPaint(getBackground());

            Rectangle2D rightRect = new Rectangle2D.Double(getWidth() / 2, 0, getWidth() / 2, getHeight());
            g2d.fill(rightRect);
        }
    }

    /**
     * Mirrors the left panel by squaring its left half, so only its outer right corner stays
     * rounded.
     */
    private class RightTopTrimodPanel extends RoundTopPanel {

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2d = (Graphics2D) g;
            g2d.setPaint(getBackground());

            Rectangle2D leftRect = new Rectangle2D.Double(0, 0, getWidth() / 2, getHeight());
            g2d.fill(leftRect);
        }
    }
}

/*
 * Builds an editable trimod display: a rounded black panel that holds the left label, the centred
 * value text field and the right label. The panel sits below a 30-pixel top margin inside an 80 by
 * 86 component. Three private panel subclasses paint the rounded shapes, so that together only the
 * outer bottom corners look rounded. changeToDisplayTxt swaps the three parts for a single text
 * label and records textMode, which EditableTrimodUI.paint reads to refresh that label's colour
 * and text. setOffLineMode and changeEditableSize adjust the colours and the display width after
 * construction.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditableTrimod extends AbstractEditableTrimod implements ChangeToShowTxtTrimod {

    /**
     * Rounded container that holds the left panel, text field and right panel in normal mode, or
     * textLabel alone in text mode.
     */
    private RoundBasePanel displayPan = new RoundBasePanel();

    private LeftTrimodPanel leftPanel = new LeftTrimodPanel();
    private RightTrimodPanel rightPanel = new RightTrimodPanel();

    private JLabel textLabel = new JLabel();
    /**
     * Set by changeToDisplayTxt and starts false; EditableTrimodUI.paint only refreshes textLabel
     * while it is true.
     */
    private boolean textMode;


    public EditableTrimod(BaseTrimodUI baseTrimodUI) {
        // Defaults to value 0 on a 0..100 range.
        this(0, 0, 100, baseTrimodUI);
    }

    public EditableTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI) {
        super(value, min, max, baseTrimodUI);

        setSize(80, 86);
        setLayout(new GridBagLayout());


        leftPanel.setBackground(Color.black);
        rightPanel.setBackground(Color.black);

        displayPan.setLayout(new BorderLayout());
        displayPan.setBackground(Color.black);


        triModText.setBackground(Color.black);
        triModText.setForeground(DeskColours.GREEN_ON);
        triModText.setHorizontalAlignment(JTextField.CENTER);
        triModText.setBorder(BorderFactory.createEmptyBorder());
        triModText.setText(getMessage());


        // Style 1 is Font.BOLD; the same 13-point bold Dialog font is used for rightLbl and
        // textLabel.
        triModText.setFont(new Font("Dialog", 1, 13));
        // The field stays read-only until setOffLineMode makes it editable.
        triModText.setEditable(false);


        // Both label holders share this 28 by 10 preferred size, so the left and right columns
        // match in width.
        Dimension panelDim = new Dimension(28, 10);

        //build the right panel
        rightLbl.setHorizontalAlignment(JLabel.CENTER);
        rightLbl.setForeground(DeskColours.GREEN_ON);


        rightLbl.setFont(new Font("Dialog", 1, 13));
        JPanel rightTextPanel = new JPanel();
        rightTextPanel.setLayout(new GridBagLayout());
        rightTextPanel.setOpaque(false);
        rightTextPanel.setPreferredSize(panelDim);

        rightPanel.setLayout(new GridBagLayout());

        rightTextPanel.add(rightLbl,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        // The 10-pixel right inset keeps the label away from the panel's rounded outer edge; the
        // left panel mirrors this with a 10-pixel left inset.
        rightPanel.add(rightTextPanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 10), 0, 0));

        //build the left panel
        JPanel leftTextPanel = new JPanel();
        leftTextPanel.setLayout(new GridBagLayout());
        leftTextPanel.setOpaque(false);

        leftPanel.setLayout(new GridBagLayout());

        // The left label gets no font or colour here; EditableTrimodUI.drawBottomLeftStr sets both
        // when it has a string to show.
        leftLbl.setHorizontalAlignment(JLabel.CENTER);
        leftTextPanel.setPreferredSize(panelDim);

        leftTextPanel.add(leftLbl,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        leftPanel.add(leftTextPanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 0), 0, 0));

        //end building left and right panels


        add(displayPan,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(30, 4, 2, 4), 0, 0));


        displayPan.add(leftPanel, BorderLayout.WEST);
        displayPan.add(triModText, BorderLayout.CENTER);
        displayPan.add(rightPanel, BorderLayout.EAST);

    }


    public void changeToDisplayTxt(boolean change) {
        textMode = change;

        // Text mode clears every child. The left panel, text field and right panel stay referenced
        // by fields, so the other branch can add them back.
        if (change) {
            displayPan.removeAll();

            displayPan.setOpaque(false);
            textLabel.setHorizontalAlignment(JLabel.CENTER);
            displayPan.add(textLabel, BorderLayout.CENTER);
            textLabel.setFont(new Font("Dialog", 1, 13));
        } else {
            // Only textLabel is removed, and the three normal-mode parts go back into the same
            // regions the constructor used.
            displayPan.remove(textLabel);

            displayPan.add(leftPanel, BorderLayout.WEST);
            displayPan.add(triModText, BorderLayout.CENTER);
            displayPan.add(rightPanel, BorderLayout.EAST);

        }
    }


    public JTextField getTextField() {
        return triModText;
    }


    public JLabel getDisplayTxtLbl() {
        return textLabel;
    }

    public boolean isTextMode() {
        return textMode;
    }

    public void setDisplayText(String txt) {
        textLabel.setText(txt);
    }

    public void setDisplayTextColour(Color colour) {
        textLabel.setForeground(colour);
    }

    public RoundBasePanel getDisplayPan() {
        return displayPan;
    }

    public LeftTrimodPanel getLeftTrimodPanel() {
        return leftPanel;
    }

    /**
     * Alters the size of the bar trimod.
     *
     * @param width the newwidth of the trimod (NOTE this dosen't take into account the left and right
     *              labels).
     */

    public void changeEditableSize(int width) {

        int displayPanWidth;

        // For example, a width of 80 with a displacement of 4 and left and right insets of 4 each
        // gives 80 - 4 - 4 - 4 = 68. Only the width changes, and a later layout pass by the
        // GridBagLayout can set the bounds again.
        displayPanWidth = width - getTrimodDisplacement() - getTrimodInsets().left - getTrimodInsets().right;
        displayPan.setBounds(displayPan.getX(), displayPan.getY(), displayPanWidth, displayPan.getHeight());

    }

    /**
     * Changes the display to off line mode. NOTE Does not do any saving of the different colours etc so a
     * state for this trimod should be in place for this mode.
     */

    public void setOffLineMode() {

        displayPan.setBackground(Color.lightGray);
        leftPanel.setBackground(Color.lightGray);
        rightPanel.setBackground(Color.lightGray);
        triModText.setBackground(DeskColours.EDITABLE_TRIMOD_BG);
        triModText.setForeground(Color.black);
        triModText.setEditable(true);
    }

    /**
     * Paints a rounded rectangle in its background colour and then fills its top half as a square,
     * so only the two bottom corners appear rounded.
     */
    private class RoundBasePanel extends JPanel {

        public RoundBasePanel() {
        }


        public void paintComponent(Graphics g) {

            Graphics2D g2d = (Graphics2D) g;

            g2d.setPaint(getBackground());

            RoundRectangle2D rr = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 15, 15);
            g2d.fill(rr);

            Rectangle2D topRect = new Rectangle2D.Double(0, 0, getWidth(), getHeight() / 2);
            g2d.fill(topRect);

        }

        public void setBackground(Color bg) {
            super.setBackground(bg);
        }

    }

    /**
     * After the base shape, fills its right half as a square, leaving only the bottom-left corner
     * rounded at the display's outer edge.
     */
    private class LeftTrimodPanel extends RoundBasePanel {

        public void paintComponent(Graphics g) {

            super.paintComponent(g);

            Graphics2D g2d = (Graphics2D) g;

            g2d.setPaint(getBackground());

            Rectangle2D rightRect = new Rectangle2D.Double(getWidth() / 2, 0, getWidth() / 2, getHeight());
            g2d.fill(rightRect);

        }

    }

    /**
     * Mirror of LeftTrimodPanel: fills its left half as a square, leaving only the bottom-right
     * corner rounded.
     */
    private class RightTrimodPanel extends RoundBasePanel {

        public void paintComponent(Graphics g) {

            super.paintComponent(g);

            Graphics2D g2d = (Graphics2D) g;

            g2d.setPaint(getBackground());

            Rectangle2D leftRect = new Rectangle2D.Double(0, 0, getWidth() / 2, getHeight());
            g2d.fill(leftRect);
        }

    }


}

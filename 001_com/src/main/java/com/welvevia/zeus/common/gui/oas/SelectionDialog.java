/*
 * Shows a modal dialog holding a grid of push buttons, one per element of a two-dimensional array,
 * each labelled with its element's toString, and reports which element the user pressed. The
 * static getSelection builds the dialog and makes it visible, which blocks until the dialog is
 * hidden. It then reads the value stored by the shared SymAction listener: the pressed element, or
 * null after Cancel. One constructor places the dialog beside a screen point; the other places it
 * relative to a parent component and highlights an initial selection.
 */
package com.welvevia.zeus.common.gui.oas;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.zeus.common.gui.button.PanelPushButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This is a matrix Selection button thingy.
 */
public class SelectionDialog extends JDialog {
    /**
     * Replaced by the array given to either constructor.
     */
    private Object[][] selections = {new Object[0], new Object[0]};
    /**
     * Stays null unless a grid button is pressed, so both Cancel and closing the window yield
     * null.
     */
    private Object userSelection = null;
    private Object initialSelection = null;
    /**
     * A single listener serves Cancel and every grid button, telling them apart by the event
     * source.
     */
    private SymAction lSymAction = new SymAction();
    private JButton cancelButton = new JButton();
    private JPanel componentPanel = new JPanel();

    public SelectionDialog(Object[][] selections, String title, Point p) {
        super(ParentFrameHolder.instance().getMainFrame(), title, true);
        this.selections = selections;
        this.initialSelection = null;
        jbInit();
        // Runs after jbInit, so getHeight already reflects the fixed 257-pixel size.
        setLocationOfDialog(p);
    }


    public SelectionDialog(Object[][] selections, Object initialSelection,
                           String title, Component parent) {
        super(ParentFrameHolder.instance().getMainFrame(), title, true);
        this.selections = selections;
        this.initialSelection = initialSelection;
        jbInit();
        setLocationRelativeTo(parent);
    }

    private void jbInit() {
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(279, 257);
        setVisible(false);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        getContentPane().add("South", cancelButton);
        componentPanel.setOpaque(false);
        componentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        getContentPane().add("Center", componentPanel);
        cancelButton.addActionListener(lSymAction);

        // Rows come from the array length and columns from the first row only, so an empty outer
        // array throws here.
        componentPanel.setLayout(new GridLayout(selections.length,
                selections[0].length, 1, 1));
        for (int row = 0; row < selections.length; row++) {
            for (int col = 0; col < selections[row].length; col++) {
                MatrixButton button = new MatrixButton(selections[row][col].toString(), row, col);
                // Elements equal to initialSelection start selected; when initialSelection is
                // null, none do.
                if (initialSelection != null && initialSelection.equals(selections[row][col])) {
                    button.setSelected(true);
                }
                button.addActionListener(lSymAction);
                componentPanel.add(button);
            }
        }
    }

    private void setLocationOfDialog(Point p) {
        double mouseX = p.getX();
        double mouseY = p.getY();
        double boxHeight = getHeight();
        // Puts the dialog's bottom edge at the point's height, 10 pixels to its right. For p =
        // (400, 300) and a height of 257, the corner lands at (410, 43). When that would go above
        // the screen top, as for p = (400, 100), the corner goes at p itself.
        double displayY = mouseY - boxHeight;
        double displayX = mouseX + 10;
        Point displayPoint = null;
        if (displayY >= 0) {
            displayPoint = new Point((int)displayX, (int)(displayY));
        }
        else {
            // p is the point to be displayed.
            displayPoint = p;
        }
        setLocation(displayPoint);
    }

    /**
     * Get the users object selection - if necessary.
     * @return the users selection
     */
    private Object getUserSelection() {
        return userSelection;
    }

    /**
     * Return the select object.
     *
     * @param selections the object matrix
     * @param title the name of the panel
     * @param parent makes sure that that the dialog appears close to the button
     * that called it
     * @return the object that the user selected
     */
    public static Object getSelection(Object[][] selections,
                                      Object initialSelection,
                                      String title, Component parent) {
        SelectionDialog panel = new SelectionDialog(selections, initialSelection,
                title, parent);
        // Returns only after the modal dialog is hidden by a button or closed.
        panel.setVisible(true);
        return panel.getUserSelection();
    }

    public static Object getSelection(Object[][] selections,
                                      String title, Point p) {
        SelectionDialog panel = new SelectionDialog(selections, title, p);
        panel.setVisible(true);
        return panel.getUserSelection();
    }


    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Cancel is checked first; any MatrixButton source is a grid choice.
            if (object == cancelButton) {
                cancelButton_actionPerformed(event);
            }
            else if (object instanceof MatrixButton) {
                matrixButton_actionPerformed(event);
            }
        }
    }

    void cancelButton_actionPerformed(ActionEvent event) {
        userSelection = null;
        setVisible(false);
        dispose();
    }

    void matrixButton_actionPerformed(ActionEvent event) {
        MatrixButton mButton = (MatrixButton)event.getSource();
        int row = mButton.getRow();
        int col = mButton.getCol();
        // The row and column stored in the button map it back to its array element.
        userSelection = selections[row][col];
        setVisible(false);
        dispose();
    }

    class MatrixButton
        extends PanelPushButton {
        private int row = 0;
        private int col = 0;

        /**
         * The preferred size is 100 by 80, but the GridLayout sizes the buttons to fill the
         * dialog.
         */
        MatrixButton(String text, int row, int col) {
            this.setText(text);
            this.setPreferredSize(new Dimension(100, 80));
            this.setSize(new Dimension(100, 80));
            this.row = row;
            this.col = col;

        }

        int getRow() {
            return row;
        }

        int getCol() {
            return col;
        }
    } // end matrix button class


}

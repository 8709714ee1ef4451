/*
 * Shows a modal dialog over the main frame in which the user picks one box type from the names
 * BoxChoiceData supplies. Pressing OK with nothing selected only writes a note under the list;
 * with a selection it records success and hides the dialog, which returns control to the code that
 * showed it. That code then reads isOK and, when it is true, getSelectedBox. Selecting another
 * entry clears any note.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.model.network.confriob.BoxChoiceData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BoxChoice extends JDialog {

    /**
     * Set true only by OK with a selection; Cancel makes it false, and closing the window leaves
     * it false.
     */
    private boolean ok;

    private String boxChoice;

    private WelveviaScrollPane listScroll;

    private WelveviaList boxChoiceList;

    private JButton okButton;

    private JButton cancelButton;

    private JLabel descLabel;

    private GridBagLayout gridBagLayout1;

    private JPanel okCancelPanel;

    private JLabel infoLabel;

    public BoxChoice() {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(ParentFrameHolder.instance().getMainFrame(), "Choose Box Configuration", true);
        ok = false;
        boxChoice = "";
        listScroll = new WelveviaScrollPane();
        boxChoiceList = new WelveviaList();
        okButton = new JButton();
        cancelButton = new JButton();
        descLabel = new JLabel();
        gridBagLayout1 = new GridBagLayout();
        okCancelPanel = new JPanel();
        infoLabel = new JLabel();

        // jbInit must run before centring, since it calls pack and so fixes the size that
        // setLocationRelativeTo centres.
        jbInit();
        this.setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {

        Collection boxNames = BoxChoiceData.instance().getBoxnames();

        // Replaces the list made in the constructor with one filled from a copy of the box names
        // in their collection's iteration order; the scroll pane is given this new list further
        // down.
        boxChoiceList = new WelveviaList(new Vector(boxNames));
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        descLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descLabel.setText("<html><font face=dialog>Select the box type," +
                          "<br>to make a custom RIOB then select \"Custom\"");
        listScroll.setViewportView(boxChoiceList);
        // Grid rows from top: 0 description, 1 list, 2 note label, 3 buttons; only the list has
        // nonzero weights, so it takes all the extra space when the dialog grows.
        getContentPane().setLayout(gridBagLayout1);

        // A single space rather than empty text keeps the note row one line tall, so the layout
        // does not jump when a message appears.
        clearInfoLabel();
        boxChoiceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getContentPane().add(listScroll,
                             new GridBagConstraints(0,
                                                    1,
                                                    1,
                                                    1,
                                                    1.0,
                                                    1.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(5, 5, 5, 5),
                                                    0,
                                                    0));
        getContentPane().add(descLabel,
                             new GridBagConstraints(0,
                                                    0,
                                                    1,
                                                    1,
                                                    0.0,
                                                    0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 5, 5, 5),
                                                    0,
                                                    0));
        getContentPane().add(okCancelPanel,
                             new GridBagConstraints(0,
                                                    3,
                                                    1,
                                                    1,
                                                    0.0,
                                                    0.0,
                                                    GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0),
                                                    0,
                                                    0));
        okCancelPanel.add(okButton, null);
        okCancelPanel.add(cancelButton, null);
        getContentPane().add(infoLabel,
                             new GridBagConstraints(0,
                                                    2,
                                                    1,
                                                    1,
                                                    0.0,
                                                    0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0),
                                                    0,
                                                    0));

        // Any change of selection clears the No box selected note.
        boxChoiceList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                clearInfoLabel();
            }
        });

        // Sizes the dialog to the preferred sizes of everything added above, so it must stay after
        // the last add.
        pack();
    }

    private void clearInfoLabel() {
        infoLabel.setText(" ");
    }

    public boolean isOK() {
        return ok;
    }

    public String getBoxChoice() {
        return boxChoice;
    }

    /**
     * Reads the list itself, so it still works after the dialog is hidden; it returns null when
     * nothing is selected, which cannot be the case after OK.
     */
    public String getSelectedBox() {
        return (String) boxChoiceList.getSelectedValue();
    }

    /**
     * A negative index means no selection; the dialog then stays open and only shows the note.
     */
    private void okButton_actionPerformed(ActionEvent e) {
        if (boxChoiceList.getSelectedIndex() < 0) {
            infoLabel.setText("No box selected");
        } else {
            ok = true;
            setVisible(false);
        }
    }

    /**
     * Hides without touching the selection, so getSelectedBox may still return a value; callers
     * must check isOK first.
     */
    private void cancelButton_actionPerformed(ActionEvent e) {
        ok = false;
        setVisible(false);
    }

}

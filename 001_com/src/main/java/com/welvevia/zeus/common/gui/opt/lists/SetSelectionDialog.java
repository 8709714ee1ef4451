/*
 * A modal dialog titled "Move List" for picking one set number from a given Set. The constructor
 * copies the set's elements into a list model, then builds the layout. OK stores the selected
 * value and hides the dialog. Cancel stores -1. The caller reads getSelectedSet after the modal
 * show returns.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.WelveviaList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SetSelectionDialog extends JDialog {
    private WelveviaList setList;
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel topLabel = new JLabel();
    /**
     * -1 means no set has been chosen.
     */
    private int selectedSet = -1;
    private JLabel infoLabel = new JLabel();


    /**
     * The elements must be Integers, because OK casts the selected value; any other type throws
     * ClassCastException there. They are listed in the Set's iteration order, so a HashSet's order
     * is not sorted.
     */
    public SetSelectionDialog(Set sets) {
        super(ParentFrameHolder.instance().getMainFrame(), "Move List", true);
        DefaultListModel listModel = new DefaultListModel();
        Iterator setIter = sets.iterator();
        while (setIter.hasNext()) {
            listModel.addElement(setIter.next());
        }
        setList = new WelveviaList(listModel);
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }


    private void jbInit() {
        this.setSize(300, 400);
        okBtn.setText("OK");
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed(e);
            }
        });
        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelBtn_actionPerformed(e);
            }
        });
        getContentPane().setLayout(gridBagLayout1);
        topLabel.setText("Select Set");
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText(" ");
        // The list spans all three columns and takes all the extra space, because its weights are
        // 1.0 and its fill is BOTH.
        getContentPane().add(setList, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(okBtn, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        getContentPane().add(cancelBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        getContentPane().add(topLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
        getContentPane().add(infoLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        getRootPane().setDefaultButton(okBtn);

        // Any change of selection clears the earlier warning.
        setList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                infoLabel.setText(" ");
            }
        });


    }

    private void okBtn_actionPerformed(ActionEvent e) {

        // OK needs a selection. Without one, the dialog warns and stays open.
        if (setList.getSelectedIndex() > -1) {
            // The selected value is cast to Integer and unboxed into selectedSet.
            selectedSet = (Integer) setList.getSelectedValue();
            setVisible(false);
        }
        else {
            infoLabel.setText("Must select a Set or Cancel");
        }
    }

    private void cancelBtn_actionPerformed(ActionEvent e) {
        // Cancel overwrites any earlier choice with -1.
        selectedSet = -1;
        setVisible(false);
    }


    /**
     * Holds -1 unless OK chose a set, and is not reset between uses.
     */
    public int getSelectedSet() {

        return selectedSet;
    }
}

/*
 * Shows the lists of a PortListModel in an IOListList and edits the one selected. Picking a list
 * copies its name and screen-only flag into the label field and the screen-only choice, and the
 * two choice buttons change only that choice. OK checks the selection and the label before writing
 * both back to the IOList and telling the model and the list view. Nothing reaches the IOList
 * until OK passes its checks, and Cancel only hides the dialog.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.editors.LabelEditor;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that renames a list and sets whether it is screen only. The list is picked in the
 * dialog or preset with setList; OK applies the change to the model and closes.
 */
public class ModifyDia extends JDialog {
    private PortListModel listModel;
    private IOListList ioListList;
    private JPanel mainPanel = new JPanel(new GridBagLayout());
    private JLabel listLabel = new JLabel("List Label (max 6 chars)");
    private LabelEditor listLabelTF = new LabelEditor();
    private ScreenOnlyChoicePanel screenOnlyPanel = new ScreenOnlyChoicePanel();
    private JLabel infoLabel = new JLabel("   ", SwingConstants.CENTER);
    private JButton okBtn = new JButton("<html><center>OK</html>");
    private JButton cancelBtn = new JButton("Cancel");

    public ModifyDia(PortListModel listModel) {
        // Modal on the main frame, so the caller's setVisible(true) returns only once OK or Cancel
        // hides the dialog.
        super(ParentFrameHolder.instance().getMainFrame(), "Modify List", true);
        this.listModel = listModel;
        ioListList = new IOListList(listModel);
        // The selection listener is added later, in jbInit, so listSelected does not run for
        // anything initLists does to the selection.
        ioListList.initLists();
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {
        setSize(300, 400);
        ioListList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                listSelected();
            }
        });
        screenOnlyPanel.addScreenBtnListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Screen only can always be chosen; only a move to the console is checked, in
                // consoleBtn_actionPerformed.
                screenOnlyPanel.setScreenOnly(true);
            }
        });
        screenOnlyPanel.addConsoleBtnListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                consoleBtn_actionPerformed();
            }
        });
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        mainPanel.add(new WelveviaScrollPane(ioListList), new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(listLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(listLabelTF, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));
        mainPanel.add(screenOnlyPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(infoLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(okBtn, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(10, 5, 10, 5), 0, 0));
        mainPanel.add(cancelBtn, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 5, 10, 5), 0, 0));
        getContentPane().add(mainPanel);
        // Pressing Enter runs the OK checks just as a click would.
        getRootPane().setDefaultButton(okBtn);
    }

    /**
     * Selects the list to modify.
     */
    public void setList(IOList ioList) {
        ioListList.setSelectedList(ioList);
    }

    /**
     * Shows the selected list's current label and screen-only setting.
     */
    private void listSelected() {
        IOList ioList = ioListList.getSelectedList();
        if (ioList != null) {
            listLabelTF.setText(ioList.getName());
            screenOnlyPanel.setScreenOnly(ioList.isScreenOnly());
            // Clears a message left from an earlier OK or console click.
            infoLabel.setText("   ");
        }
    }

    /**
     * A screen-only list can go to the console only while the console has room for another list.
     */
    private void consoleBtn_actionPerformed() {
        IOList ioList = ioListList.getSelectedList();
        // The check uses the list's stored flag, not the choice shown. A list already on the
        // console keeps the console setting even when the console is full, while a list stored as
        // screen only is held back with a message.
        if (ioList != null && ioList.isScreenOnly() && listModel.maxListsReached()) {
            infoLabel.setText("Reached the max number of lists on the Console");
            screenOnlyPanel.setScreenOnly(true);
        } else {
            screenOnlyPanel.setScreenOnly(false);
        }
    }

    /**
     * The label is checked only when it changes; NO LST itself cannot be modified.
     */
    private void okBtn_actionPerformed() {
        IOList ioList = ioListList.getSelectedList();
        String newLabel = listLabelTF.getText();
        // Checks run in order: no selection, then the NO LST list itself, then the new label. The
        // first check that fails sets infoLabel, and the dialog stays open.
        if (ioList == null) {
            infoLabel.setText("Please select a list");
        } else if (ioList.getName().equals(IOList.NO_LIST_LABEL)) {
            infoLabel.setText("Cannot modify NO LST");
        } else if (!newLabel.equals(ioList.getName())
                && (newLabel.equals(IOList.NO_LIST_LABEL) || !listModel.checkListLabels(newLabel))) {
            // Reached only when the label differs from the current name and is either NO LST or
            // rejected by checkListLabels. Keeping the old name skips the label check, so a list
            // can change only its screen-only flag.
            infoLabel.setText("Label is a duplicate or empty");
        } else {
            // Name and flag are written straight into the IOList, and only then are the model and
            // the list view each told of the change.
            ioList.setName(newLabel);
            ioList.setScreenOnly(screenOnlyPanel.isScreenOnly());
            listModel.ioListChanged();
            ioListList.contentsChanged();
            setVisible(false);
        }
    }
}

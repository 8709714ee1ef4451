/*
 * A modal dialog that lets the user pick one panel index to remove from a PortListModel. The
 * constructor stores the model, then jbInit fills the list with the indexes 0 to getNumPanels() -
 * 1 and lays out the controls. The caller shows the dialog, which blocks because it is modal, and
 * then reads isOK and getPanel. OK closes the dialog only when a panel is selected. Cancel closes
 * it with the result false.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.WelveviaScrollPane;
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

public class RemovePanelDia extends JDialog {
    private JPanel mainPanel = new JPanel();
    private JLabel infoLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    /**
     * The result flag. It is reset each time the dialog is shown and set to true only by OK with a
     * selection.
     */
    private boolean ok = false;
    private WelveviaScrollPane panelScroll = new WelveviaScrollPane();
    /**
     * Read only in jbInit, to count the panels.
     */
    private PortListModel listModel;
    private PanelList panelList = new PanelList();
    private JLabel panelLabel = new JLabel();

    /**
     * The model must be stored before jbInit runs, because jbInit fills the list from it. The
     * dialog is centred only after jbInit has sized it.
     */
    public RemovePanelDia(PortListModel listModel) {
        super(ParentFrameHolder.instance().getMainFrame(),
              "Remove Panel",
              true);
        this.listModel = listModel;
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {
        setSize(300, 400);
        // The entries are plain indexes, so with three panels the list shows 0, 1 and 2, and the
        // selected index equals the panel number.
        for (int panelCount = 0; panelCount < listModel.getNumPanels(); panelCount++) {
            panelList.addElement(panelCount);
        }
        // A lone panel is selected in advance so that OK works at once.
        if (panelList.getModel().getSize() == 1) {
            panelList.setSelectedIndex(0);
        }
        mainPanel.setLayout(gridBagLayout1);
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        // Three spaces give the label a text height from the start, so showing the warning later
        // does not shift the layout.
        infoLabel.setText("   ");
        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelBtn_actionPerformed(e);
            }
        });
        okBtn.setText("<html><center>OK</html>");
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed(e);
            }
        });
        panelLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panelLabel.setText("Select Panel to remove");
        getContentPane().add(mainPanel);
        panelScroll.setViewportView(panelList);
        // The grid has the prompt in row 1, the list in row 2, the warning in row 3, and OK in
        // column 0 with Cancel in column 1 in row 4. The prompt, list and warning span both
        // columns.
        mainPanel.add(infoLabel,
                      new GridBagConstraints(0,
                                             3,
                                             2,
                                             1,
                                             1.0,
                                             0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(5,
                                                        5,
                                                        5,
                                                        5),
                                             0,
                                             0));
        mainPanel.add(cancelBtn,
                      new GridBagConstraints(1,
                                             4,
                                             1,
                                             1,
                                             0.0,
                                             0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.VERTICAL,
                                             new Insets(10,
                                                        5,
                                                        10,
                                                        5),
                                             0,
                                             0));
        mainPanel.add(okBtn,
                      new GridBagConstraints(0,
                                             4,
                                             1,
                                             1,
                                             0.0,
                                             0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.VERTICAL,
                                             new Insets(10,
                                                        5,
                                                        10,
                                                        5),
                                             0,
                                             0));
        // Only the list's scroll pane has vertical weight, so it takes all the extra height when
        // the 300 by 400 dialog is resized.
        mainPanel.add(panelScroll,
                      new GridBagConstraints(0,
                                             2,
                                             2,
                                             1,
                                             1.0,
                                             1.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(5,
                                                        5,
                                                        0,
                                                        0),
                                             0,
                                             0));
        mainPanel.add(panelLabel,
                      new GridBagConstraints(0,
                                             1,
                                             2,
                                             1,
                                             1.0,
                                             0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0,
                                                        0,
                                                        0,
                                                        0),
                                             0,
                                             0));
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okBtn);

    }


    /**
     * Meaningful only after the dialog has closed.
     */
    public boolean isOK() {
        return ok;
    }

    /**
     * Returns -1 when nothing is selected. Otherwise it returns the panel number, since the
     * entries are 0 to n - 1.
     */
    public int getPanel() {
        return panelList.getSelectedIndex();
    }

    /**
     * ok is cleared on every show, so an earlier OK does not carry into the next use. The list
     * selection is kept, however.
     */
    public void setVisible(boolean b) {
        if (b) {
            ok = false;
        }
        super.setVisible(b);
    }

    /**
     * Cancel always closes the dialog and leaves ok false.
     */
    private void cancelBtn_actionPerformed(ActionEvent e) {
        ok = false;
        setVisible(false);
    }

    /**
     * Without a selection the dialog stays open, shows a warning, and leaves ok false.
     */
    private void okBtn_actionPerformed(ActionEvent e) {
        if (getPanel() > -1) {
            ok = true;
            setVisible(false);
        }
        else {
            infoLabel.setText("Pleae select a panel");
        }
    }
}

/*
 * Modal dialog that lets the user pick one IOList from a scrolling list built from a
 * PortListModel, then hands back the choice once the dialog closes. Each showing clears the old
 * selection and reloads the list entries. OK copies the list's current selection into
 * selectedList, Cancel clears it, and both hide the dialog. Because the dialog is modal, a
 * caller's setVisible(true) blocks until it is hidden, after which getSelectedList returns the
 * pick or null.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.ParentFrameHolder;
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

public class ListSelectionDialog extends JDialog {

    /**
     * List component created once in the constructor from the port model and reloaded through
     * initLists on every showing.
     */
    private IOListList ioListList;
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel infoLabel = new JLabel();
    /**
     * Result of the latest showing: set only by OK, and null after Cancel or after the window is
     * closed, since showing the dialog resets it.
     */
    private IOList selectedList;


    public ListSelectionDialog(final PortListModel portListModel) {
        // The third argument makes the dialog modal, parented on the application's main frame,
        // with an empty title.
        super(ParentFrameHolder.instance().getMainFrame(),"", true);
        ioListList = new IOListList(portListModel);
        // Must run after ioListList exists, because jbInit wraps that component in the scroll
        // pane.
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit(){
        this.setSize(300,400);        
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

        WelveviaScrollPane listScroll = new WelveviaScrollPane(ioListList);

        infoLabel.setText("Select List");
        // Grid rows: label in row 0, list in row 1 spanning both columns and taking all spare
        // space (weights 1.0), buttons in row 2.
        this.getContentPane().add(listScroll, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // OK has weightx 1.0 and anchors east, so it absorbs the horizontal slack and pushes both
        // buttons to the right edge.
        this.getContentPane().add(okBtn, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.getContentPane().add(cancelBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        this.getContentPane().add(infoLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okBtn);
    }

    /**
     * State is reset before super.setVisible(true), because for a modal dialog that call does not
     * return until the dialog is hidden again.
     */
    public void setVisible(boolean visible){
        if(visible){
            ioListList.clearSelection();
            selectedList = null;
            initLists();
        }
        super.setVisible(visible);
    }

    private void initLists(){
        ioListList.initLists();
    }

    private void okBtn_actionPerformed(ActionEvent e) {
        // May be null if OK is pressed with nothing selected in the list.
        selectedList = ioListList.getSelectedList();
        setVisible(false);
    }

    private void cancelBtn_actionPerformed(ActionEvent e) {
        selectedList = null;
        setVisible(false);
    }

    public IOList getSelectedList(){
        return selectedList;
    }
}

/*
 * A modal dialog for typing a new label for an IOList. It shows the old name and checks the new
 * one through PortListModel.checkListLabels. The caller shows the dialog, then reads isOK and
 * getName. Each show clears the text field and the result, so an earlier entry never carries over.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.editors.LabelEditor;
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

public class RenameDia extends JDialog {

    private JPanel mainPanel = new JPanel();
    private JLabel listLabel = new JLabel();
    private JLabel infoLabel = new JLabel();
    private JLabel oldLabel = new JLabel();
    private LabelEditor listLabelTF = new LabelEditor();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    private boolean ok = false;
    private boolean movePorts = false;
    private PortListModel listModel;
    private JLabel oldListLabelLabel = new JLabel();

    /**
     * The old name is copied into a label once, here. The IOList itself is not kept.
     */
    public RenameDia(IOList ioList, PortListModel listModel) {
        super(ParentFrameHolder.instance().getMainFrame(), "Rename List", true);
        this.listModel = listModel;
        oldLabel.setText(ioList.getName());
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {
        mainPanel.setLayout(gridBagLayout1);
        listLabel.setText("New List Label (max 6 chars)");
        infoLabel.setToolTipText("");
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        infoLabel.setText("   ");
        okBtn.setText("<html>OK</html");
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
        oldListLabelLabel.setText("Old List Label");
        getContentPane().add(mainPanel);
        mainPanel.add(listLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(listLabelTF, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        mainPanel.add(infoLabel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(okBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(cancelBtn, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        mainPanel.add(oldListLabelLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(oldLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getRootPane().setDefaultButton(okBtn);
        // pack sizes the dialog to fit its components. This runs before the constructor centres
        // it, so the centring uses the final size.
        pack();
    }

    public boolean isOK() {
        return ok;
    }

    /**
     * This overrides Component.getName, so it returns the typed label and not the component's own
     * name.
     */
    public String getName() {
        return listLabelTF.getText();
    }

    /**
     * The field is emptied on every show, so each use starts from a blank entry.
     */
    public void setVisible(boolean b) {
        if (b) {
            ok = false;
            listLabelTF.setText("");
        }
        super.setVisible(b);
    }

    private void okBtn_actionPerformed(ActionEvent e) {
        String newLabel = listLabelTF.getText();
        // The check is an exact, case-sensitive comparison, so "no lst" passes on to the model's
        // check.
        if (newLabel.equals("NO LST")) {
            ok = false;
            infoLabel.setText("Label cannot be renamed to NO LST");
        }
        else if (listModel.checkListLabels(newLabel)) {
            ok = true;
            setVisible(false);
        }
        else {
            infoLabel.setText("Label is a duplicate or empty");
        }
    }

    /**
     * Cancel closes the dialog with ok false, whatever text was typed.
     */
    private void cancelBtn_actionPerformed(ActionEvent e) {
        ok = false;
        setVisible(false);
    }

}

/*
 * Modal dialog that collects three things for a new list: a label, a choice between console and
 * screen-only placement, and a panel (view) to hold it. Building the dialog fills the panel list
 * from the list model with only those panels that hold fewer than 12 lists. The "Create New View"
 * button adds a panel to the model and rebuilds that list. OK closes the dialog only when the
 * model accepts the label and a panel is selected. Because the dialog is modal, callers read isOK,
 * getName, getPanel and isScreenOnly after setVisible(true) returns.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.editors.LabelEditor;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.Dimension;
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

/**
 * Allows the user to set a list label and choose a panel for the new list that is being created.
 *
 */
public class NewListPanel extends JDialog {
    private JPanel mainPanel = new JPanel();
    private JLabel listLabel = new JLabel();
    private JLabel infoLabel = new JLabel();
    private LabelEditor listLabelTF = new LabelEditor();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    /**
     * Set true only by the OK handler; cleared on cancel and each time the dialog is shown, so a
     * closed-by-window dialog reads as not OK.
     */
    private boolean ok = false;

    private PortListModel listModel;
    /**
     * Elements are panel indices of the list model, added by addPanels.
     */
    private PanelList panelList = new PanelList();
    private JLabel panelLabel = new JLabel();
    private WelveviaScrollPane panelScroll = new WelveviaScrollPane();
    private ScreenOnlyChoicePanel screenOnlyPanel = new ScreenOnlyChoicePanel();
    private JPanel newViewPanel = new JPanel();
    private PanelButton newViewBtn = new PanelButton();

    /**
     * Create a new list dialog object
     *
     * @param listModel   - the lists
     */
    public NewListPanel(PortListModel listModel) {
        // Modal and owned by the main frame, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(ParentFrameHolder.instance().getMainFrame(), "Create New List", true);
        this.listModel = listModel;


        // jbInit reads listModel through addPanels and maxListsReached, so the field must be
        // assigned before this call.
        jbInit();
        // Runs after jbInit so centring uses the 300x400 size set there.
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());

    }

    /**
     * Setup the gui
     */
    private void jbInit() {
        this.setSize(300, 400);
        Dimension btnDimension = new Dimension(60, 30);
        newViewBtn.setPreferredSize(new Dimension(120, 30));
        newViewBtn.setMinimumSize(new Dimension(120, 30));
        newViewBtn.setSelectedColour(DeskColours.GREEN_ON);
        newViewBtn.setDeselectedColour(DeskColours.GREEN_OFF);

        // Fills the panel list before layout; it also writes either the "all views are full"
        // message or a blank filler into infoLabel.
        addPanels();

        mainPanel.setLayout(gridBagLayout1);
        listLabel.setText("List Label (max 6 chars)");
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setHorizontalTextPosition(SwingConstants.CENTER);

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
        panelLabel.setText("Select Panel for list");

        screenOnlyPanel.addConsoleBtnListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                consoleBtn_actionPerformed(e);
            }
        });
        screenOnlyPanel.addScreenBtnListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                screenBtn_actionPerformed(e);
            }
        });

        newViewBtn.setText("Create New View");
        newViewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newViewBtn_actionPerformed(e);
            }
        });


        this.getContentPane().add(mainPanel);
        panelScroll.setViewportView(panelList);
        mainPanel.add(listLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(listLabelTF, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));

        // Shared message row spanning both columns, used for capacity and validation messages.
        mainPanel.add(infoLabel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));


        mainPanel.add(cancelBtn, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 5, 10, 5), 0, 0));

        mainPanel.add(okBtn, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(10, 5, 10, 5), 0, 0));

        // Only the scroll pane has vertical weight, so it takes any extra height when the dialog
        // grows.
        mainPanel.add(panelScroll, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

        mainPanel.add(panelLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        mainPanel.add(screenOnlyPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(newViewPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        newViewPanel.add(newViewBtn, null);

        // Pressing Enter in the dialog runs the OK handler and its checks.
        this.getRootPane().setDefaultButton(okBtn);
        // Starts in screen-only mode when the model already holds its maximum number of lists.
        screenOnlyPanel.setScreenOnly(listModel.maxListsReached());
    }

    /**
     * Returns true if the OK button pushed
     *
     * @return true if OK was pressed
     */
    public boolean isOK() {
        return ok;
    }

    public int getPanel() {
        // The OK handler treats any value below 0 as no panel selected.
        return panelList.getSelectedPanel();
    }

    /**
     * Get the label of the new list
     *
     * @return the new list label
     */
    @Override
    public String getName() {
        // Overrides Component.getName, so the component name is the typed label rather than any
        // value given to setName.
        return listLabelTF.getText();
    }

    /**
     * Sets the dialog visible
     *
     * @param vis the visibility
     */
    @Override
    public void setVisible(boolean vis) {
        // Resets only when showing, so the label and OK flag stay readable after the dialog is
        // hidden.
        if (vis) {
            ok = false;
            listLabelTF.setText("");
        }
        super.setVisible(vis);
    }

    /**
     * Set ok to false and close dialog
     *
     * @param e the action event
     */
    private void cancelBtn_actionPerformed(ActionEvent e) {
        ok = false;
        setVisible(false);
    }

    /**
     * Checks that the label is valid and a panel is selected before closing the dialog and setting ok to true
     *
     * @param e the action event
     */
    private void okBtn_actionPerformed(ActionEvent e) {
        // The label is checked before the panel, so an invalid label is reported even when no
        // panel is selected.
        if (listModel.checkListLabels(listLabelTF.getText())) {
            // A negative index means nothing is selected, for example when every view was full and
            // the list is empty.
            if( getPanel()>-1){
                ok = true;
                setVisible(false);
            }else{
                infoLabel.setText("Please select a view");
            }
        } else {
            infoLabel.setText("Label is a duplicate or empty");
        }
    }

    private void screenBtn_actionPerformed(ActionEvent e) {
        // Screen-only can always be chosen; only the console choice is limited.
        screenOnlyPanel.setScreenOnly(true);
    }

    private void consoleBtn_actionPerformed(ActionEvent e) {
        // Rechecks capacity on each console click; when full, the choice is forced back to
        // screen-only with a message.
        if (listModel.maxListsReached()) {
            infoLabel.setText("Reached the max number of lists on the Console");
            screenOnlyPanel.setScreenOnly(true);
        } else {
            screenOnlyPanel.setScreenOnly(false);
        }
    }

    public boolean isScreenOnly() {
        return screenOnlyPanel.isScreenOnly();
    }

    /**
     * Fills the panel list with the panels that still have room for another list
     */
    private void addPanels(){

        // For example, panels holding 12, 5 and 12 lists give a list containing only index 1.
        for (int panelCount = 0; panelCount < listModel.getNumPanels(); panelCount++) {
            if (listModel.getNumLists(panelCount) < 12) {
                panelList.addElement(panelCount);
            }
        }
        // With no free panel nothing is selected, so OK will ask the user to select a view.
        if(panelList.getModel().getSize()==0){
            infoLabel.setText("All views are full - create a new one");
        }else{
            infoLabel.setText("   ");
            // Preselects the first free panel so OK works without a click.
            panelList.setSelectedIndex(0);
        }
    }

    void newViewBtn_actionPerformed(ActionEvent e) {
        listModel.addPanel();
        // The list is cleared before refilling so existing indices are not added twice; the refill
        // also resets the selection to the first free panel.
        panelList.clearElements();
        addPanels();
    }
}

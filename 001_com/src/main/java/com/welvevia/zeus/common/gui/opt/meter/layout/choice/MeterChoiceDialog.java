/*
 * Lets the user pick meters by drilling down a tree of meter nodes shown as side-by-side list
 * columns, each listing the children of the node chosen in the column to its left. The
 * four-argument setVisible rebuilds the first column from the meter model list that matches the
 * row definition, then replays the block's current nodes column by column. One shared listener
 * sends each settled selection to updatePanels, which drops the columns right of the changed one
 * and lets checkLastPanel add a child column or enable Apply to Selected; blank columns pad the
 * view to three. Once the dialog is hidden, callers read isOK, applyToRow and getSelection.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout.choice;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;
import com.welvevia.zeus.common.model.opt.meter.MeterNode;
import com.welvevia.zeus.common.model.opt.meter.MultipleMeterNode;
import com.welvevia.zeus.common.model.opt.meter.RowDefn;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MeterChoiceDialog extends JDialog {
    private boolean ok = false;
    /**
     * True only when Apply to Row closed the dialog; it is cleared on each setup so an earlier
     * choice is not reported again.
     */
    private boolean applyRow = false;
    /**
     * InnerPanel columns in left-to-right order. addPanel, removePanel and initChoicePanels change
     * this list together with innerChoicePanel's children, so indices in the two stay aligned.
     */
    private List panels = new ArrayList();
    private MeterModel meterModel;
    /**
     * Set by initChoicePanels, given to each new column for filtering, and checked by
     * checkLastPanel for multiple-node selections.
     */
    private RowDefn rowDefn;

    /**
     * Minimum column count; addBlankPanels pads up to it.
     */
    private static final int NUM_PANELS = 3;
    private JPanel choicePanel = new JPanel();
    private WelveviaScrollPane choiceScrollPane = new WelveviaScrollPane();
    private JPanel innerChoicePanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JButton applySelectedButton = new JButton();
    private JButton cancelButton = new JButton();
    private GridBagLayout choiceLayout = new GridBagLayout();
    /**
     * Registered on every data column by addPanel; blank columns have no listener. Adjusting
     * events are skipped so only a settled selection rebuilds columns. The event source is the
     * JList, and the loop climbs its parents to the enclosing InnerPanel so updatePanels knows
     * which column changed.
     */
    private ListSelectionListener listListener =
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    Component source;
                    if (!event.getValueIsAdjusting()) {
                        source = (JList) event.getSource();
                        while (!(source instanceof InnerPanel)) {
                            source = source.getParent();
                        }
                        updatePanels((InnerPanel) source);
                    }
                }
            };
    private JButton applyRowButton = new JButton();
    private GridLayout gridLayout1 = new GridLayout();


    public MeterChoiceDialog(Frame frame, String title, boolean modal, MeterModel meterModel) {
        super(frame, title, modal);
        this.meterModel = meterModel;
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    public MeterChoiceDialog(MeterModel meterModel) {
        this(ParentFrameHolder.instance().getMainFrame(), "Meter Setup", true, meterModel);
    }

    public MeterChoiceDialog() {
        this(ParentFrameHolder.instance().getMainFrame(), "Meter Setup", true, new MeterModel(null));
    }

    private void jbInit() {
        this.setSize(new Dimension(600, 500));
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        innerChoicePanel.setLayout(new BoxLayout(innerChoicePanel, BoxLayout.X_AXIS));
        choicePanel.setLayout(choiceLayout);
        // Apply to Selected reuses the OK handler, which sets ok and clears applyRow.
        applySelectedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        // The HTML text wraps each button label onto two centred lines.
        applyRowButton.setText("<html><font face=Dialog><p align=center>Apply<p align=center>to Row");
        applySelectedButton.setText("<html><font face=\"Dialog\"><p align=center>Apply<p align=center>to Selected");
        applyRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyRowButton_actionPerformed(e);
            }
        });
        buttonPanel.setLayout(gridLayout1);
        gridLayout1.setHgap(30);
        gridLayout1.setVgap(10);
        this.getContentPane().add(choicePanel);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        choiceScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        choicePanel.add(choiceScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        choicePanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 10), 0, 0));
        buttonPanel.add(applySelectedButton, null);
        buttonPanel.add(applyRowButton, null);
        buttonPanel.add(cancelButton, null);
        choiceScrollPane.setViewportView(innerChoicePanel);

    }

    private void cancelButton_actionPerformed(ActionEvent e) {
        cancel();
    }

    private void okButton_actionPerformed(ActionEvent e) {
        ok = true;
        applyRow = false;
        this.setVisible(false);
    }

    void applyRowButton_actionPerformed(ActionEvent e) {
        ok = true;
        applyRow = true;
        this.setVisible(false);

    }

    private void this_windowClosing(WindowEvent e) {
        cancel();
    }

    private void cancel() {
        ok = false;
        this.setVisible(false);
    }

    public boolean isOK() {
        return ok;
    }

    public boolean applyToRow() {
        return applyRow;
    }

    /**
     * Blank columns have an empty model and no listener, so they never trigger updatePanels and
     * add nothing to getSelection. Example: with one data column, two blanks are added; with three
     * or more columns, none are added.
     */
    private void addBlankPanels() {
        if (panels.size() < NUM_PANELS) {
            for (int index = panels.size(); index < NUM_PANELS; index++) {
                InnerPanel panel = new InnerPanel();
                innerChoicePanel.add(panel, null);
                panels.add(panel);
            }
        }
    }

    private void addPanel(List items) {
        InnerPanel panel = new InnerPanel();
        // The row definition must be set before setListModel, which filters by it.
        panel.setRowDefn(rowDefn);
        innerChoicePanel.add(panel, null);
        panel.setListModel(items);
        panels.add(panel);
        panel.addListener(listListener);
        // if the list has at least one element
        if (items.size() > 0) {
            MeterNode firstItem = (MeterNode) items.get(0);
            // if we don't have children and we aren't a multi node
            if (!(firstItem instanceof MultipleMeterNode) && !firstItem.hasChildren()) {
                // selectFirstElement fires listListener, so updatePanels runs for this new column
                // at once and may add further columns before addPanel returns.
                panel.selectFirstElement();
            }
        }
        // scroll to show the newly added panel on the right
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JScrollBar scrollBar = choiceScrollPane.getHorizontalScrollBar();
                // Runs on a later event-queue turn, after the current handler finishes; maximum
                // minus visible amount is the scroll value that shows the right end.
                scrollBar.setValue(scrollBar.getMaximum() - scrollBar.getVisibleAmount());
            }
        });
    }

    private void removePanel(int index) {
        // Removes the column from both the list and the container; the index must be in range or
        // List.remove throws.
        InnerPanel panel = (InnerPanel) panels.remove(index);
        innerChoicePanel.remove(panel);
    }


    /**
     * A cleared selection gives null, which fails the instanceof test, so deselecting changes
     * nothing. Example: with columns A, B and a blank, a change in A (index 0) removes 3 - 0 - 1 =
     * 2 columns from the end, first the blank and then B, before checkLastPanel handles A's node
     * and blanks pad back to three.
     */
    private void updatePanels(InnerPanel innerPanel) {
        if (!(innerPanel.getSelectedItem() instanceof MeterNode)) {
            return;
        }
        MeterNode selectedNode = (MeterNode) innerPanel.getSelectedItem();
        int panelIndex = panels.indexOf(innerPanel);
        int numToRemove;
        int count;
        // if we are the last panel
        if (panelIndex == (panels.size() - 1)) {
            checkLastPanel(selectedNode);
        } else {
            // how many panels to remove
            numToRemove = panels.size() - panelIndex - 1;
            for (count = 0; count < numToRemove; count++) {
                removePanel(panels.size() - 1);
            }
            checkLastPanel(selectedNode);
        }
        addBlankPanels();
        // Lays the scroll pane out again after columns were added or removed.
        choiceScrollPane.revalidate();
    }

    /**
     * Enables applying the selection or adds a panel for the children of the node
     * selected in the last panel.
     *
     * @param selectedNode
     */
    private void checkLastPanel(MeterNode selectedNode) {
        if (selectedNode instanceof MultipleMeterNode) {
            int multipleCount = 0;
            List selection = getSelection();
            Iterator iter = selection.iterator();
            while (iter.hasNext()) {
                Object next = iter.next();
                if (next instanceof MultipleMeterNode) {
                    multipleCount += ((MultipleMeterNode) next).numBarsRequired();
                }
            }
            // getSelection already includes selectedNode, and the columns right of it were
            // removed, so the sum covers the multiple nodes chosen in this column and those to its
            // left. For row definitions other than EIGHT, any multiple node enables Apply at once;
            // for EIGHT the sum must reach getNumBars. For instance, if getNumBars returned 8, two
            // multiples needing 4 each would enable it.
            if (!(rowDefn == RowDefn.EIGHT) || (multipleCount >= rowDefn.getNumBars())) {
                applySelectedButton.setEnabled(true);
                return;
            }
        }
        if (selectedNode.hasChildren()) {
            // A node with children cannot be applied yet; its children become the next column.
            applySelectedButton.setEnabled(false);
            addPanel(selectedNode.getChildren());
        }
        else {
            // a multiple node reaching here has not yet covered the row's bar count
            applySelectedButton.setEnabled(!(selectedNode instanceof MultipleMeterNode));
            // the node may still have multiple node children
            // in this case add a panel for them
            List children = meterModel.getMultipleNodeChildren(selectedNode);
            // The model's children are shown as a new column only when there is at least one.
            if(children.size() > 0) {
                addPanel(children);
            }
        }
    }

    /**
     * Pairs the n-th node with the n-th column and stops when either runs out. Each selectMeter
     * that changes a selection fires the listener, which rebuilds the columns to its right, so the
     * column for the next node exists on the next pass; panels.size() is read again each time
     * because it changes.
     */
    private void setSelection(List selection) {
        int index = 0;
        Iterator iter = selection.iterator();
        while (iter.hasNext() && index < panels.size()) {
            InnerPanel panel = (InnerPanel) panels.get(index++);
            panel.selectMeter((MeterNode) iter.next());
        }
    }

    public List getSelection() {
        List selection = new ArrayList();
        Iterator iter = panels.iterator();
        while (iter.hasNext()) {
            InnerPanel panel = (InnerPanel) iter.next();
            // Blank and unselected columns yield null and are skipped, so the result holds one
            // node for each column that has a selection, in left-to-right order.
            Object selectedItem = panel.getSelectedItem();
            if (selectedItem != null) {
                selection.add(selectedItem);
            }
        }
        return selection;
    }


    /**
     * Expand on some base functionality to set up the dialog before displaying it.
     *
     * @param value
     * @param meterBlock
     * @param rowDefn
     * @param colIndex
     */
    public void setVisible(boolean value, MeterBlockSettings meterBlock, RowDefn rowDefn, int colIndex) {
        // if we are showing then set up
        if (value) {
            applyRow = false;
            // if we are LED_BG and not first col then use NO_SURR
            if ((rowDefn == RowDefn.LED_BG) && (colIndex > 1)) {
                rowDefn = RowDefn.NO_SURR;
            }
            // Columns are rebuilt before the block's nodes are replayed, since setSelection needs
            // the first column in place.
            initChoicePanels(rowDefn);
            setSelection(meterBlock.getNodes());
        }
        // For a modal dialog, showing blocks until a button or a window close hides it; hiding
        // skips the setup entirely.
        super.setVisible(value);
    }

    private void initChoicePanels(RowDefn newRowDefn) {
        this.rowDefn = newRowDefn;
        // Removing through the iterator avoids a ConcurrentModificationException while all old
        // columns are cleared.
        Iterator iter = panels.iterator();
        while (iter.hasNext()) {
            InnerPanel panel = (InnerPanel) iter.next();
            iter.remove();
            innerChoicePanel.remove(panel);
        }
        // TWO and FOUR use the aux meter data, EIGHT and TWELVE the main meter data, and every
        // other definition gets the no-inputs data.
        if ((newRowDefn == RowDefn.TWO) || (newRowDefn == RowDefn.FOUR)) {
            addPanel(meterModel.getAuxMeterData());
        } else if ((newRowDefn == RowDefn.EIGHT) || (newRowDefn == RowDefn.TWELVE)) {
            addPanel(meterModel.getMeterData());
        } else {
            // any other row definition
            addPanel(meterModel.getNoInputsMeterData());
        }
        addBlankPanels();
    }


}

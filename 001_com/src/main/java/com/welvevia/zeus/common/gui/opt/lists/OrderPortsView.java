/*
 * Shows the ports of the I/O list picked in the side list buttons in a sorted table, and lets the
 * user group ports into numbered sets, change set membership, and move one port up or down. Button
 * handlers gather the chosen ports through getSelectedPorts and pass them to the port list model.
 * The model's SETS_CHANGED and PORT_MOVED events come back through eventListener, which repaints
 * the table and reselects the moved row. A selection mode, started and stopped by buttons, lets
 * clicks toggle rows into a shared set instead of using the table's own single-interval selection.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.EditPort;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Reorder (sort) ports within a list.
 */
public class OrderPortsView extends JPanel implements Activateable {
    /**
     * Shown in moveInfoLabel when up or down is pressed with zero ports chosen or with several.
     */
    private static final String MOVING_MSG = "<html>Can only move<br>one port at a<br>time";
    private PortListModel portListModel;

    private IOListModel ioListModel;


    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private WelveviaScrollPane tableScroll = new WelveviaScrollPane();

    private TableSorter sorter;

    private PortSortTableModel portTableModel;

    private JWelveviaTable portTable = new JWelveviaTable();

    private FlashFileView flashFileView = new FlashFileView();


    private JPanel sortCmdPanel = new JPanel();

    private PushButton downBtn = new PushButton();

    private PushButton upBtn = new PushButton();

    private PushButton formSetsBtn = new PushButton();

    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private PushButton removeSetBtn = new PushButton();


    private ListBtnPanel listBtnPanel;

    private HorizontalLine horizLine = new HorizontalLine();

    private HorizontalLine horizLine1 = new HorizontalLine();


    private JPanel bottomPanel = new JPanel();

    /**
     * One listener is registered on the port list model, the I/O list model and the list button
     * panel, and it routes each event type to its refresh. Set changes repaint the table, a moved
     * port is reselected, a loaded file or received core settings rebuild the list, and a new list
     * choice reloads the table.
     */
    private EventListener eventListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == PortListModel.SETS_CHANGED) {
                setsChanged();
            }
            else if (event == PortListModel.PORT_MOVED) {
                selectPort((EditPort) closure);
            }
            else if (event.equals(IOListModel.FILE_LOADED) ||
                     event.equals(IOListModel.RCVD_CORE_SETTINGS)) {
                initList();
            }
            else if (event == ListBtnPanel.LIST_SELECTED) {
                listChanged(listBtnPanel.getSelectedList());
            }
        }

    };

    private JLabel infoLabel = new JLabel();

    private PanelButton startSelBtn = new PanelButton();

    private PushButton clearSelBtn = new PushButton();

    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    /**
     * View row indices toggled in while selecting is true. A TreeSet keeps them in ascending table
     * order, so getSelectedPorts returns ports top to bottom. It is static, like selecting, so the
     * static PortCellRenderer can read both when it highlights rows.
     */
    private static Set selectedRows = new TreeSet();

    /**
     * True from Start Port Selection until any call to stopSelecting. While it is set, clicks
     * toggle rows in selectedRows and getSelectedPorts reads that set instead of the table
     * selection.
     */
    private static boolean selecting = false;

    private JLabel moveInfoLabel = new JLabel();

    private PushButton addToSetBtn = new PushButton();

    private JLabel userInfoLabel = new JLabel();

    private GridBagLayout gridBagLayout4 = new GridBagLayout();


    /**
     * Listeners go on the models first. listBtnPanel is built before jbInit because jbInit calls
     * its resetBtns and adds it to the layout.
     */
    public OrderPortsView(IOListModel ioListModel, PortListModel portListModel,
                          FlashFileModel flashFileModel) {
        this.ioListModel = ioListModel;
        this.portListModel = portListModel;
        portListModel.addListener(eventListener);
        ioListModel.addListener(eventListener);
        listBtnPanel = new ListBtnPanel(portListModel);
        listBtnPanel.addListener(eventListener);
        jbInit();
        flashFileView.setFlashFileModel(flashFileModel);

    }

    /**
     * Reloads the table each time the view is activated, which also ends any selection mode in
     * progress.
     */
    public void activate() {
        initList();
    }

    public void deactivate() {
    }


    /**
     * Builds the table chain: the port table model is wrapped by the sorter and sorted on column
     * 0. Then it lays out the panel, with the table in grid column 0, command buttons in column 1
     * and list buttons in column 2. The bottom help text and flash file view span all three
     * columns in the row below.
     */
    private void jbInit() {
        portTableModel = new PortSortTableModel();
        // The table model hears both models' events itself, alongside eventListener.
        ioListModel.addListener(portTableModel);
        portListModel.addListener(portTableModel);
        sorter = new GroupPortsSorter(portTableModel);
        portTable.setModel(sorter);
        sorter.sortByColumn(0);
        portTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        portTable.setDefaultRenderer(String.class, new PortCellRenderer());
        tableScroll.setViewportView(portTable);


        // While selecting, each click toggles the clicked row in the selected set
        portTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events during a drag are ignored, so each click toggles a row once.
                // For example, clicking rows 4 then 7 gives {4, 7}, and clicking 4 again leaves
                // {7}.
                if (selecting && !e.getValueIsAdjusting()) {
                    int row = portTable.getSelectedRow();
                    if (row > -1) {
                        // row is a view index, not a model index; it is mapped to the model only
                        // when the ports are read.
                        Integer selRow = new Integer(row);
                        if (selectedRows.contains(selRow)) {
                            selectedRows.remove(selRow);
                        }
                        else {
                            selectedRows.add(new Integer(row));
                        }
                    }
                }
            }
        });


        downBtn.setIcon(ImageMgr.getImageIcon("downArrow"));
        downBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                downBtn_actionPerformed(e);
            }
        });
        upBtn.setIcon(ImageMgr.getImageIcon("upArrow"));
        upBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                upBtn_actionPerformed(e);
            }
        });
        formSetsBtn.setText("<html><center>Create<br>Set</html>");
        formSetsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                formSetsBtn_actionPerformed(e);
            }
        });
        this.setLayout(gridBagLayout2);
        sortCmdPanel.setLayout(gridBagLayout3);
        removeSetBtn.setText("<html><center>Remove<br>from Set</html>");
        removeSetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSetBtn_actionPerformed(e);
            }
        });
        infoLabel.setText("<html>Move ports in Set");
        startSelBtn.setText("<html><center>Start Port<br>Selection</html>");
        startSelBtn.setSelectedColour(DeskColours.GREEN_ON);
        startSelBtn.setDeselectedColour(DeskColours.GREEN_OFF);
        startSelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startSelBtn_actionPerformed(e);
            }
        });
        clearSelBtn.setText("<html><center>Clear<br>Selection</html>");
        clearSelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSelBtn_actionPerformed(e);
            }
        });
        // Starts the message label as a single space.
        clearInfoLabel();
        addToSetBtn.setText("<html><center>Add<br>to Set</html>");
        addToSetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addToSetBtn_actionPerformed(e);
            }
        });
        userInfoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        userInfoLabel.setText("<html><b>Ports are sorted alphabetically unless they are in a Set<br>For example: Create a set of Surround ports then order L/R, C/LFE, Ls/Rs</html>");
        bottomPanel.setLayout(gridBagLayout4);

        sortCmdPanel.add(startSelBtn,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        sortCmdPanel.add(clearSelBtn,
                         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        sortCmdPanel.add(horizLine1,
                         new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
        sortCmdPanel.add(formSetsBtn,
                         new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        sortCmdPanel.add(removeSetBtn,
                         new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 40, 0));
        sortCmdPanel.add(addToSetBtn,
                         new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));
        sortCmdPanel.add(horizLine,
                         new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
        sortCmdPanel.add(infoLabel,
                         new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        sortCmdPanel.add(upBtn,
                         new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        sortCmdPanel.add(downBtn,
                         new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // moveInfoLabel takes the spare vertical space (weighty 1.0) at the foot of the command
        // column.
        sortCmdPanel.add(moveInfoLabel,
                         new GridBagConstraints(0, 10, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        flashFileView.jbInit();
        listBtnPanel.resetBtns();
        bottomPanel.add(userInfoLabel,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        bottomPanel.add(flashFileView,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        this.add(tableScroll,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(sortCmdPanel,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(bottomPanel,
                 new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(listBtnPanel,
                 new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Leaves selection mode, resets the list buttons and loads whichever list they now select.
     */
    private void initList() {
        stopSelecting();
        listBtnPanel.resetBtns();
        listChanged(listBtnPanel.getSelectedList());
    }

    /**
     * A null list leaves the table showing its previous ports.
     */
    private void listChanged(IOList list) {
        stopSelecting();
        if (list != null) {
            portTableModel.setPorts(list);
        }
    }

    /**
     * Groups the chosen ports into a new set through the port list model, or warns when none are
     * chosen. Selection mode ends either way.
     */
    private void formSetsBtn_actionPerformed(ActionEvent e) {
        clearInfoLabel();
        List groupPorts = getSelectedPorts();
        if (groupPorts.size() == 0) {
            MsgOptionPane.showMessageDialog("There are no ports selected to put into a set",
                                            "No Ports Selected", MsgOptionPane.INFORMATION_MESSAGE);
        }
        else {
            portListModel.groupPorts(groupPorts);
        }
        stopSelecting();
    }

    /**
     * Same flow as creating a set, but asks the model to take the chosen ports out of their sets.
     */
    private void removeSetBtn_actionPerformed(ActionEvent e) {
        clearInfoLabel();
        List groupPorts = getSelectedPorts();
        if (groupPorts.size() == 0) {
            MsgOptionPane.showMessageDialog("There are no ports selected to remove",
                                            "No Ports Selected", MsgOptionPane.INFORMATION_MESSAGE);
        }
        else {
            portListModel.removeGroupPorts(groupPorts);
        }
        stopSelecting();
    }

    /**
     * Offers the sets already present in the selected list and adds the chosen ports to the one
     * picked. Nothing happens if no ports are chosen, apart from ending selection mode.
     */
    private void addToSetBtn_actionPerformed(ActionEvent e) {
        clearInfoLabel();
        List ports = getSelectedPorts();
        if (ports.size() > 0) {
            IOList ioList = listBtnPanel.getSelectedList();
            // Collects the distinct set numbers of every port in the list, then drops -1, which is
            // the value treated here as not in a set. For example, ports with set values 2, -1, 0,
            // 2 give the choices {0, 2}.
            Set sets = new TreeSet();
            for (Iterator ioListIter = ioList.iterator(); ioListIter.hasNext();) {
                EditPort editPort = (EditPort) ioListIter.next();
                sets.add(new Integer(editPort.getSetValue()));
            }
            sets.remove(new Integer(-1));
            if (sets.size() == 0) {
                moveInfoLabel.setText("<html>No Sets to add to");
            }
            else {
                SetSelectionDialog dia = new SetSelectionDialog(sets);
                // The chosen set is read as soon as setVisible returns, so this relies on the
                // dialog blocking until it closes. A result of -1 means nothing was picked.
                dia.setVisible(true);
                int selectedSet = dia.getSelectedSet();
                if (selectedSet != -1) {
                    portListModel.addToSet(ports, selectedSet);
                }
            }
        }
        stopSelecting();
    }

    /**
     * Moving needs exactly one chosen port. The model then reports PORT_MOVED and selectPort
     * reselects that port. Selection mode stays on, so repeated presses keep moving the same port.
     */
    private void upBtn_actionPerformed(ActionEvent e) {
        clearInfoLabel();
        List groupPorts = getSelectedPorts();
        if (groupPorts.size() == 1) {
            portListModel.moveUp((EditPort) groupPorts.get(0));
        }
        else {
            moveInfoLabel.setText(MOVING_MSG);
        }
    }

    /**
     * Mirror of the up handler, moving the single chosen port down.
     */
    private void downBtn_actionPerformed(ActionEvent e) {
        clearInfoLabel();
        List groupPorts = getSelectedPorts();
        if (groupPorts.size() == 1) {
            portListModel.moveDown((EditPort) groupPorts.get(0));
        }
        else {
            moveInfoLabel.setText(MOVING_MSG);
        }
    }

    /**
     * Called on PORT_MOVED with the moved port. It repaints the rows, finds the port's model row,
     * converts it to its current view row through the sorter, and selects that row.
     */
    private void selectPort(EditPort movedPort) {
        portTableModel.fireTableRowsUpdated(0, portTableModel.getRowCount());
        int modelRow = portTableModel.getModelIndex(movedPort);
        // A port not found in the model (-1) leaves the selection unchanged.
        if (modelRow != -1) {
            int tableRow = sorter.getViewIndex(modelRow);
            boolean wasSelecting = selecting;
            // selecting is cleared around the programmatic selection so the selection listener
            // does not toggle that row. Afterwards, in selection mode, the set is reset to just
            // the moved port's new row.
            selecting = false;
            portTable.getSelectionModel().setSelectionInterval(tableRow, tableRow);
            selecting = wasSelecting;
            if (selecting) {
                selectedRows.clear();
                selectedRows.add(new Integer(tableRow));
            }
        }
    }

    private void setsChanged() {
        portTableModel.fireTableRowsUpdated(0, portTableModel.getRowCount());
    }

    /**
     * Returns the left-hand port of each chosen row, mapping view rows to model rows with
     * getRealRow. In selection mode the rows come from selectedRows; otherwise they come from the
     * table's own single-interval selection. The list is empty when nothing is chosen.
     */
    private List getSelectedPorts() {
        List selectedPorts = new ArrayList();
        if (selecting) {
            for (Iterator rowIter = selectedRows.iterator(); rowIter.hasNext();) {
                Integer row = (Integer) rowIter.next();
                int modelRow = portTable.getRealRow(row.intValue());
                selectedPorts.add(portTableModel.getLeftPort(modelRow));
            }
        }
        else {
            int[] selRows = portTable.getSelectedRows();
            for (int index = 0; index < selRows.length; index++) {
                int modelRow = portTable.getRealRow(selRows[index]);
                selectedPorts.add(portTableModel.getLeftPort(modelRow));
            }
        }
        return selectedPorts;
    }

    /**
     * Enters selection mode and seeds the set with the row already selected in the table, if any.
     */
    private void startSelBtn_actionPerformed(ActionEvent e) {
        selectedRows.clear();
        selecting = true;
        startSelBtn.setSelected(true);
        int selRow = portTable.getSelectedRow();
        if (selRow != -1) {
            selectedRows.add(new Integer(selRow));
        }
    }

    private void clearSelBtn_actionPerformed(ActionEvent e) {
        stopSelecting();
    }

    /**
     * Clears selection mode and its row set, then repaints every row so the renderer drops the
     * selection-mode highlight.
     */
    private void stopSelecting() {
        startSelBtn.setSelected(false);
        selectedRows.clear();
        selecting = false;
        portTableModel.fireTableRowsUpdated(0, portTableModel.getRowCount());
    }

    private void clearInfoLabel() {
        moveInfoLabel.setText(" ");
    }

    /**
     * Colours port rows by set membership. Grouped rows take their set's colour from SortColours,
     * drawn darker when the row is selected or toggled in selection mode. Ungrouped selected rows
     * use the table's selection colour.
     */
    private static class PortCellRenderer extends DefaultTableCellRenderer {
        /**
         * The renderer's starting colours, kept so ungrouped, unselected cells can be restored to
         * them.
         */
        private Color bg = getBackground();

        private Color fg = getForeground();


        public PortCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // The table row is a view index. getRealRow maps it to the model row used for port and
            // set lookups, while selectedRows is checked against the view row.
            PortSortTableModel tableModel = (PortSortTableModel) ((JWelveviaTable) table).getModelFromSorter();
            int modelRow = ((JWelveviaTable) table).getRealRow(row);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
            }
            else {
                setForeground(fg);
            }
            if (isSelected) {
                setForeground(table.getSelectionForeground());
            }
            else {
                setForeground(fg);
            }

            // In the right-hand column, a row with no right port is drawn in the disable colour.
            if (column == PortSortTableModel.RIGHT) {
                EditPort rhsASE = tableModel.getRightPort(modelRow);
                if (rhsASE == null) {
                    setBackground(DeskColours.DISABLE_COLOUR);
                }
            }
            else if (isSelected ||
                     (selecting && selectedRows.contains(new Integer(row)))) {
                if (tableModel.isGrouped(modelRow)) {
                    setBackground(SortColours.instance().getColour(tableModel.getSetValue(modelRow)).darker());
                }
                else {
                    setBackground(table.getSelectionBackground());
                }
            }
            else { // cell is not selected.
                if (tableModel.isGrouped(modelRow)) {
                    setBackground(SortColours.instance().getColour(tableModel.getSetValue(modelRow)));
                }
                else {
                    setBackground(bg);
                }
            }
            setFont(table.getFont());
            setValue(value);
            Color back = getBackground();
            // The cell is painted opaque only when its background differs from an opaque table's
            // background.
            boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);
            return this;
        }
    }
}

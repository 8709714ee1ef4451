/*
 * Builds the panel that shows the opto source table. It wraps an OptosSourceTableModel in a table
 * with merged cells, shows the status column as LED icons and the simulate column as a test
 * button, and colour-codes the signal and target cells. setModel must run before jbInit, because
 * jbInit reads the table model's column count and columns. setModel registers the shared listener
 * with the opto model, while activate and deactivate register it with the ownership and GPIO
 * testing models. The listener refreshes the table on a new opto list, repaints on ownership
 * changes and repaints test rows when a simulation state changes. Pressing or releasing a test
 * button sends a GPIO test message for that row's real opto number.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.SelectionAction;
import com.welvevia.gui.table.TableCellButton;
import com.welvevia.gui.table.TableCellImageRenderer;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.gui.table.MultiSpanCellTable;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.opt.GPIOTestingModel;
import com.welvevia.zeus.common.model.opt.optos.OptosChannel;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosSource;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is the upper table in the Options->Wilderness->Overview window.
 *
 */
public class OptosSourceView extends JPanel implements Activateable {

    /**
     * LED images for the STATUS column, chosen by the boolean that the table model returns.
     */
    private static final ImageIcon OFF_ICON = ImageMgr.getImageIcon("OffGrnLed");
    private static final ImageIcon ON_ICON = ImageMgr.getImageIcon("OnGrnLed");

    /**
     * Caption shown on the simulate button in each row.
     */
    private static final String TEST = "Test";

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    private MultiSpanCellTable optosTable = new MultiSpanCellTable();
    private OptosSourceTableModel tableModel;
    private OptosModel optosModel;
    private WelveviaScrollPane sourceTableScroll = new WelveviaScrollPane();
    private BorderLayout borderLayout1 = new BorderLayout();

    private GPIOTestingModel gpioTestingModel;
    /**
     * Kept so that the column listener can switch between single and multiple row selection.
     */
    private ListSelectionModel listSelectionModel;

    /**
     * Model listener.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event,
                                   Object closure,
                                   Object source) {
            // The closure carries the new opto list; selection is cleared first so that old row
            // indices do not point into the replaced list.
            if (event.equals(OptosModel.OPTOS_SOURCE)) {
                optosTable.clearSelection();
                refreshTable((List) closure);
            }
            else if (event.equals(OwnershipModel.OWNERSHIP)) {
                        ((OptosSourceTableModel)
                         (optosTable.getModel())).fireTableRowsUpdated(0,
                        optosTable.getRowCount());
                    }
            else if (event.equals(OwnershipModel.OWNERSHIP)) {
                // repaint table.
                ((OptosSourceTableModel)
                 (optosTable.getModel())).fireTableRowsUpdated(0,
                        optosTable.getRowCount());
                    }
            else if (event.equals(GPIOTestingModel.OPTOS_TEST)) {
                // The closure carries the opto number whose test state changed.
                int optoNum = ((Integer) closure).intValue();
                updateOptoTest(optoNum);
            }
        }
    };

    public void activate() {
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
        ConsoleState.getConsoleState().getGPIOTestingModel().addListener(modelListener);
        // Only the ownership and testing models are attached here; the opto model listener added
        // in setModel stays registered across activate and deactivate.
        ConsoleState.getConsoleState().activateGPIOTestingModel();

    }

    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(modelListener);
        ConsoleState.getConsoleState().deactivateGPIOTestingModel();
        ConsoleState.getConsoleState().getGPIOTestingModel().removeListener(modelListener);

    }

    /**
     * Set up the model for the table and add our model listeners.
     *
     * @param model an <code>OptosModel</code> value
     */
    public void setModel(OptosModel model) {
        optosModel = model;
        // This registration is not undone by deactivate.
        optosModel.addListener(modelListener);

        // The table model reads the opto model's list count and list when built, but rows appear
        // only after an OPTOS_SOURCE event calls refreshTable.
        tableModel = new OptosSourceTableModel(optosModel);

        optosTable.setModel(tableModel);
    }

    /**
     * GUI initialiser method.
     */
    public void jbInit() {
        this.setLayout(borderLayout1);
        this.add(sourceTableScroll, BorderLayout.CENTER);
        sourceTableScroll.getViewport().add(optosTable);

        // Applies to every column, because the table model reports String for all of them, except
        // where a column renderer is set below.
        optosTable.setDefaultRenderer(String.class, new OptosSourceCellRenderer());

        listSelectionModel = optosTable.getSelectionModel();
        // Default mode; the column listener below narrows it to single selection while the
        // simulate column is selected.
        listSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        gpioTestingModel = ConsoleState.getConsoleState().getGPIOTestingModel();

        // Puts a yellow "Test" button in the simulate column, whose action sends select or
        // deselect test messages through cellSelect.
        new TableCellButton(optosTable,
                            OptosSourceTableModel.OPTO_TEST,
                            TEST,
                            Color.YELLOW,
                            this.getBackground(),
                            new OptoTestAction());

        TableColumnModel tcm = optosTable.getColumnModel();

        TableColumn tableCol = tcm.getColumn(OptosSourceTableModel.STATUS);
        // Replaces the default renderer in the status column with on and off LED icons.
        tableCol.setCellRenderer(new TableCellImageRenderer(OptosSourceTableModel.STATUS,
                 ON_ICON, OFF_ICON));


        //set the column header renderer so that it can handle the
        //'\n' character in the string
        MultiLineHeaderRenderer multiRenderer = new MultiLineHeaderRenderer();
            // Needs tableModel, so setModel must have been called first.
            int colCount = tableModel.getColumnCount();
            for (int colIndex = 0;
                                 colIndex < colCount;
                                 colIndex++) {
                optosTable.getColumnModel().getColumn(colIndex).setHeaderRenderer(multiRenderer);
                    }

        //set up a listener on the column selction model so that we can switch how rows get selected
        optosTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter() {
                 public void columnSelectionChanged(ListSelectionEvent e) {
                     // A test button acts on one row, so selecting in the simulate column
                     // restricts selection to one row, while any other column allows several
                     // ranges.
                     if(optosTable.getSelectedColumn() == OptosSourceTableModel.OPTO_TEST)
                        listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                     else
                        listSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                 }
             });
    }

    private void cellSelect(int selectionState) {
        // Uses the row whose cell is being edited rather than the selected row; -1 means no cell
        // is being edited, and then nothing is sent.
        int row = optosTable.getEditingRow();

        if (row >= 0) {
            // Converts to the real opto number that the testing model addresses: card times the
            // per-card count plus opto.
            int optoNum = getRealRowForOpto(row, tableModel.getOptoList());

            // An opto test simulates an opto input
            gpioTestingModel.sendGPIOTestMsg(GPIOTestingModel.OPTO_TYPE,
                                             selectionState,
                                             optoNum);
        }
    }


    public int getSelectedRow() {
        return optosTable.getSelectedRow();
    }

    /**
     * May hold several rows, except while the simulate column is selected.
     */
    public int[] getSelectedRows() {
        return optosTable.getSelectedRows();
    }

    public JTable getSourceTable() {
        return optosTable;
    }

    private void refreshTable(List optoList) {
        tableModel.refreshTable(optoList);
    }

    private void updateOptoTest(int optoNum) {
        tableModel.updateTestOpto(optoNum);
    }

   /**
    * Get the list used to produce the table from the tablemodel
    * @return List
    */
   public List getOptoListFromView(){
       return tableModel.getOptoList();
   }

   /**
    * Given the 'row' number in the table convert to the actual 'real' opto number
    * using the card and opto numbers.
    *
    * @param row an <code>int</code> value
    * @return an <code>int</code> value
    */
   public int getRealRowForOpto(int row, List optoList) {
       // Same arithmetic as the table model's method, but against the list passed in; throws if
       // row is outside it.
       OptosSource opto = (OptosSource) optoList.get(row);
       return (opto.getCard() * OptosModel.NUM_OPTOS_PER_CARD) + opto.getOpto();
   }

    /**
     * Item listener that starts/stops Opto simulation.
     */
    private final class OptoTestAction implements SelectionAction {

        public void selectAction() {
            // Starts the simulated opto input for the row being edited.
            cellSelect(GPIOTestingModel.SELECT_TEST);
        }

        public void deSelectAction() {
            // Stops the simulated opto input for the row being edited.
            cellSelect(GPIOTestingModel.DESELECT_TEST);
        }
    }

    /**
     * Cell renderer - cells are colour coded depending on the current contents.
     *
     */
    public static class OptosSourceCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
           // Holds the lock colour when the row is locked; that colour is then used for the text,
           // darker on a selected row.
           Color bg = null;
           
           if(column == OptosSourceTableModel.TARGET){
               OptosSourceTableModel tableModel = (OptosSourceTableModel) table.getModel();
               OptosTarget target = tableModel.getTarget(row);
               if(target instanceof OptosChannel){
                  // Channel targets show the icon for their input port beside the label.
                  setIcon(PortIconMgr.getIcon(((OptosChannel)target).getInputPort()));
               }
               else {
                 // The renderer component is reused for every cell, so the icon is cleared
                 // wherever it does not apply.
                 setIcon(null);  
               }
           }
           else {
             setIcon(null);
           }
           
           
            if (table.getModel() instanceof LockableTableModel) {
                LockableTableModel tableModel = (LockableTableModel) table.getModel();

                // The lock colour applies only to the signal and target columns.
                if ((column == OptosSourceTableModel.TARGET ||
                     column == OptosSourceTableModel.SIG_REQ) &&
                    tableModel.isLocked(row, column)) {
                    bg = DeskColours.LOCK;
                }
                else {
                    super.setForeground(Color.black);
                    super.setBackground(Color.white);
                }
            }
            // Selection is highlighted only in the signal and target columns; the other columns
            // stay white even on selected rows.
            if (isSelected && (column == OptosSourceTableModel.SIG_REQ ||
                               column == OptosSourceTableModel.TARGET)) {
                super.setBackground(table.getSelectionBackground());
                if (bg != null) {
                    super.setForeground(bg.darker());
                }
                else {
                    super.setForeground(Color.black);
                }
            }
            else {
                super.setBackground(Color.white);
                if (bg != null) {
                    super.setForeground(bg);
                }
                else {
                    super.setForeground(Color.black);
                }
            }

            if (table.getModel() instanceof OptosSourceTableModel) {
                OptosSourceTableModel model = (OptosSourceTableModel) table.getModel();
                // Rows being moved get a darker selection background in the signal and target
                // columns, overriding the colours set above.
                if (model.isMoving(row) &&
                     (column == OptosSourceTableModel.SIG_REQ ||
                      column == OptosSourceTableModel.TARGET)) {
                    super.setBackground(table.getSelectionBackground().darker());
                }
            }
            setFont(table.getFont());
            setValue(value);
            Color back = getBackground();

            //if the colors match we set to transparent
            boolean colorMatch = ( back != null && back.equals( table.getBackground() ) && table.isOpaque() );
            setOpaque(!colorMatch);

            return this;
        }
    }
}

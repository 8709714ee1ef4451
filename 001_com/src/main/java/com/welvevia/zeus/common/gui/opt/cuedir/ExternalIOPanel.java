/*
 * Builds a Swing panel with a source port list (the IOListView) beside a destination table of
 * external I/O mappings, a label above and a patch button panel below. The caller must call
 * setIOListView and setTableModel before jbInit or activate, because jbInit adds the list view and
 * registers the mapping on it. activate and deactivate switch the list view on and off together
 * with this panel's subscription to the ownership model. eventGenerated repaints one row on an
 * external input or output event, and only when the table model faces that direction; it repaints
 * every row on an ownership change. The shared nested renderer draws port icons and colours each
 * cell by its lock, assignable and moving state.
 */
package com.welvevia.zeus.common.gui.opt.cuedir;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.IOListView;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.table.GroupableHeaderTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.opt.cuedir.CueDirModel;
import com.welvevia.zeus.common.model.opt.cuedir.ExternalIOMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ExternalIOPanel extends JPanel implements EventListener,
        Activateable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    // This renderer is used to draw the patching legs
    private final static TableCellRenderer renderer = new ExternalIOCellRenderer();

    private WelveviaScrollPane dstTableScroll = new WelveviaScrollPane();
    private GroupableHeaderTable dstTable = new GroupableHeaderTable();
    private IOListView ioListView;
    private ExternalIOTableModel tableModel;
    private PatchPanel patchPanel = new PatchPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The constructor stores buttonName and mappingClass, and jbInit uses them to register the
     * single button and its mapping on the list view.
     */
    private String buttonName;
    private Class mappingClass;
    private JLabel tableLabel = new JLabel();

    /**
     * The closure must be an Integer row index for the external input and output events, or the
     * cast throws ClassCastException. An input event against an output model is ignored, and the
     * reverse is ignored too.
     */
    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event.equals(CueDirModel.EXTERNAL_INPUT)) { // Event Type
            if (tableModel instanceof InputExternalIOTableModel) {
                int row =((Integer)closure).intValue();
                tableModel.fireTableRowsUpdated(row,row);
            }
        }
        else if (event.equals(CueDirModel.EXTERNAL_OUTPUT)) { // Event Type
            if (tableModel instanceof OutputExternalIOTableModel) {
                int row =((Integer)closure).intValue();
                tableModel.fireTableRowsUpdated(row,row);
            }
        }

        // This is a separate if, not an else branch, so it is checked for every event. It marks
        // all rows updated so the renderer queries lock and assignable state again; tableModel
        // must already be set.
        if (event == OwnershipModel.OWNERSHIP) {
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        }
    }

    /**
     * @param buttonName    This is the button name that will be registered
     *                      with the IO List View to be handled.
     * @param mappingClass  The mapping class used for IO List View
     */
    public ExternalIOPanel(String buttonName, Class mappingClass) {
        this.buttonName = buttonName;
        this.mappingClass = mappingClass;
    }

    /**
     * ioListView must be set first. Registering here lets OWNERSHIP events reach eventGenerated,
     * and deactivate removes the same listener.
     */
    public void activate() {
        ioListView.activate();
        ConsoleState.getConsoleState().getOwnershipModel().addListener(this);
    }

    public void deactivate() {
        ioListView.deactivate();
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(this);
    }


    /**
     * name appears only in the first text passed to the patch panel. The other labels are HTML so
     * they can break over two lines.
     */
    public void setIOListView(String name, IOListView listView) {
        ioListView = listView;
        patchPanel.changeButtonText("Manage " + name + " Associations",
                                "<html><center>Assoc",
                                "<html><center>Move<p>From",
                                "<html><center>Move<p>To",
                                 60);
    }

    /**
     * The header grouping reads the L and R columns from the table's column model, so it runs
     * after setModel. The header returned by getTableHeader is not kept.
     */
    public void setTableModel(ExternalIOTableModel tableModel, String heading) {
        this.tableModel = tableModel;
        dstTable.setModel(tableModel);

        tableModel.getTableHeader(dstTable, heading);

    }

    /**
     * In the centre row the list view has weight .9 and the table 1.0, so spare width splits 0.9
     * to 1. For example, 190 spare pixels give 90 to the list and 100 to the table.
     */
    public void jbInit() {
        this.setLayout(new BorderLayout());
        dstTableScroll.getViewport().add(dstTable);

        // create holderpanel
        JPanel panel = new JPanel(new GridBagLayout());

        // add listview, table to holder panel
        panel.add(ioListView, new GridBagConstraints(0, 0, 1, 1, .9, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(dstTableScroll, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));


        // add holderpanel to panel
        this.add(panel,BorderLayout.CENTER);

        JPanel assocHolder = new JPanel(new GridBagLayout());
        assocHolder.add(tableLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        add(assocHolder, BorderLayout.NORTH);

        JPanel patchHolder = new JPanel(new GridBagLayout());
        add(patchHolder, BorderLayout.SOUTH);
        patchHolder.add(patchPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER
                , GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

        this.add(patchHolder, BorderLayout.SOUTH);


        // The mapping is registered before initialise receives the one-element button list, and
        // the view's own jbInit runs after both.
        List buttonNames = new ArrayList(1);
        buttonNames.add(buttonName);
        ioListView.addMapping(buttonName, mappingClass);
        ioListView.initialise(buttonNames, false);
        ioListView.jbInit();
        // With cell selection and SINGLE_SELECTION, at most one cell is selected at a time in the
        // source table, and the same holds for the destination table below.
        ioListView.getTable().setCellSelectionEnabled(true);
        ioListView.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        dstTable.setCellSelectionEnabled(true);
        dstTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The model's getColumnClass returns the class of the value in row 0, and every column
        // yields a String, so this renderer draws all three columns.
        dstTable.setDefaultRenderer(String.class, renderer);

    }

    public PatchPanel getPatchPanel() {
        return patchPanel;
    }

    /**
     * This is the source side, the list view's table; getDstTable returns this panel's own mapping
     * table.
     */
    public JTable getSrcTable() {
        return ioListView.getTable();
    }

    public JTable getDstTable() {
        return dstTable;
    }

    public void showMessage(String msg) {
        MsgOptionPane.showMessageDialog(msg, "Patching Error");
    }

    public IOListView getIOListView() {
        return ioListView;
    }

    /**
     * The static renderer field holds one instance that paints every cell. Each call therefore
     * resets the icon and colours, or an L or R port icon would carry over into the number column.
     */
    public static class ExternalIOCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // The renderer works only on tables whose model is an ExternalIOTableModel; any other
            // model throws ClassCastException here.
            ExternalIOTableModel tableModel = (ExternalIOTableModel)table.getModel();
            Color bg = null;

            // hide icon
            setIcon(null);

            if (column == ExternalIOTableModel.LEFT_PORT || column == ExternalIOTableModel.RIGHT_PORT) {
                ExternalIOMap data = tableModel.getExternalIOMap(row);
                // leg 0 is LEFT_PORT and leg 1 is RIGHT_PORT, the same mapping as
                // getPortKey(LEFT_PORT - 1) in the model.
                int leg = 0;

                if (column == ExternalIOTableModel.RIGHT_PORT) {
                    leg = 1;
                }

                // The icon lookup depends on the model's direction, but both branches use the same
                // PATCH background.
                if (tableModel instanceof InputExternalIOTableModel) {
                    setIcon(PortIconMgr.getIconForInput(data.getPortKey(leg)));
                    bg = DeskColours.PATCH;
                } else {
                    setIcon(PortIconMgr.getIconForOutput(data.getPortKey(leg)));
                    bg = DeskColours.PATCH;
                }
            }
            // The checks run in order of priority: locked, then unassignable, then moving, then
            // the patch colour. For example, a locked R cell shows LOCK even though PATCH was set
            // above. A number-column cell with none of these states stays white.
            if (tableModel.isLocked(row, column)) {
                bg = DeskColours.LOCK;
            } else if (!tableModel.isRowAssignable(row)) {
                bg = Color.lightGray;
            } else if (tableModel.isMoving(row, column)){
                bg = DeskColours.MOVING;
            }

            // A selected cell that has any state colour shows SELECTED_PATCH, so patched or locked
            // cells still look different from plain selected cells.
            if (isSelected) {
                super.setForeground(table
                        .getSelectionForeground());
                if (bg != null) {
                    super.setBackground(DeskColours.SELECTED_PATCH);
                } else {
                    super.setBackground(table.getSelectionBackground());
                }
            } else {
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg);
                } else {
                    super.setBackground(Color.white);
                }
            }

            setFont(table.getFont());
            setValue(value);

            // The renderer is transparent only when its background equals an opaque table's
            // background. For example, white on a white opaque table lets the table paint the
            // cell.
            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground())
                    && table.isOpaque();
            setOpaque(!colorMatch);

            return this;
        }

    }

}

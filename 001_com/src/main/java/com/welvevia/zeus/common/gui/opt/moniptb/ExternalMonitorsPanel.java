/*
 * Shows external monitor assignments as a table whose cells are coloured and iconned from the
 * MonitorModel and its per-leg state. The host gives it a model through setModel, which wraps it
 * in an ExtMonTableModel and subscribes modelListener. The layout is built on the first activate,
 * which also subscribes the same listener to the console ownership model. Model events repaint or
 * reload the table and, for monitor changes, ask the optional ExtMonController to re-evaluate the
 * current row selection. ExtMonCellRenderer reads the lock state, the per-leg moving flag, the
 * interface type and the patch of the row's monitor to pick each cell's background and icon.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.lockabletable.LockableJTable;
import com.welvevia.zeus.common.gui.table.IconHeader;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.opt.moniptb.MainMonitorData;
import com.welvevia.zeus.common.model.opt.moniptb.MonPosHolder;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorData;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ExternalMonitorsPanel extends JPanel
        implements Activateable {

    private static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");


    private WelveviaScrollPane tableScroll = new WelveviaScrollPane();
    private LockableJTable extMonTable =
            new LockableJTable();
    /**
     * Optional collaborator set through setController; the listener checks it for null, so events
     * before wiring only refresh the table.
     */
    private ExtMonController controller = null;
    /**
     * Makes sure jbInit runs once, however many times the panel is activated.
     */
    private boolean init = false;
    /**
     * One listener serves both the MonitorModel registered in setModel and the ownership model
     * registered in activate, and it tells them apart by event type. It reads tableModel, so
     * setModel must have run before any event arrives.
     */
    private EventListener modelListener =
            new EventListener() {
                public void eventGenerated(EventType type, Object targId, Object compId) {
                    if (type == MonitorModel.MONITOR_UPDATED) {
                        tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
                        if (controller != null) {
                            controller.monitorTableRowSelected();
                        }
                    } else if (type == MonitorModel.EXTERNAL_UPDATED) {
                        // An external update can add or remove rows, so the whole table is
                        // reloaded rather than just repainted, and the selection is then
                        // re-checked against the new rows.
                        tableModel.fireTableDataChanged();
                        if (controller != null) {
                            controller.monitorTableRowSelected();
                        }
                    } else if (type == OwnershipModel.OWNERSHIP) {
                        // Ownership changes only alter lock colouring, so rows are repainted and
                        // the controller is not involved.
                        tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
                    }
                }
            };

    /**
     * The ownership subscription is made on every activation and undone in deactivate, so the two
     * calls must stay paired to avoid duplicate notifications.
     */
    public void activate() {
        if (!init) {
            init = true;
            jbInit();
        }
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
    }

    /**
     * Only the ownership registration is removed; the MonitorModel registration made in setModel
     * stays for the panel's lifetime.
     */
    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(modelListener);
    }

    public void setController(ExtMonController c) {
        controller = c;
    }

    /**
     * A single static renderer is shared by every instance; it is one component reconfigured for
     * each cell as it is painted.
     */
    private static final ExtMonCellRenderer renderer = new ExtMonCellRenderer();
    private ExtMonTableModel tableModel;

    public ExternalMonitorsPanel() {

    }

    /**
     * Header icons are installed from the current column model, so setModel has to be called
     * before this; with no model there are no columns and no icons are set.
     */
    public void jbInit() {
        this.setLayout(new BorderLayout(0, 0));
        this.setSize(478, 356);
        this.add("Center", tableScroll);
        tableScroll.getViewport().add(extMonTable);
        extMonTable.setBounds(0, 0, 475, 0);
        extMonTable.setDefaultRenderer(Object.class, renderer);
        extMonTable.setCellSelectionEnabled(true);
        installHeaderRenderers();
    }

    /**
     * The loop is bounded by the real column count, so a model with fewer than six columns simply
     * gets fewer icon headers. Columns 4 and 5 are the two patch columns painted by the renderer.
     */
    private void installHeaderRenderers() {
        ImageIcon icon = ImageMgr.getImageIcon(res.getString("female"));

        TableColumnModel colModel = extMonTable.getColumnModel();
        int numCols = colModel.getColumnCount();

        for (int i = 0; i < numCols; ++i) {
            if (i == 4 || i == 5) {
                colModel.getColumn(i).setHeaderRenderer(new IconHeader(icon));
            }
        }

    }

    /**
     * Every call builds a fresh table model and adds the listener again, so calling it more than
     * once leaves extra registrations on the models passed in.
     */
    public void setModel(MonitorModel theModel) {
        tableModel = new ExtMonTableModel(theModel);
        extMonTable.setModel(tableModel);

        theModel.addListener(modelListener);
    }

    public JTable getTable() {
        return extMonTable;
    }

    /**
     * The colour is chosen in two steps: first a base colour bg, and for patch cells a separate
     * selection colour selectedBg, from lock state and column; then the selection state decides
     * which of them is shown.
     */
    public static class ExtMonCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            Color bg = null;
            Color selectedBg = null;

            // Assumes the table's model is an ExtMonTableModel, which setModel guarantees for this
            // panel's table.
            ExtMonTableModel tableModel = (ExtMonTableModel) table.getModel();

            // The component is reused for every cell, so the icon from the previous patch cell
            // must be cleared here or it would appear in non-patch columns.
            this.setIcon(null);

            // A locked cell gets the lock colour only, and its monitor data is not read at all.
            if (tableModel.isLocked(row, column)) {
                bg = DeskColours.LOCK;
            } else {
                MonPosHolder posHolder = tableModel.getMonPosHolder(row);
                MonitorData monitor = tableModel.getMonitorData(posHolder.getId());

                // Columns 1 and 2 follow the left leg's interface type and column 3 the right
                // leg's; column 0 and any others keep no base colour.
                switch (column) {
                case 1:
                    if (monitor.getMonIntType(posHolder.getLhsLeg())) {
                        bg = DeskColours.DISABLE_COLOUR;
                    }
                    break;
                case 2:
                    if (monitor.getMonIntType(posHolder.getLhsLeg())) {
                        bg = DeskColours.DISABLE_COLOUR;
                    }
                    break;
                case 3:
                    // A mono monitor, or a right leg index at or beyond MAX_LEGS, has no usable
                    // right leg, so this darker shade takes precedence over the interface-type
                    // check.
                    if (monitor.isMono() || (posHolder.getRhsLeg() >= MainMonitorData.MAX_LEGS)) {
                        bg = DeskColours.DISABLE_COLOUR.darker();
                    } else if (monitor.getMonIntType(posHolder.getRhsLeg())) {
                        bg = DeskColours.DISABLE_COLOUR;
                    }
                    break;
                case 4:
                    //lhs patch
                    this.setIcon(PortIconMgr.getIconForInput(monitor.getPatch(posHolder.getLhsLeg())));

                    // A moving leg shows MOVING even if its interface type would disable it; only
                    // the plain PATCH case gets its own selection colour.
                    if (monitor.isMoving(posHolder.getLhsLeg())) {
                        bg = DeskColours.MOVING;
                    } else if (monitor.getMonIntType(posHolder.getLhsLeg())) {
                        bg = DeskColours.DISABLE_COLOUR;
                    } else {
                        bg = DeskColours.PATCH;
                        selectedBg = DeskColours.SELECTED_PATCH;
                    }

                    break;
                case 5:
                    //rhs patch
                    this.setIcon(PortIconMgr.getIconForInput(monitor.getPatch(posHolder.getRhsLeg())));

                    if (monitor.isMoving(posHolder.getRhsLeg())) {
                        bg = DeskColours.MOVING;
                    } else {

                        if (monitor.isMono() || (posHolder.getRhsLeg() >= MainMonitorData.MAX_LEGS)) {
                            bg = DeskColours.DISABLE_COLOUR.darker();
                        } else if (monitor.getMonIntType(posHolder.getRhsLeg())) {
                            bg = DeskColours.DISABLE_COLOUR;
                        } else {
                            bg = DeskColours.PATCH;
                            selectedBg = DeskColours.SELECTED_PATCH;
                        }
                    }
                    break;
                }

            }


            // Example: a selected column 4 cell on an idle, enabled leg shows SELECTED_PATCH; a
            // selected disabled cell shows DISABLE_COLOUR.darker(); a selected column 0 cell falls
            // back to the table's selection background.
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());

                if (selectedBg != null) {
                    super.setBackground(selectedBg);
                } else if (bg != null) {
                    super.setBackground(bg.darker());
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
            //This makes it so that when the fill colour matches the tables background
            //the cell is transparent. If we don't do this, then the cell appears horribly
            //different with the grid.
            Color back = getBackground();
            // Transparency applies only when the table itself is opaque, so its painted background
            // shows through in place of an identical fill.
            boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);
            return this;
        }
    }


}

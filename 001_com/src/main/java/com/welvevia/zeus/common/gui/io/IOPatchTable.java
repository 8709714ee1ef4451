/*
 * A table for IO lists that draws each patchable column of an IOListViewModel with a port icon and
 * patch colours, and gives that column an icon header. setModel accepts a TableSorter around an
 * IOListViewModel, a bare IOListViewModel, or any other model. For the first two it reads the
 * patchable column set from the IOListViewModel and installs the headers. Row packing and row
 * sizing go through a single ASETableImpl shared by every instance.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.ASETable;
import com.welvevia.gui.table.ASETableImpl;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.table.IconHeader;

import java.awt.Color;
import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implementation of ASETable for IO lists
 */
public class IOPatchTable extends JWelveviaTable implements ASETable {
    private ImageIcon icon = ImageMgr.getImageIcon("male");
    /**
     * Empty until an IOListViewModel is set, so until then every cell uses the default renderer.
     */
    private Set /*Integer*/ patchables = new HashSet();
    private static ASETableImpl aseTableImpl = new ASETableImpl();
    /**
     * Static, so one renderer component is reused for every patchable cell of every IOPatchTable.
     */
    private static final TableCellRenderer patchRenderer = new PatchableCellRenderer();

    /**
     * Constructor
     */
    public IOPatchTable() {
        super();
    }

    /**
     * Constructor
     *
     * @param model
     */
    public IOPatchTable(IOListViewModel model) {
        super(model);
        // Patch headers are installed after super(model), once the column model exists.
        patchables = model.getPatchableColumns();
        installHeaderRenderers();
    }

    /**
     * Set the table model
     *
     * @param model the table model to use
     */
    public void setModel(TableModel model) {
        // The sorter is installed as the table model so rows display sorted, while the patch
        // columns are read from the model it wraps; that wrapped model must be an IOListViewModel
        // or the cast throws ClassCastException.
        if (model instanceof TableSorter) {
            super.setModel(model);
            TableSorter ts = (TableSorter) model;
            model = (IOListViewModel) ts.getModel();
            patchables = ((IOListViewModel) model).getPatchableColumns();
            // Headers are installed after super.setModel because setting a model can rebuild the
            // columns and drop earlier header renderers.
            installHeaderRenderers();
        } else if (model instanceof IOListViewModel) {
            super.setModel(model);
            patchables = ((IOListViewModel) model).getPatchableColumns();
            installHeaderRenderers();
        } else {
            super.setModel(model);
        }
    }

    /**
     * Overridden method to return the patch renderer if cell is patchable
     *
     * @param row
     * @param column
     * @return TableCellRenderer
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer;
        // The view column index is looked up directly in the model's patchable set.
        if (patchables.contains(new Integer(column))) {
            renderer = patchRenderer;
        } else {
            renderer = super.getCellRenderer(row, column);
        }
        return renderer;
    }

    private void installHeaderRenderers() {
        TableColumnModel colModel = getColumnModel();
        int col;
        for (Iterator iter = patchables.iterator(); iter.hasNext();) {
            col = ((Integer) iter.next()).intValue();
            // Each patchable index must exist in the column model, otherwise getColumn throws.
            colModel.getColumn(col).setHeaderRenderer(new IconHeader(icon));
        }
    }

    /**
     * Adjusts the row heights
     * for the rows specified
     *
     * @param startRow the start row to adjust
     * @param endRow   the end row to adjust
     */
    public void packTable(int startRow, int endRow) {
        aseTableImpl.packTable(this, startRow, endRow);
    }

    /**
     * Update the row sizes.
     *
     * @param event
     */
    public void updateRowSizes(TableModelEvent event) {
        aseTableImpl.updateRowSizes(event, this);
    }

    private static class PatchableCellRenderer extends DefaultTableCellRenderer {

        PatchableCellRenderer() {
        }

        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            JWelveviaTable welveviaTbl = (JWelveviaTable) table;
            // The ASE is read from the unwrapped model, so a sorted view row is mapped to its model row.
            IOListViewModel model = (IOListViewModel) welveviaTbl.getModelFromSorter();

            // The ASE may be null, which marks an empty cell.
            AssignableSetupEntity ase = model.getASE(welveviaTbl.getRealRow(row), column);

            JLabel temp = (JLabel) comp;
            temp.setIcon(PortIconMgr.getIcon(ase));

            // Background order: an empty cell gets the disable colour, then a selected cell gets
            // the selected patch colour, otherwise the patch colour.
            if (ase == null) {
                comp.setBackground(DeskColours.DISABLE_COLOUR);
            } else if (isSelected) {
                comp.setBackground(DeskColours.SELECTED_PATCH);
            } else {
                comp.setBackground(DeskColours.PATCH);
            }

            // The cell is painted opaque only when its background differs from an opaque table's
            // background; otherwise the table shows through.
            Color back = comp.getBackground();
            boolean colorMatch = (
                (back != null) && (back.equals(table.getBackground())) && table.isOpaque()
            );
            setOpaque(!colorMatch);

            // Returns this, the same object as comp, now carrying the icon and colour.
            return this;
        }
    }
}

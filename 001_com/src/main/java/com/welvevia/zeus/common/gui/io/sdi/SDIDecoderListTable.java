/*
 * A JTable with one row per decoder slot of the SDI box selected in the patching model, and three
 * columns: decoder, patch port and owner IP. Every cell holds the whole decoder object, and
 * SDIDecoderTableCellRenderer picks what to show according to the column constants defined here.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.table.IconHeader;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class SDIDecoderListTable extends JTable {
    private final SDIPatchingModel patchModel;
    /**
     * Also used by SDIInputPortListTable, so the port lists line up with the decoder rows.
     */
    public static final int DECODER_ROW_HEIGHT = 25;
    private ImageIcon ficon = ImageMgr.getImageIcon("female");
    private static final String[] COLUMN_LABLES = {
            "Decoder",
            "Patch Port",
            "Owner IP"};
    /**
     * The renderer compares column indices against these constants, so they must match the order
     * of COLUMN_LABLES.
     */
    public static final int SLOT_COLUMN = 0;
    public static final int PATCH_PORT_COLUMN = 1;
    public static final int OWNER_COLUMN = 2;

    public SDIDecoderListTable(SDIPatchingModel patchModel) {
        this.patchModel = patchModel;
        setModel(new SDIDecoderTableModel());
        // JTable looks up renderers by class and falls back through superclasses, so the
        // DolbyEDecoder cells returned by getColumnClass end up with this Object renderer.
        setDefaultRenderer(Object.class, new SDIDecoderTableCellRenderer());
        IconHeader irender = new IconHeader(ficon);

        TableColumnModel colModel = getColumnModel();
        // Only the patch port column header shows the icon; the other headers keep the default
        // look.
        colModel.getColumn(PATCH_PORT_COLUMN).setHeaderRenderer(irender);

        this.getTableHeader().setResizingAllowed(false);
        this.getTableHeader().setReorderingAllowed(false);
        setRowHeight(DECODER_ROW_HEIGHT);
    }

    class SDIDecoderTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            // With no box selected the table has zero rows, so getValueAt is never reached with a
            // null box.
            int rowCount = 0;
            RemoteSDIDevice device = patchModel.getSelectedSDIBox();
            if (device != null) {
                rowCount = device.getMaxDecoders();
            }
            return rowCount;

        }

        @Override
        public int getColumnCount() {
            return COLUMN_LABLES.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            // Every column returns the same decoder, and the renderer chooses which of its
            // properties to display.
            return patchModel.getSelectedSDIBox().getDecoder(rowIndex);
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_LABLES[column];
        }

        @Override
        public Class<?> getColumnClass(int columnIndex
        ) {
            return DolbyEDecoder.class;
        }
    }
}

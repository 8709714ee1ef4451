/*
 * Lists each FileSelectionTypes constant as a table row with its description and an editable tick
 * box, and every box starts unticked. After the dialog showing this table closes, callers either
 * call isInSelectionList with a constant name or walk getSelectionList. getSelectionList returns
 * the model's own list, so later ticks show through it. Each constant also carries the folder and
 * extension its files use, plus a number that fromNumber maps back to the constant.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.system.ini.ListsPath;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.zeus.common.model.mem.MemConstants;
import com.welvevia.zeus.common.model.opt.meter.MeterPath;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The kinds of file a loaded bundle can copy into the customer folders, one row each with a tick
 * box saying whether that kind is to be loaded.
 */
public class FileSelectionTableModel extends AbstractTableModel {

    /**
     * Each kind of bundle file: its folder under the customer path and its extension. The constant
     * name is the file type string held by SelectionData.
     */
    public enum FileSelectionTypes {
        /**
         * The numbers follow declaration order from 0, so fromNumber(2) returns METERS.
         */
        MEMORIES(0, MemConstants.MEM_DIR, MemConstants.MEM_FILE_EXT, "Memories"),
        LISTS(1, ListsPath.LISTS_DIR, "ini", "Port lists"),
        METERS(2, MeterPath.DIR, "ini", "Meter configs"),
        MONITORS(3, MonitorPath.DIR, "ini", "Monitor configs"),
        NETWORK(4, NetworkPath.NETWORK_DIR, "net", "Network configs");

        private final int number;
        private final String dir;
        private final String extension;
        private final String description;

        FileSelectionTypes(int number, String dir, String extension, String description) {
            this.number = number;
            this.dir = dir;
            this.extension = extension;
            this.description = description;
        }

        public int number() {
            return number;
        }

        public String getDir() {
            return dir;
        }

        public String getExtension() {
            return extension;
        }

        /**
         * The description is the text shown in the Files column.
         */
        public String toString() {
            return description;
        }

        /**
         * @throws IllegalArgumentException if no kind has the number
         */
        public static FileSelectionTypes fromNumber(int number) {
            // This is a linear search over the five constants; an unknown number such as 7 throws.
            for (FileSelectionTypes type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No file selection type " + number);
        }
    }

    /**
     * One row: a kind of file and whether it is selected for loading.
     */
    public static class SelectionData {
        private FileSelectionTypes type;
        /**
         * Each row starts unticked, and the table model sets this field directly when its box is
         * ticked.
         */
        private boolean selected = false;

        public SelectionData(FileSelectionTypes type) {
            this.type = type;
        }

        public String getFileType() {
            return type.name();
        }

        public boolean isSelected() {
            return selected;
        }
    }

    private static final String[] columnLabels = {"Files", "Load"};

    private List selectionList = new ArrayList();

    public FileSelectionTableModel() {
        // There is one row per constant in declaration order, so row 0 is MEMORIES and row 4 is
        // NETWORK.
        for (FileSelectionTypes type : FileSelectionTypes.values()) {
            selectionList.add(new SelectionData(type));
        }
    }

    public List getSelectionList() {
        return selectionList;
    }

    public boolean isInSelectionList(String fileType) {
        for (Iterator iter = selectionList.iterator(); iter.hasNext(); ) {
            SelectionData data = (SelectionData) iter.next();
            // This compares constant names, so "METERS" matches but the description "Meter
            // configs" does not. An unknown name and an unticked row both give false.
            if (data.getFileType().equals(fileType)) {
                return data.isSelected();
            }
        }
        return false;
    }

    public int getRowCount() {
        return selectionList.size();
    }

    public int getColumnCount() {
        return columnLabels.length;
    }

    public String getColumnName(int column) {
        return columnLabels[column];
    }

    public Class getColumnClass(int column) {
        // Declaring Boolean as the class of column 1 makes JTable render and edit it as a check
        // box.
        return column == 1 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    public Object getValueAt(int row, int column) {
        SelectionData data = (SelectionData) selectionList.get(row);
        return column == 1 ? (Object) Boolean.valueOf(data.selected) : data.type.toString();
    }

    public void setValueAt(Object value, int row, int column) {
        // Edits to any column other than Load are ignored.
        if (column == 1) {
            ((SelectionData) selectionList.get(row)).selected = ((Boolean) value).booleanValue();
            fireTableCellUpdated(row, column);
        }
    }
}

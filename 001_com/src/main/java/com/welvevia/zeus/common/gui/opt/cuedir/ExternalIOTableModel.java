/*
 * Provides a three-column table model over ExternalIOMap rows: the external port number, then the
 * left and right leg labels. Subclasses supply the rows, the row count and the port lookup.
 * getValueAt builds each cell's text from the row's map. A leg label comes from resolving its port
 * key through getPort and adding L or R for paired ports. isMoving reads each leg's flag from the
 * map, and getTableHeader groups the two leg columns under one heading.
 */
package com.welvevia.zeus.common.gui.opt.cuedir;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.opt.cuedir.CueDirModel;
import com.welvevia.zeus.common.model.opt.cuedir.ExternalIOMap;

import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public abstract class ExternalIOTableModel extends WelveviaTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    /**
     * Column indices: LEFT_PORT - 1 and RIGHT_PORT - 1 select legs 0 and 1 of an ExternalIOMap,
     * and the renderer uses the same mapping.
     */
    private static final int EXT_PORT = 0;

    public static final int LEFT_PORT = 1;

    public static final int RIGHT_PORT = 2;

    /**
     * The length of this array fixes the column count at three; the number column has an empty
     * header.
     */
    private String[] headers = {"", res.getString("L"),
            res.getString("R")};

    /**
     * Sample strings, one per column, that set width guides; the number column gets a short one.
     */
    private String[] CELL_WIDTHS = {"WW","WWWWWWWW","WWWWWWWW"};

    protected CueDirModel cueDirModel;

    public ExternalIOTableModel(CueDirModel model) {
        cueDirModel = model;
    }

    public int getColumnCount() {
        return headers.length;
    }

    public String getColumnName(int col) {
        return headers[col];
    }

    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    abstract protected ExternalIOMap getExternalIOMap(int row);

    abstract protected Port getPort(PortKey portKey);

    public Object getValueAt(int row, int col) {
        ExternalIOMap data = getExternalIOMap(row);
        Object value;

        switch (col) {
            case EXT_PORT:
                // The external port id is zero-based but displayed one-based with a leading space,
                // so id 0 shows " 1".
                value = " " + String.valueOf(data.getExtPortID() + 1);
                break;
            case LEFT_PORT:
                value = getLeftPortLabel(data);
                break;
            case RIGHT_PORT:
                value = getRightPortLabel(data);
                break;

            // Any column past RIGHT_PORT shows "???".
            default:
                value = "???";
                break;
        }
        return value;
    }

    /**
     * Every case in getValueAt returns a String, so this gives String.class. That matches the
     * renderer registered for String in the panel, and row 0 is read to find it.
     */
    public Class getColumnClass(int col) {
        return getValueAt(0,col).getClass();
    }

    /**
     * Always false here, so the renderer's LOCK colour appears only where a subclass overrides
     * this.
     */
    public boolean isLocked(int row, int col) {
        return false;
    }

    public boolean isMoving(int row, int col) {
        ExternalIOMap externalIOMap = getExternalIOMap(row);
        if (col == RIGHT_PORT) {
            return externalIOMap.isRightMoving();
        }
        if (col == LEFT_PORT) {
            return externalIOMap.isLeftMoving();
        }
        return false;
    }

    protected String getLeftPortLabel(ExternalIOMap data) {
        PortKey portKey = data.getPortKey(LEFT_PORT - 1);
        return getLabelFromPort(portKey);
    }

    public String getRightPortLabel(ExternalIOMap data) {
        PortKey portKey = data.getPortKey(RIGHT_PORT - 1);
        return getLabelFromPort(portKey);
    }
    
    /**
     * A key id outside 0..1407, or a null port, gives an empty label; for example, id -1 gives "".
     * A port labelled "Mic" with association PAIR_LEFT gives "Mic L".
     */
    private String getLabelFromPort(PortKey portKey){
    	String label = "";
    	if (portKey.getId() >= 0 && portKey.getId() < 1408) {
    		Port port = getPort(portKey);
    		if (port != null) {
    			label = port.getUserLabel();
    			// association 0 is the left leg, 1 the right leg
    			if (port.getAssociation() == Port.PAIR_LEFT) {
    				label += " L";
    			} else if (port.getAssociation() == Port.PAIR_RIGHT) {
    				label += " R";
    			}
    		}
    	}
    	return label;
    }

    /**
     * The table's header must be a GroupableTableHeader or the cast throws. Columns LEFT_PORT and
     * RIGHT_PORT are read from the column model, which must already hold them.
     */
    public GroupableTableHeader getTableHeader(JTable table, String heading) {
        TableColumnModel cm = table.getColumnModel();
        ColumnGroup group = new ColumnGroup(heading);
        group.add(cm.getColumn(LEFT_PORT));
        group.add(cm.getColumn(RIGHT_PORT));

        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();

        header.addColumnGroup(group);
         return header;
    }
                            

}

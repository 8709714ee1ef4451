/*
 * Table adapter that shows one row per path from a PathModel with its number, text and fader.
 * activate snapshots the model's paths into a row array plus a reverse path-to-row map, then
 * registers for events. Path updates repaint the single row found through that map, and added
 * paths rebuild both maps. activate has to run before rows are read, since getValueAt indexes the
 * snapshot.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.PathModel;

import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class PathTableModel extends AbstractTableModel implements EventListener, Activateable  {

    private static final String[] columnLabels = {"Path", "Text", "Fader"};

    private static final int PATH = 0;
    private static final int TEXT = 1;
    private static final int FADER = 2;

    private PathModel pathModel;
    private HashMap pathToRowMap;
    private Path[] rowToPathMap;


    public PathTableModel(PathModel m) {

        pathModel = m;
        pathToRowMap = new HashMap();
    }

    public void activate() {
        // The maps are built and the table refreshed before the listener is added, so no event
        // arrives before a snapshot exists.
        createMap();
        fireTableDataChanged();
        pathModel.activateModel();
        pathModel.addListener(this);
    }

    public void deactivate() {
        pathModel.deactivateModel();
        pathModel.removeListener(this);
    }

    public int getColumnCount() {
        return columnLabels.length;
    }

    public String getColumnName(int column) {
        return columnLabels[column];
    }

    public int getRowCount() {
        return pathModel.getPathCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows index the snapshot taken by createMap; a null entry shows as empty strings in every
        // column.
        Path path = (rowToPathMap[rowIndex]);
        Object retVal;
        if(path != null) {
            switch(columnIndex) {
                case PATH:
                    retVal = String.valueOf(path.getPathNumber());
                    break;
                case TEXT:
                    retVal = path.toString();
                    break;
                case FADER:
                    retVal  = path.getFader().toUserString();
                    break;
                    default :
                        retVal = "";

            }
        } else {
            retVal = "";
        }
        return retVal;
    }

    private void createMap() {
        pathToRowMap.clear();
        rowToPathMap = pathModel.getPaths();
        for(int num =0; num < rowToPathMap.length; num++) {
            // Example: a snapshot [p0, p1, p2] maps p1 to 1, so an update for p1 later fires
            // rowsUpdated(1, 1).
            pathToRowMap.put(rowToPathMap[num], new Integer(num));
        }
    }

    public void eventGenerated(EventType eventType, Object closure, Object source) {
        if(eventType == PathModel.PATH_UPDATED) {
            Path path = (Path)closure;
            if(path != null) {
                // Unboxes the row stored by createMap; the updated path must be in the latest
                // snapshot.
                int row =  ((Integer)pathToRowMap.get(path)).intValue();
                fireTableRowsUpdated(row, row);
            }
        } else if(eventType == PathModel.PATH_ADDED) {
            // rebuild the row mapping when paths are added
            createMap();
            fireTableDataChanged();
        }
    }
}

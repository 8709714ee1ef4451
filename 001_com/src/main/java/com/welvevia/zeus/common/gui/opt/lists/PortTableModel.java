/*
 * A table model of port rows with ten columns, including set, list and screen-only columns. It can
 * colour cells and can tell listeners when a description changes. getValueAt sends each column to
 * a getter inherited from AbstractPortTableModel. getCellColour colours the two name columns and
 * the set column, the last through SortColours. Only the description column can be edited.
 * setValueAt writes the new text to the left port, and also to the right port when the association
 * is 0, then fires PORT_DESC_CHANGED to the listeners registered through addListener.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventNotifierInterface;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.lists.EditPort;

import java.awt.Color;

public class PortTableModel extends AbstractPortTableModel
        implements EventNotifierInterface {
    /**
     * A shared event type object, fired through the notifier after each accepted description edit.
     */
    public static final EventType PORT_DESC_CHANGED = new DefaultEventType();
    private static final String[] headings = new String[]{
            "<html><center>Port<br>Name</html>",
            "<html><centre> </html>",
            "<html><centre>Set</html>",
            "<html><center>Mic<br>Open</html>",
            "<html><centre>List</html>",
            "<html><centre>Screen<br>Only</html>",
            "<html><centre>Desc</html>",
            "<html><centre>Node</html>",
            "<html><centre>R:S:P</html>",
            "<html><centre>Type</html>",};

    /**
     * The width guides follow the same order as headings and the column constants.
     */
    private static final Object[] CELL_WIDTHS = new Object[]{
            "WWWWWWWW",
            "WWW",
            "WWWW",
            "WWWWW",
            "WWWWWWWWWW",
            "WWWWWWWWW",
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWW",
            "WWWWW",
            "WWWWWWWW",
            "WWWWW",};

    /**
     * Each constant indexes both headings and CELL_WIDTHS, so all three must change together.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SET = 2;
    public static final int MO = 3;
    public static final int LIST = 4;
    public static final int SCREEN_ONLY = 5;
    public static final int DESC = 6;
    public static final int NODE = 7;
    public static final int RS = 8;
    public static final int TYPE = 9;

    /**
     * Holds the listeners added and removed by the two methods below. In this class only
     * setValueAt fires it.
     */
    private EventNotifier notifier = new EventNotifier();

    public void addListener(EventListener lis) {
        notifier.addListener(lis);
    }

    public void removeListener(EventListener lis) {
        notifier.removeListener(lis);
    }


    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    public int getColumnCount() {
        return headings.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object cellValue = "";

        switch (col) {
            case LEFT:
                cellValue = getLeftName(row);
                break;
            case RIGHT:
                cellValue = getRightName(row);
                break;
            case SET:
                cellValue = getSet(row);
                break;
            case MO:
                cellValue = getMO(row);
                break;
            case LIST:
                cellValue = getLists(row);
                break;
            case SCREEN_ONLY:
                cellValue = isScreenOnly(row);
                break;
            case DESC:
                cellValue = getDesc(row);
                break;
            case NODE:
                cellValue = getNode(row);
                break;
            case RS:
                cellValue = getRSPDescription(row);
                break;
            case TYPE:
                cellValue = getType(row);
                break;
            default:
                cellValue = "";
                break;
        }
        return cellValue;
    }

    public String getColumnName(int col) {
        return headings[col];
    }

    /**
     * Returns null for columns other than LEFT, RIGHT and SET, and for a SET cell whose set value
     * is negative. A row without a right port has its right cell greyed with DISABLE_COLOUR.
     */
    public Color getCellColour(int row, int col) {
        Color colour = null;
        if (col == LEFT) {
            colour = DeskColours.PATCH;
        }
        else if (col == RIGHT) {
            EditPort rhsPort = getRightPort(row);
            if (rhsPort == null) {
                colour = DeskColours.DISABLE_COLOUR;
            }
            else {
                colour = DeskColours.PATCH;
            }
        }
        else if (col == SET) {
            EditPort lhsPort = getLeftPort(row);
            // SortColours cycles through ten colours, so sets 0 and 10 share a colour.
            colour = SortColours.instance().getColour(lhsPort.getSetValue());
        }

        return colour;
    }

    public boolean isPortValid(int row, int col) {
        boolean valid = false;

        if (col == LEFT) {
            valid = true;
        }
        else if (col == RIGHT) {
            EditPort rhsPort = getRightPort(row);
            valid = (rhsPort != null);
        }


        return valid;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return (col == DESC);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // The left port is fetched before the column is checked, so an invalid row fails even when
        // the edit would be ignored.
        EditPort leftASE = getLeftPort(row);
        if (col == DESC) {
            // A value that is not a String is dropped without any change and without firing an
            // event.
            if (value instanceof String) {
                leftASE.setDescription((String) value);
                // When the left port's association is 0, the same text is also written to the
                // right port of the row.
                if (leftASE.getAssociation() == 0) {
                    EditPort rightASE = getRightPort(row);
                    rightASE.setDescription((String) value);
                }
                // Fired once, after both ports are updated, so listeners read the final text.
                notifier.fireEventChanged(PORT_DESC_CHANGED);
            }
        }
    }
}

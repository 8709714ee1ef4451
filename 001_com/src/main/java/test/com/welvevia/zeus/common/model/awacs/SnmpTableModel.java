/*
 * Table model that keeps AwacsMessages in arrival order, one row each. Its three columns show the
 * category name, the source and the description. addMsg appends a message and tells table
 * listeners about exactly that one new row.
 */
package test.com.welvevia.zeus.common.model.awacs;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.model.awacs.AwacsMessage;

import java.util.ArrayList;
import java.util.List;

public class SnmpTableModel extends WelveviaTableModel {
    private static final String[] COL_NAMES = new String[] {"Severity", "Source",
        "Description"
    };
    public static final int SEVERITY = 0;
    public static final int SOURCE = 1;
    public static final int DESC = 2;
    private List msgs = new ArrayList();

    public SnmpTableModel() {
        super();
    }

    public void addMsg(AwacsMessage msg) {
        msgs.add(msg);
        // The new row is always the last one. For example, the first message makes the list size 1
        // and fires rowsInserted(0, 0).
        fireTableRowsInserted(msgs.size()-1, msgs.size()-1);
    }

    public int getRowCount() {
        return msgs.size();
    }

    public int getColumnCount() {
        return COL_NAMES.length;
    }

    public String getColumnName(int i) {
        // Valid indexes are 0 to 2. Any other index throws from the array access.
        return COL_NAMES[i];
    }

    /**
     * A row outside 0 to size-1 throws from the list lookup. A column outside 0 to 2 gives "??"
     * instead of throwing.
     */
    public Object getValueAt(int row, int col) {
        String val = "";
        AwacsMessage msg = (AwacsMessage)msgs.get(row);
        switch (col) {
        case SEVERITY:
            val = msg.getMessageCategory().getCategoryName();
            break;
        case SOURCE:
            val = msg.getMessageSource();
            break;
        case DESC:
            val = msg.getMessageDescription();
            break;
        default:
            val = "??";
        }
        return val;
    }
}

/*
 * Table model naming the columns ASETableImpl measures for row height.
 */
package com.welvevia.gui.table;

import java.util.Set;

public abstract class ASETableModel extends WelveviaTableModel {
    
    public abstract Set getASEColumns();
}

/*
 * Port table model that drops the last column of PortTableModel.
 */
package com.welvevia.zeus.common.gui.opt.lists;

public class OutputPortTableModel extends PortTableModel {

    public int getColumnCount() {
        return super.getColumnCount()-1;
    }
}

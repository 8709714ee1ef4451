/*
 * JList whose every constructor fixes the row height at 25 pixels, so every row has the same
 * height whatever its content.
 */
package com.welvevia.gui.oas;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class WelveviaList extends JList {

    public WelveviaList(ListModel dataModel) {
        super(dataModel);
        setFixedCellHeight(25);
    }

    public WelveviaList(final Object[] listData) {
        super(listData);
        setFixedCellHeight(25);
    }

    public WelveviaList(Vector listData) {
        super(listData);
        setFixedCellHeight(25);
    }

    public WelveviaList() {
        super();
        setFixedCellHeight(25);
    }

}

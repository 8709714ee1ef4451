/*
 * Joins activation, table data and event listening into one model type.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;

import javax.swing.table.TableModel;

public interface OwnerTableModel extends Activateable, TableModel, EventListener  {

}

/*
 * Contract for an activatable destination view: it exposes a sub-component, accepts table column
 * selection listeners, and receives the selected aseCols value.
 */
package com.welvevia.zeus.common.gui.io.inputs;

import com.welvevia.gui.Activateable;

import java.awt.Component;

import javax.swing.event.TableColumnModelListener;

public interface InputDestinationInterface extends Activateable {

    Component getSubComponent();

    void addColSelectionListener(TableColumnModelListener selectedColumnListener);

    void setSelectedAseCols(int aseCols);

}

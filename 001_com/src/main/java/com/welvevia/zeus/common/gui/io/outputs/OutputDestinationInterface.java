/*
 * Contract for an activateable output destination view that exposes its sub-component, its output
 * model, column selection listening and a count of selected columns.
 */
package com.welvevia.zeus.common.gui.io.outputs;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.model.io.OutputModelInterface;

import java.awt.Component;

import javax.swing.event.TableColumnModelListener;

public interface OutputDestinationInterface extends Activateable{
    public Component getSubComponent();
    public OutputModelInterface getOutputModel();
    public void addColSelectionListener(TableColumnModelListener listener);
    public int getSelectedColCount();
}

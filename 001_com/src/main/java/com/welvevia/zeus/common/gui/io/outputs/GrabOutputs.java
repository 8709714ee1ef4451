/*
 * Contract for views that report selected output ports and refresh their table status.
 */
package com.welvevia.zeus.common.gui.io.outputs;

import java.util.List;

public interface GrabOutputs {
    public List getSelectedOutputPorts();
    public void updateTableStatus();
}

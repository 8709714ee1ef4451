package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Test fixture: the port list model of a console with no system ports and no IOListModel, so its
 * lists can be edited without a loaded audio system.
 */
public class NoPortsListModel extends PortListModel {
    public NoPortsListModel() {
        // No IOListModel.
        super(null);
    }

    /**
     * The port side is in capitals, the network side is not; both are returned as given.
     */
    String getPortSide() {
        return "INPUT";
    }

    String getNetworkSide() {
        return "Input";
    }

    Port[] getSystemPorts(Integer node) {
        return new Port[0];
    }

    Map getAllSystemPorts() {
        return Collections.EMPTY_MAP;
    }

    /**
     * No key finds a port.
     */
    Port getSystemPort(PortKey portKey) {
        return null;
    }

    /**
     * Not supported here; tests using this fixture must not call it.
     */
    public void setMicOpen(int sourceNum, List allLists) {
        throw new UnsupportedOperationException();
    }

    /**
     * Tells no one, so edits notify no listeners.
     */
    void fireStateChanged(boolean change) {
    }
}

/*
 * Points the inherited port-editing table at the input side of the RiobModel: the port count, the
 * lookup of one port by number and the full port map all come from its input-port getters.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.system.audio.common.Port;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

import java.util.Map;

/**
 * Input ports table model
 */
public class InputPortTableModel extends EditingPortsTableModel {

    public InputPortTableModel(RiobModel model) {
        super(model);
    }

    protected int getNumPorts() {
        return riobModel.getNumInputPorts();
    }

    protected Port getModelPort(int num) {
        return riobModel.getInputPort(num);
    }

    protected Map getPorts() {
        return riobModel.getInputPorts();
    }
}

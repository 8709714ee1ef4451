/*
 * Points the inherited port-editing table at the output side of the RiobModel: the port count, the
 * lookup of one port by number and the full port map all come from its output-port getters.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.system.audio.common.Port;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

import java.util.Map;

/**
 * Output ports table model.
 */
public class OutputPortTableModel extends EditingPortsTableModel {

    public OutputPortTableModel(RiobModel model) {
        super(model);
    }

    protected int getNumPorts() {
        return riobModel.getNumOutputPorts();
    }

    protected Port getModelPort(int num) {
        return riobModel.getOutputPort(num);
    }

    protected Map getPorts() {
        return riobModel.getOutputPorts();
    }
}

/*
 * Serves the output side: rows are the cue dir model's outputs, and port keys resolve through the
 * audio system's output ports. The panel's renderer picks output icons for this model and
 * refreshes it only on EXTERNAL_OUTPUT events.
 */
package com.welvevia.zeus.common.gui.opt.cuedir;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.model.opt.cuedir.CueDirModel;
import com.welvevia.zeus.common.model.opt.cuedir.ExternalIOMap;

public class OutputExternalIOTableModel extends ExternalIOTableModel {

    public OutputExternalIOTableModel(CueDirModel model) {
        super(model);
    }

    public int getRowCount() {
        return cueDirModel.getNumOutputs();
    }

    protected ExternalIOMap getExternalIOMap(int row) {
        return cueDirModel.getOutput(row);
    }

    protected Port getPort(PortKey portID) {
        return AudioSystem.getAudioSystem().getOutputPort(portID);
    }

}

/*
 * Serves the input side: rows are the cue dir model's inputs, and port keys resolve through the
 * audio system's input ports. The panel's renderer picks input icons for this model and refreshes
 * it only on EXTERNAL_INPUT events.
 */
package com.welvevia.zeus.common.gui.opt.cuedir;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.model.opt.cuedir.CueDirModel;
import com.welvevia.zeus.common.model.opt.cuedir.ExternalIOMap;

public class InputExternalIOTableModel extends ExternalIOTableModel {

    public InputExternalIOTableModel(CueDirModel model) {
        super(model);
    }

    public int getRowCount() {
        return cueDirModel.getNumInputs();
    }

    protected ExternalIOMap getExternalIOMap(int row) {
        return cueDirModel.getInput(row);
    }

    protected Port getPort(PortKey portKey) {
        return AudioSystem.getAudioSystem().getInputPort(portKey);
    }

}

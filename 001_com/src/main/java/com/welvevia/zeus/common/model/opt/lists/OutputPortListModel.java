/*
 * Supplies the output side to PortListModel, taking side names from constants here and port
 * lookups from the AudioSystem's output tables. setMicOpen is accepted but does nothing, so mic
 * buss changes have no effect on output lists.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;

import java.util.List;
import java.util.Map;

public class OutputPortListModel extends PortListModel {
    private static final String PORTSIDE = "OUTPUT";


    public OutputPortListModel(IOListModel ioListModel) {
        super(ioListModel);

    }

    @Override
    String getPortSide() {
        return PORTSIDE;
    }

    @Override
    String getNetworkSide() {
        return "Output";
    }

    @Override
    Port[] getSystemPorts(Integer node) {
        return AudioSystem.getAudioSystem().getOutputPorts(node);
    }


    @Override
    Map getAllSystemPorts() {
        return AudioSystem.getAudioSystem().allOutputPorts();
    }

    @Override
    Port getSystemPort(PortKey portKey) {
        return AudioSystem.getAudioSystem().getOutputPort(portKey);
    }

    @Override
    public void setMicOpen(int id, List ports) {
        //do nothing
    }


}

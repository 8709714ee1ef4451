/*
 * Supplies the input side to PortListModel: side names come from constants here, and port lookups
 * come from the AudioSystem's input tables. Only this side acts on setMicOpen, by setting the
 * pending mic buss on each given EditPort, while the output model ignores the call.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InputPortListModel extends PortListModel {
    private static final String PORTSIDE = "INPUT";


    public InputPortListModel(IOListModel ioListModel) {
        super(ioListModel);
    }


    @Override
    String getNetworkSide() {
        return "Input";
    }

    @Override
    String getPortSide() {
        return PORTSIDE;
    }

    @Override
    Port[] getSystemPorts(Integer node) {
        return AudioSystem.getAudioSystem().getInputPorts(node);
    }


    @Override
    Map getAllSystemPorts() {
        return AudioSystem.getAudioSystem().allInputPorts();
    }

    @Override
    Port getSystemPort(PortKey portKey) {
        return AudioSystem.getAudioSystem().getInputPort(portKey);
    }

    /**
     * Sets the mic buss of each port and notifies listeners.
     * @param id int microphone being set.
     * @param ports list of ports in the action.
     */
    @Override
    public void setMicOpen(int id, List ports) {
        // Every element must be an EditPort; the mic buss is only held on the wrapper and reaches
        // each Port when updatePort runs. Listeners are notified once after the whole list, not
        // once per port.
        Iterator portIter = ports.iterator();
        while(portIter.hasNext()) {
            EditPort editPort = (EditPort)portIter.next();
            editPort.setMicBuss(id);
        }
        fireStateChanged(true);
        fireEventChanged(LIST_CONTENTS_CHANGED);
    }


}

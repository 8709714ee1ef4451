// Replaces the absent babbage converter library (stand-in): the version 200 port records; the record tables are not in this tree.
package com.welvevia.babbage.readers.mem.version200;

import com.welvevia.babbage.readers.mem.version16.Port_state_memory;

import java.util.ArrayList;
import java.util.List;

public class PortStateMem {
    private final List<Port_state_memory> ports = new ArrayList<Port_state_memory>();

    public Port_state_memory getPort_state_memory(int index) {
        return ports.get(index);
    }

    public int getPort_state_memoryCount() {
        return ports.size();
    }
}

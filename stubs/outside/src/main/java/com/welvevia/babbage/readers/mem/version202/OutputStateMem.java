// Replaces the absent babbage converter library (stand-in): the version 202 output records; the record tables are not in this tree.
package com.welvevia.babbage.readers.mem.version202;

import java.util.ArrayList;
import java.util.List;

public class OutputStateMem {
    private final List<Output_state_memory> outputs = new ArrayList<Output_state_memory>();

    public Output_state_memory getOutput_state_memory(int index) {
        return outputs.get(index);
    }

    public int getOutput_state_memoryCount() {
        return outputs.size();
    }
}

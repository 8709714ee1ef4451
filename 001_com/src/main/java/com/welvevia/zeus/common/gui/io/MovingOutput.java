/*
 * Holds an output entity together with the buss it comes from and the input buss output it belongs
 * to, all set once in the constructor. Equality and hashing cover all three fields, so instances
 * can serve as set or map keys.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.data.InputBussOutput;
import com.welvevia.zeus.common.model.io.OutputsModel;

public class MovingOutput {
    private AssignableSetupEntity ase;
    private OutputsModel.BussId srcBussId;
    private InputBussOutput srcInputBuss;

    public MovingOutput(AssignableSetupEntity ase, OutputsModel.BussId srcBussId, InputBussOutput srcInputBuss) {
        this.ase = ase;
        this.srcBussId = srcBussId;
        this.srcInputBuss = srcInputBuss;
    }

    public AssignableSetupEntity getAse() {
        return ase;
    }

    public OutputsModel.BussId getSrcBussId() {
        return srcBussId;
    }

    public InputBussOutput getSrcInputBuss() {
        return srcInputBuss;
    }

    /**
     * If the BusIds, input busses and ASE match then return we have a match.
     */
    @Override
        public boolean equals(Object o) {
        if(!(o instanceof MovingOutput)){
            return false;
        }
        MovingOutput mData = (MovingOutput) o;
        // Fields are compared by reference rather than with equals, so two records match only when
        // they point at the very same three objects.
        return mData.ase == ase && mData.srcBussId == srcBussId && mData.srcInputBuss == srcInputBuss;
    }

    @Override
        public int hashCode() {
        // Combines the entity ID, the buss ID and the input buss number using the 17/37 scheme.
        // Records that are equal by reference share these numbers and so hash alike, and a null
        // field throws NullPointerException here.
        int result = 17;
        result = 37* result + ase.getID();
        result = 37* result + srcBussId.getBussId();
        result = 37* result + srcInputBuss.getNumber();
        return result;
    }
}

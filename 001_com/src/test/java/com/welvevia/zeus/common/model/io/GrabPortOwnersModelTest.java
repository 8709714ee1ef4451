package com.welvevia.zeus.common.model.io;

import static org.junit.Assert.assertEquals;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import org.junit.Test;

/**
 * IO, grab lists: a grab update from the ownership model rebuilds the list of its own side only
 * (from the ports still marked to grab; with no remote boxes, none).
 */
public class GrabPortOwnersModelTest {

    @Test
    public void anOutputGrabUpdateRebuildsTheOutputList() throws Exception {
        OptFixture.start();
        GrabInputsModel inputs = new GrabInputsModel();
        GrabOutputsModel outputs = new GrabOutputsModel();
        inputs.grabList.add(new PortKey(1, Integer.valueOf(1)));
        outputs.grabList.add(new PortKey(1, Integer.valueOf(1)));

        ConsoleState.getConsoleState().getOwnershipModel()
                .fireEventChanged(OwnershipModel.OUTPUT_GRAB_UPDATE, Boolean.FALSE, null);
        OptFixture.flush();
        assertEquals("output list rebuilt", 0, outputs.size());
        assertEquals("input list untouched", 1, inputs.size());
    }
}

/*
 * Reuses the MonTalkBackOscTableModel layout for external meters, taking its rows from the outputs
 * model's external meter busses and giving continuation rows an empty name cell.
 */
package com.welvevia.zeus.common.gui.io.outputs.extmeter;

import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.gui.io.outputs.montbosc.MonTalkBackOscTableModel;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.util.Collection;

public class ExtMeterTableModel extends MonTalkBackOscTableModel {

    protected Collection getBusses()
    {
        return OutputsModel.getOutputsModel().getExtMeters();
    }

    protected String getSubText(BussOutput bo)
    {
        return "";
    }
}

/*
 * Turns spinner presses into fader offset messages for the leg and path on the table's selected
 * row. Both go through SpillModel.sendUpdate: a nudge uses code 100 with a signed step, and
 * sendMsgToCore uses code 102 with value 0.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.button.NudgeHelper;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

public class FaderOffsetNudger implements NudgeHelper {
    private JWelveviaTable table;
    private SpillOptionsTableModel tableModel;
    private SpillModel spillModel;

    public FaderOffsetNudger(JWelveviaTable table, SpillOptionsTableModel tableModel, SpillModel spillModel) {
        this.table = table;
        this.tableModel = tableModel;
        this.spillModel = spillModel;
    }

    public void nudge(int direction, int pressValue, int index) {
        int row = table.getSelectedRow();

        // With no selection, the row is -1, so the leg becomes -1 and the path null; neither is
        // checked before sending.
        int spillLeg = tableModel.getSurrLegAtRow(row);
        Path path = tableModel.getPathAtRow(row);
        // Direction 1 negates the step, so a press value of 1 goes out as -1; other directions
        // keep it positive.
        if (direction == 1) {
            pressValue = 0 - pressValue;
        }
        spillModel.sendUpdate(path, spillLeg, 100, pressValue);
    }

    public void sendMsgToCore(int index) {
        int row = table.getSelectedRow();

        int spillLeg = tableModel.getSurrLegAtRow(row);
        Path path = tableModel.getPathAtRow(row);
        spillModel.sendUpdate(path, spillLeg, 102, 0);
    }

}

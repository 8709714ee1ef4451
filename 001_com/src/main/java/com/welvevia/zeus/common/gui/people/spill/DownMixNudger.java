/*
 * Turns spinner presses into down-mix messages for the leg and path on the table's selected row.
 * Both go through SpillModel.sendUpdate: a nudge uses code 101 with a signed step, and
 * sendMsgToCore uses code 103 with value 0.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.button.NudgeHelper;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

public class DownMixNudger implements NudgeHelper {
    private JWelveviaTable table;
    private SpillOptionsTableModel tableModel;
    private SpillModel spillModel;

    public DownMixNudger(JWelveviaTable table, SpillOptionsTableModel tableModel, SpillModel spillModel) {
        this.table = table;
        this.tableModel = tableModel;
        this.spillModel = spillModel;
    }

    public void nudge(int direction, int pressValue, int index) {
        int row = table.getSelectedRow();

        // With no selection, getSelectedRow gives -1, so the leg is -1 and the path null; both are
        // passed on unchanged.
        int spillLeg = tableModel.getSurrLegAtRow(row);
        Path path = tableModel.getPathAtRow(row);
        // Direction 1 negates the step, so a press value of 10 goes out as -10; any other
        // direction sends it as given.
        if (direction == 1) {
            pressValue = 0 - pressValue;
        }
        spillModel.sendUpdate(path, spillLeg, 101, pressValue);

    }

    public void sendMsgToCore(int index) {
        int row = table.getSelectedRow();

        int spillLeg = tableModel.getSurrLegAtRow(row);
        Path path = tableModel.getPathAtRow(row);
        spillModel.sendUpdate(path, spillLeg, 103, 0);
    }
}

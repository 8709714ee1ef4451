/*
 * Builds a surround input/output panel without rear controls on top of the inherited one: after
 * the base layout is built, four controls are hidden and several components are placed in new grid
 * cells. When a path is shown, the screen colour is refreshed, the insert buttons are enabled, and
 * then the insert state for the path and the buttons are updated, in that order.
 */
package com.welvevia.zeus.zeta.gui.panels.inputOutput;

import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.panels.inputOutput.InputOutputSurrPan;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class ZetaInputOutputSurrPan extends InputOutputSurrPan {

    public ZetaInputOutputSurrPan(InputOutputModel model) {
        super(model);
    }

    @Override
    public void jbInit() {
        // The base layout must exist first, since the lines below hide and move its components;
        // Container.add removes a component from its current parent before adding it again, so
        // each add here only changes that component's grid cell.
        super.jbInit();
        rearPanComp.setVisible(false);
        rearLevelComp.setVisible(false);
        insPreEqBtn.setVisible(false);
        insAutoFadeBtn.setVisible(false);
        // re-position the insert panel as there is no rear
        add(insertPanel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 10, 25), 0, 0));

        add(frontComp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 10, 0, 0), 0, 0));
        add(level50Comp, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 20), 0, 0));
        add(lfeComp, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 10), 0, 0));
        // add the div panel to the layout
        add(divComp, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 25), 0, 0));
    }

    @Override
    protected void prepareScreen(Path path) {
        updateScreenColour();

        enableInsertButtons(true);
        insertInEnable(path);
        updateButtons();
    }

    /**
     * Enables the pre-fader and EQ insert buttons and sends the EQ insert
     * button state.
     *
     * @param enable whether the buttons are enabled
     */
    @Override
    protected void enableInsertButtons(boolean enable) {
        insPreFdrBtn.setEnabled(enable);
        insEqInBtn.setEnabled(enable);
        insEqInBtn.sendButtonPress(enable);
    }

}

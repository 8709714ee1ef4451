/*
 * Creates the surround pan panel for an input/output model, choosing the Zeta variant when
 * DeskType reports a Zeta desk and the common panel otherwise. The private constructor keeps the
 * class static-only.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.zeta.gui.panels.inputOutput.ZetaInputOutputSurrPan;

public class InputOutputFactory {
    private InputOutputFactory(){}

    public static InputOutputSurrPan getInputOutputSurrPan(InputOutputModel model){
        InputOutputSurrPan panel;
        if(DeskType.isZeta()){
            panel = new ZetaInputOutputSurrPan(model);
        }else{
            panel = new InputOutputSurrPan(model);
        }
        return panel;
    }
}

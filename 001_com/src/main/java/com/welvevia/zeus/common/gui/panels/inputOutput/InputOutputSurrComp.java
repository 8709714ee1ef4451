/*
 * Extends the input/output component with an extra button, held in a transparent panel beside the
 * trimod, and routes value updates to the trimod according to its concrete type. Bar-style trimods
 * reuse the parent's formatting. Divergence trimods get a generated string. Other non-editable
 * trimods show the value in tenths.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.button.NudgeButtonPanel;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar8Trimod;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimod;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class InputOutputSurrComp extends InputOutputComp {
    private DeskLiveButton button;
    private JPanel buttonPanel = new JPanel();


    public InputOutputSurrComp(BaseTrimod trimod, NudgeButtonPanel nudgeBtns, String trimodText, DeskLiveButton button){
        super(trimod, nudgeBtns, trimodText);
        this.button = button;
        jbInit();
    }

    private void jbInit(){
        buttonPanel.setOpaque(false);
        buttonPanel.add(button);
        // Column 1, row 0 places the button panel in the cell right of column 0. The negative left
        // inset of 15 pulls it leftward, into space the neighbouring cell would otherwise keep.
        this.add(buttonPanel,new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, -15, 5, 0), 0, 0));
    }



    public void updateSurroundMasterLevels(String val) {
        this.trimod.setMessage(val);
        this.trimod.repaint();
    }

    /**
     * When centerOnly is true, non-bar trimods are left untouched. On a plain trimod, val 125
     * shows "12.5".
     */
    public void updateTriCheckCenterStr(double val, boolean centerOnly) {
        if(trimod instanceof LCDBar8Trimod) {
            super.updateTriCheckCenterStr(val, centerOnly);
        }
        else {
            if(!centerOnly) {
                if(trimod instanceof DivergenceTrimod) {
                    trimod.setMessage(DivergenceTrimod.generateDivString((int)val));
                }
                else if(trimod instanceof StereoDivergenceTrimod) {
                    String message = StereoDivergenceTrimod.generateDivString((int)val);
                    trimod.setMessage(message);
                    StereoDivergenceTrimod sTrimod = (StereoDivergenceTrimod)trimod;
                    // MONO and STEREO are labels rather than levels, so the units are cleared. Any
                    // other generated string gets "dB".
                    if(message.equals("MONO") || message.equals("STEREO")) {
                        sTrimod.setUnits("");
                    }
                    else {
                        sTrimod.setUnits("dB");
                    }
                }
                else if(!(trimod instanceof TopEditableTrimod)) {
                    trimod.setMessage(String.valueOf(val / 10));
                }
                trimod.repaint();
            }
        }
    }

    protected JPanel getButtonPanel() {
        return buttonPanel;
    }
}

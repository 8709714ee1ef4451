/*
 * Adds a second DeskLiveButton to the button panel that InputOutputSurrComp builds and stacks both
 * buttons in one column.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.button.NudgeButtonPanel;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Almost the same as InputOutputSurrComp except there are 2 buttons on the panel rather than one.
 */


public class TwoBtnInOutSurrComp extends InputOutputSurrComp
{
    private DeskLiveButton secondButton;

    public TwoBtnInOutSurrComp(BaseTrimod trimod, NudgeButtonPanel nudgeBtns, String trimodText, DeskLiveButton button, DeskLiveButton button2)
    {
       super(trimod, nudgeBtns, trimodText,button);
       secondButton = button2;
       // This runs after the super constructor has built the button panel and after secondButton
       // has been assigned, both of which jbInit needs.
       jbInit();
    }


    private void jbInit()
    {
        JPanel buttonPanel = getButtonPanel();
        // Two rows in one column with 10-pixel gaps, so the inherited button sits above the added
        // one.
        buttonPanel.setLayout(new GridLayout(2,1,10,10));
        buttonPanel.add(secondButton);
    }
}

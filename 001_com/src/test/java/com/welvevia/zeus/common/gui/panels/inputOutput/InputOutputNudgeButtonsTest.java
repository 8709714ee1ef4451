package com.welvevia.zeus.common.gui.panels.inputOutput;

import static org.junit.Assert.assertEquals;

import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimodShowValUI;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import org.junit.Test;

/**
 * A pan nudge of the I/O panel moves on to the next pan position the display can show (C, L1/R1
 * ... every 9 of -90..90) and never past the ends of the pan range.
 */
public class InputOutputNudgeButtonsTest {

    @Test
    public void panNudgeStepsToTheNextShownPositionWithinRange() {
        InputOutputNudgeButtons pan = new InputOutputNudgeButtons(3, new PanTrimod(0, -90, 90, new PanTrimodShowValUI()),
                WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
        // One step from centre goes to 5, the first value shown as the next position. Each further
        // step adds 9 (5 + 9 = 14).
        assertEquals(5, pan.nextPanSendVal(0, 1, -90, 90));
        assertEquals(-5, pan.nextPanSendVal(0, -1, -90, 90));
        assertEquals(14, pan.nextPanSendVal(5, 1, -90, 90));
        // Steps past 90, by one or by ten, stop at 90.
        assertEquals(90, pan.nextPanSendVal(88, 1, -90, 90));
        assertEquals(90, pan.nextPanSendVal(85, 10, -90, 90));
    }
}

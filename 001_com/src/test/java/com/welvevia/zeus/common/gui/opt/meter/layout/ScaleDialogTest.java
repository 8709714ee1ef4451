/*
 * Checks the scale dialog opened modally, as Change Scale opens it. A second thread opens the
 * dialog, and the test waits until it shows. Its apply button is then clicked on the event thread,
 * and the chosen style is compared with the meter's.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.meter.MeterStyle;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;

import java.util.List;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, METERS, Change Scale: the dialog opens on the meter's own scale, so applying it untouched
 * keeps that scale.
 */
public class ScaleDialogTest {

    @Test
    public void applyingTheUntouchedListKeepsTheMetersScale() throws Exception {
        OptFixture.start();
        List<MeterStyle> scales = new ArrayList<MeterStyle>(
                AudioSystem.getAudioSystem().getMeterStyleInfo().getAvailableScales());
        final MeterBlockSettings meter = new MeterBlockSettings();
        meter.setMeterStyle(scales.get(scales.size() - 1));
        final ScaleDialog dia = new ScaleDialog();
        // A modal setVisible blocks until the dialog closes, so it runs off the test thread.
        Thread open = new Thread(() -> dia.setVisible(true, meter, false)); // modal, as Change Scale opens it
        open.start();
        assertTrue(OptFixture.await(dia::isShowing));
        // The button is the first whose text contains "to Selected".
        SwingUtilities.invokeAndWait(OptFixture.find(dia.getContentPane(), AbstractButton.class, "to Selected")::doClick);
        // Waits up to five seconds for the modal call to return once the click has closed the
        // dialog.
        open.join(5000);
        assertTrue(dia.isOK());
        assertEquals(meter.getMeterStyle(), dia.getMeterStyle());
        dia.dispose();
    }
}

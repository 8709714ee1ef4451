package com.welvevia.zeus.common.gui.opt.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.hermes.unittest.UnitTestConnection;
import com.welvevia.util.PathIni;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, METERS: the layout page offers the desk's meter displays, and "Save to File, Load into
 * Desk" writes the named meter config to the meter folder and starts sending the display settings
 * to the core (FileHeaderPacket 0x38, file id 2, compressed).
 */
public class MeterViewTest {

    @Test
    public void namedConfigIsSavedAndSentToTheCore() throws Exception {
        OptFixture.start();
        ParentFrameHolder.instance().setMainFrame(new JFrame()); // the wait cursor's frame
        MeterModel model = new MeterModel(OptFixture.handler());
        final MeterView view = new MeterView(model);
        view.setFlashFileModel(FlashFileModel.instance());
        // The "1 - 8" button shows the page offers the desk's meter displays once activated.
        SwingUtilities.invokeAndWait(view::activate);
        assertTrue(OptFixture.find(view, AbstractButton.class, "1 - 8") != null);
        // Drops frames sent during activation, so get(0) below is the file header.
        OptFixture.sent();

        // The name decides the file name, meter/studio.ini.
        model.setCurrentName("studio");
        OptFixture.find(view, AbstractButton.class, "Load into Desk").doClick();
        assertTrue(new File(PathIni.instance().getCustPath(), "meter/studio.ini").isFile());
        assertTrue(OptFixture.await(() -> UnitTestConnection.instance().size() > 0)); // built on its own thread
        // After the header: packet 0x38, file id 02, then 01 for compressed.
        assertEquals("380201", OptFixture.sent().get(0).substring(0, 6));
    }
}

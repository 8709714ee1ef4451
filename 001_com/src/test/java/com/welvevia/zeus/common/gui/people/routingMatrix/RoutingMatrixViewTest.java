package com.welvevia.zeus.common.gui.people.routingMatrix;

import static org.junit.Assert.assertTrue;

import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * USER, ROUTE MATRIX: showing the matrix enables the core's routing (04) and spill (99, 9a) messages and
 * asks for every path's routing (RoutingSnapshot 83); leaving it disables all three messages again.
 */
public class RoutingMatrixViewTest {

    @Test
    public void leavingTheMatrixDisablesItsMessages() throws Exception {
        OptFixture.start();
        RoutingMatrixView view = new RoutingMatrixView(new BaseMsgHandler("User"));
        // Drains construction messages, so only activation and deactivation are checked.
        OptFixture.sent();

        SwingUtilities.invokeAndWait(view::activate);
        // ff, the message, then 01 to enable. 53 is 0x53 = 83, the snapshot request. containsAll
        // is used because order and other messages are not checked.
        assertTrue(OptFixture.sent().containsAll(Arrays.asList("ff0401", "ff9901", "ff9a01", "530001")));

        SwingUtilities.invokeAndWait(view::deactivate);
        // The snapshot has no off message; only the three enables are reversed.
        assertTrue(OptFixture.sent().containsAll(Arrays.asList("ff0400", "ff9900", "ff9a00")));
    }
}

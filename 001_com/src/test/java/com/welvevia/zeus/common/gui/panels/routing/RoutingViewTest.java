package com.welvevia.zeus.common.gui.panels.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.gui.panels.RoutingButton;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PANELS, ROUTE: the main routing buttons light as the core's ROUTING message (4) gives the followed
 * fader's path; its mains word holds main n in bit 2n, so 0x0004 lights M2 alone.
 */
public class RoutingViewTest {

    @BeforeClass
    public static void start() throws Exception {
        OptFixture.start();
    }

    /**
     * Same as the panels test: spaces are stripped and the hex must have an even digit count.
     */
    private static void fromCore(int subtype, String body) {
        ApolloMgr.instance().sendMessage(1, subtype, new WelveviaDataInputStream(
                new ByteArrayInputStream(HexFormat.of().parseHex(body.replace(" ", "")))));
    }

    /** Opens a routing view, then the core puts path 0 on fader 1A. */
    private static RoutingView openOnPath0() throws Exception {
        final RoutingView view = (RoutingView) RoutingViewProvider.instance.provideView(new BaseMsgHandler("panels"));
        SwingUtilities.invokeAndWait(view::activate);
        fromCore(42, "0000 0000 00 00"); // path 0, stereo, on fader 1A
        // Waits until the path model holds path 0, so routing for it is not sent ahead of the
        // path.
        assertTrue(OptFixture.await(() -> ConsoleState.getConsoleState().getPathModel().getPath(0) != null));
        return view;
    }

    @Test
    public void mainButtonsShowTheCoresRouting() throws Exception {
        // The console state lasts across tests, so each test resends path 0 and sets every main
        // itself.
        final RoutingView view = openOnPath0();
        // path 0, leg 0, mains 0x0004, then groups, tracks, pan, track level, auxes, dyn links and mm buss all clear
        fromCore(4, "0000 0000 0004 0000 000000000000 00 00 0000 0000 00000000 00 00");

        // Mains 0x0004 is bit 2 = 2 x 1, the second main, M2. The await covers delivery, and the
        // list below checks that no other main lit.
        assertTrue(OptFixture.await(() -> OptFixture.find(view, RoutingButton.class, "M2").isSelected()));
        List<Boolean> lit = new ArrayList<Boolean>();
        for (String main : new String[] {"M1", "M2", "M3", "M4"}) {
            lit.add(OptFixture.find(view, RoutingButton.class, main).isSelected());
        }
        assertEquals(List.of(false, true, false, false), lit);
    }

    @Test
    public void aViewOpenedLaterShowsTheHeldRouting() throws Exception {
        final RoutingView first = openOnPath0();
        // 0x0010 is bit 4 = 2 x 2, so M3 alone.
        fromCore(4, "0000 0000 0010 0000 000000000000 00 00 0000 0000 00000000 00 00"); // path 0 to M3
        assertTrue(OptFixture.await(() -> OptFixture.find(first, RoutingButton.class, "M3").isSelected()));
        // The first view is deactivated before the second opens, so what the later view shows can
        // only come from held state.
        SwingUtilities.invokeAndWait(first::deactivate);

        // a view opened on the same followed path shows its routing without a new message
        final RoutingView later = (RoutingView) RoutingViewProvider.instance.provideView(new BaseMsgHandler("panels"));
        SwingUtilities.invokeAndWait(later::activate);
        // Lets pending events run before the button is read.
        OptFixture.flush();
        assertTrue(OptFixture.find(later, RoutingButton.class, "M3").isSelected());
    }
}

package com.welvevia.zeus.common.gui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendTrimod;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendTrimodUI;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendView;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendViewProvider;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.StereoAuxSendTrimod;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.StereoAuxSendTrimodUI;
import com.welvevia.zeus.common.gui.panels.delay.DelayView;
import com.welvevia.zeus.common.gui.panels.eqdyn.eq.DynPassEditPanel;
import com.welvevia.zeus.common.gui.panels.eqdyn.eq.QSpinner;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar14Trimod;
import com.welvevia.zeus.common.gui.panels.trimods.TriMod;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CurveTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Color;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HexFormat;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PANELS, AUX SEND and DELAY: the LCD readouts show the values of the core's status messages, once the
 * desk state has given what the views also read (the aux stereo flags, the delay units).
 */
public class PanelReadoutsTest {
    private static BaseMsgHandler handler;

    @BeforeClass
    public static void start() throws Exception {
        OptFixture.start();
        handler = new BaseMsgHandler("panels");
    }

    private static void fromCore(int subtype, String body) {
        ApolloMgr.instance().sendMessage(1, subtype, new WelveviaDataInputStream(
                new ByteArrayInputStream(HexFormat.of().parseHex(body.replace(" ", "")))));
    }

    /** The LCD text and units of the first trimod of the type, as a paint leaves them. */
    private static String shown(Container view, Class<? extends EditableTrimod> type) {
        String[] text = {""};
        try {
            SwingUtilities.invokeAndWait(() -> {
                EditableTrimod t = OptFixture.find(view, type, null);
                t.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
                text[0] = t.getLcdTextField().getText() + " " + t.getLcdLabel().getText().trim();
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return text[0];
    }

    @Test
    public void auxSendShowsTheCoresLevel() throws Exception {
        AuxSendView view = (AuxSendView) AuxSendViewProvider.instance.provideView(handler);
        SwingUtilities.invokeAndWait(view::activate);

        fromCore(1, "000c 00000000000000000000"); // desk state: all auxes mono
        // path 0, leg 0, panel 0, pan -90..90, level -100.0..10.0 dB in tenths; aux 1 on at -10.0 dB
        StringBuilder status = new StringBuilder("0000 0000 0000 ffa6 005a fc18 0064 000a 0000 0001 0000 0000 0000 ff9c fc18 0000");
        for (int i = 1; i < 10; i++) {
            status.append(" 0000 0000 0000 0000 fc18 fc18 0000");
        }
        fromCore(155, status.toString());

        OptFixture.await(() -> "-10.0 dB".equals(shown(view, AuxSendTrimod.class)));
        assertEquals("-10.0 dB", shown(view, AuxSendTrimod.class));
    }

    @Test
    public void delayShowsTheCoresTime() throws Exception {
        DelayView view = new DelayView(handler);
        SwingUtilities.invokeAndWait(view::activate);

        fromCore(1, "0014 0000 0000000000000000"); // desk state: delay units mS
        // max 2730.0 mS, delay 123.4 mS (tenths), assigned, path 0, 1 of 256 blocks, in, layer 0, I/P
        fromCore(75, "00006aa4 000004d2 0000 0000 0001 0100 01 00 01");

        OptFixture.await(() -> "123.4 mS".equals(shown(view, LCDBar14Trimod.class)));
        assertEquals("123.4 mS", shown(view, LCDBar14Trimod.class));
    }

    /** A trimod in aux mode shows its level; painting it leaves the model and its listeners alone. */
    @Test
    public void auxTrimodPaintLeavesItsModelAlone() throws Exception {
        TriMod trimod = new TriMod(-100, 100, 50);
        trimod.setSize(200, 100);
        trimod.setBackground(Color.black);
        trimod.setForeground(Color.white);
        trimod.setMode(TriMod.LCD_AUX);
        trimod.setMessage("-10.0");
        int[] changes = {0};
        trimod.getModel().addChangeListener(e -> changes[0]++);
        SwingUtilities.invokeAndWait(
                () -> trimod.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics()));
        assertEquals("-10.0", trimod.getLcdTextField().getText());
        assertEquals(0, changes[0]);
        assertEquals(50, trimod.getValue());
    }

    /** Painting the 0 dB marker of a track send or aux send trimod leaves its model and listeners alone. */
    @Test
    public void zeroMarkerPaintLeavesTheModelAlone() throws Exception {
        for (BaseTrimod trimod : new BaseTrimod[] {
                new LCD14ZeroTriangleTrimod(100, 0, 251, new LCD14ZeroTriangleTrimodUI()),
                new AuxSendTrimod(100, 0, 251, new AuxSendTrimodUI()),
                new StereoAuxSendTrimod(100, 0, 251, new StereoAuxSendTrimodUI())}) {
            new JPanel().add(trimod);
            trimod.setSize(200, 100);
            trimod.setBackground(Color.black);
            int[] changes = {0};
            trimod.getModel().addChangeListener(e -> changes[0]++);
            SwingUtilities.invokeAndWait(
                    () -> trimod.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics()));
            assertEquals(trimod.getClass().getSimpleName(), 0, changes[0]);
            assertEquals(100, trimod.getValue());
        }
    }

    /**
     * The dynamics EQ's LMF edit panel shows the Q spinner for a bell on an Alpha desk only, whatever
     * band type it showed before; other desks fix the Q by the bell width.
     */
    @Test
    public void dynEqEditShowsQForABellOnAlphaOnly() throws Exception {
        DeskType desk = DeskType.getCurrentDeskType();
        try {
            for (DeskType type : new DeskType[] {DeskType.ALPHA, DeskType.SIGMA}) {
                DeskType.setDeskType(type);
                DynPassEditPanel panel = new DynPassEditPanel(CoeffTypes.LMF, GraphType.EQ_DYN);
                EqData shelf = new EqData();
                EqData bell = new EqData();
                bell.setBell(CurveTypes.WIDE_BELL, CoeffTypes.LMF);
                QSpinner q = OptFixture.find(panel, QSpinner.class, null);
                SwingUtilities.invokeAndWait(() -> panel.setEqData(bell));
                assertEquals(type == DeskType.ALPHA, q.isVisible());
                SwingUtilities.invokeAndWait(() -> panel.setEqData(shelf));
                assertFalse(q.isVisible());
                SwingUtilities.invokeAndWait(() -> panel.setEqData(bell));
                assertEquals(type == DeskType.ALPHA, q.isVisible());
            }
        } finally {
            DeskType.setDeskType(desk);
        }
    }
}

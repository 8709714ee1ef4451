package com.welvevia.zeus.common.gui.opt;

import com.welvevia.hermes.unittest.UnitTestConnection;
import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.ConstrainedInterface;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Set-up for the Opt pages as the program has them after boot: the unit-test link, an Alpha desk
 * (an AES card in slot 10, one opto/relay card, the cue director and Nexus router serial
 * functions, a TFT meter) and the console state; core messages are played through a page's
 * message handler, and the packets sent are read back as hex.
 */
public final class OptFixture {
    /**
     * Static helpers only.
     */
    private OptFixture() {
    }

    /**
     * Overwrites config.ini and SETUP.INI in the cust path, then loads the system and console
     * state from them; call before building a page.
     */
    public static void start() throws Exception {
        UnitTestCore.connect();
        File cust = new File(PathIni.instance().getCustPath());
        StringBuilder config = new StringBuilder("[DESKINFO]\nDesk Type=0\nDesk Label=Test\nDesk ID=1\n"
                + "offline editor=0\nlock screen=0\n[CONSOLE]\nopt reverse fader enable=0\nCue Director=1\n"
                + "Nexus Router=1\nImage Video Router=0\nRoss Video=0\nLS Monitor Type=0\nLS Panel Name=P\n"
                + "Sel. Monitor Type=0\nNo.Of faders=16\nChannel Pack=0\nopt chan buttons=0\n"
                + "opt chan 3 4 buttons=0\nCut/On Button=0\n[RACKS]\nNo. Of Opto/Relay Cards=1\n");
        // Slots 10 to 20 are all written; only slot 10 holds a card.
        for (int slot = 10; slot <= 20; slot++) {
            config.append("Digital I/O Rack SLOT ").append(slot).append(slot == 10 ? "=1\n" : "=0\n");
        }
        Files.write(new File(cust, "config.ini").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder setup = new StringBuilder("[NETWORK]\nSNMP Enabled=0\n[Misc]\nDrive=\n[Operating Levels]\n"
                + "Max analogue level=28\nLine up level=32\nLine up as dBFS digital=-32\nLine up as dBu analogue=-4\n"
                + "[Global Meter Parameters]\nDefault Meter Scale=0\n[Meter Scales]\nScale 0=0\n[LS Monitor Options]\n"
                + "Switch 3 Input=0\nMain LS Output=0\nSmall LS Output=0\n");
        // Repeated sections come in fixed counts: four meter outputs, insert list entries and main
        // line monitors, six LS Sel and both talkback sides.
        for (int i = 0; i < 4; i++) {
            setup.append("Meter Output ").append(i).append("=M\nMeter Output Width ").append(i).append("=-1\n");
        }
        setup.append("[Insert List Label Order]\n");
        for (int i = 0; i < 4; i++) {
            setup.append("Insert list position ").append(i).append('=').append(i).append('\n');
        }
        setup.append("[Insert List Labels]\n");
        for (int i = 0; i < 4; i++) {
            setup.append("Insert list ").append(i).append("=INS\n");
        }
        for (int i = 0; i < 6; i++) {
            setup.append("[LS Sel ").append(i).append("]\nName=S\nOutput=0\nMic Open=0\nStudio TB=0\n");
        }
        for (String side : new String[] {"Left", "Right"}) {
            setup.append("[Talkback ").append(side).append("]\nLRM=0\nRTB1=0\nRTB2=0\nRTB3=0\nRTB4=0\n");
        }
        for (int i = 0; i < 4; i++) {
            setup.append("[Main Line Monitor ").append(i).append("]\nSurround Selection=0\nStereo Selection=0\nMono Selection=0\n");
        }
        setup.append("[Metering 0]\nMeter Type=1\nUpstand Order=0\nSlot number=0\n");
        Files.write(new File(cust, "SETUP.INI").toPath(), setup.toString().getBytes(StandardCharsets.UTF_8));
        AudioSystem.getAudioSystem().loadConfiguration();
        // The console state is built from the loaded audio system, so loadConfiguration must come
        // first.
        ConsoleState.getConsoleState().initialiseState(AudioSystem.getAudioSystem());
    }

    /** A page handler whose messages come only from play. */
    public static BaseMsgHandler handler() {
        // Listener registration does nothing, so no core message reaches this handler except
        // through play.
        return new BaseMsgHandler("Opt", new ConstrainedInterface() {
            public void addListener(EventListener listener, EventType eventType) {
            }

            public void removeListener(EventListener listener, EventType eventType) {
            }
        });
    }

    /**
     * Plays a core message (body in hex) to a page handler or a model listening to the core itself,
     * and waits until the Swing thread has shown what the handler's models made of it.
     */
    public static void play(EventListener target, EventType event, int subtype, String body) throws Exception {
        // Spaces in body are only for reading and are stripped; HexFormat.parseHex throws
        // IllegalArgumentException on an odd digit count or a non-hex character.
        IncomingMsg msg = new IncomingMsg(1, subtype, new WelveviaDataInputStream(
                new ByteArrayInputStream(HexFormat.of().parseHex(body.replace(" ", "")))));
        msg.setEventType(event);
        if (target instanceof BaseMsgHandler) {
            ((BaseMsgHandler) target).processQueueMsg(msg);
        } else {
            target.eventGenerated(event, msg, null); // queued to the model's own thread
        }
        // Lets the Swing updates the message started finish before the caller asserts.
        flush();
    }

    /** Waits up to 5 s for a condition a model thread brings about. */
    public static boolean await(BooleanSupplier condition) throws Exception {
        // 100 tries of 50 ms give the 5 s limit; flushing after each sleep lets Swing-thread
        // effects land before the next check.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            flush();
        }
        return condition.getAsBoolean();
    }

    public static void flush() throws Exception {
        // Two round trips: the marker task runs after events already queued, so a task posted by
        // one of those runs before the second marker returns.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** The frames sent since the last call, as hex (protocol id first, the AA header left out). */
    public static List<String> sent() throws Exception {
        // Flushes first so frames sent from Swing events are included.
        flush();
        List<String> frames = new ArrayList<String>();
        for (byte[] frame : UnitTestCore.sent()) {
            // Starts at index 1 to skip the AA header byte, so each string begins with the
            // protocol id.
            frames.add(HexFormat.of().formatHex(frame, 1, frame.length));
        }
        // Closing the connection is what makes the next call count from here.
        UnitTestConnection.instance().closeConnection();
        return frames;
    }

    /** The components of the type, in the order they were added. */
    public static <T extends Component> List<T> findAll(Container parent, Class<T> type) {
        // Depth-first; a matching container comes before the matches inside it.
        List<T> found = new ArrayList<T>();
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /** The first component of the type whose text (button or label) contains text, if given. */
    public static <T extends Component> T find(Container parent, Class<T> type, String text) {
        // Only buttons and labels have text here, so any other component matches only when text is
        // null.
        for (Component c : parent.getComponents()) {
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                    : c instanceof JLabel ? ((JLabel) c).getText() : null;
            if (type.isInstance(c) && (text == null || t != null && t.contains(text))) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

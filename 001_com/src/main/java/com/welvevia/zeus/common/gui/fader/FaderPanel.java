/*
 * Builds the button bank once for the console's fader count. One shared adapter routes every mouse
 * press and release on its buttons to the abstract buttonPress and buttonRelease that subclasses
 * fill in. Selection events go out through a private notifier. activate and deactivate switch the
 * path and fader models on and off around the panel's use.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * On-screen bank of the desk's fader buttons (A and B layer for each fader) under a selection
 * label. Presses and releases of the buttons go to buttonPress/buttonRelease; listeners hear of a
 * selected fader through FADER_SELECTED (closure: the Fader).
 */
public abstract class FaderPanel extends JPanel {
    /**
     * One shared instance for all panels; listeners match it by identity.
     */
    public static final EventType FADER_SELECTED = new DefaultEventType();

    protected FaderBank faderBank;
    private JLabel selectionLabel = new JLabel(" ", JLabel.CENTER);
    private EventNotifier notifier = new EventNotifier();

    public FaderPanel() {
        faderBank = new FaderBank(AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders());
        selectionLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        setLayout(new BorderLayout(5, 5));
        add(selectionLabel, BorderLayout.NORTH);
        JPanel bankHolder = new JPanel(new BorderLayout());
        bankHolder.add(faderBank, BorderLayout.NORTH);
        add(bankHolder, BorderLayout.CENTER);
        // The source is always a FaderButton, because the adapter is added only to the bank's
        // buttons below.
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                FaderButton button = (FaderButton) e.getSource();
                if (button.isEnabled()) {
                    // The button id is the zero-based fader number, so it indexes the fader model
                    // directly. Disabled buttons send neither a press nor a release.
                    Fader fader = ConsoleState.getConsoleState().getFaderModel().getFader(button.getButtonID());
                    // When the pressed layer has no path the hook runs first, and the press still
                    // goes on to buttonPress.
                    if (fader != null && (button.getLayer() == FaderButton.ALAYER ? fader.getPathA() : fader.getPathB()) == null) {
                        processNoPathFader(fader, button);
                    }
                    buttonPress(button);
                }
            }

            public void mouseReleased(MouseEvent e) {
                FaderButton button = (FaderButton) e.getSource();
                if (button.isEnabled()) {
                    buttonRelease(button);
                }
            }
        };
        for (int i = 0; i < faderBank.numFaders; i++) {
            faderBank.getFaderButton(i, FaderButton.ALAYER).addMouseListener(mouse);
            faderBank.getFaderButton(i, FaderButton.BLAYER).addMouseListener(mouse);
        }
    }

    public abstract void buttonPress(FaderButton button);

    public abstract void buttonRelease(FaderButton button);

    /**
     * Called before buttonPress when the pressed layer of the fader has no path.
     */
    protected void processNoPathFader(Fader fader, FaderButton clickedButton) {
    }

    public FaderBank getFaderBank() {
        return faderBank;
    }

    public void setSelectionLabel(String text) {
        selectionLabel.setText(text);
    }

    public void addListener(EventListener listener) {
        notifier.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        notifier.removeListener(listener);
    }

    protected void fireFaderSelected(Fader fader) {
        notifier.fireEventChanged(FADER_SELECTED, fader, this);
    }

    /**
     * The panel needs the fader and path models while shown.
     */
    public void activate() {
        // The path model is turned on before the fader model; deactivate releases them in the
        // reverse order.
        ConsoleState.getConsoleState().activatePathModel();
        ConsoleState.getConsoleState().activateFaderModel();
    }

    public void deactivate() {
        ConsoleState.getConsoleState().deactivateFaderModel();
        ConsoleState.getConsoleState().deactivatePathModel();
    }

    /**
     * The fader strips, eight faders each; buttons are found by the core's fader number.
     */
    public static class FaderBank extends JPanel {
        private final int numFaders;
        private final FaderStrip[] strips;

        public FaderBank(int numFaders) {
            this.numFaders = numFaders;
            // Rounds up so that a partial last strip is still made; at eight per strip, 20 faders
            // give three strips.
            strips = new FaderStrip[(numFaders + FaderStrip.FADERS_PER_ROW - 1) / FaderStrip.FADERS_PER_ROW];
            // Two strips per row, with as many rows as needed.
            setLayout(new GridLayout(0, 2, 5, 5));
            for (int i = 0; i < strips.length; i++) {
                // Math.min gives each strip only the faders that are left: 8, 8 and 4 in that
                // example.
                strips[i] = new FaderStrip(i, Math.min(FaderStrip.FADERS_PER_ROW, numFaders - i * FaderStrip.FADERS_PER_ROW));
                add(strips[i]);
            }
        }

        /**
         * Null for a number outside the bank, such as a main or spill fader.
         */
        public FaderButton getFaderButton(int faderNum, int layer) {
            // Numbers at or above the bank's count, such as mains and spill legs, give null, and
            // callers use this to skip them.
            if (faderNum < 0 || faderNum >= numFaders || layer < 0) {
                return null;
            }
            // At eight per strip, fader 13 is in strip 1 at position 5.
            return strips[faderNum / FaderStrip.FADERS_PER_ROW].getFaderButton(faderNum % FaderStrip.FADERS_PER_ROW, layer);
        }

        public FaderButton getFaderButton(int faderNum, FaderButton.FaderLayer layer) {
            return getFaderButton(faderNum, layer.getLayer());
        }
    }
}

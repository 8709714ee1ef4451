/*
 * Builds a page of six stacked sections of lamps and value displays and owns an OscModel fed by
 * the given message handler. It redraws everything from the model's OscData whenever the model
 * reports an update. The model listener is attached only between activate and deactivate. The
 * constructor fills the page once so it shows the current data before activation.
 */
package com.welvevia.zeus.common.gui.people.osc;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.busses.OscData;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.people.OscModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Oscillator page: shows the console oscillator state from the core's oscillator messages, which
 * arrive through the shared message handler while the page is active. Lamps light for the
 * switched-on functions; frequency and level are shown as the core reports them.
 */
public class OscView extends JPanel implements Activateable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    /**
     * The card name is looked up in the shared people resource bundle, so it follows the bundle's
     * locale.
     */
    public static final String CARDNAME = res.getString("oscCard");

    /**
     * Shows up to two decimals with trailing zeros dropped, so 1250 Hz shows 1.25 and 2000 Hz
     * shows 2.
     */
    private static final DecimalFormat KHZ_FORMAT = new DecimalFormat("0.##");
    /**
     * Always one decimal, so -180 tenths shows -18.0.
     */
    private static final DecimalFormat LEVEL_FORMAT = new DecimalFormat("0.0");

    private OscModel oscModel;

    private JLabel oscLamp = lamp("OSCILLATOR");
    private JLabel enableLamp = lamp("ENABLE");
    private JLabel oneKLamp = lamp("1K");
    private JLabel sweepLamp = lamp("SWEEP");
    private JLabel refLevLamp = lamp("REF_p_LEV");
    private JLabel lOnlyLamp = lamp("Lp_ONLY");
    private JLabel oneLTwoRLamp = lamp("1L_P_2_R");
    private JLabel pinkLamp = lamp("PINK");
    /**
     * Built with no key, so its text starts as empty html; the constructor then sets the plain
     * word.
     */
    private JLabel whiteLamp = lamp(null);
    private JLabel monoLamp = lamp("MONO_EXT");
    private JLabel stereoLamp = lamp("STEREO_EXT");
    private JLabel surrLamp = lamp("SURR_EXT");
    private JLabel freqLabel = display();
    private JLabel levelFSLabel = display();
    private JLabel levelDBuLabel = display();

    /**
     * Other model events are ignored; only an oscillator update triggers a full redraw.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == OscModel.OSC_UPDATED) {
                update();
            }
        }
    };

    public OscView(BaseMsgHandler msgHandler) {
        oscModel = new OscModel(msgHandler);
        whiteLamp.setText("WHITE");
        setLayout(new GridBagLayout());
        addSection(0, null, oscLamp, enableLamp);
        addSection(1, "FREQUENCY", freqLabel, oneKLamp, sweepLamp);
        addSection(2, "LEVEL", levelFSLabel, levelDBuLabel, refLevLamp);
        addSection(3, "TONE_INTERRUPT", lOnlyLamp, oneLTwoRLamp);
        addSection(4, "NOISE", pinkLamp, whiteLamp);
        addSection(5, null, monoLamp, stereoLamp, surrLamp);
        update();
    }

    /**
     * The listener is added before the model is activated and removed after it is deactivated, so
     * it stays registered for the whole time the model is active.
     */
    public void activate() {
        oscModel.addListener(modelListener);
        oscModel.setActive(true);
    }

    public void deactivate() {
        oscModel.setActive(false);
        oscModel.removeListener(modelListener);
    }

    private void update() {
        OscData data = oscModel.getOscData();
        setLamp(oscLamp, data.isOscOn());
        setLamp(enableLamp, data.isEnabled());
        // The 1K lamp is lit only when the reported frequency is exactly 1000 Hz.
        setLamp(oneKLamp, data.getFreqDisplay() == 1000);
        setLamp(sweepLamp, data.isSweep());
        setLamp(refLevLamp, data.isRefLev());
        setLamp(lOnlyLamp, data.isOscLonly());
        setLamp(oneLTwoRLamp, data.isOscOneLtwoR());
        setLamp(pinkLamp, data.isOscPink());
        setLamp(whiteLamp, data.isOscWhite());
        setLamp(monoLamp, data.isMonoExt());
        setLamp(stereoLamp, data.isStereoExt());
        setLamp(surrLamp, data.isSurrExt());
        freqLabel.setText(freqText(data.getFreqDisplay()));
        // Levels come in tenths of a dB.
        levelFSLabel.setText(res.getString("FS") + LEVEL_FORMAT.format(data.getLevelDisplayCBFS() / 10.0));
        levelDBuLabel.setText(LEVEL_FORMAT.format(data.getLevelDisplayCBu() / 10.0) + " " + res.getString("dBu"));
    }

    /**
     * Frequencies from 1000 Hz up are shown in kHz, e.g. 1250 as "1.25 KHz".
     */
    private static String freqText(int freq) {
        // Below 1000 the whole hertz are shown, for example 440 followed by the Hz text.
        return freq < 1000 ? freq + res.getString("Hz") : KHZ_FORMAT.format(freq / 1000.0) + res.getString("KHz");
    }

    private static JLabel lamp(String key) {
        String text = key == null ? "" : res.getString(key);
        // Keys that already hold html are used as they are. Others are wrapped in a centred html
        // block so long texts wrap inside the fixed 70 by 40 lamp.
        JLabel lamp = new JLabel(text.startsWith("<html>") ? text : "<html><center>" + text, SwingConstants.CENTER);
        // Without opacity, the background set by setLamp would not be painted.
        lamp.setOpaque(true);
        lamp.setPreferredSize(new Dimension(70, 40));
        lamp.setBorder(BorderFactory.createEtchedBorder());
        return lamp;
    }

    private static JLabel display() {
        JLabel display = new JLabel("", SwingConstants.CENTER);
        display.setPreferredSize(new Dimension(90, 40));
        display.setBorder(BorderFactory.createLoweredBevelBorder());
        return display;
    }

    private static void setLamp(JLabel lamp, boolean on) {
        lamp.setBackground(on ? DeskColours.GREEN_ON : DeskColours.GREEN_OFF);
    }

    /**
     * Each section fills one row of a single-column grid and stretches across the width, with 5 px
     * above and below and 10 px at the sides. A null title key leaves the section without a
     * border.
     */
    private void addSection(int row, String titleKey, JComponent... parts) {
        JPanel section = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        if (titleKey != null) {
            section.setBorder(BorderFactory.createTitledBorder(res.getString(titleKey)));
        }
        for (JComponent part : parts) {
            section.add(part);
        }
        add(section, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
    }
}

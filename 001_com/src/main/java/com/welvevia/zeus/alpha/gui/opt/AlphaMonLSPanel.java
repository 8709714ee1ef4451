package com.welvevia.zeus.alpha.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.AbstractMonitorPanel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Alpha monitor loudspeaker panel, laid out by absolute position like AlphaMonSelPanel: the CR LS
 * selector (IDs 134 to 142, 146, 147) with dim and cut, the studio LS (104 to 111), the desk
 * headphones (119 to 121) and the listen section (113 to 116). Buttons are keyed by ID in the
 * inherited panelButtons.
 */
public class AlphaMonLSPanel extends AbstractMonitorPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.alpha.gui.opt.OptRes");

    /**
     * The buttons must all exist before setupButtonArray adds the listeners and initButtonLabels
     * reads the labels from the model.
     */
    public AlphaMonLSPanel(MonitorModel model) {
        super(model);
        jbInit();
        setupButtonArray();
        initButtonLabels();
    }

    private void jbInit() {
        // With no layout manager a child shows only where its bounds put it, so every button and
        // label here needs its own position and size.
        setLayout(null);
        setBackground(DeskColours.PANEL_BG);
        // Minimum and preferred are the same fixed size; the lowest item, the title at y 610 with
        // height 25, ends at 635, inside the 643.
        setMinimumSize(new Dimension(488, 643));
        setPreferredSize(new Dimension(488, 643));

        // CR LS selector: three rows of three, then SEL 1/2, then dim and cut
        for (int i = 0; i < 9; i++) {
            // Three columns 58 px apart and rows 40 px apart: i = 4 gives ID 138 at x 70, y 80,
            // and i = 8 gives ID 142 at x 128, y 120.
            initButton(134 + i, "", 12 + (i % 3) * 58, 40 + (i / 3) * 40, true, null);
        }
        initButton(146, res.getString("sel"), "1", 12, 160, false, null);
        initButton(147, res.getString("sel"), "2", 70, 160, false, null);
        initButton(167, "DIM", 12, 220, false, Color.white);
        initButton(168, res.getString("cut"), 70, 220, false, Color.red);

        // studio LS
        initButton(104, "", 261, 40, true, null);
        initButton(105, "", 319, 40, true, null);
        initButton(108, "", 377, 40, true, null);
        initButton(109, "", 435, 40, true, null);
        initButton(110, res.getString("ls"), res.getString("sel"), 261, 80, false, null);
        initButton(111, res.getString("cut"), 319, 80, false, Color.red);

        // desk headphones
        initButton(119, res.getString("sel"), "1", 261, 180, false, null);
        initButton(120, res.getString("sel"), "2", 319, 180, false, null);
        initButton(121, "CRLS", 377, 180, false, null);

        // listen
        initButton(114, res.getString("pfl"), 261, 320, false, null);
        initButton(115, res.getString("afl"), 319, 320, false, Color.white);
        initButton(116, res.getString("clear"), 261, 400, false, null);
        initButton(113, res.getString("toMon"), 319, 400, false, null);

        addLabel("CR LS SELECTOR", 12, 10, 161);
        addLabel(res.getString("studio"), 261, 10, 219);
        addLabel(res.getString("phones"), 261, 150, 161);
        addLabel(res.getString("LISTEN"), 261, 260, 103);
        addLabel(res.getString("pflList") + " / " + res.getString("afl"), 261, 290, 103);
        addLabel(res.getString("dirIP"), 261, 360, 103);
        // Width 228 at x 130 centres the title in the 488 px panel: (488 - 228) / 2 = 130.
        JLabel title = addLabel("MONITOR LS", 130, 610, 228);
        title.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 20));
    }

    private JLabel addLabel(String text, int x, int y, int width) {
        JLabel label = new JLabel(text, SwingConstants.CENTER);
        label.setFont(new Font("Dialog", Font.BOLD, 9));
        label.setBounds(x, y, width, 25);
        add(label);
        return label;
    }
}

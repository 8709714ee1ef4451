/*
 * Lets the user pick a meter scale from a list and holds the current pick in defaultMeterStyle,
 * with its text shown in a label. The list is filled at construction with all scales the audio
 * system reports. setAvailableStyles can later replace the list with only the LED styles or with
 * the full set again. setDefaultMeterStyle selects a value in the list, and the selection listener
 * then updates the field and the label, so the field changes only through list selection.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.meter.MeterStyle;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The meter scale panel to choose the scale to use
 *
 */
public class MeterStylePanel extends JPanel {
    /**
     * Holds WELVEVIA_VU_MINUS_EIGHT until the list selection first changes, so the getter returns
     * it even when nothing in the list is selected.
     */
    private MeterStyle defaultMeterStyle = MeterStyle.WELVEVIA_VU_MINUS_EIGHT;

    private WelveviaList meterStyleList = new WelveviaList();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JLabel selectMeterLabel = new JLabel();
    private JLabel selLabel = new JLabel();
    private WelveviaScrollPane listScroll = new WelveviaScrollPane();

    public MeterStylePanel() {
        jbInit();
    }

    private void jbInit() {
        this.setLayout(gridBagLayout2);
        Set allAvailableScales = AudioSystem.getAudioSystem().getMeterStyleInfo().getAvailableScales();
        Object[] items = allAvailableScales.toArray();

        meterStyleList.setListData(items);
        meterStyleList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                meterStyleList_valueChanged(e);
            }
        });
        listScroll.setViewportView(meterStyleList);
        meterStyleList.setBorder(BorderFactory.createLineBorder(Color.black));
        selectMeterLabel.setText("Selected Scale:");
        this.setBorder(BorderFactory.createEtchedBorder());
        // Row 0 is left empty: the caption and the selected-scale label share row 1, and the list
        // in row 2 spans both columns and takes all spare space.
        this.add(listScroll, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 2, 0), 0, 0));
        this.add(selectMeterLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        this.add(selLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    public MeterStyle getDefaultMeterStyle() {
        return defaultMeterStyle;
    }

    public void setDefaultMeterStyle(MeterStyle meterStyle) {
        meterStyleList.setSelectedValue(meterStyle, true);
    }

    private void meterStyleList_valueChanged(ListSelectionEvent e) {
        // If the list reports no selection, the field becomes null while the label keeps its last
        // text.
        defaultMeterStyle = (MeterStyle) meterStyleList.getSelectedValue();
        if (defaultMeterStyle != null) {
            selLabel.setText(defaultMeterStyle.toString());
        }
    }

    /**
     * ledOnly set to true limits the list to the LED meter styles; false restores the full set the
     * constructor loaded.
     */
    public void setAvailableStyles(boolean ledOnly) {
        Set styles;
        if(ledOnly) {
            styles = MeterStyle.getLEDMeterStyles();
        } else {
            styles = AudioSystem.getAudioSystem().getMeterStyleInfo().getAvailableScales();
        }
        Object[] items = styles.toArray();
        meterStyleList.setListData(items);
    }
}

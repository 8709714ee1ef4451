package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;
import com.welvevia.zeus.common.model.opt.meter.RowDefn;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Contract between a meter layout panel, the MeterPanel cells it contains and LayoutPanel. Row and
 * column indexes refer to the currently selected meter.
 */
public interface MeterPanelInterface {
    void setSelectedMeter(MeterPanel meterPanel);

    void changePanel(int panelNumber);

    boolean isMeterSelected();

    Color getBackground();

    int getSelectedColIndex();

    int getSelectedRowIndex();

    MeterBlockSettings getSelectedMeter();

    RowDefn getCurrentRowDefn();

    void updateMeter(MeterBlockSettings meterSettings);

    void redrawMeters();

    JPanel getPanel();

    /**
     * Check if the Layout can be changed for the specific panel
     *
     * @return true if it can
     */
    boolean canLayoutBeChanged();

    /**
     * Check if the meter style can be changed for this panel
     *
     * @return true if it can
     */
    boolean canMeterStyleBeChanged();

    /**
     * Show the dialog to change the meter settings
     */
    void showChoiceDialog();
}

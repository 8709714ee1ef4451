/*
 * A MeterPanel variant that shows three copies of the meter image side by side under the
 * description label. The label and all three images are greyed together according to whether a
 * meter is allocated. It overrides the jbInit and enableMeters hooks, using the descLabel and
 * image supplied by MeterPanel. The two-argument constructor places the panel at row 0, column 0.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class SurrLEDMeterPanel extends MeterPanel {

    private JLabel meter2Label;
    private JLabel meter3Label;
    private JLabel meter1Label;
    private GridBagLayout gridBagLayout1;

    public SurrLEDMeterPanel(MeterPanelInterface parent, String imageName) {
        this(parent, imageName, 0, 0);
    }

    public SurrLEDMeterPanel(MeterPanelInterface parent, String imageName, int row, int col) {
        super(parent, imageName, row, col);
    }

    @Override
    void jbInit() {
        meter2Label = new JLabel();
        meter3Label = new JLabel();
        meter1Label = new JLabel();
        gridBagLayout1 = new GridBagLayout();
        this.setBorder(WelveviaBorderFactory.getEtchedBorder());
        this.setLayout(gridBagLayout1);
        // The description spans all three columns of row 0. The three image labels share row 1
        // with equal weight 1.0 and stretch only vertically.
        this.add(descLabel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        this.add(meter1Label, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));
        this.add(meter2Label, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));
        this.add(meter3Label, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));
        // All three images start disabled and stay grey until enableMeters finds an allocated
        // meter.
        meter1Label.setIcon(image);
        meter1Label.setEnabled(false);
        meter2Label.setIcon(image);
        meter2Label.setEnabled(false);
        meter3Label.setIcon(image);
        meter3Label.setEnabled(false);
    }

    @Override
    void enableMeters() {
        descLabel.setEnabled(isMeterAllocated());
        meter1Label.setEnabled(isMeterAllocated());
        meter2Label.setEnabled(isMeterAllocated());
        meter3Label.setEnabled(isMeterAllocated());
    }
}

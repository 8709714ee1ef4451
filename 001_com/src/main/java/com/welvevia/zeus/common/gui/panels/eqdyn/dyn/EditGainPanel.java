/*
 * Edits the single gain value of the dynamics data with one dB spinner under a bold title. A
 * spinner change copies the model's current DynData, replaces only the gain and sends the copy
 * back through the model; update reads the gain back from the model.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.DynData;
import com.welvevia.zeus.common.model.panels.eqdyn.DynModel;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EditGainPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    /**
     * Created with an empty caption; descLabel carries the title instead.
     */
    private DbSpinner gain = new DbSpinner("");
    private DynModel dynModel;
    private JLabel descLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Every spin event, whatever its arguments, triggers a full resend through valuesChanged.
     */
    private EventListener spinListener =
            new EventListener() {
                public void eventGenerated(EventType event, Object o, Object obj) {
                    valuesChanged();
                }
            };

    public EditGainPanel(DynModel dynModel) {
        this.dynModel = dynModel;
        // The bounds come from the GAIN type's threshold limits and are set before the listener is
        // attached and before the layout is built.
        gain.setMinMax(DynTypes.GAIN.getMinThreshold(), DynTypes.GAIN.getMaxThreshold());
        gain.addListener(spinListener);
        jbInit();
    }

    private void jbInit() {
        // The layout must be installed before the add calls, because each constraints object is
        // handed to whatever layout is present at add time.
        setLayout(gridBagLayout1);
        descLabel.setFont(new Font("Dialog", 1, 14));
        descLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descLabel.setText(res.getString("Gain"));
        // The spinner goes on row 2 and the title on row 0. Row 1 holds nothing, and GridBagLayout
        // gives an empty row no height, so the two stack with only the title's 5 px bottom inset
        // between them.
        add(
                gain,
                new GridBagConstraints(
                        0,
                        2,
                        1,
                        1,
                        -1000.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
        add(
                descLabel,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 0),
                        0,
                        0));

    }

    /**
     * The coords argument is not used; the gain is read straight from the model's current DynData.
     */
    public void update(CoordHolder coords) {
        gain.setSpinValue(dynModel.getDynData().getGain());
    }

    private void valuesChanged() {
        // The copy keeps every other field of the model's data as it is.
        DynData newData = new DynData(dynModel.getDynData());
        newData.setGain(gain.getSpinValue());
        dynModel.sendDynData(newData);
    }

    /**
     * Also greys the title label along with the spinner.
     */
    public void displayPanel(boolean display) {
        gain.setEnabled(display);
        descLabel.setEnabled(display);
    }

}

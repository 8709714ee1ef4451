package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimodUI;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Send-level panel: one trimod knob above a row of nudge buttons, and the knob is swapped out
 * whenever the display mode changes.
 */
public class TrackSendPanel extends JPanel {
    private static final int SENDS_KNOB_ID = 1;
    private static final int MAX_RANGE = 251;
    private static final int MIN_RANGE = 0;

    private static final int MAX_PAN = 90;
    private static final int MIN_PAN = -90;

    public static final int LEVEL_MODE = 0;
    public static final int PAN_MODE = 1;
    public static final int BLANK_MODE = 2;

    private BaseTrimod trimod;
    private int currentMode = LEVEL_MODE;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private TrackSendNudgeButtons nudgeButtons;
    private EventNotifier model;

    public TrackSendPanel() {
        jbInit();
    }


    private void jbInit() {
        this.setLayout(gridBagLayout1);
        // Level mode starts at MIN_RANGE and spans 0..251.
        trimod = new LCD14ZeroTriangleTrimod(MIN_RANGE, MIN_RANGE, MAX_RANGE, new LCD14ZeroTriangleTrimodUI());
        trimod.setForeground(DeskColours.GREEN_ON);
        trimod.setBackground(Color.black);
        trimod.changeSize(140);

        nudgeButtons = new TrackSendNudgeButtons(SENDS_KNOB_ID, trimod, WelveviaPanelWithId.ROUTING_PANEL,
                                                 0);
        nudgeButtons.setZeroBtnTxt(trimod);

        this.add(trimod, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                new Insets(5, 0, 5, 0), 0, 0));

        this.add(nudgeButtons, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                      new Insets(5, 0, 0, 0), 0, 0));

    }


    public void setModel(EventNotifier model) {
        this.model = model;
        nudgeButtons.setModel(model);
    }

    /**
     * Changes the current trimod
     *
     * @param graphicMode The type of tremod required, i.e. Level, Pan, or blank
     */
    public void changeTrimodGraphic(int graphicMode) {


        // Asking for the mode already shown does nothing, so an unchanged mode never rebuilds the
        // knob.
        if (graphicMode != currentMode) {
            currentMode = graphicMode;
            // The constraints are read before the old trimod is removed, so the replacement lands
            // in the same grid cell.
            GridBagConstraints gbc = gridBagLayout1.getConstraints(trimod);

            remove(trimod);
            // A mode outside the three constants leaves trimod pointing at the removed instance,
            // and the same object is then sized and added back.
            switch (currentMode) {
                case LEVEL_MODE:
                    trimod = new LCD14ZeroTriangleTrimod(MIN_RANGE, MIN_RANGE, MAX_RANGE, new LCD14ZeroTriangleTrimodUI());
                    break;
                case PAN_MODE:
                    // Pan starts centred at 0 and spans -90..+90.
                    trimod = new PanTrimod(0, MIN_PAN, MAX_PAN, new PanTrimodUI());


                    break;
                case BLANK_MODE:
                    trimod = new BaseTrimod(new BaseTrimodUI());
                    break;
            }


            trimod.changeSize(140);


            add(trimod, gbc);

            // The nudge buttons hold a reference to the knob, so they must be repointed at the new
            // one or they would drive the removed trimod.
            nudgeButtons.setZeroBtnTxt(trimod);
            nudgeButtons.setTriMod(trimod);

            trimod.setForeground(DeskColours.GREEN_ON);
            trimod.setBackground(Color.black);
            // The units are reset to green here, so any path colour set earlier is lost until
            // displayColorForPath is called again.
            updateUnits(DeskColours.GREEN_ON);
            trimod.repaint();
            // validate is needed after the remove/add so the layout places the new component.
            validate();
        }
    }

    /**
     * Updates the value that the trimod knob is pointed at
     *
     * @param val The value the knob points at
     */
    public void updateTrimodVal(int val) {
        trimod.setValue(val);
        trimod.repaint();
    }

    /**
     * Updates the text in the trimod lcd,
     *
     * @param val db value * 10 e.g. -230 -> -23.0
     */
    public void updateTrimodText(double val) {
        // A value is shown in dB only when it converts to above 6; at or below that the LCD reads
        // OFF.
        int convertVal = trimod.display_convert_cB_dac((int) val);
        if (convertVal > 6) {
        	// For example, -230 is shown as "-23.0".
        	trimod.setMessage(String.valueOf(val / 10.0));
        } else {
        	trimod.setMessage("OFF");
        }
   }


    /**
     * Works out if the path is Layer A, or B, and then updates the nudge buttons to show A or B
     *
     * @param path path required
     */
    public void setLayer(Path path) {

        // A null path leaves the layer shown on the buttons unchanged.
        if (path != null) {
            int layer = 0;
            Fader fader = path.getFader();
            Path pathA = fader.getPathA();

            // Any path that is not the fader's A path counts as layer B (1).
            if (path.equals(pathA)) {
                layer = 0;
            } else {
                layer = 1;
            }

            nudgeButtons.setLayer(layer);
        }
    }


    /**
     * Sets the colour of the trimod knob and LCD text fields based on the path A or B
     *
     * @param path The path required
     */
    public void displayColorForPath(Path path) {
        // Blank mode has no level display, so its colour is left alone.
        if (currentMode != BLANK_MODE) {
            Color trimodColour = DeskColours.GREEN_ON;

            // A null path falls back to green, the same colour as layer A.
            if (path != null) {

                Fader fader = path.getFader();
                Path pathA = fader.getPathA();

                if (path.equals(pathA)) {
                    trimodColour = DeskColours.GREEN_ON;
                } else {
                    trimodColour = DeskColours.ORANGE_ON;
                }
            }

            trimod.setForeground(trimodColour);

            updateUnits(trimodColour);
        }
    }


    /**
     * Sets the colour of the units of the LCD trimod, i.e dB and label
     *
     * @param colour the colour for the label and text field
     */
    private void updateUnits(Color colour) {
        // Only the level trimod has an LCD label and text field; other knob types are skipped.
        if (trimod instanceof LCD14ZeroTriangleTrimod) {

            LCD14ZeroTriangleTrimod lcd14ZeroTriangleTrimod = (LCD14ZeroTriangleTrimod) trimod;
            lcd14ZeroTriangleTrimod.getLcdLabel().setForeground(colour);
            lcd14ZeroTriangleTrimod.getLcdTextField().setForeground(colour);
            lcd14ZeroTriangleTrimod.getLcdLabel().setText("dB");

        }
    }
}

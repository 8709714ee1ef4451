/*
 * Holds an input/output trimod with a bold caption and a row of nudge buttons beneath it in a grid
 * bag layout. When the trimod's graphic mode changes, the buttons are enabled or disabled and
 * given the zero-button text for the new mode. They are then pointed at the current trimod before
 * their default zero value is reset.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.zeus.common.gui.button.NudgeButtonPanel;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

public class InputOutputComp extends InputOutputTrimodHolder {
    public static final String C_ONLY = "C ONLY";
    protected NudgeButtonPanel nudgeBtns;
    protected JLabel trimodLbl = new JLabel();

    public InputOutputComp(BaseTrimod trimod, NudgeButtonPanel nudgeBtns, String trimodText) {
        super(trimod);
        this.nudgeBtns = nudgeBtns;
        trimodLbl.setText(trimodText);
        jbInit();
    }

    private void jbInit() {
        // Style 1 is Font.BOLD; the label and buttons take grid rows 1 and 2 with equal vertical
        // weight.
        trimodLbl.setFont(new Font("Dialog", 1, 11));
        add(trimodLbl,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.8, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        add(nudgeBtns, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.8, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));
    }

    public void changeTrimodGraphic(int graphicMode) {
        super.changeTrimodGraphic(graphicMode);
        String zeroText = nudgeBtns.getZeroBtnText();
        // nudge buttons are disabled in BLANK_GRAPHIC mode
        if (graphicMode == BLANK_GRAPHIC) {
            nudgeBtns.enableButtons(false);
        } else if (!nudgeBtns.isEnabled()) {
            nudgeBtns.enableButtons(true);
        }
        switch (graphicMode) {
            case TOP_GRAPHIC:
            case STEREO_DIV_GRAPHIC:
                zeroText = "0 dB";
                break;
            case PAN_GRAPHIC:
                zeroText = "C";
                break;
            // This matches DivergenceNudgeButtons.MONO_DIV_STR; an unlisted mode keeps the text
            // the buttons already returned.
            case DIVERGENCE_GRAPHIC:
                zeroText = "-40dB";
                break;
            case WIDTH_GRAPHIC:
                zeroText = "S";
                break;
            default:
                break;
        }
        // The trimod is handed over before the zero text and default value are set, so those calls
        // work against the trimod for the new mode.
        nudgeBtns.setTriMod(trimod);
        nudgeBtns.setZeroBtnTxt(zeroText);
        nudgeBtns.setDefaultZeroVal();
        validate();
    }

    public void enableComp(boolean enabled) {
        nudgeBtns.enableButtons(enabled);
    }

    public void setTrimodLblText(String text) {
        trimodLbl.setText(text);
    }

}

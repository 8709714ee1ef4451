/*
 * Hosts one trimod display in a GridBagLayout panel and can swap it for another trimod type at
 * runtime, keeping its grid cell. changeTrimodGraphic builds the new trimod from a mode constant.
 * The update methods then push values or text into whichever trimod is current. Most of them check
 * its type first, so a call meant for another type does nothing. The colour set through
 * setTrimodColour is stored in a field so that later swaps reuse it.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.ChangeToShowTxtTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar8Trimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar8TrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimodShowValUI;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TwoLineTextTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TwoLineTextTrimodUI;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class InputOutputTrimodHolder extends JPanel {

    /**
     * Mode constants for changeTrimodGraphic. SCALE has no case there, so passing it removes the
     * current trimod and re-adds it, restyled but of the same type.
     */
    public static final int TOP_GRAPHIC = 0;

    public static final int PAN_GRAPHIC = 1;

    public static final int LEVEL_GRAPHIC = 2;

    public static final int BLANK_GRAPHIC = 3;

    public static final int DIVERGENCE_GRAPHIC = 4;

    public static final int TWO_LINE_TXT = 5;

    public static final int LEVEL_TRIANGLE = 6;

    public static final int PAN_VAL_GRAPHIC = 7;

    public static final int WIDTH_GRAPHIC = 8;

    public static final int STEREO_DIV_GRAPHIC = 9;

    public static final int SCALE = 10;

    protected BaseTrimod trimod;

    protected GridBagLayout gridBagLayout = new GridBagLayout();

    /**
     * Starts at -1, which matches no mode, so the first changeTrimodGraphic call always builds a
     * trimod.
     */
    protected int currentMode = -1;

    /**
     * Starts as red and is applied to every trimod that changeTrimodGraphic creates. The
     * constructor's trimod is given green instead, so this colour only reaches it through
     * setTrimodColour.
     */
    protected Color trimodColour = DeskColours.RED_ON;


    public InputOutputTrimodHolder(BaseTrimod trimod) {
        this.trimod = trimod;
        jbInit();
    }

    private void jbInit(){
        this.setLayout(gridBagLayout);
        trimod.setForeground(DeskColours.GREEN_ON);
        trimod.setBackground(Color.black);
        // Uses the same size of 140 that changeTrimodGraphic applies after each swap.
        trimod.changeSize(140);
        this.add(trimod, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.8
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 5, 0), 0, 0));
    }

    public void updateTrimodVal(int val) {
        trimod.setValue(val);
        trimod.repaint();
    }


    /**
     * The value is in tenths, so 125 becomes "12.5". No repaint is triggered here.
     */
    public void updateSingleGain(double val) {
        updateTrimodString(String.valueOf(val / 10));
    }


    public void updateTrimodString(String message) {
        trimod.setMessage(message);
    }

    /**
     * Calling it with the mode already shown returns at once, so repeated calls do not rebuild the
     * trimod.
     */
    public void changeTrimodGraphic(int graphicMode) {
        if(graphicMode != currentMode) {
            currentMode = graphicMode;
            // Reads the constraints before removing the trimod, because GridBagLayout drops a
            // component's constraints on removal. getConstraints returns a copy, so the new trimod
            // lands in the old cell.
            GridBagConstraints gbc = gridBagLayout.getConstraints(trimod);
            remove(trimod);
            LCDBar8Trimod lcdTri;
            TopEditableTrimod topTrimod;
            LCD14ZeroTriangleTrimod triangleTri;
            DivergenceTrimod divTrimod;
            StereoDivergenceTrimod stereoDivergenceTrimod;
            switch(graphicMode) {
                case TOP_GRAPHIC:
                    trimod = new TopEditableTrimod(0,0,251,new TopEditableTrimodUI());
                    topTrimod = (TopEditableTrimod)trimod;
                    topTrimod.setForeground(trimodColour);
                    topTrimod.setUnits("dB");
                    topTrimod.getLcdTextField().setForeground(trimodColour);
                    topTrimod.getLcdLabel().setForeground(trimodColour);
                    break;
                case PAN_GRAPHIC:
                    trimod = new PanTrimod(0,-90,90, new PanTrimodUI());
                    break;
                case LEVEL_GRAPHIC:
                    trimod = new LCDBar8Trimod(0,0,251, new LCDBar8TrimodUI());
                    lcdTri = (LCDBar8Trimod)trimod;
                    lcdTri.setUnits("dB");
                    break;
                case BLANK_GRAPHIC:
                    trimod = new BaseTrimod(new BaseTrimodUI());
                    break;
                case DIVERGENCE_GRAPHIC:
                    trimod = new DivergenceTrimod(0,0,100, new DivergenceTrimodUI());
                    divTrimod = (DivergenceTrimod)trimod;
                    divTrimod.getLeftLbl().setForeground(trimodColour);
                    divTrimod.getLeftLbl().setFont(divTrimod.getLcdLabel().getFont());
                    divTrimod.setUnits("dB");
                    break;
                case TWO_LINE_TXT:
                    trimod = new TwoLineTextTrimod(new TwoLineTextTrimodUI());
                    break;
                case LEVEL_TRIANGLE:
                    trimod = new LCD14ZeroTriangleTrimod(0,0,251, new LCD14ZeroTriangleTrimodUI());
                    triangleTri = (LCD14ZeroTriangleTrimod)trimod;
                    triangleTri.setUnits("dB");
                    break;
                case PAN_VAL_GRAPHIC:
                    trimod = new PanTrimod(0, -90, 90, new PanTrimodShowValUI());
                    break;
                case WIDTH_GRAPHIC:
                    // Shares the value-showing pan UI with PAN_VAL_GRAPHIC but uses 0 to 180
                    // instead of -90 to 90.
                    trimod = new PanTrimod(0, 0, 180, new PanTrimodShowValUI());
                    break;
                case STEREO_DIV_GRAPHIC:

                    trimod = new StereoDivergenceTrimod(0,0,100, new StereoDivergenceTrimodUI());
                    stereoDivergenceTrimod = (StereoDivergenceTrimod)trimod;
                    stereoDivergenceTrimod.getLeftLbl().setForeground(trimodColour);
                    stereoDivergenceTrimod.getLeftLbl().setFont(stereoDivergenceTrimod.getLcdLabel().getFont());
                    stereoDivergenceTrimod.setUnits("dB");
                    break;

            }
            // Runs after the switch, so whichever mode was built, the new trimod gets the stored
            // colour, size 140 and a black background.
            trimod.setTrimodColour(trimodColour);
            trimod.setForeground(trimodColour);
            trimod.changeSize(140);
            trimod.setBackground(Color.black);

            add(trimod, gbc);
            // Re-lays out the panel so the swapped-in trimod is sized and placed.
            this.validate();
        }
    }

    public BaseTrimod getTrimod() {
        return trimod;
    }

    public void setTrimodColour(Color trimodColour){
        this.trimodColour = trimodColour;
        this.trimod.setForeground(trimodColour);
        this.trimod.setTrimodColour(trimodColour);
    }

    public void updateTrimodBtmString(String typeString) {
        if(trimod instanceof TopEditableTrimod) {
            ((TopEditableTrimod)trimod).setBottomText(typeString);
        }
    }

    public void updatePanTrimod(String message, int value) {
        if(trimod instanceof PanTrimod) {
            trimod.setValue(value);
            trimod.setMessage(message);
            trimod.repaint();
        }
    }

    /**
     * Requires the current trimod to be a TwoLineTextTrimod, as built by TWO_LINE_TXT, because the
     * cast is unchecked.
     */
    public void updateTwoLineTrimod(String topStr, String btmStr) {
        TwoLineTextTrimod twoLineTri = (TwoLineTextTrimod)trimod;
        updateTopLineTrimod(topStr);
        updateBtmLineTrimod(btmStr);
        twoLineTri.repaint();
    }

    public void updateTopLineTrimod(String topStr) {
        if(trimod instanceof TwoLineTextTrimod) {
            TwoLineTextTrimod twoLineTri = (TwoLineTextTrimod)trimod;
            twoLineTri.setLineOneTxt(topStr);
            twoLineTri.repaint();
        }
    }

    public void updateBtmLineTrimod(String btmStr) {
        if(trimod instanceof TwoLineTextTrimod) {
            TwoLineTextTrimod twoLineTri = (TwoLineTextTrimod)trimod;
            twoLineTri.setLineTwoTxt(btmStr);
            twoLineTri.repaint();
        }
    }

    /**
     * Sets the side labels and the centre text without a repaint. Trimods other than pan trimods
     * ignore the call.
     */
    public void changePanGaphics(String left, String right, String center) {
        if(trimod instanceof PanTrimod) {
            PanTrimod panTri = (PanTrimod)trimod;
            panTri.setLeftStr(left);
            panTri.setRightStr(right);
            panTri.setMessage(center);
        }
    }

    public void updateTriCheckCenterStr(double val, boolean centerOnly) {
        if(!centerOnly) {
            updateTrimod(val);
        }
    }

    /**
     * Converts the centibel value with mn_Display_convert_cB_dac. A result of 6 or less shows
     * "OFF". A larger result shows val in tenths, so 125 becomes "12.5".
     */
    public void updateTrimod(double val) {
        int convertVal = trimod.mn_Display_convert_cB_dac((int)val);
        if(convertVal>6) {
            trimod.setMessage(String.valueOf(val / 10));
        }
        else {
            trimod.setMessage("OFF");
        }
    }

    /**
     * Only pan trimods drawn with PanTrimodShowValUI, which are built by PAN_VAL_GRAPHIC and
     * WIDTH_GRAPHIC, are updated. A PAN_GRAPHIC trimod ignores the call.
     */
    public void updatePanValue(int panVal) {
        if(trimod.getUI() instanceof PanTrimodShowValUI) {
            trimod.setMessage(String.valueOf(PanTrimod.getPanString(panVal)));
            trimod.setValue(panVal);
        }
    }

    public void changeToDisplayTxt(boolean change, String text) {
        if(trimod instanceof ChangeToShowTxtTrimod) {
            ChangeToShowTxtTrimod changeTrimod = (ChangeToShowTxtTrimod)trimod;
            changeTrimod.changeToDisplayTxt(change);
            trimod.setMessage(text);
        }
    }

    /**
     * Applies to any trimod type, with no type check and no repaint.
     */
    public void setTrimodTopString(String text){
        trimod.setMessage(text);

    }

}

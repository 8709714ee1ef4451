package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.oas.BorderBottomRemoved;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.panels.auxiliaries.BorderTopRemoved;
import com.welvevia.zeus.common.gui.panels.auxiliaries.DeskBtnPress;
import com.welvevia.zeus.common.gui.panels.auxiliaries.DeskPanelComp;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TextOnlyTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TextOnlyTrimodUI;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Aux Send panel panel component. This is the component for one aux send within the panel
 */
public class AuxSendComp extends DeskPanelComp {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    public static String CUT = res.getString("CUT");
    /**
     * Added to button ids so that different components do not end up with the same id numbers.
     */
    public final static int AUX_SEND_BUTTON_OFFSET = 2;    //add to prevent different components having same id nums

    public final static int MONO_GRAPHIC = 0;
    public final static int STEREO_GRAPHIC = 1;
    public final static int PAN_GRAPHIC = 2;
    public final static int BLANK_GRAPHIC = 3;
    public final static int TEXT_GRAPHIC = 4;

    /**
     * Level trimods use the range 0 to 251; pan trimods use the minimum and maximum pan set by
     * updateRangeValues.
     */
    public final static int MAX_RANGE = 251;
    public final static int MIN_RANGE = 0;


    private PanelButton preBtn = new PanelButton();
    private PanelButton onBtn = new PanelButton();
    private AuxSendNudgeButtons auxSendNudgeButtons;
    private int currentMode = MONO_GRAPHIC;

    private int onButtonId = 0;
    private int preButtonId = 1;
    private int maxPan = 0;
    private int minPan = 0;
    private int levelScale = 0;

    private Color trimodColour;
    private JPanel deskBtnsPanel = new JPanel();
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private EventNotifier model;    //this is needed for the nudge buttons
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public AuxSendComp() {
        this(0, new EventNotifier());
    }

    public AuxSendComp(int id, EventNotifier model) {
        super();

        this.componentId = id;
        this.model = model;
        jbInit();
    }


    private void jbInit() {
        this.setLayout(gridBagLayout);
        this.setBorder(WelveviaBorderFactory.getVeryNarrowEtchedBorder());

        baseTrimod = new AuxSendTrimod(0, MIN_RANGE, MAX_RANGE, new AuxSendTrimodUI());
        // deskCompId is never assigned in this class, so it is still 0 here.
        baseTrimod.setTrimodID(deskCompId);

        baseTrimod.setFirstRowMessage(res.getString("Aux") + Integer.toString(componentId + 1));
        baseTrimod.setForeground(DeskColours.GREEN_ON);
        baseTrimod.setBackground(Color.black);
        baseTrimod.changeSize(140);


        Dimension btnDims = new Dimension(40, 25);

        preBtn.setSize(btnDims);
        preBtn.setPreferredSize(btnDims);
        // Ids interleave per component: component 0 gets on 0 and pre 1, component 1 gets 2 and 3,
        // component 2 gets 4 and 5.
        preBtn.setButtonID(preButtonId + calcNumberButtonsOffset(componentId));
        preBtn.setText(res.getString("_html_center_font1"));
        preBtn.addMouseListener(new DeskBtnPress(WelveviaPanelWithId.AUX_SEND_PC_PANEL_ID));

        onBtn.setSelectedColour(DeskColours.SPEARMINT);
        onBtn.setDeselectedColour(DeskColours.SPEARMINT_OFF);

        onBtn.setSize(btnDims);
        onBtn.setPreferredSize(btnDims);
        onBtn.setButtonID(onButtonId + calcNumberButtonsOffset(componentId));
        onBtn.setText(res.getString("_html_center_font2"));
        onBtn.addMouseListener(new DeskBtnPress(WelveviaPanelWithId.AUX_SEND_PC_PANEL_ID));

        // The layer is fixed at construction from componentId and the number of aux pairs.
        auxSendNudgeButtons = new AuxSendNudgeButtons(componentId, baseTrimod, WelveviaPanelWithId.AUX_SEND_PC_PANEL_ID, calcLayer(), model);

        deskBtnsPanel.setOpaque(false);

        deskBtnsPanel.setLayout(gridBagLayout1);
        deskBtnsPanel.setPreferredSize(new Dimension(175, 30));
        deskBtnsPanel.setMinimumSize(new Dimension(175, 30));

        deskBtnsPanel.add(onBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 20, 2, 5), 0, 0));
        deskBtnsPanel.add(preBtn, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 2, 20), 0, 0));

        this.add(baseTrimod, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 5, 0), 0, 0));
        this.add(auxSendNudgeButtons, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(deskBtnsPanel, new GridBagConstraints(0, 2, 1, 1, .5, .5,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 5, 2), 0, 0));
    }

    /**
     * Calculates the number buttons offset. This is necessary as otherwise all the mono pre buttons will be set to 0 and
     * stereo pre buttons to 1 and panel might send the wrong mode value.
     *
     * @param componentNum - number of the component in the aux send panel
     * @return the number buttons offset
     */
    private int calcNumberButtonsOffset(int componentNum) {
        // For component 0 the result is 0 and otherwise twice the number, so this is just
        // componentNum * 2 in every case.
        int result = componentNum;
        if (componentNum > 0) {
            result = componentNum * 2;
        }
        return result;
    }


    /**
     * Get layer
     * A component will have the following componentIds -
     * 0 to numOfAuxPairs - 1 is on lower layer.
     * numOfAuxPairs and above are on upper layer
     * This will calc the layer
     *
     * @return the layer
     */
    private int calcLayer() {
        int layer = 0;

        // Example: with 4 aux pairs, ids 0 to 3 are layer 0 and ids 4 and up are layer 1.
        if (componentId > AudioSystem.getAudioSystem().getNumberOfAuxPairs() - 1) {
            layer = 1;
        }
        return layer;
    }

    /**
     * Calculates pair number from component id
     *
     * @param componentId
     * @return the aux pair number
     */
    public int calcAuxPairNum(int componentId) {
        int auxPairNum = componentId;
        // Example: with 4 aux pairs, id 5 gives pair 1, while id 2 stays 2.
        if (componentId > AudioSystem.getAudioSystem().getNumberOfAuxPairs() - 1) {
            auxPairNum = componentId - AudioSystem.getAudioSystem().getNumberOfAuxPairs();
        }
        return auxPairNum;
    }


    /**
     * Update the range values
     *
     * @param maxPan
     * @param minPan
     * @param levelScale
     * @param trimodColour the aux trimod foreground colour
     */
    public void updateRangeValues(int maxPan, int minPan, int levelScale, Color trimodColour) {
        this.maxPan = maxPan;
        this.minPan = minPan;
        this.levelScale = levelScale;
        this.trimodColour = trimodColour;
        // Pan limits are stored even when no pan trimod is shown, so a later switch to PAN_GRAPHIC
        // uses them.
        if (baseTrimod instanceof PanTrimod) {
            baseTrimod.setMaximum(maxPan);
            baseTrimod.setMinimum(minPan);
        }
        if (baseTrimod instanceof EditableTrimod) {
            EditableTrimod tm = (EditableTrimod) baseTrimod;
            tm.getLcdLabel().setForeground(trimodColour);
            tm.getLcdTextField().setForeground(trimodColour);
            // The level label is reset to dB on every range update.
            tm.getLcdLabel().setText("dB");   //make sure dB is always shown
        }
        if (baseTrimod instanceof TextOnlyTrimod) {
            // Text-only trimods always use white text, whatever the aux colour.
            baseTrimod.setForeground(Color.white);
        } else {
            baseTrimod.setForeground(trimodColour);
        }
    }


    /**
     * @param cutOn true if the cut button is on
     */
    public void updateCut(boolean cutOn) {
        if (baseTrimod instanceof EditableTrimod) {
            EditableTrimod tm = (EditableTrimod) baseTrimod;
            if (cutOn) {
                tm.setBottomLeftMessage(CUT);
            } else {
                // An empty message clears the cut indicator.
                tm.setBottomLeftMessage("");
            }
            tm.repaint();
        }
    }

    /**
     * @param selected
     */
    public void updateOnBtn(boolean selected) {
        onBtn.setSelected(selected);
    }


    /**
     * @param selected
     */
    public void updatePreBtn(boolean selected) {
        preBtn.setSelected(selected);
    }

    public void displayingPan(boolean panning) {
        if (panning) {
            // Example: with 4 aux pairs, component 5 is labelled with the number 2 followed by the
            // pan text.
            baseTrimod.setFirstRowMessage(res.getString("Aux") + Integer.toString(componentId - (AudioSystem.getAudioSystem().getNumberOfAuxPairs() - 1)) + res.getString("PAN"));
            preBtn.setVisible(false);
            onBtn.setVisible(false);
        } else {
            preBtn.setVisible(true);
            onBtn.setVisible(true);
        }
    }

    /**
     * @param graphicMode the current graphic mode to be set
     */
    public void changeTrimodGraphic(int graphicMode) {


        // Asking for the mode already shown does nothing, so the trimod and its value are kept.
        if (graphicMode != currentMode) {

            // The constraints are read before removal so the new trimod goes back into the same
            // grid cell.
            GridBagConstraints gbc = gridBagLayout.getConstraints(baseTrimod);
            this.remove(baseTrimod);
            switch (graphicMode) {
                case MONO_GRAPHIC:

                    baseTrimod = new AuxSendTrimod(0, MIN_RANGE, MAX_RANGE, new AuxSendTrimodUI());
                    auxSendNudgeButtons.setTriMod(baseTrimod);
                    currentMode = MONO_GRAPHIC;
                    this.setBorder(WelveviaBorderFactory.getVeryNarrowEtchedBorder());
                    break;
                case STEREO_GRAPHIC:
                    baseTrimod = new StereoAuxSendTrimod(0, MIN_RANGE, MAX_RANGE, new StereoAuxSendTrimodUI());
                    auxSendNudgeButtons.setTriMod(baseTrimod);
                    currentMode = STEREO_GRAPHIC;
                    this.setBorder(new BorderBottomRemoved());
                    break;
                case PAN_GRAPHIC:
                    baseTrimod = new PanTrimod(0, minPan, maxPan, new PanTrimodUI());
                    auxSendNudgeButtons.setTriMod(baseTrimod);
                    currentMode = PAN_GRAPHIC;
                    this.setBorder(new BorderTopRemoved());
                    break;
                case BLANK_GRAPHIC:
                    // A blank trimod is not passed to the nudge buttons, so they keep the previous
                    // trimod.
                    baseTrimod = new BaseTrimod(new BaseTrimodUI());
                    currentMode = BLANK_GRAPHIC;
                    break;
                case TEXT_GRAPHIC:
                    baseTrimod = new TextOnlyTrimod(new TextOnlyTrimodUI());
                    baseTrimod.setMessage(res.getString("Pan_unavailable") + "\n" + res.getString("on_surround_master"));
                    baseTrimod.setBackground(Color.gray);
                    currentMode = TEXT_GRAPHIC;
                    this.setBorder(new BorderTopRemoved());
                    break;
            }
            // At least one of these inequalities always holds, so the Aux label is set for every
            // mode.
            if (currentMode != BLANK_GRAPHIC || currentMode != PAN_GRAPHIC || currentMode != TEXT_GRAPHIC) {    //"Aux" label
                baseTrimod.setFirstRowMessage(res.getString("Aux") + Integer.toString(componentId + 1));   //remove 'pan' message
            }

            // trimodColour is null until updateRangeValues has been called.
            baseTrimod.setForeground(trimodColour);

            //auto set nudge button visible if it's a trimod type
            if (currentMode != TEXT_GRAPHIC) {

                baseTrimod.setBackground(Color.black);

                if (!auxSendNudgeButtons.isVisible()) {
                    auxSendNudgeButtons.setVisible(true);
                }
            } else {    //its a textonlytrimod
                baseTrimod.setForeground(Color.white);
                // The text-only trimod shows no first row, which overrides the label set above.
                baseTrimod.setFirstRowMessage("");
                baseTrimod.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 14));
            }

            if (baseTrimod instanceof EditableTrimod) {
                EditableTrimod tm = (EditableTrimod) baseTrimod;
                tm.getLcdLabel().setForeground(trimodColour);
                tm.getLcdTextField().setForeground(trimodColour);
            }

            baseTrimod.changeSize(140);

            //put the new trimod back in the old one's place
            this.add(baseTrimod, gbc);

            // Must follow the new trimod being set, so the zero button text matches its type.
            auxSendNudgeButtons.setZeroBtnTxt(baseTrimod);
            baseTrimod.repaint();
            // Revalidates so the layout picks up the newly added trimod.
            this.validate();
        }
    }


    /**
     * Update the base Trimod value
     *
     * @param trimodVal
     */
    public void updateTrimodVal(int trimodVal) {
        if (baseTrimod instanceof PanTrimod) {
            baseTrimod.setValue(trimodVal);
        } else if (baseTrimod instanceof AuxSendTrimod) {
            // Level values are converted by display_convert_cB_dac before display; pan values are
            // used as they are.
            baseTrimod.setValue(baseTrimod.display_convert_cB_dac(trimodVal));
        }
    }

    /**
     * @param panAngle
     */
    public void updatePanTrimod(int panAngle) {
        if (baseTrimod instanceof PanTrimod) {
            baseTrimod.setValue(panAngle);
            baseTrimod.repaint();
        }
    }

    /**
     * @param sendVal the Send value (total level or panned between left and right)
     * @param panTies the pan angle, -90 to +90
     */
    public void updateStereoTrimodVal(int sendVal, int panTies) {

        if (baseTrimod instanceof StereoAuxSendTrimod) {

            int leftValue;
            int rightValue;

            //Panning -90 to +90
            //the side panned towards is raised, the other side is scaled down towards off
            if (panTies < 0) {
                // Example: sendVal -200 with pan -45 gives 50 percent of 30, so left is -185.
                leftValue = sendVal + ((Math.abs(panTies) * 100) / Math.abs(-90)) * 30 / 100;
                // Example: sendVal -200 with pan -45 gives 50 percent of 800, so right is 400 -
                // 1000 = -600. At pan -90 right is -1000.
                rightValue = ((100 - (Math.abs(panTies) * 100) / Math.abs(90)) * (sendVal + 1000) / 100) - 1000;
            } else if (panTies > 0) {
                // Mirror of the left side: the side panned towards rises by up to 30 at full pan.
                rightValue = sendVal + ((Math.abs(panTies) * 100) / Math.abs(-90)) * 30 / 100;
                leftValue = ((100 - (Math.abs(panTies) * 100) / Math.abs(90)) * (sendVal + 1000) / 100) - 1000;
            } else {    //pan is centred
                leftValue = sendVal;
                rightValue = sendVal;
            }
            leftValue = baseTrimod.display_convert_cB_dac(leftValue);
            rightValue = baseTrimod.display_convert_cB_dac(rightValue);

            StereoAuxSendTrimod tm = (StereoAuxSendTrimod) baseTrimod;
            tm.setRightPanVal(rightValue);
            tm.setLeftPanVal(leftValue);

            //set the two display bits
            updateTrimodVal(sendVal);
            updateTrimodText(sendVal);
            //force repaint
            tm.repaint();
        }
    }

    /**
     * @param lcdVal the value to display in the label
     */
    public void updateTrimodText(double lcdVal) {
        if (!(baseTrimod instanceof TextOnlyTrimod)) {
            //values at or below 6 after conversion are shown as off
            int trimodVal = baseTrimod.display_convert_cB_dac((int) lcdVal);
            // Converted values of 6 or less are shown as OFF. The text shows lcdVal divided by
            // levelScale, so levelScale must be non-zero by then.
            if (trimodVal > 6) {
                baseTrimod.setMessage(String.valueOf(lcdVal / levelScale));
            } else {
                baseTrimod.setMessage(res.getString("OFF"));
            }
        }
    }

    /**
     * for aux send panel - Show the text only trimod to indicate 'Panning unavailable'
     */
    public void processPanForSurroundMaster() {
        if (baseTrimod instanceof PanTrimod) {
            this.changeTrimodGraphic(TEXT_GRAPHIC);
            // Hidden after the mode change, because changeTrimodGraphic only ever makes the nudge
            // buttons visible.
            auxSendNudgeButtons.setVisible(false);
            repaint();
        }
    }

    /**
     * for aux send panel - restore pan trimod
     */
    public void processNotASurroundMaster() {
        if (baseTrimod instanceof TextOnlyTrimod) {
            this.changeTrimodGraphic(PAN_GRAPHIC);
            auxSendNudgeButtons.setVisible(true);
            repaint();
        }
    }
}

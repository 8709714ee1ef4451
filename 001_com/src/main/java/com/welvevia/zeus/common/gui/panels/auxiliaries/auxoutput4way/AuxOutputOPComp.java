/*
 * Output-side aux component. It holds a trimod captioned "Aux n" and "OP", nudge buttons bound to
 * the AUX_OP panel, and an AFL and a cut button. Each button's desk id is derived from the
 * component number. The AFL button reports through a DeskBtnPress listener. The cut button sends
 * press and release packets itself. On non-alpha desks the cut button reads On and shows inverted
 * selection. There, interrogate mode shows a dialog instead of sending anything. updateAflBtn and
 * updateCutBtn mirror desk state onto the buttons.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.panels.auxiliaries.DeskBtnPress;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Aux output component with a trimod, nudge buttons and an AFL and a cut button.
 */
public class AuxOutputOPComp extends AbstractAuxOutputComp {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    /**
     * Each component owns two consecutive desk button ids: AFL uses slot 0 (aflId) and cut uses
     * slot 1 (cutId).
     */
    public static final int AUX_OUT_BUTTON_OFFSET = 2;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private WelveviaPanelWithId panelIdent;
    private int aflId = 0;
    private int cutId = 1;
    private EventNotifier model;

    PanelButton aflBtn = new PanelButton();
    PanelButton cutBtn = new PanelButton();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    boolean isVisable = true;

    /**
     * Constructor for the AuxOutputOPComp object
     */
    public AuxOutputOPComp() {
        // The default constructor uses component 0 and a new EventNotifier of its own rather than
        // a shared model.
        this(0, new EventNotifier());
    }


    /**
     * Constructor for the AuxOutputOPComp object
     *
     * @param componentId the component id
     */
    public AuxOutputOPComp(int componentId) {
        this(componentId, new EventNotifier());
    }


    /**
     * Constructor for the AuxOutputOPComp object
     *
     * @param componentId the component id
     * @param model       the model passed to the nudge buttons
     */
    public AuxOutputOPComp(int componentId, EventNotifier model) {
        this.componentId = componentId;
        this.model = model;
        // componentId and model must be set before jbInit, because it reads them for the caption,
        // the button ids and the nudge buttons.
        jbInit();
    }


    private void jbInit() {
        gridBagLayout1 = new GridBagLayout();
        this.setLayout(gridBagLayout1);
        setBorder(WelveviaBorderFactory.getVeryNarrowEtchedBorder());



        // create the tri mod for the out comp
        baseTrimod = new AuxOutputTrimod(0, 0, 251,
                new AuxOutputTrimodUI());
        baseTrimod.setTrimodID(deskCompId);
        baseTrimod.changeSize(140);
        baseTrimod.setTrimodColour(UIManager.getColor(res.getString("Panel_background")));

        // The caption is 1-based, so component 0 is labelled Aux plus 1.
        baseTrimod.setFirstRowMessage(res.getString("Aux")
                + Integer.toString(componentId + 1));

        baseTrimod.setForeground(DeskColours.GREEN_ON);
        baseTrimod.setBackground(Color.black);

        // This cast relies on the AuxOutputTrimod just created being an EditableTrimod.
        EditableTrimod editableTrimod = (EditableTrimod) baseTrimod;

        editableTrimod.setBottomLeftMessage(res.getString("OP"));


        //create AFL button
        Dimension btnSize = new Dimension(40, 25);
        // Worked example: component 2 gives an AFL id of 0 + 4 = 4 and a cut id of 1 + 4 = 5.
        // Component 0 gives 0 and 1.
        aflBtn.setButtonID(aflId + calcNumberButtonsOffset(componentId));
        aflBtn.setSize(btnSize);
        aflBtn.setPreferredSize(btnSize);

        aflBtn.setText(res.getString("Afl_txt"));

        aflBtn.addMouseListener(new DeskBtnPress(WelveviaPanelWithId.AUX_OP_PANEL_ID));

        cutBtn.setButtonID(cutId + calcNumberButtonsOffset(componentId));
        cutBtn.setSize(btnSize);
        cutBtn.setPreferredSize(btnSize);
        // On alpha desks this is a red Cut button; on other desks it is labelled On.
        if (DeskType.isAlpha()) {
            cutBtn.setText(res.getString("Cut_txt"));

            //this is an alpha red button
            cutBtn.setBackground(DeskColours.RED_OFF);
            cutBtn.setSelectedColour(DeskColours.RED_ON);
            cutBtn.setDeselectedColour(DeskColours.RED_OFF);
        } else {
            cutBtn.setText(res.getString("On_txt"));
        }
        // The desk type is checked again on every press and release, so each event takes either
        // the direct cut path or the interrogate-checked path.
        cutBtn.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                if (DeskType.isAlpha()) {
                    cutPress(e);
                } else {
                    interrogatePress(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (DeskType.isAlpha()) {
                    cutRelease(e);
                } else {
                    interrogateRelease(e);
                }
            }
        });

        // These nudge buttons use AUX_OP_PANEL_ID, so their getLevelType is 0 and they read the
        // normal level rather than the dir level.
        auxOutputNudgeButtons = new AuxOutputNudgeButtons(componentId,
                baseTrimod,
                WelveviaPanelWithId.AUX_OP_PANEL_ID,
                calcLayer(), model);


        // add the components
        deskBtnsPanel.setOpaque(false);
        deskBtnsPanel.setLayout(gridBagLayout1);
        deskBtnsPanel.setPreferredSize(new Dimension(175, 30));
        deskBtnsPanel.setMinimumSize(new Dimension(175, 30));

        deskBtnsPanel.add(aflBtn,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(2, 20, 2, 5), 0, 0));

        deskBtnsPanel.add(cutBtn,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(2, 0, 2, 20), 0, 0));


        this.add(baseTrimod
                , new GridBagConstraints(0, 0, 1, 1
                        , 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(8, 0, 5, 0), 0, 0));

        this.add(auxOutputNudgeButtons
                , new GridBagConstraints(0, 1, 1, 1, 1.0
                        , 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        this.add(deskBtnsPanel
                , new GridBagConstraints(0, 2, 1, 1, 0.5
                        , 0.5, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 5, 2),
                0, 0));


    }


    /**
     * this method is used to calculate the offset for the buttons, given the
     * comp id. So for the AFL button if the comp id is zero then the id is
     * zero, if the comp is two then it is four.
     *
     * @param componentNum comp to find offset for
     * @return the number of buttons over from zero
     */
    private int calcNumberButtonsOffset(int componentNum) {
        // Ids are spaced AUX_OUT_BUTTON_OFFSET apart. For example, component 3 gives 6. Zero or
        // negative numbers are returned unchanged.
        if (componentNum > 0) {
            return componentNum * AUX_OUT_BUTTON_OFFSET;
        }
        return componentNum;
    }


    /**
     * @param graphicMode the graphic mode of the trimod
     */
    public void changeTrimodGraphic(int graphicMode) {
        super.changeTrimodGraphic(graphicMode);

        EditableTrimod editableTrimod = (EditableTrimod) baseTrimod;

        // The OP caption is set again each time the graphic mode changes.
        editableTrimod.setBottomLeftMessage(res.getString("OP"));


    }


    public void updateAflBtn(boolean select) {
        aflBtn.setSelected(select);
    }


    public void updateCutBtn(boolean select) {
        if (DeskType.isAlpha()) {
            cutBtn.setSelected(select);
        } else {
            //inverse as the button is reversed
            cutBtn.setSelected(!select);
        }

    }


    private void interrogatePress(MouseEvent e) {
        // The interrogate flag is read on every event, and press and release both check it. While
        // it is set, neither a press packet nor a release packet is sent.
        boolean isInterrogate = ConsoleState.getConsoleState().getDeskStateModel().getInterBtnState();
        if (isInterrogate) {
            showMessage();
        } else {
            cutPress(e);
        }


    }


    private void interrogateRelease(MouseEvent e) {
        boolean isInterrogate = ConsoleState.getConsoleState().getDeskStateModel().getInterBtnState();
        if (isInterrogate) {
            showMessage();
        } else {
            cutRelease(e);
        }

    }


    private void cutPress(MouseEvent e) {
        // The packet uses the cut button's derived id, for example 5 for component 2, together
        // with the AUX_OP panel value.
        ButtonPressPacket packet = new ButtonPressPacket(cutBtn.getButtonID(), WelveviaPanelWithId.AUX_OP_PANEL_ID.getPanelValue());

        Communicator.instance().sendPacket(packet);
    }


    private void cutRelease(MouseEvent e) {
        ButtonReleasePacket packet = new ButtonReleasePacket(cutBtn.getButtonID(), WelveviaPanelWithId.AUX_OP_PANEL_ID.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }


    private void showMessage() {
        MsgOptionPane.showMessageDialog("Action canceled, desk in interrogate mode ",
                "Desk is in interrogate mode", 2);
    }
}

package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.GroupStereo;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.FaderStringInfo;
import com.welvevia.zeus.common.gui.FaderStringInfoFactory;
import com.welvevia.zeus.common.gui.button.DeskLEDColourBtn;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.button.DeskNudgeButtons;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimodShowValUI;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TwoLineTextTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TwoLineTextTrimodUI;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.panels.inputOutput.InputData;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.common.model.people.BussesModel;
import com.welvevia.zeus.common.model.state.LinkInputGainModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * UI Graphics for I/O screen - Input Panel
 */
public class InputOutputInputPanel extends WelveviaPanel {
    private static final String INPUT_BALANCE = "INPUT BALANCE";
    private static final String INPUT_TRIM = "INPUT TRIM";
    private static final int BTNS_IN_GRID = 12;
    private static final String MASTER = " MASTER";
    private static final String DIR = "DIR";

    // A List of DeskLiveButton
    private List buttonList = new ArrayList();
    private JPanel buttonPanel;
    // Input/Output Model
    private InputOutputModel model;
    // Busses Model
    private BussesModel busesModel = BussesModel.getBussesModel();
    // Master group
    private Path masterPath = null;
    // Link Input Gain model
    private LinkInputGainModel linkModel = new LinkInputGainModel();
    // Fader String info
    private FaderStringInfo faderStringInfo = FaderStringInfoFactory.getFaderStringInfo();

    // Grid Bag Layout
    private GridBagLayout gridBagLayout = new GridBagLayout();
    // Top Screen
    private TwoLineTextTrimod inputTrimod;
    // Input Gain
    private BaseTrimod gainTrimod;
    // Input Balance
    private BaseTrimod balTrimod;
    // Input Gain Component
    private InputOutputComp gainComp;
    // Input Balance Component
    private InputOutputComp balanceComp;
    // Top Panel Component
    private InputOutputTrimodHolder inputComp;
    // Input Panel Buttons - Bottom Left
    private DeskLEDColourBtn gpMainBtn;
    private DeskLEDColourBtn srcBtn;
    private DeskLEDColourBtn lbBtn;
    private DeskLEDColourBtn rbBtn;
    private DeskLEDColourBtn fourEightLeft;
    private DeskLEDColourBtn fourEightRight;
    private DeskLEDColourBtn zeroLft;
    private DeskLEDColourBtn zeroRht;
    private DeskLEDColourBtn oneBtn;
    private DeskLEDColourBtn twoBtn;
    private DeskLEDColourBtn toneBtn;
    private DeskLEDColourBtn msBtn;
    // First Trimod Text
    private String lineOneTxt;
    // Second Trimod Text
    private String lineTwoTxt;
    // Link Button
    private WelveviaButton linkBtn;
    // Source button that was selected before the link button was pressed
    private DeskLiveButton curSelBtn = null;

    private LinkButtonMouseAction linkMouseAction = new LinkButtonMouseAction();

    // Input/Output Model Listener
    private EventListener inputOutputListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == InputOutputModel.INPUT_SNAPSHOT) {
                updateValues();
            } else if (event == InputOutputModel.INP_LEVEL_UPDATE) {
                updateLevels();
            }
        }
    };

    // Current Path Listener
    private EventListener currenPathListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == CurrentDeskAndPcFdrPathModel.CUR_DESK_PC_PATH) {
                Path updatedMaster = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getMasterPath();
                // Redraws only when the master path really changes to a non-null value, so
                // repeated events for the same master or a lost master cause no update.
                if (updatedMaster != null && !updatedMaster.equals(masterPath)) {
                    masterPath = updatedMaster;
                    updateValues();
                }
            }
        }
    };

    /**
     * Constructor
     *
     * @param model - Input/Output Model
     */
    public InputOutputInputPanel(InputOutputModel model) {
        this.model = model;
        // The model listener is added once here and never removed, so it outlives activate and
        // deactivate cycles.
        model.addListener(inputOutputListener);
    }

    /**
     * Initialises the JPanel - jbInit()
     */
    public void createPanel() {
        jbInit();
    }

    /**
     * Activate Welvevia Panel
     */
    public void activate() {
        super.activate();
        model.activateModel();
        linkModel.setActive(true);
        busesModel.setActive(true);
        // The shared path model's own listeners are attached before this panel's listener, and
        // deactivate detaches both, so every activate needs a matching deactivate.
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().addListeners();
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().addListener(currenPathListener);
    }

    /**
     * Deactivate the Welvevia Panel
     */
    public void deactivate() {
        super.deactivate();
        model.deactivateModel();
        linkModel.setActive(false);
        // Deactivate Busses Model
        busesModel.setActive(false);
        // Detach the current path model's own listeners
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().removeListeners();
        // Detach the Input/Output Path Listener
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().removeListener(currenPathListener);
    }

    /**
     * Updates the current levels in the UI
     */
    private void updateLevels() {
        BitSet toneSet = model.getToneSet();
        int pathNum = model.getCurrentPathNum();
        Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
        updateBalance(model.getCurrentBalance(), model.getCurrentChannelGain(), path);
        processInputGainLcd(toneSet, path);
    }

    /**
     * Updates the Multi Trimods and the Buttons in the UI
     */
    public void updateValues() {
        int pathNum = model.getCurrentPathNum();
        Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
        // Only path numbers from 0 to 488 with a known path are drawn; anything else, including a
        // null path, falls through to the blank, deselected, unlinked view.
        if (path != null && pathNum >= 0 && pathNum <= 488) {
            // Make Link Button Enable State to the correct state
            linkButtonEnabled(linkModel.getLinkInputGainEditOption());
            // Update the colours of the UI 
            updateScreenColour();
            // Buttons are enabled first and then narrowed by the later enable calls, so their
            // order matters: srcBtnEnabled, phantomPowerEnabled and enableStereoSetButtons must
            // run after this or they would be overridden.
            allButtonsEnabled(true);
            // Update the Source - one or two
            updateSource(model.getSource());
            // Process the graphics (Trimod Pictures) for Group (Master) and Main (True and False)
            if (path instanceof Group) {
                Group group = (Group) path;
                // Only a surround group master takes the surround drawing; other groups, surround
                // or not, get the plain group or main graphics.
                if (Group.isGroupMaster(pathNum) && busesModel.isGroupSurround(group.getGroupNumber())) {
                    processSurroundGroup(path);
                } else {
                    processGraphicsForGroupOrMain();
                }
            } else if (path instanceof Main) {
                processGraphicsForGroupOrMain();
            } else {
                processGraphics(path);
                // Disable G.P Button for anything else
                gpMainBtnEnabled(false);
            }
            // Update Button States
            updateButtons();
            // Sets the label every update: INPUT TRIM for surround channels, INPUT BALANCE
            // otherwise; without this the trim label would stay after moving to another
            // path.
            balanceComp.setTrimodLblText(path instanceof SurroundChannel ? INPUT_TRIM : INPUT_BALANCE);
            srcBtnEnabled();
            phantomPowerEnabled();
            enableStereoSetButtons(path);
            // Update the various components in the UI
            updateView(path, pathNum);
        } else {
            // Process and handle the un assigned path
            processUnassignedPath();
        }
    }

    /**
     * Update Button States
     */
    public void updateButtons() {
        InputData inputData = model.getInputData();
        BitSet toneSet = model.getToneSet();
        // Update the states of various buttons here. True - Selected; False - Deselected.
        toneBtn.setSelected(toneSet.get(0));
        gpMainBtn.setSelected(toneSet.get(1));
        srcBtn.setSelected(inputData.getSrc());
        fourEightLeft.setSelected(inputData.getFourEightLeft());
        fourEightRight.setSelected(inputData.getFourEightRight());
        updateFromStereoSet(inputData.getStereoSet());
    }

    /**
     * G.P Button Enablement
     *
     * @param enable - true or false states of G.P Button
     */
    private void gpMainBtnEnabled(boolean enable) {
        gpMainBtn.setEnabled(enable);
    }

    /**
     * Src button Enablement
     */
    private void srcBtnEnabled() {
        // Input type 3 is AES
        final boolean isAES = model.getInputData().getType() == InputOutputModel.AES_TYPE;
        srcBtn.setEnabled(isAES);
    }

    /**
     * Phantom Power Button Enablement
     */
    private void phantomPowerEnabled() {
        // Input type 1 is MIC
        final boolean isMIC = model.getInputData().getType() == InputOutputModel.MIC_TYPE;
        fourEightLeft.setEnabled(isMIC);
        fourEightRight.setEnabled(isMIC);
    }

    /**
     * Process the path that are not assigned
     */
    public void processUnassignedPath() {
        // Setting the Trimods to their blank pictures
        blankPanel();
        // Ensure all the buttons are not selected - 0.
        deSelectAllButtons();
        // Disable the link button for this path
        linkButtonEnabled(false);
    }

    /**
     * Process Surround Group Paths and UI Graphics
     *
     * @param path - Path Object
     */
    public void processSurroundGroup(Path path) {
        // Processing Group Trimods with no Surround
        processGraphics(path);
        // Process Group Trimods
        processGraphicsForGroupOrMain();
    }

    /**
     * Updating the overall Input Panel View - Top Trimod, Gains and Balances Trimods and Input Trimod Texts
     *
     * @param path - Path Object
     * @param fdrNum - Path Number
     */
    public void updateView(Path path, int fdrNum) {
        updateInpPath(path);
        updateInputView(path, fdrNum);
    }

    /**
     * Updating the Trimod information (Trimod Text and Values)
     *
     * @param path - Path Object
     * @param pathNum - Path Number
     */
    private void updateInputView(Path path, int pathNum) {
        processTone(path);
        processInputData(path, pathNum);
    }

    /**
     * Update Input Trimod Values and Strings
     *
     * @param path - Path Object
     * @param pathNum - Path Number
     */
    private void processInputData(Path path, int pathNum) {
        updateBalance(model.getCurrentBalance(), model.getCurrentChannelGain(), path);
        updateInpLbl(path, pathNum);
    }

    /**
     * Process Tone, Gains and Balances Trimods
     *
     * @param path - Path Object
     */
    private void processTone(Path path) {
        InputData inputData = model.getInputData();
        BitSet toneSet = model.getToneSet();
        gainComp.updateTrimodBtmString(typeString(toneSet.get(2), inputData.getType()));
        processInputGainLcd(toneSet, path);
    }

    /**
     * Initialise the created JPanel and Layout
     */
    private void jbInit() {
        setLayout(gridBagLayout);
        JLabel inputLbl = createLbl("INPUT");
        JLabel inpSelLbl = createLbl("INPUT SELECTION");
        JLabel dirLbl = createLbl("Direct");
        JLabel inputLabel = new JLabel("INPUT");
        inputLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        JPanel inputPanel = new JPanel(new GridBagLayout());

        inputTrimod = new TwoLineTextTrimod(new TwoLineTextTrimodUI());
        inputTrimod.setForeground(DeskColours.GREEN_ON);
        inputTrimod.setBackground(Color.black);
        inputTrimod.changeSize(140);
        inputComp = new InputOutputTrimodHolder(inputTrimod);

        gainTrimod = new TopEditableTrimod(0, 0, 251, new TopEditableTrimodUI());
        gainTrimod.setForeground(DeskColours.GREEN_ON);
        gainTrimod.changeSize(140);
        InputInputOutputNudgeBtns gainNudgeBtns = new InputInputOutputNudgeBtns(0, gainTrimod, WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
        gainNudgeBtns.setModel(model);
        gainComp = new InputOutputComp(gainTrimod, gainNudgeBtns, "INPUT GAIN");

        DeskNudgeButtons gainButtons = new DeskNudgeButtons(5, 6, WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID);

        balTrimod = new PanTrimod(0, -90, 90, new PanTrimodShowValUI());
        balTrimod.setForeground(DeskColours.GREEN_ON);
        balTrimod.changeSize(140);

        InputInputOutputNudgeBtns balNudgeBtns = new InputInputOutputNudgeBtns(1, balTrimod, WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
        balNudgeBtns.setModel(model);
        balanceComp = new InputOutputComp(balTrimod, balNudgeBtns, INPUT_BALANCE);
        JPanel lftPanHolder = new JPanel(gridBagLayout);
        lftPanHolder.setOpaque(false);
        lftPanHolder.add(gainComp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 5, 2), 0, 0));
        lftPanHolder.add(gainButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 5, 2), 0, 0));
        JPanel rgtPanHolder = new JPanel(gridBagLayout);
        rgtPanHolder.setOpaque(false);
        rgtPanHolder.add(balanceComp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));

        JPanel buttonGrid = createButtonGrid();
        initLinkBtn();
        JPanel btnGridPan = new JPanel(new GridBagLayout());
        btnGridPan.add(dirLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        btnGridPan.add(buttonGrid, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        btnGridPan.add(linkBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));

        inputPanel.add(inputComp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        inputPanel.add(inputLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        inputPanel.add(btnGridPan, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 20, 0), 0, 0));
        inputPanel.add(inpSelLbl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        VerticalLine vLine = new VerticalLine();
        vLine.setBackground(Color.black);

        JPanel rightPanel = new JPanel(new GridBagLayout());
        rightPanel.add(lftPanHolder, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rightPanel.add(rgtPanHolder, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(-5, 0, 0, 0), 0, 0));

        add(inputPanel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, -8, 0), 0, 0));
        add(vLine, new GridBagConstraints(1, 0, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(59, 10, 89, -10), 0, 0));
        add(rightPanel, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 5, -10), 0, 0));
        add(inputLabel, new GridBagConstraints(1, 3, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, -12), 0, 0));
    }

    /**
     * Buttons Grid creation and update Button List and Button Panel
     *
     * @return JPanel buttonPanel
     */
    private JPanel createButtonGrid() {
        // Three rows of four hold twelve buttons, matching BTNS_IN_GRID; createBasicButton and the
        // tone button each add to this panel in creation order, so the order of the calls below
        // sets the grid layout.
        buttonPanel = new JPanel(new GridLayout(3, 4, 8, 8));

        //GP
        gpMainBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 2, "<html><font face=\"Dialog\" size=\"-2\"><center>GP<P>Main");
        // GP Main, SRC and Tone send no release packet, so the desk only sees their presses.
        gpMainBtn.sendButtonRelease(false);

        // SRC
        srcBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 3, "<html><font face=\"Dialog\" size=\"-2\"><center>SRC");
        srcBtn.sendButtonRelease(false);

        //LB
        lbBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 9, "<html><font face=\"Dialog\" size=\"-2\"><center>LB");

        // RB
        rbBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 10, "<html><font face=\"Dialog\" size=\"-2\"><center>RB");

        // 48L
        fourEightLeft = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 7, "<html><font face=\"Dialog\" size=\"-2\"><center>48L");

        // 48R
        fourEightRight = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 8, "<html><font face=\"Dialog\" size=\"-2\"><center>48R");

        // Zero Left
        zeroLft = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 11, "");
        zeroLft.setIcon(ImageMgr.getImageIcon("zeroLeft"));
        zeroLft.setDisabledIcon(ImageMgr.getImageIcon("disabledZeroLeft"));

        // Zero Right
        zeroRht = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 12, "");
        zeroRht.setIcon(ImageMgr.getImageIcon("zeroRight"));
        zeroRht.setDisabledIcon(ImageMgr.getImageIcon("disabledZeroRight"));

        // 1
        oneBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 0, "<html><font face=\"Dialog\" size=\"-2\"><center>1");

        // 2
        twoBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 1, "<html><font face=\"Dialog\" size=\"-2\"><center>2");

        // Tone
        toneBtn = new DeskLEDColourBtn(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID, Color.red, DeskColours.MAIN_LED_OFF);
        toneBtn.setOnColour(Color.yellow);
        toneBtn.setOffColour(DeskColours.MAIN_LED_OFF);
        toneBtn.setButtonID(4);
        toneBtn.setText("<html><font face=\"Dialog\" size=\"-2\"><center>Tone");
        toneBtn.sendButtonRelease(false);
        buttonPanel.add(toneBtn);
        buttonList.add(toneBtn);

        // ms
        msBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 13, "<html><font face=\"Dialog\" size=\"-2\"><center>M/S");

        buttonPanel.setOpaque(false);
        return buttonPanel;
    }

    /**
     * Create Buttons
     *
     * @param offColour - Colour of the Button
     * @param buttonId - Button ID
     * @param text - Text String of the Button
     * @return DeskLEDColourBtn Button
     */
    private DeskLEDColourBtn createBasicButton(Color offColour, int buttonId, String text) {
        // Every button is added both to the grid and to buttonList, which drives the select and
        // enable loops; a button made another way must be added to both by hand.
        DeskLEDColourBtn button = new DeskLEDColourBtn(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID, DeskColours.RED_ON, offColour);
        button.setText(text);
        button.setOnColour(Color.yellow);
        button.setOffColour(offColour);
        button.setButtonID(buttonId);
        buttonPanel.add(button);
        buttonList.add(button);
        return button;
    }

    /**
     * Enable the Link Button
     *
     * @param enable - boolean value true or false
     */
    private void linkButtonEnabled(boolean enable) {
        // Enable or Disable the Link Button
        linkBtn.setEnabled(enable);
        java.util.EventListener[] listeners = linkBtn.getListeners(MouseListener.class);
        // Add the Mouse Press listener here when the Link Button is enabled.
        if (enable) {
            // The link button always carries at least one mouse listener besides this one, so
            // fewer than two means this action is not yet attached; the check stops a second copy
            // being added on repeated enables.
            if (listeners.length < 2) {
                linkBtn.addMouseListener(linkMouseAction);
            }
        }
        // Remove the Mouse Press listener here when the Link Button is disabled.
        if (!enable) {
            // Exactly two listeners means this action is attached; removing only then keeps the
            // base listener in place when disable is called repeatedly.
            if (listeners.length == 2) {
                linkBtn.removeMouseListener(linkMouseAction);
            }
        }
    }

    /**
     * Creation of various labels
     *
     * @param text - its embedded text string
     * @return JLabel
     */
    private JLabel createLbl(String text) {
        JLabel label = new JLabel(text, JLabel.CENTER);
        label.setForeground(Color.black);
        label.setFont(new Font("Dialog", Font.BOLD, 11));
        return label;
    }

    /**
     * Initialise the Link Button
     */
    private void initLinkBtn() {
        linkBtn = new WelveviaButton();
        linkBtn.setSize(80, 30);
        linkBtn.setPreferredSize(new Dimension(80, 30));
        linkBtn.setText("<html><font face=\"Dialog\" size=\"-2\"><center>Link<p>Input Gains");
        linkBtn.setForeground(Color.black);
        linkBtn.setBackground(DeskColours.DEFAULT_BUTTON_OFF);
        linkBtn.setFocusPainted(false);
        // Called after the button exists because linkButtonEnabled attaches or removes the mouse
        // action on it.
        linkButtonEnabled(linkModel.getLinkInputGainEditOption());
    }

    /**
     * When buttons are enabled or disabled under various trimods views
     *
     * @param enable - boolean value True or False
     */
    private void stereoBtnsEnabled(boolean enable) {
        lbBtn.setEnabled(enable);
        rbBtn.setEnabled(enable);
        zeroLft.setEnabled(enable);
        zeroRht.setEnabled(enable);
        msBtn.setEnabled(enable);
    }

    /**
     * Enabling various Stereo Set Buttons
     *
     * @param path - Path Object
     */
    private void enableStereoSetButtons(Path path) {
        // All stereo buttons start disabled and only those suiting the path type are turned back
        // on: groups that are stereo get LB and RB, stereo channels get all five, mono channels
        // only zero left.
        stereoBtnsEnabled(false);
        if (path instanceof Group) {
            Group group = (Group) path;
            GroupData data = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
            // A group is treated as stereo if it is a GroupStereo or if its bus data says stereo.
            if (path instanceof GroupStereo || data.isStereo()) {
                lbBtn.setEnabled(true);
                rbBtn.setEnabled(true);
            }
        } else if (path instanceof StereoChannel) {
            stereoBtnsEnabled(true);
        } else if (path instanceof MonoChannel) {
            zeroLft.setEnabled(true);
        }
    }

    /**
     * Process and update the graphics of Various Trimod Pictures
     *
     * @param path - Path Object
     */
    private void processGraphics(Path path) {
        // Channel or Group.
        inputComp.changeTrimodGraphic(InputOutputTrimodHolder.TWO_LINE_TXT);
        // GainSingle or GainSurroundMain
        changeGainCompGraphic(InputOutputTrimodHolder.TOP_GRAPHIC);
        // Stereo set bits 2 and 3 are LB and RB, matching updateFromStereoSet.
        BitSet stereoSet = model.getInputData().getStereoSet();
        if (path instanceof SurroundChannel) {
            changeBalanceCompGraphic(InputOutputTrimodHolder.TOP_GRAPHIC);
            balanceComp.updateTrimodBtmString("TRIM");
            // Surround channels reuse the balance trimod for the channel gain trim, so its labels
            // change here and updateBalance feeds it the channel gain rather than the balance.
            balanceComp.setTrimodLblText(INPUT_TRIM);
        } else if (!(path instanceof MonoChannel)
                && ((!stereoSet.get(2) && !stereoSet.get(3)) || (stereoSet.get(2) && stereoSet.get(3)))) {
            // Non mono path with both or neither of LB and RB set
            changeBalanceCompGraphic(InputOutputTrimodHolder.PAN_GRAPHIC);
        } else {
            changeBalanceCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
        }
    }

    /**
     * Updating the source
     *
     * @param source - Input Source
     */
    private void updateSource(int source) {
        // While the link button is held both sources show as selected, whatever source value the
        // model reports.
        if (linkBtn.isSelected()) {
            oneBtn.setSelected(true);
            twoBtn.setSelected(true);
        } else {
            // Source 1 or 2 selects exactly one button; any other value, such as 0, clears both.
            if (source == 1) {
                oneBtn.setSelected(true);
                twoBtn.setSelected(false);
            } else if (source == 2) {
                twoBtn.setSelected(true);
                oneBtn.setSelected(false);
            } else {
                oneBtn.setSelected(false);
                twoBtn.setSelected(false);
            }
        }
    }

    /**
     * Getting stereos buttons
     *
     * @param stereoSet - state of Stereo Set
     */
    private void updateFromStereoSet(BitSet stereoSet) {
        lbBtn.setSelected(stereoSet.get(2));
        rbBtn.setSelected(stereoSet.get(3));
        zeroLft.setSelected(stereoSet.get(4));
        zeroRht.setSelected(stereoSet.get(5));
        msBtn.setSelected(stereoSet.get(6));
    }

    /**
     * Balance and Trimod Updating
     *
     * @param bal - PAN Balance
     * @param chanGain - Channel Gain Balance Value
     * @param path - Path Object
     */
    private void updateBalance(int bal, int chanGain, Path path) {
        // Surround channels show channel gain in this trimod; all other paths show the balance as
        // a pan value from -90 to 90.
        if (path instanceof SurroundChannel) {
            balanceComp.updateTrimodVal(chanGain);
            balanceComp.updateSingleGain(chanGain);
        } else {
            balanceComp.updatePanTrimod(String.valueOf(bal), bal);
        }
    }

    /**
     * Updating Input Label (Trimod)
     *
     * @param path - Path Object
     * @param fdrNum - Fader Number
     */
    private void updateInpLbl(Path path, int fdrNum) {
        int curSpill = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurSpillLeg();
        // A spill leg of 10 means no spill
        if (model.getToneSet().get(0)) {
            lineOneTxt = "TONE";
        } else if (BussesModel.getBussesModel().isGroupSurround(path) && curSpill != 10) {
            Path groupMaster = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getMasterPath();
            lineOneTxt = LabelFactory.getLabelForFaderButton(groupMaster);
        } else if (curSpill != 10) {
            Path masterPath = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getMasterPath();
            lineOneTxt = LabelFactory.getSpillLegLabel(masterPath, path, curSpill);
        } else {
            lineOneTxt = LabelFactory.getLabelForFaderButton(path);
        }
        inputComp.updateTopLineTrimod(lineOneTxt);
    }

    /**
     * Update the Input Path
     *
     * @param path - Path Object
     */
    private void updateInpPath(Path path) {
        if (path != null) {
            int faderNum = path.getFader().getFaderNumber();
            // Fader numbers are zero based; fader 0 is labelled FDR 1.
            String label = String.valueOf(faderNum + 1);
            StringBuffer textBuff = new StringBuffer();
            int layer = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurLayer();
            // For Spills or Non Spills
            if (!FaderModel.isSpillFader(faderNum)) {
                textBuff.append("FDR ");
                textBuff.append(label);
                textBuff.append("  ");
                textBuff.append(faderStringInfo.getLayerText(layer));
                lineTwoTxt = textBuff.toString();
            } else {
                // Spill fader numbers start at 100, so fader 100 shows as SPILL 1 and fader 103 as
                // SPILL 4.
                int spillNum = faderNum - 100 + 1;
                lineTwoTxt = "SPILL " + spillNum;
            }
            inputComp.updateBtmLineTrimod(lineTwoTxt);
        }
    }

    /**
     * Update UI Colour
     */
    private void updateScreenColour() {
        Color pathColour = model.getPathColour();
        gainComp.setTrimodColour(pathColour);
        balanceComp.setTrimodColour(pathColour);
        inputComp.setTrimodColour(pathColour);
    }

    /**
     * Sets all trimods to their blank graphic (3)
     */
    private void blankPanel() {
        gainComp.changeTrimodGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
        balanceComp.changeTrimodGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
        inputComp.changeTrimodGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
    }

    /**
     * Process Trimod Graphical Pictures - Group or Mainpatch
     */
    private void processGraphicsForGroupOrMain() {
        gainComp.changeTrimodGraphic(InputOutputTrimodHolder.TOP_GRAPHIC);
        balanceComp.changeTrimodGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
        inputComp.changeTrimodGraphic(InputOutputTrimodHolder.TWO_LINE_TXT);
    }

    /**
     * Change Trimod Graphics
     *
     * @param mode - align graphics picture of gain trimod
     */
    private void changeGainCompGraphic(int mode) {
        gainComp.changeTrimodGraphic(mode);
    }

    /**
     * Change Trimod Graphics
     *
     * @param mode - align graphics picture of balance trimod
     */
    private void changeBalanceCompGraphic(int mode) {
        balanceComp.changeTrimodGraphic(mode);
    }

    /**
     * Process Gain Trimods for LCD to figure out which buttons are pressed and need to update the trimods.
     *
     * @param toneSet - current tone set
     * @param path - Path Object
     */
    private void processInputGainLcd(BitSet toneSet, Path path) {
        // Gains are shown only when tone (bit 0) and bit 3 are both off
        if (!toneSet.get(0) && !toneSet.get(3)) {
            if (path instanceof Group) {
                Group group = (Group) path;
                if (busesModel.isGroupSurround(group.getGroupNumber())) {
                    inputGainSurrGroup(group);
                } else {
                    inputGainGroupOrMain();
                }
            } else if (path instanceof SurroundChannel) {
                inputGainSurround();
            } else if (path instanceof Main) {
                inputGainGroupOrMain();
            } else {
                // for Channels
                inpGainChannel(toneSet);
            }
        } else {
            changeGainCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
            changeBalanceCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
        }
    }

    /**
     * Updating Gain Trimod for Surround Group
     *
     * @param path - Path Object
     */
    private void inputGainSurrGroup(Path path) {
        // Group masters get the MASTER suffix; other surround groups get an empty bottom line.
        String btmText = "";
        double inpOneGain = model.getInpOneChanGain();
        gainComp.updateTrimodVal((int) inpOneGain);
        gainComp.updateTrimodString(gainString(inpOneGain));
        if (path instanceof Group) {
            if (Group.isGroupMaster(path.getPathNumber())) {
                btmText = MASTER;
            }
        }
        gainComp.updateTrimodBtmString(btmText);
    }

    /**
     * Updating Gain Trimod for Surround
     */
    private void inputGainSurround() {
        int gain = model.getCurrentPortGain();
        gainComp.updateTrimodVal(gain);
        gainComp.updateSingleGain(gain);
        gainComp.updateTrimodBtmString(MASTER);
    }

    /**
     * Updating Gain Trimod for Group or Mainpatch
     */
    private void inputGainGroupOrMain() {
        int inpOneGain = model.getInpOneChanGain();
        int inpOnePortGain = model.getInpOnePortGain();
        // Gains are held in tenths of a dB, so port 120 plus channel 35 gives 155, shown as 15.5.
        double value = inpOnePortGain + inpOneGain;
        String topString = gainString(value);
        String btmString = "";
        BitSet toneSet = model.getToneSet();
        if (toneSet.get(1)) {
            btmString = DIR;
        }
        gainComp.setTrimodTopString(topString);
        gainComp.updateTrimodBtmString(btmString);
    }

    /**
     * Setting the String in Trimod
     *
     * @param value - Gain Value
     * @return Gain String
     */
    private String gainString(double value) {
        String topString = "";
        // The off check is given the sum cast to int, so any fraction is dropped before comparing.
        if (model.isGainOff((int) value)) {
            topString = "OFF";
        } else {
            topString = String.valueOf(value / 10);
        }
        return topString;
    }

    /**
     * Updating Input Gain Label and Trimods Strings
     * for any paths other than Groups or Mainpatch
     *
     * @param toneSet - current tone set
     */
    private void inpGainChannel(BitSet toneSet) {
        StringBuffer topStr = new StringBuffer();
        StringBuffer btmStr = new StringBuffer();
        int inpOneGain = model.getInpOneChanGain();
        int inpOnePortGain = model.getInpOnePortGain();
        double total;
        boolean linked = toneSet.get(2);
        if (linked) {
            int typeOne = model.getInpOneType();
            topStr.append(model.getTypeString(linked, typeOne));
            topStr.append(1);
            topStr.append("      ");
            // Linked inputs show one line per input with type, number and summed gain in dB, for
            // example port 100 plus channel 20 gives 12.0.
            total = (double) (inpOnePortGain + inpOneGain) / 10;
            topStr.append(String.valueOf(total));
            int typeTwo = model.getInpTwoType();
            btmStr.append(model.getTypeString(linked, typeTwo));
            btmStr.append(2);
            btmStr.append("      ");
            // These names are crossed with their getters: inpTwoGain holds the port gain and
            // inpTwoPortGain the channel gain. The sum is the same either way.
            int inpTwoGain = model.getInpTwoPortGain();
            int inpTwoPortGain = model.getInpTwoChGain();
            total = (double) (inpTwoPortGain + inpTwoGain) / 10;
            btmStr.append(total);
        } else {
            topStr.append(getGainString());
            int type = model.getInputData().getType();
            btmStr.append(String.valueOf(model.getTypeString(linked, type)));
        }
        // Channel gains always use the two-line graphic, replacing the single-gain graphic set
        // by processGraphics.
        gainComp.changeTrimodGraphic(InputOutputTrimodHolder.TWO_LINE_TXT);
        gainComp.updateTwoLineTrimod(topStr.toString(), btmStr.toString());
    }

    /**
     * Get Gain String and Update gain value in the trimod
     *
     * @return Gain String
     */
    private String getGainString() {
        StringBuffer retStr = new StringBuffer();
        double portGain = model.getCurrentPortGain();
        double chGain = model.getCurrentChannelGain();
        double value = portGain + chGain;
        if (model.isGainOff((int) value)) {
            retStr.append("OFF");
        } else {
            // Values are in tenths of a dB; a sum of 235 is shown as 23.5 dB.
            value /= 10;
            retStr.append(String.valueOf(value));
            retStr.append(" dB");
        }
        return retStr.toString();
    }

    /**
     * Type String
     *
     * @param linked - is stereo Link
     * @param type - the type of input
     * @return typeString String
     */
    private String typeString(boolean linked, int type) {
        return model.getTypeString(linked, type);
    }

    /**
     * De Select all buttons states (0).
     */
    private void deSelectAllButtons() {
        Iterator iter = buttonList.iterator();
        while (iter.hasNext()) {
            DeskLiveButton button = (DeskLiveButton) iter.next();
            button.setSelected(false);
            // Disabling all buttons inside the loop repeats the same work once per button; the
            // result matches a single call after the loop.
            allButtonsEnabled(false);
        }
    }

    /**
     * Set Enable or disable for all buttons
     *
     * @param enable - boolean value such as true or false
     */
    private void allButtonsEnabled(boolean enable) {
        Iterator iter = buttonList.iterator();
        while (iter.hasNext()) {
            DeskLiveButton button = (DeskLiveButton) iter.next();
            button.setEnabled(enable);
        }
    }

    /**
     * This has the Mouse Press and Mouse Release Actions of the Link Btn.
     */
    class LinkButtonMouseAction extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            linkBtnPress();
        }

        public void mouseReleased(MouseEvent e) {
            linkBtnRelease();
        }

        private void linkBtnPress() {
            // If neither 1 nor 2 is selected, button 2 is remembered as the prior selection, so
            // releasing the link selects 2.
            if (oneBtn.isSelected()) {
                curSelBtn = oneBtn;
                twoBtn.setSelected(true);
            } else {
                curSelBtn = twoBtn;
                oneBtn.setSelected(true);
            }
            linkBtn.setSelected(true);
            // Both source buttons are reported pressed together, and the release handler reports
            // both released together, so the desk sees 1 and 2 held for as long as the link button
            // is down.
            ButtonPressPacket srcPacketOne = new ButtonPressPacket(oneBtn.getButtonID(), WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID.getPanelValue());
            ButtonPressPacket srcPacketTwo = new ButtonPressPacket(twoBtn.getButtonID(), WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID.getPanelValue());
            Communicator.instance().sendPacket(srcPacketOne);
            Communicator.instance().sendPacket(srcPacketTwo);
        }

        private void linkBtnRelease() {
            linkBtn.setSelected(false);
            ButtonReleasePacket srcPacketOne = new ButtonReleasePacket(oneBtn.getButtonID(), WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID.getPanelValue());
            ButtonReleasePacket srcPacketTwo = new ButtonReleasePacket(twoBtn.getButtonID(), WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID.getPanelValue());
            Communicator.instance().sendPacket(srcPacketOne);
            Communicator.instance().sendPacket(srcPacketTwo);
            oneBtn.setSelected(false);
            twoBtn.setSelected(false);
            // Restores whichever of 1 or 2 was the selection when the link was pressed. curSelBtn
            // is set only in linkBtnPress, so a release with no earlier press would find it null.
            curSelBtn.setSelected(true);
        }
    }
}

package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.DeskColours;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.GroupMono;
import com.welvevia.zeus.common.data.GroupStereo;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.button.DeskLEDColourBtn;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar8Trimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar8TrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimodUI;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputSurrData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Panel for the surround controls of the selected path: pan, rear pan, LFE, divergence, rear level
 * and 5.0 level, plus the insert buttons. The controls are built by createPanel, and refreshed
 * from the model or when the current master path changes.
 */
public class InputOutputSurrPan extends WelveviaPanel {
    private static final Logger logger = Logger.getLogger(InputOutputInputPanel.class);

    private static final String FRONT_BACK = "FRONT / BACK PAN";
    private static final String REAR_PAN = "REAR PAN ";
    private static final String SUB = "LFE LEVEL ";
    private static final String DIVERGENCE = "DIVERGENCE";
    private static final String REAR_LEVEL_STR = "REAR LEVEL";
    private static final String LEVEL_50_STR = "5.0 LEVEL";

    /**
     * Holds the surround buttons made by createSingleButton plus the C Only button. buttonsEnabled
     * and disableAllButtons act on every entry, so any button added here follows those group
     * enables.
     */
    private List buttonList = new ArrayList();
    /**
     * Holds only the four insert buttons made by createInsertButton. They are enabled separately
     * from the surround buttons.
     */
    private List insertButtonList = new ArrayList();

    private BussesModel busesModel = BussesModel.getBussesModel();

    private InputOutputModel model;
    /**
     * The last master path seen by currenPathListener. It is used only to skip refreshes when the
     * master has not changed.
     */
    private Path masterPath = null;
    /**
     * Set by processSurround and cleared by setSurroundDisplay. It only carries state within one
     * updateValues call, so processSurround must run before setSurroundDisplay.
     */
    private boolean isSurround = false;

    private JPanel compHolder;
    // Four top components
    protected InputOutputSurrComp frontComp, rearPanComp, lfeComp, divComp;
    // Two top right components
    protected InputOutputSurrComp rearLevelComp, level50Comp;

    protected JPanel insertPanel;
    /**
     * The order here is front, rear pan, LFE, divergence, rear level, 5.0 level.
     * updateSurroundMasterLevels matches gains to components by this position, so reordering the
     * adds in jbInit changes which gain each trimod shows.
     */
    private List compList = new ArrayList();

    private DeskLEDColourBtn frontIn, panIn, lfeOn, divIn, divCOnly,
            rearIn, level50On;
    protected DeskLEDColourBtn insPreEqBtn, insPreFdrBtn, insEqInBtn, insAutoFadeBtn;

    private GridBagLayout gridBagLayout = new GridBagLayout();

    /**
     * Consructor
     *
     * @param model
     */
    public InputOutputSurrPan(InputOutputModel model) {
        this.model = model;
        // The listener is registered here, before jbInit has built the components. Events that
        // arrive before createPanel would reach null components.
        model.addListener(inputOutputListener);
    }

    //*****************Listeners for models***************************************

    //Update master levels & post live levels
    private EventListener inputOutputListener = new EventListener() {
        // OUTPUT_SNAPSHOT rebuilds the whole view, including graphics and buttons.
        // SURR_LEVEL_UPDATE only refreshes the displayed values.
        public void eventGenerated(EventType event, Object closure, Object source) {

            if (event == InputOutputModel.OUTPUT_SNAPSHOT) {
                updateValues();
            } else if (event == InputOutputModel.SURR_LEVEL_UPDATE) {
                updateLevels();
            }
        }
    };

    /**
     * Updates the trimod levels for the current path
     */
    public void updateLevels() {

        int pathNum = model.getCurrentPathNum();
        Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
        boolean isSurround = false;
        if (path instanceof Group && Group.isGroupMaster(pathNum)) {
            isSurround = busesModel.isGroupSurround(((Group) path).getGroupNumber());
        }
        if (path instanceof SurroundChannel || isSurround) {
            updateSurroundMasterLevels();
        } else {
            //not surround so update channel levels
            model.getSurroundSet();
            // If there is no surround data, nothing is redrawn and the trimods keep their previous
            // values.
            InputOutputSurrData surrData = model.getSurrData();
            if (surrData != null) {
                updateSurrTrimodLevels(surrData);
                showFrontString();
            }
        }
    }

    /**
     * Listener which acts on selected path When path is changed
     */
    public void updateValues() {

        boolean isSurround = false;
        int pathNum = model.getCurrentPathNum();
        Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
        // Path numbers outside 0..488, or with no path, blank the panel and disable every button.
        if (path == null || pathNum < 0 || pathNum > 488) {
            processUnassignedPath();
        } else {

            prepareScreen(path);

            // Groups never allow Pre Eq. Only group masters whose bus is surround get the master
            // gain view.
            if (path instanceof Group) {
                Group group = (Group) path;
                if (Group.isGroupMaster(pathNum) && busesModel.isGroupSurround(group.getGroupNumber())) {
                    processSurround(path);
                } else {
                    processChannel(path);
                }

                preEqEnable(false);

            } else if (path instanceof SurroundChannel) {
                processSurround(path);
                preEqEnable(true);
            } else if (path instanceof Main) {
                blankPanel();
                buttonsEnabled(false);
                preEqEnable(false);
            } else {
                processChannel(path);

                preEqEnable(true);
            }
            setSurroundDisplay();
            divergenceInEnable(path);
            // Must follow processChannel, because processChannel enables all surround buttons and
            // this call may then disable all but C Only.
            cOnlyDisableBtns();
        }

    }

    public void createPanel() {
        jbInit();
    }

    /**
     * Method which adds user activated or deactivated to panel
     */
    @Override
    public void activate() {
        super.activate();
        ConsoleState.getConsoleState().activateOutputStateModel();
        ConsoleState.getConsoleState().getPathModel().activateModel();
        ConsoleState.getConsoleState().activateAutoFadeModel();
        model.activateModel();
        busesModel.setActive(true);
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().addListeners();
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().addListener(currenPathListener);

    }

    /**
     * Method which dectivates or removes listeners -user activated or
     * deactivated
     */
    @Override
    public void deactivate() {
        super.deactivate();
        model.deactivateModel();
        ConsoleState.getConsoleState().deactivateOutputStateModel();
        busesModel.setActive(false);
        ConsoleState.getConsoleState().deactivateAutoFadeModel();
        ConsoleState.getConsoleState().getPathModel().deactivateModel();
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().removeListeners();
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().removeListener(currenPathListener);
    }

    /**
     * Method to create button groups
     *
     * @param preEqBtn
     * @param preFdrBtn
     * @param inBtn
     * @param autoFdrBtn
     *
     * @return
     */
    private JPanel createBtnGroup(DeskLiveButton preEqBtn, DeskLiveButton preFdrBtn,
                                  DeskLiveButton inBtn, DeskLiveButton autoFdrBtn) {
        // One row of four equal cells with 8 pixel gaps. The buttons appear left to right in the
        // order of the arguments.
        JPanel btnGrp = new JPanel(new GridLayout(1, 4, 8, 8));
        btnGrp.add(preEqBtn);
        btnGrp.add(preFdrBtn);
        btnGrp.add(inBtn);
        btnGrp.add(autoFdrBtn);
        btnGrp.setOpaque(false);
        return btnGrp;
    }

    /**
     * Method called after path selection to reset controls and buttons etc..
     *
     * @param path
     */
    protected void prepareScreen(Path path) {

        updateScreenColour();
        enableInsertButtons(true);
        insertInEnable(path);
        autoFadeEnable(path);

        updateButtons();
    }

    /**
     * Method which enables buttons when path has auto fade
     *
     * @param path
     */
    private void autoFadeEnable(Path path) {
        boolean hasAutoFade = false;
        if (path.getAutoFade() != null) {
            hasAutoFade = true;
        }
        // The auto fader button is shown enabled only when the path has an auto fade. Its third
        // flag is always false.
        insAutoFadeBtn.setEnabled(hasAutoFade, hasAutoFade, false);
    }

    /**
     * Method which enables buttons for user activated path
     *
     * @param enable
     */
    private void buttonsEnabled(boolean enable) {
        for (Iterator iter = buttonList.iterator(); iter.hasNext();) {
            DeskLiveButton btn = (DeskLiveButton) iter.next();
            btn.setEnabled(enable, enable, enable);
        }
    }

    /**
     * Method which enables all insert buttons
     *
     * @param enable
     */
    protected void enableInsertButtons(boolean enable) {
        for (Iterator iter = insertButtonList.iterator(); iter.hasNext();) {
            DeskLiveButton btn = (DeskLiveButton) iter.next();
            btn.setEnabled(enable, enable, enable);
        }
    }

    /**
     * Method which enables divergence buttons when lcr is on
     *
     * @param path
     */
    private void divergenceInEnable(Path path) {
        if (isMono(path) || isStereo(path)) {
            // Bit 1 of the surround set is the LCR state. Divergence IN is usable only on mono or
            // stereo paths with LCR on.
            boolean lcrState = model.getSurroundSet().get(1);
            divIn.setEnabled(lcrState, lcrState, lcrState);
        } else {
            divIn.setEnabled(false, false, false);
        }
    }

    /**
     * Method to disable buttons when c only divergence button is on
     */
    private void cOnlyDisableBtns() {
        // Bit 2 is C Only. When it is set, every surround button is disabled except C Only, so it
        // can still be switched off.
        boolean centerOnly = model.getSurroundSet().get(2);
        if (centerOnly) {
            buttonsEnabled(false);
            divCOnly.setEnabled(true, true, true);
        }
    }

    /**
     * Method which updates all enabled buttons for selected or recalled path
     */
    protected void updateButtons() {
        //update buttons for first four components

        BitSet surrSet = model.getSurroundSet();

        // Surround set bits: 8 front in, 11 rear in, 12 5.0 on, 4 LFE on, 6 pan in, 2 C Only. Bits
        // 1 and 3 feed Divergence IN.
        frontIn.setSelected(surrSet.get(8));
        rearIn.setSelected(surrSet.get(11));
        level50On.setSelected(surrSet.get(12));
        lfeOn.setSelected(surrSet.get(4));
        panIn.setSelected(surrSet.get(6));
        processDivIn(surrSet);
        divCOnly.setSelected(surrSet.get(2));

        processInsertPreEqPreFdr(model.getInsertSource());
        processInsertButtons();
    }

    /**
     * Method which processes the pre Eq and pre fdr buttons activated
     *
     * @param val
     */
    private void processInsertPreEqPreFdr(int val) {
        // While auto fader is on, both source buttons show off whatever the insert source is.
        if (autoFadeOn()) {
            insPreEqBtn.setSelected(false);
            insPreFdrBtn.setSelected(false);
        } else {
            // Source 1 selects Pre Eq, 2 selects Pre Fdr, and 3 selects neither. Any other value
            // leaves both buttons as they were.
            switch (val) {
                case 1: {
                    insPreEqBtn.setSelected(true);
                    insPreFdrBtn.setSelected(false);
                }
                break;
                case 2: {
                    insPreFdrBtn.setSelected(true);
                    insPreEqBtn.setSelected(false);
                }
                break;
                case 3: {
                    insPreEqBtn.setSelected(false);
                    insPreFdrBtn.setSelected(false);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Method which processes an unassigned path
     */
    private void processUnassignedPath() {
        blankPanel();
        disableAllButtons();
    }

    /**
     * Method which proccesses a surround path
     *
     * @param path
     */
    private void processSurround(Path path) {
        BitSet toneSet = model.getToneSet();

        // Bit 0 of the tone set blanks the trimods instead of showing master gains. Surround
        // buttons are disabled in both cases.
        if (toneSet.get(0)) {
            blankPanel();
        } else {
            setSurroundMasterGraphics();
            updateSurroundMasterLevels();
            updateSurroundView(path);
        }
        buttonsEnabled(false);
        isSurround = true;
    }

    /**
     * Method which enables buttons for pre Eq
     *
     * @param enable
     */
    private void preEqEnable(boolean enable) {
        // Skipped while auto fader is on, so that the disable from insertButtonsSelected is not
        // undone.
        if (!autoFadeOn()) {
            insPreEqBtn.setEnabled(enable, enable, enable);
        }
    }

    /**
     * Method which determines if auto fade has been switched on
     *
     * @return
     */
    private boolean autoFadeOn() {
        boolean autoFade = false;
        int insertButtonsState = model.getInsertButtonState();
        // The insert button state packs two flags: 1 is auto fader, 2 is insert IN, and 3 is both.
        // States 1 and 3 therefore mean auto fader is on.
        if (insertButtonsState == 1 ||
                insertButtonsState == 3) {
            autoFade = true;
        }
        return autoFade;
    }

    /**
     * Method which enables the insert in button when the path has an insert
     *
     * @param path
     */
    protected void insertInEnable(Path path) {
        boolean hasInsert = false;

        boolean isSpill = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().isCurFaderASpill();

        // Main paths always offer insert IN.
        if (path instanceof Main) {

            hasInsert = true;
        } else {
            if (!isSpill) {
                // The path has an insert if any of its six insert slots is not BLANK.
                for (int i = 0; i < 6; i++) {
                    if (!path.getInsert().getInsert(i).equals(Insert.BLANK)) {
                        hasInsert = true;
                        break;
                    }
                }
            } else {
                // For a spill fader, the insert is looked up on the master path for the current
                // spill leg. Leg 10 is never looked up, so it leaves IN disabled.
                Path masterPath = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getMasterPath();
                int spillLeg = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurSpillLeg();

                if (masterPath != null && spillLeg != 10) {
                    if (!masterPath.getInsert().getInsertFromSpill(spillLeg).equals(Insert.BLANK)) {
                        hasInsert = true;
                    }
                }
            }
        }
        insEqInBtn.setEnabled(hasInsert);
    }

    /**
     * Method which processes a channel
     *
     * @param path
     */
    private void processChannel(Path path) {
        // Sets the channel graphics first, then the divergence graphic and the C Only text, then
        // the levels. The FRONT text is applied last so it sits over the level text.
        processGraphics();
        updateSurroundView(path);
        showFrontString();
        buttonsEnabled(true);
    }

    /**
     * Method which updates the surround view
     *
     * @param path
     */
    private void updateSurroundView(Path path) {
        BitSet surrSet = model.getSurroundSet();

        InputOutputSurrData surrData = model.getSurrData();
        // Runs even when surround data is null, so the divergence graphic and the C Only text
        // still follow the surround set.
        processDivSurround(surrSet, path);
        if (surrData != null) {
            updateSurrTrimodLevels(surrData);
        }
    }

    //************************* UI ***************************************************

    /**
     * Method which creates panel
     */
    public void jbInit() {

        // Buttons must exist before the components, because each component is given its select
        // button.
        setLayout(gridBagLayout);

        createButtons();

        //create first four components
        frontComp = createInputOutputComp(new TopEditableTrimod(0, 0, 251,
                new TopEditableTrimodUI()), 4, FRONT_BACK, model, frontIn);
        compList.add(frontComp);

        rearPanComp = createInputOutputComp(new TopEditableTrimod(0, 0, 251,
                new TopEditableTrimodUI()), 5, REAR_PAN, model, panIn);
        compList.add(rearPanComp);

        lfeComp = createInputOutputComp(new LCDBar8Trimod(0, 0, 251, new LCDBar8TrimodUI()),
                6, SUB, model, lfeOn);
        compList.add(lfeComp);

        DivergenceTrimod divTrimod = new DivergenceTrimod(0, 0, 100, new DivergenceTrimodUI());
        DivergenceNudgeButtons divNudgeBtn = new DivergenceNudgeButtons(7, divTrimod,
                WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
        divNudgeBtn.setModel(model);
        // The divergence nudge zero resets to 100, which matches this trimod's range of 100
        // instead of the 251 used by the others.
        divNudgeBtn.setZeroBtnVal(100);
        divComp = new TwoBtnInOutSurrComp(divTrimod, divNudgeBtn, DIVERGENCE, divIn, divCOnly);
        compList.add(divComp);

        //create another 2 trimods
        LCDBar8Trimod rearLevelTri = new LCDBar8Trimod(0, 0, 251,
                new LCDBar8TrimodUI());
        rearLevelComp = createInputOutputComp(rearLevelTri, 9,
                REAR_LEVEL_STR, model, rearIn);
        compList.add(rearLevelComp);

        LCDBar8Trimod level50Tri = new LCDBar8Trimod(0, 0, 251, new LCDBar8TrimodUI());
        level50Comp = createInputOutputComp(level50Tri, 10,
                LEVEL_50_STR, model, level50On);
        compList.add(level50Comp);

        //Create the insert panel for the multi trimod input stuff
        insertPanel = new JPanel(new GridBagLayout());

        insertPanel.setBorder(WelveviaBorderFactory.getVeryNarrowEtchedBorder());
        JPanel insertBtnGrpPan = createBtnGroup(insPreEqBtn, insPreFdrBtn, insEqInBtn, insAutoFadeBtn);
        JLabel insertLbl = new JLabel("INSERT");
        insertLbl.setForeground(Color.black);
        insertLbl.setFont(new Font("Dialog", Font.BOLD, 11));
        insertPanel.add(insertBtnGrpPan, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        insertPanel.add(insertLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        //create 3 holder panels
        compHolder = new JPanel(new GridBagLayout());
        compHolder.setOpaque(false);
        // Layout grid: row 0 holds rear level, 5.0 level and the insert panel in column 3. Row 1
        // holds front, rear pan, LFE and divergence in column 3.
        compHolder.add(rearLevelComp, new GridBagConstraints(0, 0, 1, 1, 1.0, .4,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));

        compHolder.add(frontComp, new GridBagConstraints(0, 1, 1, 1, 0.0, .4,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
        compHolder.add(rearPanComp, new GridBagConstraints(1, 1, 1, 1, 0.0, .4,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        compHolder.add(level50Comp, new GridBagConstraints(2, 0, 1, 1, 1.0, .4, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 20, 0, 10), 0, 0));
        compHolder.add(lfeComp, new GridBagConstraints(2, 1, 1, 1, 0.0, .4, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 20, 5, 10), 0, 0));

        compHolder.add(divComp, new GridBagConstraints(3, 1, 1, 1, 0.0, .0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));

        compHolder.add(insertPanel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.8,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 25), 0, 0));

        add(compHolder, new GridBagConstraints(0, 0, 1, 1, 0.5, .5,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));

    }

    /**
     * Method which instantiates the InputOutputComp class where the eventNotifier is the inputOutput model.
     * All InputOutputComp use the same model.
     *
     * @param trimod    The LCDBar8trimod which is passed in when invoked.
     * @param knobId    The knob ID.
     * @param trimodTxt The text displayed below the trimod on the panel.
     * @param notifier  The BNC bus events received from the event notify class(here the inputOutput model).
     * @param selBtn    The corresponding button that is selected with the trimod.
     */
    private InputOutputSurrComp createInputOutputComp(BaseTrimod trimod, int knobId,
                                                      String trimodTxt, EventNotifier notifier,
                                                      DeskLiveButton selBtn) {
        // Instantiate  the nudge button object.
        InputOutputSurrNudgeBtns nudgeBtn = new InputOutputSurrNudgeBtns(knobId, trimod,
                WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
        // All components share one model, so every nudge goes through that same notifier.
        nudgeBtn.setModel(notifier);
        return new InputOutputSurrComp(trimod, nudgeBtn, trimodTxt, selBtn);
    }

    /**
     * Method to instantiate the required panel buttons
     */
    private void createButtons() {
        // Insert button IDs: 14 IN, 15 Pre Eq, 16 Pre Fdr, 17 Auto FDR.
        insAutoFadeBtn = createInsertButton(DeskColours.DEFAULT_BUTTON_OFF,
                17, "<html><font face=\"Dialog\" size=\"-2\"><center>Auto<P>FDR");
        insPreEqBtn = createInsertButton(DeskColours.DEFAULT_BUTTON_OFF,
                15, "<html><font face=\"Dialog\" size=\"-2\"><center>Pre<P>Eq");
        insPreFdrBtn = createInsertButton(DeskColours.DEFAULT_BUTTON_OFF,
                16, "<html><font face=\"Dialog\" size=\"-2\"><center>Pre<P>Fdr");
        insEqInBtn = createInsertButton(DeskColours.DEFAULT_BUTTON_OFF,
                14, "<html><font face=\"Dialog\" size=\"-2\"><center>IN");

        String inStr = "<html><font face=\"Dialog\" size=\"-2\"><center>IN";

        frontIn = createSingleButton(47, inStr);
        panIn = createSingleButton(31, inStr);
        lfeOn = createSingleButton(49,
                "<html><font face=\"Dialog\" size=\"-2\"><center>ON");
        divIn = createSingleButton(28, inStr);
        rearIn = createSingleButton(46, inStr);
        level50On = createSingleButton(48,
                "<html><font face=\"Dialog\" size=\"-2\"><center>ON");
        // C Only is built by hand but still joins buttonList, so group enables apply to it too.
        // cOnlyDisableBtns re-enables it afterwards.
        divCOnly = new DeskLEDColourBtn(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID,
                DeskColours.RED_ON,
                Color.white);
        divCOnly.setButtonID(35);
        divCOnly.setText("<html><font face=\"Dialog\" size=\"-2\"><center>C<P>Only");
        divCOnly.setOnColour(Color.yellow);
        buttonList.add(divCOnly);
    }

    /**
     * Method which creates buttons in the i/o pannel
     *
     * @param offColour
     * @param id
     * @param text
     * @return
     */
    private DeskLEDColourBtn createInsertButton(Color offColour, int id, String text) {
        DeskLEDColourBtn insButton = new DeskLEDColourBtn(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID,
                DeskColours.RED_ON,
                offColour);
        insButton.setText(text);
        insButton.setOnColour(Color.yellow);
        insButton.setButtonID(id);
        // Insert buttons send only the press, not the release.
        insButton.sendButtonRelease(false);
        insertButtonList.add(insButton);
        return insButton;
    }

    private DeskLEDColourBtn createSingleButton(int id, String text) {
        DeskLEDColourBtn singleButton = new DeskLEDColourBtn(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID,
                DeskColours.RED_ON,
                DeskColours.DEFAULT_BUTTON_OFF);
        singleButton.setButtonID(id);
        singleButton.setText(text);
        singleButton.setOnColour(Color.yellow);
        buttonList.add(singleButton);
        return singleButton;
    }

    /**
     * Method to create label
     *
     * @param text
     * @return
     */
    private JLabel createLbl(String text) {
        JLabel lbl = new JLabel(text, SwingConstants.CENTER);
        lbl.setForeground(Color.black);
        return lbl;
    }

    //**************** Display trimods, graphics and text ********************************* //

    /**
     * Method to update levels
     *
     * @param surrData
     */
    private void updateSurrTrimodLevels(InputOutputSurrData surrData) {

        BitSet surrSet = model.getSurroundSet();
        boolean centerOnly = surrSet.get(2);

        updateFirstTrimod(surrData.getFrontBackPan(),
                surrData.getRearLevel(), centerOnly);
        updateSecondTrimod(surrData.getRearPan(), centerOnly);
        updateThirdTrimod(surrData.getLfeLevel(), surrData.getLevel50(), centerOnly);
        updateFourthTrimod(surrData.getDivergence(), centerOnly);
    }

    /**
     * Method which updates insert buttons
     */
    private void processInsertButtons() {

        int insertButtonsState = model.getInsertButtonState();

        switch (insertButtonsState) {

            case 0: {
                insertButtonsSelected(false, false);
                break;
            }
            case 1: {
                insertButtonsSelected(false, true);
                break;
            }
            case 2: {
                insertButtonsSelected(true, false);
                break;
            }
            case 3: {
                insertButtonsSelected(true, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Method which selects/deselects depending on 1 or 2 isOut/Fdr parameters
     *
     * @param insInSelected
     * @param autoFdrSelected
     */
    private void insertButtonsSelected(boolean insInSelected, boolean autoFdrSelected) {

        // Auto fader forces IN to be enabled and locks out both source buttons. Without auto
        // fader, IN keeps the enable set by insertInEnable.
        insEqInBtn.setSelected(insInSelected);
        insAutoFadeBtn.setSelected(autoFdrSelected);
        if (autoFdrSelected) {
            insEqInBtn.setEnabled(true);
        }
        insPreEqBtn.setEnabled(!autoFdrSelected, !autoFdrSelected, !autoFdrSelected);
        insPreFdrBtn.setEnabled(!autoFdrSelected, !autoFdrSelected, !autoFdrSelected);
    }

    //************************* update graphics and strings *******************************//

    /**
     * Method which changes graphics to blank mode
     */
    private void blankPanel() {
        for (Iterator iter = compList.iterator(); iter.hasNext();) {
            InputOutputComp comp = (InputOutputComp) iter.next();
            // BLANK_GRAPHIC is used for the blank view, both for unassigned paths and for tone.
            comp.changeTrimodGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
        }
    }

    /**
     * Method which changes the trimod graphics for surround mode only
     * Only surround components are changed.
     */
    private void setSurroundMasterGraphics() {
        for (Iterator iter = compList.iterator(); iter.hasNext();) {
            InputOutputComp comp = (InputOutputComp) iter.next();
            if (comp instanceof InputOutputSurrComp) { // not burr comp
                ((InputOutputSurrComp) comp).changeTrimodGraphic(InputOutputTrimodHolder.TOP_GRAPHIC);
            }
        }
        setSurrMasterText();
    }

    /**
     * Method which updates the levels for surround master
     */
    private void updateSurroundMasterLevels() {
        // The index advances for every component, including ones that are skipped, so it always
        // matches the position in compList. Gains are in tenths, so 125 shows as 12.5. A gain the
        // model reports as off shows "OFF". Components beyond the length of the gain array keep
        // their old text.
        int index = 0;
        int[] surGainLst = model.getSurGainLst();

        for (Iterator iter = compList.iterator(); iter.hasNext();) {
            InputOutputComp comp = (InputOutputComp) iter.next();
            if (comp instanceof InputOutputSurrComp) {
                if (index < surGainLst.length) { // If more trimods than levels
                    double gainVal = surGainLst[index];
                    if (model.isGainOff((int) gainVal)) {
                        ((InputOutputSurrComp) comp).updateSurroundMasterLevels("OFF");
                    } else {
                        ((InputOutputSurrComp) comp).updateSurroundMasterLevels(String.valueOf(gainVal / 10.0));
                    }
                }
            }
            index++;
        }
    }

    /**
     * Method which process the divergence depending on how the center and lfe are set.
     *
     * @param surrSet
     * @param path
     */
    private void processDivSurround(BitSet surrSet, Path path) {
        boolean showDivergence = surrSet.get(1);
        // With LCR off, the divergence graphic is left as it was set earlier. With LCR on, mono
        // uses DIVERGENCE_GRAPHIC, stereo uses STEREO_DIV_GRAPHIC, and any other path type is
        // left unchanged.
        if (showDivergence) {

            if (isMono(path)) {
                changeFourthCompGraphic(InputOutputTrimodHolder.DIVERGENCE_GRAPHIC);
            } else if (isStereo(path)) {
                changeFourthCompGraphic(InputOutputTrimodHolder.STEREO_DIV_GRAPHIC);
            }
        }
        setCOnlyText(surrSet.get(2));
    }

    private boolean isMono(Path path) {
        boolean isMono = false;
        if (path instanceof MonoChannel || path instanceof GroupMono) {
            isMono = true;
        } else if (path instanceof Group) {
            Group group = (Group) path;
            // Groups of other classes are classified by their bus data.
            GroupData data = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
            isMono = data.isMono();
        }
        return isMono;
    }

    private boolean isStereo(Path path) {
        boolean isStereo = false;
        if (path instanceof StereoChannel || path instanceof GroupStereo) {
            isStereo = true;
        } else if (path instanceof Group) {
            Group group = (Group) path;
            GroupData data = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
            isStereo = data.isStereo();
        }
        return isStereo;
    }

    /**
     * Method which process the divergence in button - typically set to off
     *
     * @param surrSet
     */
    private void processDivIn(BitSet surrSet) {
        boolean lcrSelected = surrSet.get(1);
        boolean divInSelected = surrSet.get(3);
        // Divergence IN shows selected only while LCR is also on, even if its own bit 3 is set.
        if (lcrSelected && divInSelected) {
            divIn.setSelected(true);
        } else {
            divIn.setSelected(false);
        }
    }

    /**
     * Method which updates the surround and burr trimods from recall and when a channel or
     * surround master is selected.
     *
     * @param frontBackPan
     * @param rearLevel
     * @param cOnly
     */
    private void updateFirstTrimod(int frontBackPan, int rearLevel, boolean cOnly) {
        frontComp.updateTrimodVal(frontBackPan);
        frontComp.updateTriCheckCenterStr(frontBackPan, cOnly);
        rearLevelComp.updateTrimodVal(rearLevel);
        rearLevelComp.updateTriCheckCenterStr(rearLevel, cOnly);
    }

    private void updateSecondTrimod(int rearPan, boolean cOnly) {
        rearPanComp.updateTrimodVal(rearPan);
        rearPanComp.updateTriCheckCenterStr(rearPan, cOnly);
    }

    private void updateThirdTrimod(int lfeLevel, int level50, boolean cOnly) {
        level50Comp.updateTrimodVal(level50);
        level50Comp.updateTriCheckCenterStr(level50, cOnly);
        lfeComp.updateTrimodVal(lfeLevel);
        lfeComp.updateTriCheckCenterStr(lfeLevel, cOnly);
    }

    private void updateFourthTrimod(int divergence, boolean cOnly) {
        divComp.updateTrimodVal(divergence);
        divComp.updateTriCheckCenterStr(divergence, cOnly);
    }

    /**
     * Method which updates the colour of all trimods in this panel
     */
    protected void updateScreenColour() {
        Color pathColour = model.getPathColour();
        for (Iterator iter = compList.iterator(); iter.hasNext();) {
            InputOutputComp comp = (InputOutputComp) iter.next();
            comp.setTrimodColour(pathColour);
        }
    }

    /**
     * Method which processes graphics
     */
    private void processGraphics() {
        // Channel view uses PAN_GRAPHIC for the two pan trimods, LEVEL_GRAPHIC for the level
        // trimods and BLANK_GRAPHIC for divergence.
        changeFirstCompGraphic(InputOutputTrimodHolder.PAN_GRAPHIC);
        changeSecCompGraphic(InputOutputTrimodHolder.PAN_GRAPHIC);
        changeThirdCompGraphic(InputOutputTrimodHolder.LEVEL_GRAPHIC);
        changeFourthCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);

        rearLevelComp.changeTrimodGraphic(InputOutputTrimodHolder.LEVEL_GRAPHIC);
        level50Comp.changeTrimodGraphic(InputOutputTrimodHolder.LEVEL_GRAPHIC);
    }

    /**
     * Changes the trimod graphic for front/back pan trimod
     *
     * @param mode
     */
    private void changeFirstCompGraphic(int mode) {
        frontComp.changeTrimodGraphic(mode);
        if (mode == InputOutputTrimodHolder.PAN_GRAPHIC) {
            frontComp.changePanGaphics("B", "F", "");
        }
    }

    /**
     * Changes the trimod graphics for pan trimod
     *
     * @param mode
     */
    private void changeSecCompGraphic(int mode) {
        rearPanComp.changeTrimodGraphic(mode);
        if (mode == InputOutputTrimodHolder.PAN_GRAPHIC) {
            rearPanComp.changePanGaphics("LS", "RS", "");
        }
    }

    /**
     * Changes the trimod graphic for the level trimods
     *
     * @param mode
     */
    private void changeThirdCompGraphic(int mode) {
        lfeComp.changeTrimodGraphic(mode);
    }

    /**
     * Changes the trimod graphic for the surround trimods  divergence
     *
     * @param mode
     */
    private void changeFourthCompGraphic(int mode) {
        divComp.changeTrimodGraphic(mode);
    }

    /**
     * Method which show C ONLY text
     *
     * @param center
     */
    private void setCOnlyText(boolean center) {
        // Only sets the C ONLY text. A false value leaves whatever text is already shown.
        if (center) {
            for (Iterator iter = compList.iterator(); iter.hasNext();) {
                InputOutputComp comp = (InputOutputComp) iter.next();
                comp.changeToDisplayTxt(center, "C ONLY");
            }
        }
    }

    /**
     * Method which displays text for spill/surr master
     */
    private void setSurrMasterText() {
        frontComp.updateTrimodBtmString("LR INP");
        rearPanComp.updateTrimodBtmString("C INP");
        lfeComp.updateTrimodBtmString("LFE INP");
        divComp.updateTrimodBtmString("lrs INP");
    }

    /**
     * Method which sets trimod  graphics and text for a surround
     */
    private void setSurroundDisplay() {
        // Surround master view blanks the rear and 5.0 level trimods and relabels the rest as
        // spill gains. The flag is cleared here so the next refresh defaults to channel labels.
        if (isSurround) {
            rearLevelComp.changeTrimodGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
            level50Comp.changeTrimodGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);

            frontComp.setTrimodLblText("LR SPILL GAIN");
            rearPanComp.setTrimodLblText("C SPILL GAIN");
            lfeComp.setTrimodLblText("LFE SPILL GAIN");
            divComp.setTrimodLblText("Ls Rs SPILL GAIN");

            isSurround = false;
        } else {
            frontComp.setTrimodLblText(FRONT_BACK);
            rearPanComp.setTrimodLblText(REAR_PAN);
            lfeComp.setTrimodLblText(SUB);
            divComp.setTrimodLblText(DIVERGENCE);
        }
    }

    /**
     * Method which shows the front string when rear in is set and center only is off
     */
    private void showFrontString() {
        BitSet surrSet = model.getSurroundSet();
        boolean showText = surrSet.get(11); // check surr rear in button
        boolean center = surrSet.get(2);

        // With C Only on, the C ONLY text is kept and FRONT is not shown.
        if (!center) {
            frontComp.changeToDisplayTxt(showText, "  FRONT >");
        }
    }

    /**
     * disable all buttons
     */
    private void disableAllButtons() {
        for (Iterator iter = buttonList.iterator(); iter.hasNext();) {
            DeskLiveButton btn = (DeskLiveButton) iter.next();
            btn.setSelected(false);
            btn.setEnabled(false, false, false);
        }
        for (Iterator iter = insertButtonList.iterator(); iter.hasNext();) {
            DeskLiveButton btn = (DeskLiveButton) iter.next();
            btn.setSelected(false);
            btn.setEnabled(false, false, false);
        }
    }

    /**
     * Listener which acts on selected path When path is changed
     */
    private EventListener currenPathListener = new EventListener() {

        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == CurrentDeskAndPcFdrPathModel.CUR_DESK_PC_PATH) {

                Path updatedMaster = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getMasterPath();
                if (updatedMaster != null) {
                    // Refreshes only when the master path actually changes. A null master is
                    // ignored, and the previous master is kept.
                    if (!updatedMaster.equals(masterPath)) {

                        masterPath = updatedMaster;
                        updateValues();
                    }

                }
            }
        }
    };

}

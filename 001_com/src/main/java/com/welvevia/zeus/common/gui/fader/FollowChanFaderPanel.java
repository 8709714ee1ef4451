/*
 * Keeps a fader-assignment panel in step with the fader and path currently followed from the desk
 * or the PC, lighting the matching fader, main or spill button and showing the fader's number,
 * type, port and spill text. Events from the shared CurrentDeskAndPcFdrPathModel drive everything:
 * a path change clears the screen and relights it from the model, while interrogate and copy
 * events light further buttons on top. Two flags, screenReset and resetSpills, make the first
 * interrogate or copy update after a path change clear the display once, so later hits add up
 * rather than wipe each other. Button presses either pass to the inherited handling when following
 * the desk or are sent to the PC as a packet. An auto-hide toggle decides whether releasing a
 * fader button closes the desk fader view.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.FollowPcSelectedFaderPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.gui.panels.DeskPanelFaderView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;
import com.welvevia.zeus.common.model.CurrentFaderState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PcActivePathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

public class FollowChanFaderPanel extends AssignFaderPanel {
    private static final Logger logger = Logger.getLogger(FollowChanFaderPanel.class);
    /**
     * Shared model of the current desk or PC fader and path; most display methods read it rather
     * than take arguments, so they show whatever it holds when called.
     */
    private CurrentDeskAndPcFdrPathModel currentFdrPathModel =
            ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel();
    protected PcActivePathModel pcActivePathModel = ConsoleState.getConsoleState().getPcActivePathModel();

    private int currentPcSpill = 10;
    private boolean showMains = false;
    private PanelButton toggleHideBtn;
    /**
     * True means auto-hide is on; the toggle button sets it false while that button is selected.
     */
    private boolean hideFdrView = true;
    private boolean showToggleBtn = true;
    private PanelButton closeButton;
    /**
     * Armed on a path change or a next-interrogate event; the first interrogate or copy update
     * after that clears the screen and disarms it, so later hits accumulate.
     */
    private boolean screenReset = true;
    /**
     * Armed on a path change so that the first spill interrogate turns every spill off before
     * lighting its own leg.
     */
    private boolean resetSpills = true;
    /**
     * The A-layer and B-layer buttons most recently given to processStrobe, kept so that
     * resetStrobe can stop them.
     */
    private FaderButton strobeButtonA;
    private FaderButton strobeButtonB;

    /**
     * The model's event type picks the action; the closure is only cast to CurrentFaderState for
     * the interrogate-hit and copy-update events, which read it.
     */
    protected EventListener currentFaderListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            // A new current path relights from scratch and arms both reset flags for the hits that
            // follow.
            if (event == CurrentDeskAndPcFdrPathModel.CUR_DESK_PC_PATH) {
                currentFaderUpdate();
                FollowChanFaderPanel.this.setScreenReset(true);
                FollowChanFaderPanel.this.setResetSpills(true);
            } else if (event.equals(CurrentDeskAndPcFdrPathModel.INTERROGATE_HIT)) {
                if (FollowChanFaderPanel.this.doScreenReset()) {
                    FollowChanFaderPanel.this.setScreenReset(false);
                    resetScreen();
                }
                CurrentFaderState faderState = (CurrentFaderState) closure;
                boolean select = faderState.getInterrogate();
                interUpdate(faderState, select);
            } else if (event.equals(CurrentDeskAndPcFdrPathModel.NEXT_INTERROGATE_HIT)) {
                // Clears now and rearms, so the next hit again starts from a clean screen.
                resetScreen();
                FollowChanFaderPanel.this.setScreenReset(true);
            } else if (event.equals(CurrentDeskAndPcFdrPathModel.DELAY_INTERROGATE_END)) {
                // When delayed interrogation ends, the display returns to showing just the model's
                // current fader.
                resetScreen();
                selectFaderToLight();
                FollowChanFaderPanel.this.setScreenReset(true);
            } else if (event.equals(CurrentDeskAndPcFdrPathModel.COPY_CHANGE)) {
                resetScreen();
            } else if (event.equals(CurrentDeskAndPcFdrPathModel.COPY_UPDATE)) {
                if (FollowChanFaderPanel.this.doScreenReset()) {
                    FollowChanFaderPanel.this.setScreenReset(false);
                    resetScreen();
                }
                CurrentFaderState faderState = (CurrentFaderState) closure;
                selectFader(faderState);
            }
        }
    };

    @Override
    protected void jbInit() {
        // The toggle and close buttons go into inherited panels, so they are added after
        // super.jbInit.
        super.jbInit();
        toggleHideBtn = new PanelButton();
        toggleHideBtn.setPreferredSize(new Dimension(100, 25));
        toggleHideBtn.setText("Stop Auto Hide");
        toggleHideBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }
        });
        // Column 1 anchored EAST with an 8-pixel right inset puts the toggle at the right of the
        // status row.
        statusPanelHolder.add(toggleHideBtn,
                new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 8), 0, 0));
        closeButton = new PanelButton();
        closeButton.setText("<html><center><B>CLOSE</html>");
        closeButton.setFont(new Font("Dialog", Font.BOLD, 12));
        spillPanel.add(closeButton);
        // Pressing CLOSE selects the button and hides the fader view; releasing only deselects it.
        closeButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                masterSpill_mousePressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                masterSpill_mouseReleased(e);
            }
        });
        // The mains panel starts hidden until showMainsPanel(true) is called.
        showMainsPanel(false);
        validate();
    }

    /**
     * A hit is routed by fader number: spill faders light a spill leg, main faders light a main
     * button for each layer whose interrogate is hit, and all others go to selectFader.
     */
    private void interUpdate(CurrentFaderState faderState, boolean select) {
        if (faderState != null) {
            int faderNum = faderState.getFaderNum();
            if (FaderModel.isSpillFader(faderNum)) {
                if (doResetSpills()) {
                    turnOffSpills();
                    setResetSpills(false);
                }
                lightSpillBtn(faderState.getSpillLeg(), select);
                setSurrBtnsEnabled(true);
            } else if (isMainFader(faderNum)) {
                Fader fader = ConsoleState.getConsoleState().getFaderModel().getFader(faderNum);
                if (fader != null) {
                    if (fader.isInterrogateHitA()) {
                        Path path = fader.getPathA();
                        lightMainBtn(getMainBtnNum(faderNum, path), select);
                    }
                    if (fader.isInterrogateHitB()) {
                        Path path = fader.getPathB();
                        lightMainBtn(getMainBtnNum(faderNum, path), select);

                    }
                }
            } else {
                selectFader(faderState);
            }
        }
    }

    private boolean isMainFader(int faderNumber) {
        int numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        int numFaders = AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders() - 1;
        // numFaders here is the fader count minus one. With 48 faders and 4 mains this gives
        // numFaders = 47, so the mains are numbers 48 to 51. The upper bound is inclusive, so this
        // tests a range as wide as the main count.
        return (faderNumber > numFaders) && (faderNumber <= numMains + numFaders);
    }

    /**
     * Lights the A and/or B button in the fader's column, then clears whichever layer was not hit;
     * when both are hit nothing is cleared. For example, hitA true and hitB false selects the A
     * button and deselects the B button.
     */
    private void selectFader(CurrentFaderState faderState) {
        int faderNum = faderState.getFaderNum();
        boolean select = faderState.getInterrogate();
        if (faderState.getHitA()) {
            // getFaderButton returns null for a column past the strip's buttons, so such hits are
            // ignored.
            FaderButton button = faderBank.getFaderButton(faderNum, 0);
            if (button != null) {
                Fader fader = ConsoleState.getConsoleState().getFaderModel().getFader(button.getButtonID());
                selectButton(button, select, faderState.getStrobeA(), true, false, faderState, fader);
            }
        }

        if (faderState.getHitB()) {
            FaderButton button = faderBank.getFaderButton(faderNum, 1);
            if (button != null) {
                Fader fader = ConsoleState.getConsoleState().getFaderModel().getFader(button.getButtonID());
                selectButton(button, select, faderState.getStrobeB(), false, true, faderState, fader);
            }
        }

        if (!faderState.getHitA() || !faderState.getHitB()) {
            turnOffButtons(faderNum, faderState.getHitA(), faderState.getHitB());
        }
    }

    /**
     * Selection always follows the select flag; a strobe request hands the button to processStrobe
     * for its layer, while no strobe request stops any strobe already running on it.
     */
    private void selectButton(FaderButton button, boolean select, boolean strobe, boolean hitA, boolean hitB,
                              CurrentFaderState faderState, Fader fader) {
        if (button != null) {
            button.setSelected(select);
            if (strobe) {
                if (hitA) {
                    strobeButtonA = processStrobe(strobeButtonA, button);
                } else if (hitB) {
                    strobeButtonB = processStrobe(strobeButtonB, button);
                }
            } else if (button.isStrobing()) {
                button.stopStrobe();
                button.setIsStrobing(false);
            }
        }
    }

    private void turnOffButtons(int faderNum, boolean hitA, boolean hitB) {
        FaderButton aButton = faderBank.getFaderButton(faderNum, 0);
        FaderButton bButton = faderBank.getFaderButton(faderNum, 1);
        if (aButton != null && !hitA) {
            aButton.setSelected(false);
        }
        if (bButton != null && !hitB) {
            bButton.setSelected(false);
        }
    }


    /**
     * Stops strobing only on the two tracked buttons, not on every button in the bank.
     */
    private void resetStrobe() {
        resetStrobeButton(strobeButtonA);
        resetStrobeButton(strobeButtonB);

    }

    private void resetStrobeButton(FaderButton button) {
        if (button != null && button.isStrobing()) {
            button.stopStrobe();
            button.setIsStrobing(false);
        }
    }


    private void currentFaderUpdate() {
        resetScreen();
        displayFaderText();
        selectFaderToLight();
    }

    private void doFaderUpdate() {
        resetScreen();
        displayFaderText();
        selectFaderToLight();
    }


    /**
     * Returns all buttons to their unlit state; surround buttons stay enabled only when the
     * current path is a SurroundChannel or the current fader is a spill.
     */
    private void resetScreen() {
        deSelectMainsBtn();
        deSelectAllFaders();
        turnOffSpills();
        // Set the SURROUND Btns to disabled according to path.
        Path path = currentFdrPathModel.getCurPath();
        boolean isSpill = currentFdrPathModel.isCurFaderASpill();
        if (!(path instanceof SurroundChannel) && !isSpill) {
            setSurrBtnsEnabled(false);
        }
        // Painting the text in the panel background colour makes the spill prompt blend into the
        // panel rather than removing it.
        selectASpillLbl.setForeground(DeskColours.PANEL_BG);
        resetStrobe();
    }

    /**
     * Lights one button for the current path: a main button for a Main, a spill leg plus its
     * surround master for a spill, else the fader button on the current layer; then enables
     * surround buttons for surround paths.
     */
    private void selectFaderToLight() {
        Path path = currentFdrPathModel.getCurPath();
        boolean isSpill = currentFdrPathModel.isCurFaderASpill();
        boolean isMainSpill = false;

        if (path instanceof Main) {
            lightMainBtn(getMainBtnNum(currentFdrPathModel.getCurFaderNum(), path), true);
            Fader fader = currentFdrPathModel.getCurFader();
            if (checkDeskMainSurround(fader, path)) {
                setSurrBtnsEnabled(true);
                // Recorded so the final else branch does not disable the surround buttons just
                // enabled for a surround main.
                isMainSpill = true;
            } else {
                setSurrBtnsEnabled(false);
            }
        } else if (isSpill) {
            lightSpillBtn(currentFdrPathModel.getCurSpillLeg(), true);
            lightSpillMaster();
        } else {
            lightFaderBtn(currentFdrPathModel.getCurFaderNum(), currentFdrPathModel.getCurLayer());
        }

        if ((path instanceof SurroundChannel) || isSurroundGroup(path) || isSpill) {
            setSurrBtnsEnabled(true);
            if (hideFdrView) {
                setSpillBtnsHideFdrView(hideFdrView);
            }
            selectASpillLbl.setForeground(Color.black);
        } else if (!isMainSpill) {
            setSurrBtnsEnabled(false);
            selectASpillLbl.setForeground(DeskColours.PANEL_BG);
        }
    }

    /**
     * Only reports a surround main while following the desk; when following the PC it always
     * returns false.
     */
    private boolean checkDeskMainSurround(Fader fader, Path mainPath) {
        boolean mainSurround = false;
        if (currentFdrPathModel.isFollowingDesk()) {
            mainSurround = BussesModel.getBussesModel().isSurrMain(mainPath);
        }
        return mainSurround;
    }


    /**
     * This method looks at the information in the current desk and PC fader path model;
     * the information used is: Path, fader number and layer, spill status and
     * surround master.
     */

    private void displayFaderText() {
        Path path = currentFdrPathModel.getCurPath();
        int faderNum = currentFdrPathModel.getCurFaderNum();
        int spillLeg = currentFdrPathModel.getCurSpillLeg();
        boolean isSpillLeg = currentFdrPathModel.isCurFaderASpill();
        Fader surrMaster = currentFdrPathModel.getSurroundMaster();
        int layer = currentFdrPathModel.getCurLayer();

        String faderStr = faderStringInfo.getFaderString(path, faderNum, isSpillLeg, surrMaster, currentFdrPathModel.getCurLayer());
        String label = getCurrentPortLabel();
        String spill = faderStringInfo.getSpillLabel(spillLeg);
        String type = faderStringInfo.getPathTypeString(path, isSpillLeg);
        // The colour depends on the path, layer, spill state and surround master, all read from
        // the same model as the text.
        Color faderColour = faderStringInfo.getColour(path, layer, isSpillLeg, surrMaster);

        faderNumberLabel.setText(faderStr);
        faderStatusPanel.setBackground(faderColour);
        pathInfoLabel.setText(type);
        portLbl.setText(label);
        spillLabel.setText(spill);
    }


    /**
     * For a spill leg the port label comes from the spill's master path, not from the leg itself.
     */
    public String getCurrentPortLabel() {
        Path path;

        if (currentFdrPathModel.isCurFaderASpill()) {
            path = currentFdrPathModel.getMasterPath();
        } else {
            path = currentFdrPathModel.getCurPath();
        }

        return faderStringInfo.getPortLabel(path);
    }

    /**
     * The surround master lights either a mains button, through lightMainSurrMaster, or a fader
     * button marked with the surround-spill look; a master layer of -1 lights nothing.
     */
    private void lightSpillMaster() {
        FaderButton button = null;
        Fader fader = currentFdrPathModel.getSurroundMaster();
        if (fader != null) {
            int faderNum = fader.getFaderNumber();
            if (isMainsFader(faderNum)) {
                lightMainSurrMaster(fader, true);
            } else {
                int layer = currentFdrPathModel.getMasterLayer();
                if (layer != -1) {
                    button = getFaderBtn(faderNum, layer);
                    button.setSurrSpill(true);
                }
            }
        }
    }

    private void lightFaderBtn(int faderNum, int layer) {
        FaderButton button = getFaderBtn(faderNum, layer);
        button.setSelected(true);
    }

    private void lightSpillBtn(int spillBtnNum, boolean select) {
        // A spill leg number of 10 is skipped; other values index spillButtonList directly.
        if (spillBtnNum != 10) {
            ConsoleState.getConsoleState().getFaderModel().getFader(spillBtnNum);
            SpillButton button = (SpillButton) spillButtonList.get(spillBtnNum);
            button.setSelected(select);
        }
    }

    private void lightMainBtn(int mainBtnNum, boolean select) {
        MainsButton button = (MainsButton) mainButtonList.get(mainBtnNum);
        button.setSelected(select);
    }

    /**
     * Converts a main fader number to a mains button index by subtracting the normal fader count,
     * first shifting sub mains by 2 on Sigma desks or 1 on Zeta desks. With 48 faders, fader 49 on
     * a Sigma sub main gives 49 + 2 - 48 = 3.
     */
    private int getMainBtnNum(int faderNum, Path path) {
        int numFaders = AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders();
        if (DeskType.isSigma()) {
            if (isSubMain(path)) {
                faderNum += 2;
            }
        } else if (DeskType.isZeta()) {
            if (isSubMain(path)) {
                faderNum += 1;
            }
        }

        return (faderNum - numFaders);
    }

    private void deSelectAllFaders() {
        // Walks both layers of every fader number up to the console's fader count; buttons beyond
        // the strip come back null and are skipped by deSelectButton.
        for (int i = 0; i < AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders(); i++) {
            FaderButton aButton = getFaderBtn(i, 0);
            deSelectButton(aButton);
            FaderButton bButton = getFaderBtn(i, 1);
            deSelectButton(bButton);
        }
    }

    private void deSelectButton(FaderButton button) {
        if (button != null) {
            button.setSelected(false);
            button.setSurrSpill(false);
        }
    }

    /**
     * A layer of -1 gives null without touching the bank.
     */
    private FaderButton getFaderBtn(int faderNum, int layer) {
        FaderButton button = null;
        if (layer != -1) {
            button = faderBank.getFaderButton(faderNum, layer);
        }
        return button;
    }

    private void deSelectMainsBtn() {
        int numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        for (int i = 0; i < numMains; i++) {
            MainsButton button = (MainsButton) mainButtonList.get(i);
            button.setSelected(false);
            button.setSpillMainMasterBorder(false);
        }
    }

    /**
     * Surround buttons can only be enabled while following the desk; when following the PC they
     * are forced off. Only the first four spill buttons are changed, and the cast expects
     * FollowFaderSpillButton instances, which createNewSpillBtn supplies.
     */
    protected void setSurrBtnsEnabled(boolean flag) {
        if (!currentFdrPathModel.isFollowingDesk()) {
            flag = false;
        }
        for (int index = 0; index < 4; index++) {
            FollowFaderSpillButton spillButton = (FollowFaderSpillButton) spillButtonList.get(index);
            spillButton.setEnabled(flag);
        }
    }

    public void showMainsPanel(boolean show) {
        showMains = show;
        mainsPanel.setVisible(showMains);
    }

    public void showToggleBtn(boolean show) {
        showToggleBtn = show;
        toggleHideBtn.setVisible(showToggleBtn);
    }

    /**
     * Safe to call more than once; removing a button that is no longer in spillPanel has no
     * effect.
     */
    public void removeCloseBtn() {
        if (closeButton != null) {
            spillPanel.remove(closeButton);
        }
    }

    private boolean doScreenReset() {
        return screenReset;
    }

    private void setScreenReset(boolean screenReset) {
        this.screenReset = screenReset;
    }

    private boolean doResetSpills() {
        return resetSpills;
    }

    private void setResetSpills(boolean resetSpills) {
        this.resetSpills = resetSpills;
    }

    @Override
    protected void selectFader(Fader fader, FaderButton aButton, FaderButton bButton) {

    }

    @Override
    protected void setSelectedFader(Fader fader, FaderButton aButton, FaderButton bButton) {

    }

    @Override
    protected void displayFaderName(Fader fader, Path path) {

    }

    @Override
    protected void setSelectedSpill(Fader spillPath) {

    }

    @Override
    protected void spillButtonUpdate(int buttonNum) {

    }

    /**
     * When following the PC, the press goes out as a packet with the button's ID and layer instead
     * of changing the desk selection here.
     */
    @Override
    public void buttonPress(FaderButton button) {
        if (currentFdrPathModel.isFollowingDesk()) {
            super.buttonPress(button);
        } else {
            FollowPcSelectedFaderPacket packet = new FollowPcSelectedFaderPacket(button.getButtonID(), button.getLayerValue(), 10);
            Communicator.instance().sendPacket(packet);
        }
    }

    /**
     * With auto-hide on, each release decides whether the fader view stays open; with it off, the
     * spill buttons simply stop hiding it.
     */
    @Override
    public void buttonRelease(FaderButton button) {
        super.buttonRelease(button);
        if (hideFdrView) {
            hideFaderView(button);
        } else {
            setSpillBtnsHideFdrView(false);
        }
    }

    /**
     * Surround channels and surround groups keep the fader view open with surround buttons enabled
     * so a spill leg can be picked; any other path disables those buttons and hides the fader
     * view.
     */
    private void hideFaderView(FaderButton button) {
        DeskPanelFaderView faderView = DeskPanelFaderView.getDeskPanelFaderView();
        Fader currentFader = ConsoleState.getConsoleState().getFaderModel().getFader(button.getButtonID());
        Path masterPath = getPathOfLayer(button.getLayerValue(), currentFader);
        if ((masterPath instanceof SurroundChannel) || isSurroundGroup(masterPath)) {
            selectASpillLbl.setForeground(Color.black);
            setSurrBtnsEnabled(true);
            setSpillBtnsHideFdrView(true);
        } else {
            selectASpillLbl.setForeground(DeskColours.PANEL_BG);
            setSurrBtnsEnabled(false);
            setSpillBtnsHideFdrView(false);
            faderView.setVisible(false);
        }
    }


    private void setSpillBtnsHideFdrView(boolean flag) {
        if (!currentFdrPathModel.isFollowingDesk()) {
            flag = false;
        }
        for (int index = 0; index < 4; index++) {
            FollowFaderSpillButton spillButton = (FollowFaderSpillButton) spillButtonList.get(index);
            spillButton.setHideFaderView(flag);
        }


    }

    /**
     * Does nothing while the mains panel is hidden or has no buttons; mains that are surround
     * spill masters always get false so they never hide the view.
     */
    private void setMainBtnsHideFdrView(boolean flag) {
        if (!mainButtonList.isEmpty() && showMains) {
            for (int index = 0; index < AudioSystem.getAudioSystem().getNumberOfMainFaders(); index++) {
                FollowFaderMainButton mainsButton = (FollowFaderMainButton) mainButtonList.get(index);
                if (isSpillMainSurround(index)) {
                    mainsButton.setHideFaderView(false);
                } else {
                    mainsButton.setHideFaderView(flag);
                }
            }
        }
    }

    /**
     * Looks up the main's path through its path number and asks the busses model whether that path
     * is a surround main.
     */
    private boolean isSpillMainSurround(int mainNum) {
        BussesModel bussModel = BussesModel.getBussesModel();
        MainData main = bussModel.getMain(mainNum);
        int pathNum = main.getPathNumber();
        Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
        return bussModel.isSurrMain(path);
    }

    /**
     * The current-fader listener is registered together with the inherited listeners and removed
     * with them in removeListeners, so events arrive only between the two calls.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        currentFdrPathModel.addListener(currentFaderListener);
    }

    @Override
    protected void removeListeners() {
        super.removeListeners();
        currentFdrPathModel.removeListener(currentFaderListener);
    }

    @Override
    public void activate() {
        super.activate();
        // The PC path model is deactivated with true before being activated again, so each
        // activation of this panel starts it from a deactivated state.
        pcActivePathModel.deactivate(true);
        pcActivePathModel.activate();
        // Applies the current auto-hide setting to the mains buttons each time the panel is
        // activated.
        setMainBtnsHideFdrView(hideFdrView);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        pcActivePathModel.deactivate();
    }

    /**
     * Creating the follow-panel button subclasses here is what lets the casts in
     * setSurrBtnsEnabled and setMainBtnsHideFdrView succeed.
     */
    @Override
    protected SpillButton createNewSpillBtn() {
        return new FollowFaderSpillButton();
    }

    @Override
    protected MainsButton createNewMainBtn(int faderNum) {
        return new FollowFaderMainButton(faderNum);
    }


    /**
     * Toggles auto-hide: selecting the button stops auto-hide, deselecting restores it, and both
     * spill and main buttons are updated to match.
     */
    private void this_mousePressed(MouseEvent e) {
        PanelButton button = (PanelButton) e.getSource();
        if (button.isSelected()) {
            button.setSelected(false);
            hideFdrView = true;
        } else {
            button.setSelected(true);
            hideFdrView = false;
        }
        setSpillBtnsHideFdrView(hideFdrView);
        setMainBtnsHideFdrView(hideFdrView);
    }

    private void masterSpill_mousePressed(MouseEvent e) {
        closeButton.setSelected(true);
        DeskPanelFaderView faderView = DeskPanelFaderView.getDeskPanelFaderView();
        faderView.setVisible(false);
    }

    private void masterSpill_mouseReleased(MouseEvent e) {
        PanelButton masterBtn = (PanelButton) e.getSource();
        closeButton.setSelected(false);
    }
}

package com.welvevia.zeus.common.gui.fader;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Fader panel for assigning: the faders, spill legs and mains of the desk. A desk fader update
 * goes through the hooks setSelectedSpill, selectFader (layer lights, interrogate hits and strobe)
 * and setSelectedFader (the assigned fader, shown and announced as FADER_SELECTED). In a multiple
 * selection, fader presses pick faders on screen instead of pressing them on the desk.
 */
public class AssignFaderPanel extends SpillChanFaderPanel {
    protected JPanel mainsPanel;
    protected List mainButtonList;
    private FaderButton[] strobeButtons = new FaderButton[2];
    private List multipleSelection = new ArrayList();
    private boolean multiple;

    /**
     * Mains buttons take the fader numbers after the desk faders, e.g. with 48 desk faders main 0
     * is fader 48; its button id is then set to the main's index (from 0).
     */
    protected void jbInit() {
        super.jbInit();
        int numFaders = AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders();
        int numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        mainsPanel = new JPanel(new GridLayout(1, 0, 5, 5));
        mainsPanel.setOpaque(false);
        mainButtonList = new ArrayList(numMains);
        for (int i = 0; i < numMains; i++) {
            MainsButton button = createNewMainBtn(numFaders + i);
            button.setButtonID(i);
            button.setText(LabelFactory.getMainShortLabel(i));
            mainButtonList.add(button);
            mainsPanel.add(button);
        }
        // Column 2 of the bottom panel, right of the status strip in column 0; weighty 1 with a
        // SOUTH anchor keeps the mains on the bottom edge.
        bottomPanel.add(mainsPanel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), 0, 0));
    }

    protected MainsButton createNewMainBtn(int faderNum) {
        return new MainsButton(faderNum);
    }

    public void updateFaderAssignment(Fader fader) {
        int faderNum = fader.getFaderNumber();
        // Spill legs are not in the bank and are drawn by setSelectedSpill alone.
        if (isSpillFader(faderNum)) {
            setSelectedSpill(fader);
            return;
        }
        // The bank holds only desk faders, so for a main both buttons are null and lightButton
        // skips them.
        FaderButton aButton = faderBank.getFaderButton(faderNum, 0);
        FaderButton bButton = faderBank.getFaderButton(faderNum, 1);
        selectFader(fader, aButton, bButton);
        // While interrogating, the assigned fader is not reselected, so the interrogate hits stay
        // lit. This runs after selectFader, which has already lit the assigned layer.
        if (fader.isAssigned() && !isInterrogating()) {
            setSelectedFader(fader, aButton, bButton);
        }
        // A spill interrogate hit on either layer also redraws the current spill's buttons.
        if (currentSelectedSpillNum != 10 && (fader.getInterrogateHitA() == Fader.SPILL_INTERROGATE
                || fader.getInterrogateHitB() == Fader.SPILL_INTERROGATE)) {
            spillButtonUpdate(currentSelectedSpillNum);
        }
    }

    /**
     * Redraws every fader, main and spill leg from the desk, e.g. when an interrogate starts or ends.
     */
    protected void updateFromInterrogate() {
        FaderModel faderModel = ConsoleState.getConsoleState().getFaderModel();
        // Covers desk faders and mains; spill legs sit at FIRST_SPILL and are redrawn by the
        // second loop.
        int last = AudioSystem.getAudioSystem().getTotalNumberOfFaders();
        for (int i = 0; i < last; i++) {
            updateFaderAssignment(faderModel.getFader(i));
        }
        for (int leg = 0; leg < 4; leg++) {
            updateFaderAssignment(faderModel.getFader(FaderModel.FIRST_SPILL + leg));
        }
    }

    /**
     * Lights the layer buttons (or the main) of the fader: the interrogate hits while
     * interrogating, else its assigned layer; a strobe hit flashes.
     */
    protected void selectFader(Fader fader, FaderButton aButton, FaderButton bButton) {
        boolean inter = isInterrogating();
        // While interrogating, the raw hit is used (it may be STROBE or SPILL_INTERROGATE);
        // otherwise 1 for the assigned layer and 0 for the other.
        int hitA = inter ? fader.getInterrogateHitA() : (fader.isAssigned() && fader.getAssignedLayer() == Fader.A_LAYER ? 1 : 0);
        int hitB = inter ? fader.getInterrogateHitB() : (fader.isAssigned() && fader.getAssignedLayer() == Fader.B_LAYER ? 1 : 0);
        if (isMainsFader(fader.getFaderNumber())) {
            // A main is lit if either of its layers is hit.
            getMainButton(fader).setSelected(hitA != 0 || hitB != 0);
        }
        lightButton(aButton, hitA, 0);
        lightButton(bButton, hitB, 1);
    }

    private void lightButton(FaderButton button, int hit, int layer) {
        if (button == null) {
            return;
        }
        // Only one button strobes per layer; strobeButtons[layer] holds it.
        if (hit == FaderModel.STROBE) {
            strobeButtons[layer] = processStrobe(strobeButtons[layer], button);
        } else {
            // A button leaving strobe clears the slot so processStrobe will not stop it again.
            if (button.isStrobing()) {
                button.setIsStrobing(false);
                strobeButtons[layer] = null;
            }
            // A button in the multiple selection stays lit without a hit.
            button.setSelected(hit != 0 || multipleSelection.contains(button));
        }
    }

    /**
     * Makes newButton the strobing button in place of the current one, which stops.
     */
    protected FaderButton processStrobe(FaderButton current, FaderButton newButton) {
        // The old button keeps the lit state of its last flash.
        if (current != null && current != newButton) {
            current.stopStrobe();
            current.setIsStrobing(false);
        }
        // Only a button not yet strobing is added to the strobe clock.
        if (!newButton.isStrobing()) {
            newButton.setIsStrobing(true);
        }
        return newButton;
    }

    /**
     * The assigned fader's layer button becomes the selected one; the fader is shown and
     * announced.
     */
    protected void setSelectedFader(Fader fader, FaderButton aButton, FaderButton bButton) {
        // For a main both buttons are null, so selectedFader becomes null. This does not light the
        // button; selectFader has done that.
        FaderButton button = fader.getAssignedLayer() == Fader.A_LAYER ? aButton : bButton;
        // A previous selection that is also in the multiple selection stays lit.
        if (selectedFader != null && selectedFader != button && !multipleSelection.contains(selectedFader)) {
            selectedFader.setSelected(false);
        }
        selectedFader = button;
        displayFaderName(fader, fader.getAssignedPath());
        fireFaderSelected(fader);
    }

    public void buttonPress(FaderButton button) {
        if (multiple) {
            // Presses toggle the pick and reach the desk only outside a multiple selection. An
            // unpicked button stays lit only if it is the selected fader.
            if (multipleSelection.remove(button)) {
                button.setSelected(button == selectedFader);
            } else {
                multipleSelection.add(button);
                button.setSelected(true);
            }
        } else {
            super.buttonPress(button);
        }
    }

    public void buttonRelease(FaderButton button) {
        // Releases are kept from the desk too, matching the presses held on screen.
        if (!multiple) {
            super.buttonRelease(button);
        }
    }

    public void startMultipleSelection() {
        multiple = true;
    }

    public void clearMultipleSelection() {
        // Each picked button goes back to lit only if it is the selected fader.
        multiple = false;
        for (int i = 0; i < multipleSelection.size(); i++) {
            FaderButton button = (FaderButton) multipleSelection.get(i);
            button.setSelected(button == selectedFader);
        }
        multipleSelection.clear();
    }

    public boolean isMultipleSelection() {
        return multiple;
    }

    /**
     * The fader buttons picked, in the order picked.
     */
    public List getMultipleSelection() {
        // A copy, so callers cannot change the selection.
        return new ArrayList(multipleSelection);
    }

    public boolean isMainsFader(int faderNum) {
        int numFaders = AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders();
        // Mains run from the desk fader count up to the total, e.g. 48 desk faders and 52 in total
        // give mains 48 to 51.
        return faderNum >= numFaders && faderNum < AudioSystem.getAudioSystem().getTotalNumberOfFaders();
    }

    /**
     * A main on the B layer of its fader.
     */
    protected boolean isSubMain(Path path) {
        // Compares by identity with the fader's B path.
        return path instanceof Main && path.getFader() != null && path.getFader().getPathB() == path;
    }

    /**
     * Frames the main of the fader as the surround spill master, or takes the frame off.
     */
    protected void lightMainSurrMaster(Fader fader, boolean on) {
        getMainButton(fader).setSpillMainMasterBorder(on);
    }

    private MainsButton getMainButton(Fader fader) {
        // Meant for mains faders; an index past the last main falls on the last button.
        int index = fader.getFaderNumber() - AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders();
        return (MainsButton) mainButtonList.get(Math.min(index, mainButtonList.size() - 1));
    }
}

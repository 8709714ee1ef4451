package com.welvevia.zeus.common.gui.fader;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class to specifically show Spill Legs
 */
public class SpillChanFaderPanel extends ChannelFaderPanel {
    private static final String SPILL_STRING = "SURROUND CHANNELS / GROUPS MAINS";

    protected JPanel spillPanel;
    protected JLabel selectASpillLbl;

    protected JPanel southPanel;
    protected JPanel selectSpillPanel;

    protected List spillButtonList;

    // used to indicate which spill leg is currently selected, 10 when none
    protected int currentSelectedSpillNum = 10;
    // label to show spill leg info
    protected JLabel spillLabel;

    public SpillChanFaderPanel() {
        super();
    }

    protected void jbInit() {
        super.jbInit();

        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setOpaque(false);

        // add the label panel first
        selectSpillPanel = new JPanel();
        selectSpillPanel.setLayout(new FlowLayout());
        selectSpillPanel.setOpaque(false);

        // add the spill panel next
        spillPanel = new JPanel();
        spillPanel.setOpaque(false);
        spillPanel.setLayout(new GridLayout(1, 5, 5, 5));

        selectASpillLbl = new JLabel();
        selectASpillLbl.setText(SPILL_STRING);
        selectASpillLbl.setFont(new Font("Dialog", Font.PLAIN, 14));
        selectASpillLbl.setForeground(DeskColours.PANEL_BG);
        selectASpillLbl.setHorizontalTextPosition(JLabel.CENTER);
        selectASpillLbl.setHorizontalAlignment(JLabel.CENTER);


        // remove the existing status labels and add new ones for the spill leg
        statusPanel.remove(pathInfoLabel);
        faderStatusPanel.remove(portLbl);

        portLbl = new JLabel();
        portLbl.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
        faderStatusPanel.add(portLbl);

        // add the path leg label
        spillLabel = new JLabel();
        spillLabel.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
        faderStatusPanel.add(spillLabel);

        pathInfoLabel = new JLabel();
        pathInfoLabel.setFont(new Font("Monospaced", Font.BOLD, 12));
        statusPanel.add(pathInfoLabel);

        spillButtonList = new ArrayList(4);

        // The four legs map to faders 100-103; indices 0-3 are used as list positions elsewhere.
        for (int i = 0; i < 4; i++) {
            SpillButton spillBut = createButton(i);
            spillButtonList.add(spillBut);
            spillPanel.add(spillBut);
        }

        selectSpillPanel.add(selectASpillLbl);

        southPanel.add(selectSpillPanel, BorderLayout.NORTH);
        southPanel.add(spillPanel, BorderLayout.SOUTH);

        bottomPanel.add(southPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 5, 10, 10), 0, 0));


    }

    protected SpillButton createButton(int i) {
        SpillButton spillBut = createNewSpillBtn();
        // Button ID is the leg times 6, so legs 0-3 give IDs 0, 6, 12 and 18, while the bank holds
        // the leg.
        spillBut.setButtonID(i * 6);
        spillBut.setBank(i);
        spillBut.setText(faderStringInfo.getSpillLabel(i));


        // select the button if its spill leg fader is assigned
        Fader leg = ConsoleState.getConsoleState().getFaderModel().getFader(100 + i);

        spillBut.setSelected(leg.isAssigned());


        return spillBut;
    }

    protected SpillButton createNewSpillBtn() {
        return new SpillButton();
    }

    public void updateFaderAssignment(Fader fader) {
        if (isSpillFader(fader.getFaderNumber())) {
            setSelectedSpill(fader);
        } else if (currentSelectedSpillNum != 10
                && (fader.getInterrogateHitA() == Fader.SPILL_INTERROGATE || fader.getInterrogateHitB() == Fader.SPILL_INTERROGATE)) {
            // a spill leg is selected and there is an interrogate hit
            spillButtonUpdate(currentSelectedSpillNum);
            super.updateFaderAssignment(fader);
        } else {
            super.updateFaderAssignment(fader);
        }
        // Runs after every assignment update so button enabling tracks the latest state.
        checkSurroundNeedEnabling();
    }

    /**
     * Method to turn on a spill button.
     *
     * @param buttonNum - button selected
     */
    protected void spillButtonUpdate(int buttonNum) {
        SpillButton spillBut = (SpillButton) spillButtonList.get(buttonNum);
        spillBut.setSelected(true);
    }

    /**
     * Method to see if any surround buttons need enabling or disabled.
     */
    private void checkSurroundNeedEnabling() {
        if (selectedFader != null) {
            Fader curFader = ConsoleState.getConsoleState().getFaderModel().getFader(selectedFader.getButtonID());
            if (curFader.getAssignedPath() != null) {
                Path path = ConsoleState.getConsoleState().getPathModel().getPath(curFader.getAssignedPath().getPathNumber());
                // Spill buttons are usable only for surround channels or surround groups.
                if (path instanceof SurroundChannel || isSurroundGroup(path)) {
                    surrBtnsEnabled(true);
                } else {
                    surrBtnsEnabled(false);
                }
            } else {
                surrBtnsEnabled(false);
            }
        } else {
            // With no fader selected, the buttons stay enabled only while a leg is selected.
            if (currentSelectedSpillNum != 10) {
                surrBtnsEnabled(true);
            } else {
                surrBtnsEnabled(false);
            }
        }
    }

    /**
     * Method to enable or disabled spill buttons.
     *
     * @param enableStatus - enabled or not.
     */
    protected void surrBtnsEnabled(boolean enableStatus) {
        SpillButton spillBut = null;

        for (int i = 0; i < 4; i++) {
            spillBut = (SpillButton) spillButtonList.get(i);
            spillBut.setEnabled(enableStatus);   // enable the buttons
        }

    }

    /**
     * Method to test if a group is a surround group.
     *
     * @param path to test
     * @return true if it is a surround group.
     */
    protected boolean isSurroundGroup(Path path) {
        boolean isSurroundGroup = false;
        if (path != null) {
            if (path instanceof Group) {
                Group group = (Group) path;
                // Assumes group data exists for every group number.
                GroupData groupData = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
                if (groupData.isSurround()) {
                    isSurroundGroup = true;
                }
            }
        }
        return isSurroundGroup;
    }

    /**
     * Button push specifically for a spill fader leg.
     *
     * @param fader - spill leg
     */
    protected void setSelectedSpill(Fader fader) {

        int selectedSpill = getSpillFaderNumber(fader.getFaderNumber());

        SpillButton spillBut = (SpillButton) spillButtonList.get(selectedSpill);

        // The button follows the leg fader's assignment; the selection number is set here only
        // when the leg is assigned.
        spillBut.setSelected(fader.isAssigned());

        if (spillBut.isSelected()) {
            currentSelectedSpillNum = selectedSpill;
        }

        // Runs after the assignment above so the selection matches the legs actually assigned.
        checkIfSpillLegNeedsToBeMaster();

        fireFaderSelected(fader);
    }

    /**
     * Method ensures that when updates are given from an interrogate
     * the spill buttons are updated correctly.
     */
    protected void updateFromInterrogate() {
        super.updateFromInterrogate();
        if (selectedFader != null) {
            // before any updates occur turn off the spills
            turnOffSpills();

            // Any cached routing, delay, bus or layer-lock interrogate leaves all spill buttons
            // off.
            if (!cacheRoutingInter && !cacheDelayInter && !cacheBusInter && !cacheFaderLayerLock) {
                turnOnSpill();
            }
        }
    }

    /**
     * Method turns off all spill leg buttons.
     */
    protected void turnOffSpills() {
        SpillButton spillBut = null;

        for (int i = 0; i < 4; i++) {
            spillBut = (SpillButton) spillButtonList.get(i);
            // make sure the button is not pressed
            spillBut.setSelected(false);
        }
    }

    /**
     * Method to turn on the correct spill leg.
     */
    private void turnOnSpill() {
        SpillButton spillBut = null;
        Fader selFader = ConsoleState.getConsoleState().getFaderModel().getFader(selectedFader.getButtonID());
        // make sure the correct button is turned on
        if (currentSelectedSpillNum != 10) {
            if (selFader.getInterrogateHitA() == Fader.SPILL_INTERROGATE
                    || selFader.getInterrogateHitB() == Fader.SPILL_INTERROGATE) {
                spillBut = (SpillButton) spillButtonList.get(currentSelectedSpillNum);
                spillBut.setSelected(true);
            }
        }
    }

    /**
     * Method ensures that if a spill leg is a master only that
     * and no other leg is a master then currentSelectedSpillNum
     * is updates accordingly.
     */
    protected void checkIfSpillLegNeedsToBeMaster() {
        boolean master = false;
        Fader leg = null;

        // Once any leg is assigned the flag stays true, so the last assigned leg in 0-3 wins; with
        // none assigned the value returns to 10.
        for (int i = 0; i < 4; i++) {
            leg = ConsoleState.getConsoleState().getFaderModel().getFader(100 + i);
            if (leg.isAssigned() == true) {     // does this leg have a master
                master = true;
            }

            if (master == true && leg.isAssigned() == true) {
                currentSelectedSpillNum = getSpillFaderNumber(leg.getFaderNumber());
            } else if (master == false) {     // if not a master
                currentSelectedSpillNum = 10;
            }
        }
    }

    /**
     * Method to test if a fader is a Spill leg.
     *
     * @param faderNum - fader number to test
     * @return true - is a spill leg fader
     */
    protected boolean isSpillFader(int faderNum) {
        return FaderModel.isSpillFader(faderNum);
    }

    /**
     * Method to return the spill fader number that relates to a fader number.
     *
     * @param faderNum - fader number
     * @return spill fader number
     */
    protected int getSpillFaderNumber(int faderNum) {
        return FaderModel.getSpillFaderNumber(faderNum);
    }

    protected void setSelectedFader(Fader fader) {
        if (currentSelectedSpillNum != 10) {
            Fader spill = getSpillFaderFromSpillLeg(currentSelectedSpillNum);
            Path spillPath = spill.getPathA();
            displayFaderName(spill, spillPath);
        } else {
            super.setSelectedFader(fader);
        }
    }

    protected void blankSpillLeglbl(Path path) {
        if ((currentSelectedSpillNum == 10)
                || (path instanceof Main)) {
            spillLabel.setText("");
        }
    }

    protected void setPathFaderNumber(Fader fader, Path path) {
        // This display may then be overwritten by the selected leg's display below.
        if (isSpillFader(fader.getFaderNumber())) {
            displaySpilPathFaderNumber(fader, path, selectedFader);
        }

        if (currentSelectedSpillNum != 10) {
            Fader spill = getSpillFaderFromSpillLeg(currentSelectedSpillNum);
            displaySpilPathFaderNumber(spill, path, selectedFader);
        } else {
            super.setPathFaderNumber(fader, path);
        }
    }

    protected void displayFaderName(Fader fader, Path path) {
        if (isSpillFader(fader.getFaderNumber()) && selectedFader != null) {
            currentSelectedSpillNum = getSpillFaderNumber(fader.getFaderNumber());
            displaySpillLegInfo(fader, path, currentSelectedSpillNum, selectedFader);
        } else if (currentSelectedSpillNum != 10 && selectedFader != null) {
            displaySpillLegInfo(fader, path, currentSelectedSpillNum, selectedFader);
        } else {
            super.displayFaderName(fader, path);
        }


    }

    /**
     * The path info line is built from the selected fader's layer path rather than the given path.
     */
    protected void displaySpillLegInfo(Fader fader, Path path, int spillLeg, FaderButton layer) {

        // set the fader number if it is necessary

        setPathFaderNumber(fader, path);

        if (layer != null && spillLeg != 10) {
            Fader layerF = ConsoleState.getConsoleState().getFaderModel().getFader(layer.getButtonID());

            Path pathAssigned = getPathOfLayer(layer.getLayerValue(), layerF);

            String labelStr = faderStringInfo.getPathTypeString(pathAssigned, spillLeg != 10);

            String portStr = faderStringInfo.getPortLabel(pathAssigned);

            // display the panel info if path info available
            pathInfoLblUpdate(labelStr, portStr);
        } else {
            super.displayFaderName(fader, path);
        }
    }


    protected void displaySpilPathFaderNumber(Fader fader, Path path, FaderButton layer) {
        spillLabel.setBackground(DeskColours.A_LAYER_HI);


        // Converts the fader number to a leg index, e.g. fader 101 gives label 1.
        spillLabel.setText(faderStringInfo.getSpillLabel((fader.getFaderNumber() - 100)));

        if (layer != null) {
            Fader f = ConsoleState.getConsoleState().getFaderModel().getFader(layer.getButtonID());
            displayPathFaderNumber(f, path, layer.getLayerValue());
        }
    }


    /**
     * Method to display the fader number a paths is assigned.
     *
     * @param fader - fader path assigned to
     * @param path  - path assigned to fader
     */
    protected void displayPathFaderNumber(Fader fader, Path path, int layerValue) {
        super.displayPathFaderNumber(fader, path, layerValue);
	    // The spill label is cleared when no leg is selected or the layer path is a Main.
	    blankSpillLeglbl(getPathOfLayer(layerValue, fader));
    }

    public Path getPathOfLayer(int layerValue, Fader fader) {
        Path pathAssigned = null;
        // Layer value 0 is A; any other value is treated as B.
        if (layerValue == 0) {
            pathAssigned = fader.getPathA();
        } else {
            pathAssigned = fader.getPathB();
        }
        return pathAssigned;
    }

    protected String getPathTypeString(Path pth) {

        String labelStr = "";

        // display the path type name
        if (pth != null && pth.getFader() != null && isSpillFader(pth.getFader().getFaderNumber())) {

            labelStr = faderStringInfo.getPathTypeString(pth, currentSelectedSpillNum != 10);
        } else {
            labelStr = super.getPathTypeString(pth);
        }

        return labelStr;
    }

    /**
     * Method returns the spill leg selected.
     *
     * @return spill leg.
     */
    protected int getCurrentSpillLeg() {
        return currentSelectedSpillNum;
    }

    /**
     * Method to get a spill faderleg fader from a spill leg number.
     *
     * @param spillLeg- spill leg number of fader required
     * @return Fader - spill leg fader
     */
    public Fader getSpillFaderFromSpillLeg(int spillLeg) {
        return ConsoleState.getConsoleState().getFaderModel().getFader(100 + spillLeg);
    }

    /**
     * Activates the busses model before the panel so group surround data is live.
     */
    public void activate() {
        BussesModel.getBussesModel().setActive(true);
        super.activate();
    }

    public void deactivate() {
        BussesModel.getBussesModel().setActive(false);
        super.deactivate();
    }
}

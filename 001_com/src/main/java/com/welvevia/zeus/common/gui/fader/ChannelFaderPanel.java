/*
 * Keeps an on-screen fader bank in step with the console. Desk events arrive through one listener,
 * which activate registers and deactivate removes, and become lit buttons and status labels, while
 * presses on the bank go back to the desk as button packets. Fader updates go to
 * updateFaderAssignment, which selects the assigned layer button and fills the labels through
 * displayFaderName. Interrogate changes refresh four cached flags and redraw the whole bank
 * through updateFromInterrogate. Subclasses override these hooks and share selectedFader, so
 * changing their order affects them too.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.gui.DeskColours;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.FaderStringInfo;
import com.welvevia.zeus.common.gui.FaderStringInfoFactory;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;
import com.welvevia.zeus.common.model.FaderModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fader panel following the desk: the assigned fader's layer button is lit and its fader, port
 * and path type are shown below the bank; while the desk interrogates (routing, bus, delay or
 * layer lock) the faders hit by the interrogate are lit instead. Pressing a fader button presses
 * that fader's assign button on the desk.
 */
public class ChannelFaderPanel extends FaderPanel {
    /**
     * Desk panel of the fader assign buttons: button = fader number (from 0), bank = layer.
     */
    public static final char FADER_PANEL_IDENT = 'F';

    protected JPanel bottomPanel = new JPanel(new GridBagLayout());
    protected JPanel statusPanelHolder = new JPanel(new GridBagLayout());
    protected JPanel statusPanel = new JPanel(new GridLayout(0, 1, 2, 2));
    protected JPanel faderStatusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
    protected JLabel faderNumberLabel = new JLabel();
    protected JLabel portLbl = new JLabel();
    protected JLabel pathInfoLabel = new JLabel();
    protected FaderStringInfo faderStringInfo = FaderStringInfoFactory.getFaderStringInfo();
    /**
     * The one button lit as the desk's assigned fader. It is null when nothing is assigned, or
     * when the assigned fader has no button in the bank, such as a main.
     */
    protected FaderButton selectedFader;
    /**
     * isInterrogating reads only these copies, so they stay false until the first
     * INTERROGATE_STATE_CHANGE arrives.
     */
    protected boolean cacheRoutingInter;
    protected boolean cacheDelayInter;
    protected boolean cacheBusInter;
    protected boolean cacheFaderLayerLock;

    /**
     * One listener serves both the fader model and the desk state model and tells them apart by
     * event type; any other event is ignored.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == FaderModel.FADER_UPDATED) {
                updateFaderAssignment((Fader) closure);
            } else if (event == DeskStateModel.INTERROGATE_STATE_CHANGE) {
                // All four flags are refreshed before the redraw, because updateFromInterrogate
                // uses isInterrogating to choose between showing hits and showing the selection.
                DeskStateModel desk = ConsoleState.getConsoleState().getDeskStateModel();
                cacheRoutingInter = desk.getReverseRoutingState();
                cacheDelayInter = desk.getDelayInter();
                cacheBusInter = desk.getBusRoutingInter();
                cacheFaderLayerLock = desk.getLayerLockModeActive();
                updateFromInterrogate();
            }
        }
    };

    /**
     * jbInit runs during construction, so a subclass override runs before that subclass's own
     * field initializers. A field it sets must have no initializer, or the initializer overwrites
     * it.
     */
    public ChannelFaderPanel() {
        jbInit();
    }

    protected void jbInit() {
        Font font = new Font("Monospaced", Font.BOLD, 12);
        faderNumberLabel.setFont(font);
        portLbl.setFont(font);
        pathInfoLabel.setFont(font);
        faderStatusPanel.setBorder(BorderFactory.createEtchedBorder());
        faderStatusPanel.setBackground(DeskColours.PANEL_BG);
        faderStatusPanel.add(faderNumberLabel);
        faderStatusPanel.add(portLbl);
        statusPanel.setOpaque(false);
        statusPanel.add(faderStatusPanel);
        statusPanel.add(pathInfoLabel);
        statusPanelHolder.setOpaque(false);
        statusPanelHolder.add(statusPanel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        bottomPanel.setOpaque(false);
        bottomPanel.add(statusPanelHolder, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));
        add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * super.activate turns the models on before listening starts. The current fader is then drawn
     * once, so the panel shows the assignment without waiting for the next desk update.
     */
    public void activate() {
        super.activate();
        addListeners();
        Fader current = ConsoleState.getConsoleState().getFaderModel().getCurFader();
        if (current != null) {
            updateFaderAssignment(current);
        }
    }

    public void deactivate() {
        removeListeners();
        super.deactivate();
    }

    protected void addListeners() {
        ConsoleState.getConsoleState().getFaderModel().addListener(modelListener);
        ConsoleState.getConsoleState().getDeskStateModel().addStateListener(modelListener);
        // The desk state model is switched on only while this panel listens; removeListeners
        // switches it off again.
        ConsoleState.getConsoleState().deskStateModelActivate(true);
    }

    protected void removeListeners() {
        ConsoleState.getConsoleState().getFaderModel().removeListener(modelListener);
        ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(modelListener);
        ConsoleState.getConsoleState().deskStateModelActivate(false);
    }

    /**
     * Sends the press as if it came from the desk's fader assign panel. The button id is the
     * zero-based fader number and the bank is the layer, so the B button labelled 3 sends button
     * 2, bank 1, panel F.
     */
    public void buttonPress(FaderButton button) {
        Communicator.instance().sendPacket(
                new ButtonPressPacket(button.getButtonID(), button.getLayerValue(), FADER_PANEL_IDENT));
    }

    public void buttonRelease(FaderButton button) {
        Communicator.instance().sendPacket(
                new ButtonReleasePacket(button.getButtonID(), button.getLayerValue(), FADER_PANEL_IDENT));
    }

    protected boolean isInterrogating() {
        return cacheRoutingInter || cacheDelayInter || cacheBusInter || cacheFaderLayerLock;
    }

    /**
     * A fader update from the desk: an assigned fader becomes the selected one, a fader losing
     * its assignment goes dark, and interrogate hits are redrawn.
     */
    public void updateFaderAssignment(Fader fader) {
        // An assigned fader always becomes the selection and is announced with FADER_SELECTED,
        // even when it was already selected.
        if (fader.isAssigned()) {
            setSelectedFader(fader);
            fireFaderSelected(fader);
        } else if (selectedFader != null && selectedFader.getButtonID() == fader.getFaderNumber()) {
            selectedFader.setSelected(false);
            selectedFader = null;
        }
        // While interrogating, any fader's hits may have moved, so the whole bank is redrawn and
        // not just this fader.
        if (isInterrogating()) {
            updateFromInterrogate();
        }
    }

    /**
     * Lights each fader's layers as hit by the interrogate, or only the selected button when the
     * desk is not interrogating.
     */
    protected void updateFromInterrogate() {
        FaderModel faderModel = ConsoleState.getConsoleState().getFaderModel();
        boolean inter = isInterrogating();
        // Walks the bank until the first fader number that has no A button, which is the bank's
        // fader count.
        for (int i = 0; faderBank.getFaderButton(i, 0) != null; i++) {
            Fader fader = faderModel.getFader(i);
            FaderButton a = faderBank.getFaderButton(i, 0);
            FaderButton b = faderBank.getFaderButton(i, 1);
            // Interrogating shows each layer's hit from the fader model. Otherwise every button
            // except selectedFader is cleared, which restores the normal view when an interrogate
            // ends.
            a.setSelected(inter ? fader.isInterrogateHitA() : a == selectedFader);
            b.setSelected(inter ? fader.isInterrogateHitB() : b == selectedFader);
        }
    }

    protected void setSelectedFader(Fader fader) {
        // The assigned layer picks the row. For a fader outside the bank this gives null: the old
        // button is unlit and nothing new is lit, yet the labels still show the fader.
        FaderButton button = faderBank.getFaderButton(fader.getFaderNumber(), fader.getAssignedLayer());
        if (selectedFader != null && selectedFader != button) {
            selectedFader.setSelected(false);
        }
        selectedFader = button;
        if (button != null) {
            button.setSelected(true);
        }
        displayFaderName(fader, fader.getAssignedPath());
    }

    protected void displayFaderName(Fader fader, Path path) {
        setPathFaderNumber(fader, path);
        pathInfoLblUpdate(getPathTypeString(path), faderStringInfo.getPortLabel(path));
    }

    protected void setPathFaderNumber(Fader fader, Path path) {
        // Labels the assigned layer; displayPathFaderNumber lets a caller show another layer's
        // number and colour for the same fader.
        displayPathFaderNumber(fader, path, fader.getAssignedLayer());
    }

    protected void displayPathFaderNumber(Fader fader, Path path, int layerValue) {
        faderNumberLabel.setText(faderStringInfo.getFaderString(fader.getFaderNumber(), layerValue));
        faderStatusPanel.setBackground(faderStringInfo.getLayerColour(path, layerValue));
    }

    /**
     * The path type goes to the lower label, and the port goes into the status strip beside the
     * fader number.
     */
    protected void pathInfoLblUpdate(String pathType, String port) {
        pathInfoLabel.setText(pathType);
        portLbl.setText(port);
    }

    protected String getPathTypeString(Path path) {
        return faderStringInfo.getPathTypeString(path, false);
    }

    public String getPathInfoLabel() {
        return pathInfoLabel.getText();
    }
}

/*
 * Lets the user set a fader's path type (mono, stereo, surround or one of eight groups) and clear
 * paths, for either the current fader or a multiple selection read from the ChanView. A type press
 * sends one PathTypePacket per target fader, using the button's ID as the path type. The clear
 * button and its exec button form a two-step sequence joined by the clearing flag. A
 * FADER_SELECTED event lights the button matching the fader's assigned path, and PATHS_UPDATED
 * from the model refreshes the free-path label once setModel has registered its listener.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.fader.AssignFaderPanel;
import com.welvevia.zeus.common.gui.fader.FaderButton;
import com.welvevia.zeus.common.gui.fader.FaderPanel;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.people.ChanModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PathTypePanel extends JPanel implements EventListener {
    static ResourceBundle res = ResourceBundle.getBundle(
            "com.welvevia.zeus.common.gui.people.PeopleRes");

    private JLabel pathAssignLabel = new JLabel("Path Assignment");
    private JLabel groupLabel = new JLabel();

    private JPanel groupPanel = new JPanel();
    private JPanel chanButtonPanel = new JPanel();

    private JPanel groupButtonPanel = new JPanel();
    private JLabel pathsRemLabel = new JLabel();

    private GridLayout groupButtonLayout = new GridLayout();

    private BorderLayout groupLayout = new BorderLayout(5, 5);

    private PanelButton monoButton = new PanelButton();
    private PanelButton stereoButton = new PanelButton();
    private PanelButton surroundButton = new PanelButton();
    /**
     * Holds the eight group buttons in creation order, so index 0 is the button labelled 1 with ID
     * 2; faderSelected looks group buttons up by position here.
     */
    private ArrayList groupButtonList = new ArrayList();

    private JPanel clearPanel = new JPanel();
    private ChanButton clrButton;
    private ChanButton clrExecButton;
    private GridLayout pathClearLayout = new GridLayout();
    /**
     * True between a clear press that starts a clear and the next press or exec that ends it;
     * sendClear reads it to decide whether to start or stop, and the exec handler always resets
     * it.
     */
    private boolean clearing = false;
    private MultipleSelectionPanel multSelPanel;

    private ChanView chanView;//our strips in gui
    private ChanModel chanModel;

    /**
     * Separate from the panel's own eventGenerated, which handles only FADER_SELECTED; this one
     * reacts only to PATHS_UPDATED from the model.
     */
    private EventListener modelListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(ChanModel.PATHS_UPDATED)) {
                numPathsUpdated();
            }
        }
    };

    public PathTypePanel(ChanView chanView, AssignFaderPanel faderPanel) {
        this.chanView = chanView;
        multSelPanel = new MultipleSelectionPanel(faderPanel);
        clrButton = new ChanButton(WelveviaPanelWithId.MATRIX_PANEL);
        clrExecButton = new ChanButton(WelveviaPanelWithId.MATRIX_PANEL);
        jbInit();
    }

    /**
     * Until this runs chanModel is null and the free-path label keeps the text set in jbInit,
     * because the update is only ever triggered through this listener.
     */
    public void setModel(ChanModel model) {
        chanModel = model;
        chanModel.addListener(modelListener);
    }

    public void clearMultSelection() {
        multSelPanel.clearSelection();
    }

    private void jbInit() {
        this.setLayout(new GridBagLayout());
        groupLabel.setText("Group Assignment");
        groupLabel.setHorizontalAlignment(SwingConstants.CENTER);
        groupLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        groupPanel.setLayout(groupLayout);
        chanButtonPanel.setOpaque(false);
        groupPanel.setOpaque(false);
        groupButtonPanel.setLayout(groupButtonLayout);
        groupButtonPanel.setOpaque(false);
        groupButtonLayout.setColumns(8);
        groupButtonLayout.setHgap(5);
        chanButtonPanel.setLayout(new GridBagLayout());
        pathsRemLabel.setText(res.getString("Free_0_mono_0_stereo"));
        clearPanel.setLayout(pathClearLayout);
        pathClearLayout.setColumns(2);
        pathClearLayout.setHgap(5);
        pathClearLayout.setRows(0);
        pathClearLayout.setVgap(5);

        clrButton.setText("<html><font face=dialog size=-1>Clear Path(s)");
        clrExecButton.setOffColour(DeskColours.DISABLE_COLOUR);
        clrExecButton.setOnColour(DeskColours.DISABLE_COLOUR);
        clrExecButton.setText(res.getString("execClear"));
        clrExecButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                clrExecButton_mousePressed(e);
            }
        });
        clrExecButton.setButtonID(27);
        // Both clear buttons get sendButtonPress(false) and sendButtonRelease(false); what reaches
        // the core is built in sendClear and clrExecButton_mousePressed instead.
        clrButton.sendButtonPress(false);
        clrButton.sendButtonRelease(false);
        clrButton.manualSelect(true);
        clrButton.setOnColour(DeskColours.GREEN_ON);
        clrButton.setOffColour(DeskColours.GREEN_OFF);
        clrExecButton.sendButtonPress(false);
        clrExecButton.sendButtonRelease(false);

        clrButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendClear();
            }
        });

        clearPanel.add(clrButton);
        clearPanel.add(clrExecButton);

        groupPanel.add(groupLabel, BorderLayout.CENTER);
        groupPanel.add(groupButtonPanel, BorderLayout.SOUTH);
        addGroupButtons();
        addChannelButtons();

        pathAssignLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pathAssignLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        // Rows 0 to 5 stack top to bottom: the path label, the type buttons with the free count,
        // the clear pair, the multiple-selection panel, a divider line, then the group section.
        add(pathAssignLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        add(chanButtonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        add(clearPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        add(multSelPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));

        add(new HorizontalLine(Color.lightGray)
                , new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));
        add(groupPanel, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    }

    private void addGroupButtons() {
        PanelButton groupButton;
        groupButtonList = new ArrayList(8);
        for (int i = 0; i < 8; i++) {
            groupButton = new PanelButton();
            groupButton.setButtonID(i + 2);//ids 2 -> 9
            groupButton.setPreferredSize(new Dimension(30, 40));
            // Labels run 1 to 8 while IDs run 2 to 9, e.g. i = 0 gives the label "1" and the ID 2.
            groupButton.setText(String.valueOf(i + 1));
            groupButton.setDeselectedColour(DeskColours.GROUP_ROUTING);
            groupButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    sendPathTypeButtonPress(event);
                }
            });
            groupButtonPanel.add(groupButton);
            groupButtonList.add(groupButton);
        }
    }

    private void addChannelButtons() {
        monoButton.setText(res.getString("MONO"));
        monoButton.setBackground(DeskColours.VIEW_BTN_OFF);
        // The button ID is sent as the path type, so mono sends 0, stereo 1, surround 14, and the
        // group buttons 2 to 9.
        monoButton.setButtonID(0);
        monoButton.setPreferredSize(new Dimension(45, 40));
        monoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                sendPathTypeButtonPress(event);
            }
        });
        stereoButton.setText(res.getString("STEREO"));
        stereoButton.setBackground(DeskColours.VIEW_BTN_OFF);
        stereoButton.setButtonID(1);
        stereoButton.setPreferredSize(new Dimension(45, 40));
        stereoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                sendPathTypeButtonPress(event);
            }
        });
        surroundButton.setText(res.getString("SURROUND"));
        surroundButton.setBackground(DeskColours.VIEW_BTN_OFF);
        surroundButton.setButtonID(14);
        surroundButton.setPreferredSize(new Dimension(45, 40));
        surroundButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                sendPathTypeButtonPress(event);
            }
        });
        chanButtonPanel.add(monoButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        chanButtonPanel.add(stereoButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
        chanButtonPanel.add(surroundButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
        // The free-path label spans all three button columns on the row beneath them.
        chanButtonPanel.add(pathsRemLabel, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    }

    //sends path type packet for all faders that have been selected and clears highlights
    private void sendPathTypeButtonPress(ActionEvent event) {
        // The source must be a PanelButton; only the type and group buttons route their actions
        // here.
        PanelButton button = (PanelButton)event.getSource();
        int pathType = button.getButtonID();
        //get which fader buttons selected and their layer
        if (chanView.isMultipleSelection()) {//multiple selection then send pathType for them
            List faders = chanView.getMultipleSelection();//FaderButton faders in the gui
            Iterator faderIter = faders.iterator();
            while (faderIter.hasNext()) {
                FaderButton faderBtn = (FaderButton)faderIter.next();
                // FaderButton numbers are reduced by one before sending, so fader button 5 goes
                // out as 4.
                PathTypePacket packet =
                        new PathTypePacket(faderBtn.getFaderNumber() - 1, faderBtn.getLayerValue(), pathType);//core starts at 0
                Communicator.instance().sendPacket(packet);
            }
            multSelPanel.clearSelection();//deselects the faders
        } else {
            // With no multiple selection exactly one packet is sent, for the console's current
            // fader, and no selection is cleared.
            Fader curFader = ConsoleState.getConsoleState().getFaderModel().getCurFader();
            PathTypePacket packet =
                    new PathTypePacket(curFader.getFaderNumber(), curFader.getAssignedLayer(), pathType);
            Communicator.instance().sendPacket(packet);
        }
    }

    private void numPathsUpdated() {
        int mono = chanModel.getNumFreeMonoPaths();
        int stereo = chanModel.getNumFreeStereoPaths();
        int surr = chanModel.getNumFreeSurrPaths();
        // With 3 mono, 2 stereo and 1 surround free, the text is "Channels Free:3", the mono_
        // resource, "2", the stereo resource, then ", 1 surround".
        String pathsText = "Channels Free:" + mono + res.getString("mono_") +
                stereo + res.getString("stereo");
        pathsText += ", " + surr + " surround";
        pathsRemLabel.setText(pathsText);
    }

    /**
     * Only FADER_SELECTED is handled, and its closure must be a Fader or the cast fails.
     */
    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event.equals(FaderPanel.FADER_SELECTED)) {
            faderSelected((Fader)closure);
        }
    }

    private void turnOffAllGroups() {
        Iterator iter = groupButtonList.iterator();
        while (iter.hasNext()) {
            PanelButton button = (PanelButton)iter.next();
            button.setSelected(false);
        }
    }

    /**
     * Nothing changes for an unassigned fader, so the previous fader's highlights stay lit. For an
     * assigned fader every type and group button is cleared first, then at most one is lit: the
     * first matching instanceof test wins, and a path matching none leaves all of them off.
     */
    private void faderSelected(Fader fader) {
        if (fader.isAssigned()) {
            turnOffAllGroups();
            monoButton.setSelected(false);
            stereoButton.setSelected(false);
            surroundButton.setSelected(false);
            Path path = fader.getAssignedPath();//to determine which type of path, eg mono, stereo, surround or group
            if (path instanceof StereoChannel) {
                stereoButton.setSelected(true);
            } else if (path instanceof MonoChannel) {
                monoButton.setSelected(true);
            } else if (path instanceof SurroundChannel) {
                surroundButton.setSelected(true);
            } else if (path instanceof Group) {
                int groupNum = ((Group)path).getGroupNumber();
                // groupNum is used directly as a list index, so it must be 0 to 7; group 0 lights
                // the button labelled 1, and anything outside that range throws
                // IndexOutOfBoundsException.
                PanelButton button = (PanelButton)groupButtonList.get(groupNum);//group buttons
                button.setSelected(true);
            }
        }
    }

    //Sends 2 packets when clear button is pressed. Also changes the button light on or off and sets the
    //local controlled.
    //1st packet - puts the selctFader on.
    //2nd packet - Puts the clear button on.
    private void sendClear() {
        // With a multiple selection a press only toggles the light and the clearing flag; nothing
        // goes to the core until the exec button sends a packet for each selected fader.
        if (chanView.isMultipleSelection()) {
            if (!clearing) {//no clear happening then start one for the multiple selected faders
                clrButton.turnOn();
                clearing = true;
            } else {
                clrButton.turnOff();//clear happening then turn off set clearing
                clearing = false;
            }
        } else {
            ButtonPressPacket selFaderPacket =
                    new ButtonPressPacket(18, WelveviaPanelWithId.MATRIX_PANEL.getPanelValue());
            ButtonPressPacket clearPacket =
                    new ButtonPressPacket(26, WelveviaPanelWithId.MATRIX_PANEL.getPanelValue());

            // Starting a clear sends button 18 and then 26, in that order, while ending it sends
            // 26 alone, so two presses in a row send 18, 26 and then 26.
            if (!clearing) {//no clear happening then start one for the current fader
                Communicator.instance().sendPacket(selFaderPacket);
                Communicator.instance().sendPacket(clearPacket);
                clrButton.turnOn();
                clearing = true;
            } else {
                Communicator.instance().sendPacket(clearPacket);
                clrButton.turnOff();//clear happening then turn off set clearing
                clearing = false;
            }
        }
    }

    /**
     * Clears the paths of the selected faders, or sends the exec press for the current fader,
     * then ends the clear.
     */
    private void clrExecButton_mousePressed(MouseEvent e) {
        // With a multiple selection each selected fader gets a PathTypePacket whose path type is
        // 255 * 256 + 255 = 65535, written as the byte 255, and the selection is then cleared.
        // Otherwise the exec button's own press is sent to the core.
        if (chanView.isMultipleSelection()) {
            List selFaders = chanView.getMultipleSelection();
            Iterator faderIter = selFaders.iterator();
            while (faderIter.hasNext()) {
                FaderButton faderBtn = (FaderButton)faderIter.next();
                Communicator.instance().sendPacket(
                        new PathTypePacket(faderBtn.getFaderNumber() - 1, faderBtn.getLayerValue(), 255 * 256 + 255));
            }
            multSelPanel.clearSelection();
        } else {
            clrExecButton.sendPressPacketToCore();
        }
        // Runs in both branches, so an exec press always ends the clear and turns the clear light
        // off, even when no clear was started.
        clrButton.turnOff();
        clearing = false;
    }
}

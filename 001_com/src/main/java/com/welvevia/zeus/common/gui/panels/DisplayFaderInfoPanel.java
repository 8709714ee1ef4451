/*
 * A strip describing the fader currently followed. It shows a rounded box coloured for that
 * fader's path and layer, holding the fader number, the port label and the spill label, with the
 * path type text and the follow desk/PC and view faders buttons beside it. One listener serves
 * both models: a CUR_DESK_PC_PATH event rebuilds all the text from CurrentDeskAndPcFdrPathModel,
 * while a CHANNEL_UPDATED event refreshes only the port label. Two separate pairs control wiring:
 * activate and deactivate handle the shared fader window and the two models, and addListeners and
 * removeListeners handle the buttons and the fader panel.
 */
package com.welvevia.zeus.common.gui.panels;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.FaderStringInfo;
import com.welvevia.zeus.common.gui.FaderStringInfoFactory;
import com.welvevia.zeus.common.gui.fader.FollowChanFaderPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;
import com.welvevia.zeus.common.model.PathModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DisplayFaderInfoPanel extends JPanel implements Activateable {
    /**
     * The shared window from DeskPanelFaderView; activating or deactivating this panel does the
     * same to that window.
     */
    private DeskPanelFaderView faderView;
    private JPanel labelHolder = new JPanel();
    private JLabel faderLbl = new JLabel("Fader : "); // text label
    private FollowFaderButtonPanel followFaderBtnPanel = new FollowFaderButtonPanel(); // "Desk" and "PC" buttons
    private RoundPanel roundPanel = new RoundPanel();
    private JLabel faderNumInfoLbl = new JLabel();
    private JLabel spillLbl = new JLabel();
    private JLabel pathInfoLbl = new JLabel();
    private JLabel faderInfoLbl = new JLabel();
    /**
     * Console-wide model for the current desk and PC fader path, read on every refresh.
     */
    private CurrentDeskAndPcFdrPathModel currentFdrPathModel =
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel();
    private ViewFadersBtnPanel viewFadersBtnPanel;
    private FaderStringInfo faderStringInfo = FaderStringInfoFactory.getFaderStringInfo();
    /**
     * Passed on to ViewFadersBtnPanel in jbInit.
     */
    private boolean secondMonitor;

    public DisplayFaderInfoPanel(boolean secondMonitor) {
        this.secondMonitor = secondMonitor;
        jbInit();
    }

    private void jbInit() {
        setLayout(new FlowLayout(FlowLayout.LEADING, 2, 2));
        setAlignmentY(TOP_ALIGNMENT);

        Font lblFont = new Font("Dialog", Font.BOLD, 16);
        Font font = new Font("Dialog", Font.BOLD, 12);

        faderLbl.setHorizontalAlignment(SwingConstants.LEFT);
        faderLbl.setHorizontalTextPosition(SwingConstants.LEFT);
        faderLbl.setFont(font);
        spillLbl.setFont(lblFont);
        spillLbl.setHorizontalAlignment(SwingConstants.CENTER);

        faderView = DeskPanelFaderView.getDeskPanelFaderView();
        faderNumInfoLbl.setHorizontalAlignment(SwingConstants.CENTER);
        faderNumInfoLbl.setFont(lblFont);

        viewFadersBtnPanel = new ViewFadersBtnPanel(secondMonitor);
        roundPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0)); //FlowLayout( align FlowLayout.LEFT, hgap, vgap )
        roundPanel.setPreferredSize(new Dimension(200, 25));

        roundPanel.add(faderNumInfoLbl);
        roundPanel.add(faderInfoLbl);
        roundPanel.add(spillLbl);

        pathInfoLbl.setFont(font);
        pathInfoLbl.setHorizontalAlignment(SwingConstants.LEFT);
        faderInfoLbl.setFont(lblFont);
        faderInfoLbl.setHorizontalAlignment(SwingConstants.CENTER);
        faderInfoLbl.setHorizontalTextPosition(SwingConstants.CENTER);
        followFaderBtnPanel.setFollowDeskBtnSize(new Dimension(105, 30));
        followFaderBtnPanel.setFollowPcBtnSize(new Dimension(105, 30));
        labelHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Wide enough for the 200-pixel coloured box plus 135 pixels for the text label and the
        // path label: 335 by 30.
        labelHolder.setPreferredSize(new Dimension((int)roundPanel.getPreferredSize().getWidth() + 135, 30));
        labelHolder.add(faderLbl);
        labelHolder.add(roundPanel);
        labelHolder.add(pathInfoLbl);
        add(labelHolder);
        add(followFaderBtnPanel);

        add(viewFadersBtnPanel);
    }

    private void updateFaderText() {
        // Every value is read afresh from the model, so the display always matches the model's
        // current state.
        Path path = currentFdrPathModel.getCurPath();
        int layer = currentFdrPathModel.getCurLayer();
        boolean isSpillLeg = currentFdrPathModel.isCurFaderASpill();
        Fader surrMaster = currentFdrPathModel.getSurroundMaster();

        Color layerColour = faderStringInfo.getColour(path, layer, isSpillLeg, surrMaster);

        roundPanel.setBackground(layerColour);
        // Surrounding spaces pad the number inside the rounded box.
        faderNumInfoLbl.setText(" " + faderStringInfo.getFaderString(path, currentFdrPathModel.getCurFaderNum(), isSpillLeg,
                                                                     surrMaster, currentFdrPathModel.getCurLayer()) + "   ");

        updateFaderInfoLabel();

        spillLbl.setText("  " + faderStringInfo.getSpillLabel(currentFdrPathModel.getCurSpillLeg()));

        pathInfoLbl.setText(faderStringInfo.getPathTypeString(path, isSpillLeg));
    }

    private void updateFaderInfoLabel() {
        faderInfoLbl.setText(getCurrentPortLabel());
    }

    /**
     * A spill leg has no port label of its own, so the label of its master path is shown instead;
     * other faders use their current path.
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
     * Registers the same listener on the fader panel, and its type check keeps only the two events
     * it knows.
     */
    public void addListeners() {
        followFaderBtnPanel.addListeners();
        faderView.getFaderPanel().addListener(faderUpdateListener);
    }

    /**
     * Registers the listener on the path model and the current fader model, and lets that model
     * start its own listening. The labels are then reset from the fader panel; the coloured box
     * waits for the next CUR_DESK_PC_PATH event.
     */
    public void activate() {
        faderView.activate();
        ConsoleState.getConsoleState().getPathModel().addListener(faderUpdateListener);
        currentFdrPathModel.addListener(faderUpdateListener);
        currentFdrPathModel.addListeners();
        followFaderBtnPanel.initLabels();
        initLabels();
    }

    /**
     * Reverses activate's registrations and disposes the shared fader window; the button listeners
     * stay until removeListeners is called.
     */
    public void deactivate() {
        faderView.deactivate();
        ConsoleState.getConsoleState().getPathModel().removeListener(faderUpdateListener);
        currentFdrPathModel.removeListener(faderUpdateListener);
        currentFdrPathModel.removeListeners();
    }

    public void removeListeners () {
        followFaderBtnPanel.removeListeners();
        faderView.getFaderPanel().removeListener(faderUpdateListener);
    }

    /**
     * Path text comes from the fader panel, and the port label is cleared until the next event
     * fills it.
     */
    public void initLabels() {
        FollowChanFaderPanel faderPanel = faderView.getFaderPanel();
        pathInfoLbl.setText(faderPanel.getPathInfoLabel());
        faderInfoLbl.setText("");
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * it is set before any registration.
     */
    private EventListener faderUpdateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            // Matches by identity, since the event types are shared constants.
            if (event == CurrentDeskAndPcFdrPathModel.CUR_DESK_PC_PATH) {
            updateFaderText();
            } else if (event == PathModel.CHANNEL_UPDATED) {
            updateFaderInfoLabel();
            }
        }
    };

    public ViewFadersBtnPanel getViewFadersBtnPanel() {
        return viewFadersBtnPanel;
    }

    /**
     * Panel drawn as a rounded rectangle in its background colour.
     */
    private class RoundPanel extends JPanel {
        /**
         * Makes the panel transparent so only the rounded shape is painted.
         */
        public RoundPanel() {
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        }

        /**
         * Fills a rounded rectangle of the panel's size with the background colour.
         *
         * @param g Graphics object.
         */
        public void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D)g;

            g2d.setPaint(getBackground());

            // Covers the whole panel, with corner arcs 20 pixels wide and high.
            RoundRectangle2D rr = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 20, 20);

            g2d.fill(rr);
        }
    }
}

package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.system.DeskConstants;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.Routing;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.panels.InterrogateNotifyPanel;
import com.welvevia.zeus.common.gui.panels.RoutingButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <code>RoutingPanel</code> is the main panel to display the routing panel
 * buttons and the send panel.
 */
public class RoutingPanel extends JPanel implements Activateable {

    private ResourceBundle panelRes = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    private static final int GROUP_ADJUST = 4; /// margin to adjust the group button ids
    private static final Routing CLEAR = new Routing(); //displays to all buttons turned off
    private RoutingModel routingModel;
    private boolean init = false; //if buttons have been set up

    private TrackRoutingPanel trackRoutingPanel = new TrackRoutingPanel();

    private AbstractRoutingPanel buttonPanel;
    private JPanel mainRoutingPanel = new JPanel();
    private JPanel groupRoutingPanel = new JPanel();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel mainRoutingLabel = new JLabel();
    private JLabel groupRoutingLabel = new JLabel();
    private JLabel tracksLabel = new JLabel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    private JLabel routingLabel = new JLabel();

    private List mainsList; // buttons

    private List groupsList; //buttons
    private int currentPathNum;

    private int currentSpillLeg;

    private TrackSendPanel trackSendPanel; //displays Track send trimod

    private InterrogateNotifyPanel interrogateNotifyPanel;

    /**
     * Constructor for class.
     * @param routingModel Model for routing panel
     */
    public RoutingPanel(RoutingModel routingModel) {
        this.routingModel = routingModel;
    }

    /**
     * Activate routing panel. Sets up buttons, positions them in the panel and
     * adds listeners
     */
    public void activate() {
        // First activation only: buttons must exist before jbInit lays them out, and
        // trackSendPanel is created inside jbInit, so setModel must follow it.
        if (!init) {
            initButtons();
            jbInit();

            trackSendPanel.setModel(routingModel);
            routingModel.addListener(modelListener);
            init = true;
        }

        // Listeners are added on every activation and removed in deactivate, so activate and
        // deactivate are expected to alternate; a second activate without deactivate would
        // register the fader and desk state listeners twice.
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel()
                .addListener(modelListener);
        // Runs after the fader listener is added so the display shows the fader current at
        // activation, not just later changes.
        faderUpdated(); //update the display with current fader
        // faderUpdated redraws only when the path or leg has changed, so the shown path is
        // redrawn here as well.
        updateRouting();

        ConsoleState.getConsoleState().activateRoutingModel();
        ConsoleState.getConsoleState().getDeskStateModel()
                .addStateListener(modelListener);

        // interrogateNotifyPanel only exists after jbInit, so this relies on the init block having
        // run at least once.
        interrogateNotifyPanel.activate();
    }

    /**
     * Deactivate the routing panel, removes listeners
     */
    public void deactivate() {
        // Mirrors activate, except the routing model listener, which is added once in activate and
        // never removed here.
        ConsoleState.getConsoleState().deactivateRoutingModel();
        ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel()
                .removeListener(modelListener);
        ConsoleState.getConsoleState().getDeskStateModel()
                .removeStateListener(modelListener);

        interrogateNotifyPanel.deactivate();
    }

    /**
     * Add all the swing components to the panel and lay them out.
     */
    private void jbInit() {
        this.setLayout(gridBagLayout1);

        // Assigned here rather than in the constructor, so updateRouting and clearSelButtons must
        // not run before the first activate.
        buttonPanel = RoutingFactory.getMiscRoutingPanel();
        Font lblFont = new Font("Dialog", Font.BOLD, 12);
        mainRoutingPanel.setOpaque(false);
        mainRoutingPanel.setLayout(gridBagLayout2);
        groupRoutingPanel.setOpaque(false);
        groupRoutingPanel.setLayout(gridBagLayout4);

        mainRoutingLabel.setFont(lblFont);
        mainRoutingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        mainRoutingLabel.setText(panelRes.getString("main_routing"));

        groupRoutingLabel.setFont(lblFont);
        groupRoutingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        groupRoutingLabel.setText(panelRes.getString("group_routing"));

        routingLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 20));
        routingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        routingLabel.setText(panelRes.getString("routing"));

        tracksLabel.setFont(lblFont);
        tracksLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tracksLabel.setText("CHANNEL / GP TO TRACKS");

        //TRACK SEND PANEL
        trackSendPanel = new TrackSendPanel();

        interrogateNotifyPanel = new InterrogateNotifyPanel(DeskColours.PANEL_BG, Color.red);

        // Column 1 holds the track send side (label, send panel, misc buttons, notify panel); rows
        // 3, 5 and 6 span both columns.
        this.add(trackSendPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                        new Insets(0, 0, 10, 0), 0, 0));
        this.add(tracksLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                     new Insets(5, 0, 5, 0), 0, 0));

        groupRoutingPanel.add(groupRoutingLabel, new GridBagConstraints(0, 0, 8, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                        new Insets(0, 35, 0, 0), 0, 0));
        this.add(trackRoutingPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                           new Insets(0, 0, 0, 0), 0, 0));

        this.add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER
                , GridBagConstraints.NONE,
                                                     new Insets(0, 0, 15, 0), 0, 0));
        this.add(mainRoutingPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST
                , GridBagConstraints.NONE,
                                                          new Insets(10, 0, 0, 0), 0, 0));
        // The negative bottom inset lets this panel overlap the group row below it by 20 pixels.
        this.add(interrogateNotifyPanel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                new Insets(20, 10, -20, 0), 0, 0));
        this.add(groupRoutingPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.WEST
                , GridBagConstraints.NONE,
                                                           new Insets(25, 0, 0, 0), 0, 0));
        mainRoutingPanel.add(mainRoutingLabel, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                      new Insets(2, 0, 2, 0), 0, 0));
        // Each main button takes its own column on row 1, under the label spanning four columns on
        // row 0.
        for (int i = 0; i < mainsList.size(); i++) {
            mainRoutingPanel.add((RoutingButton) mainsList.get(i), new GridBagConstraints(i
                    , 1, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                                          new Insets(5, 5, 5, 0), 0, 0));
        }
        for (int i = 0; i < groupsList.size(); i++) {
            groupRoutingPanel.add((RoutingButton) groupsList.get(i), new GridBagConstraints(i
                    , 1, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                                            new Insets(5, 5, 0, 0), 0, 0));
        }
        this.add(routingLabel, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                      new Insets(5, 0, 0, 0), 0, 0));
    }

    /**
     * Initialises all the buttons
     */
    private void initButtons() {
        // Main button i gets button id i; group ids start at GROUP_ADJUST, so ids only stay
        // distinct while there are at most four mains.
        int numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        mainsList = new ArrayList(numMains);

        for (int i = 0; i < numMains; i++) {
            RoutingButton btn1 = new RoutingButton(WelveviaPanelWithId.ROUTING_PANEL
                    , Color.red, DeskColours.MAIN_LED_OFF);
            btn1.setText(LabelFactory.getMainShortLabel(i));
            btn1.setButtonID(i);
            btn1.setOnColour(Color.yellow);
            btn1.setOffColour(DeskColours.MAIN_LED_OFF);
            btn1.setFocusPainted(false);
            btn1.setBackground(Color.red);
            mainsList.add(btn1);
        }

        // Eight group buttons labelled 1 to 8; for example group 1 gets id 0 + GROUP_ADJUST = 4
        // and group 8 gets id 11.
        groupsList = new ArrayList(8);
        for (int i = 0; i < 8; i++) {
            RoutingButton btn1 = new RoutingButton(WelveviaPanelWithId.ROUTING_PANEL
                    , DeskColours.PACIFIC_BLUE,
                                                   DeskColours.PACIFIC_BLUE_OFF);

            btn1.setText(String.valueOf(i + 1));
            btn1.setButtonID(i + GROUP_ADJUST);
            btn1.setOnColour(Color.yellow);
            btn1.setOffColour(DeskColours.PACIFIC_BLUE_OFF);
            btn1.setFocusPainted(false);
            groupsList.add(btn1);
        }
    }

    /**
     * Update the display with the current routing for the fader the user has
     * chosen.
     *
     * @param path path to update
     * @param spillLeg only used if path is a surround path, otherwise leg 0 is used
     */
    private void updateRouting(Path path, int spillLeg) {
        // Only surround channels, surround groups and surround mains have per-leg routing; any
        // other path is always read from leg 0.
        if (!(
                (path instanceof SurroundChannel)
                || (BussesModel.getBussesModel()
                        .isGroupSurround(path))
                || (BussesModel.getBussesModel().isSurrMain(path))
        )) {
            spillLeg = 0;
        }

        // Ignores routing changes for any path other than the one on display, so updates for other
        // faders do not overwrite the buttons.
        if (checkPath(path.getPathNumber(), spillLeg)) {

            Routing r = path.getRouting(spillLeg);
            // Assumes mainsList was built with the same main fader count, otherwise get(i) would
            // go out of range.
            for (int i = 0; i < AudioSystem.getAudioSystem()
                    .getNumberOfMainFaders(); i++) {
                RoutingButton btn = (RoutingButton) mainsList.get(i);

                boolean selected = r.getMainValue(i);
                btn.setSelected(selected);
            }

            for (int i = 0; i < 8; i++) {
                RoutingButton btn = (RoutingButton) groupsList.get(i);

                boolean selected = r.getGroupValue(i);
                btn.setSelected(selected);
            }

            trackRoutingPanel.updateRouting(r);
            buttonPanel.updateRouting(r);

            updateTrackSendPanel(r, path);
        }
    }

    /**
     * Clear all the buttons, e..g when routing for a fader die is cleared all
     * buttons are also cleared
     */
    private void clearSelButtons() {
        for (int i = 0; i < AudioSystem.getAudioSystem().getNumberOfMainFaders(); i++) {
            RoutingButton btn = (RoutingButton) mainsList.get(i);

            if (btn.isSelected()) {
                btn.setSelected(false);
            }
        }

        for (int i = 0; i < 8; i++) {
            RoutingButton btn = (RoutingButton) groupsList.get(i);
            if (btn.isSelected()) {
                btn.setSelected(false);
            }
        }

        trackRoutingPanel.clearSelBtns();
        buttonPanel.clearSelBtns();
    }

    /**
     * Update the Send to track panel
     * @param routing routing object that contains routing info of the fader
     * requested
     * @param path path this routing came from
     */
    private void updateTrackSendPanel(Routing routing, Path path) {
        // On a Zeta desk the trimod always shows pan; otherwise it shows pan or level depending on
        // the routing.
        if (!DeskType.isZeta()) {
            if (routing.isPan()) {
                updateTrackPan();
            } else {
                int level = routingModel.getCurrentLevelVal();
                trackSendPanel.changeTrimodGraphic(TrackSendPanel.LEVEL_MODE);
                trackSendPanel.updateTrimodText(level);
                trackSendPanel.updateTrimodVal(level);
            }
        } else {
            updateTrackPan();
        }


        trackSendPanel.displayColorForPath(path);
        trackSendPanel.setLayer(path);

    }

    /**
     * Incoming message asking the panel to update with a track pan
     */
    private void updateTrackPan() {
        trackSendPanel.changeTrimodGraphic(TrackSendPanel.PAN_MODE);
        trackSendPanel.updateTrimodVal(routingModel.getCurrentPanVal());
    }

    /**
     * No path is selected so trimod displays a 'No Path' message
     */
    private void noPathForTrack() {
        trackSendPanel.changeTrimodGraphic(TrackSendPanel.BLANK_MODE);
    }

    /**
     * Update routing for the currently selected path
     */
    private void updateRouting() {
        Routing r = null;
        Path path = ConsoleState.getConsoleState()
                .getPathModel().getPath(currentPathNum);
        // Path number NO_PATH shows every button off through the shared empty CLEAR routing.
        if (currentPathNum == DeskConstants.NO_PATH) {
            r = CLEAR;
        } else if (path != null) {
            r = path.getRouting(currentSpillLeg);
        }
        // An unknown path number leaves r null, so the display is left unchanged rather than
        // cleared.
        if (r != null) {
            for (int i = 0; i < AudioSystem
                    .getAudioSystem()
                    .getNumberOfMainFaders();
                 i++) {
                RoutingButton btn = (RoutingButton) mainsList.get(i);

                boolean selected = r.getMainValue(i);
                btn.setSelected(selected);
            }

            for (int i = 0; i < 8; i++) {
                RoutingButton btn = (RoutingButton) groupsList.get(i);

                boolean selected = r.getGroupValue(i);
                btn.setSelected(selected);
            }

            trackRoutingPanel.updateRouting(r);
            buttonPanel.updateRouting(r);

            // With NO_PATH, path may be null here and is passed on to updateTrackSendPanel as it
            // is.
            updateTrackSendPanel(r, path);
        }
    }

    /**
     * Fader has been updated or changed, update the routing panel
     */
    private void faderUpdated() {
        int pathNum = getNewPathNum();
        int spillLeg = routingModel.getLegIndex();
        // -1 means a spill fader with no master path; the display then keeps the previous routing.
        if (pathNum != -1) {
            // Redraws only when the path or the spill leg has changed, so repeated notifications
            // for the same fader do no work.
            if ((pathNum != currentPathNum) || (spillLeg != currentSpillLeg)) {
                currentPathNum = pathNum;
                currentSpillLeg = spillLeg;
                updateRouting();
            }
        }
    }

    /**
     * Gets the path number of the current fader or master spill fader.
     * @return path number, or -1 if a spill fader has no master path
     */
    private int getNewPathNum() {
        int pathNum = -1;
        CurrentDeskAndPcFdrPathModel curModel = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel();

        // A spill fader shows the routing of its master path, not its own.
        if (curModel.isCurFaderASpill()) {
            Path master = curModel.getMasterPath();
            if (master != null) {
                pathNum = master.getPathNumber();
            }
        } else {
            pathNum = curModel.getCurPathNumber();
        }
        return pathNum;
    }

    /**
     * checks to see if requested path is the same as the original one
     * @param pathNumber path number
     * @param spillLegNo leg, only used by suround paths
     * @return true if paths the same
     */
    private boolean checkPath(int pathNumber, int spillLegNo) {
        boolean rv = false;
        if (pathNumber == currentPathNum) {
            Path path =
                    ConsoleState.getConsoleState().getPathModel().getPath(currentPathNum);
            // A path missing from the model still counts as matching, so a routing event for the
            // displayed number is applied.
            if (path == null) {
                rv = true;
            } else if ((path instanceof SurroundChannel)
                    || BussesModel.getBussesModel().isGroupSurround(path)
                    || BussesModel.getBussesModel().isSurrMain(path)) {
                rv = (currentSpillLeg == spillLegNo);
            } else {
                rv = true;
            }
        }
        return rv;
    }

    /**
     * Model listener, listens out for new routing info for fader
     */
    private EventListener modelListener = new EventListener() {
        // ROUTING_CHANGED carries an Object array holding the Path and an Integer spill leg.
        public void eventGenerated(EventType t, Object obj, Object obj1) {
            if (t == RoutingModel.ROUTING_CHANGED) {
                Object obs[] = (Object[]) obj;
                updateRouting((Path) obs[0], ((Integer) obs[1]).intValue());
            } else if (t == RoutingModel.ROUTING_NO_PATH) {
                clearSelButtons();
                noPathForTrack();
            } else if (t == CurrentDeskAndPcFdrPathModel.CUR_DESK_PC_PATH) {
                faderUpdated();
            }
        }
    };
}

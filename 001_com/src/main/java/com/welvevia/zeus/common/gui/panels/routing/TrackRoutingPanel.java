package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.data.Routing;
import com.welvevia.zeus.common.gui.panels.RoutingButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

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
 * Panel that displays buttons for routing fader outputs to the tracks.
 */
public class TrackRoutingPanel extends JPanel {

    private ResourceBundle panelRes = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    private ArrayList buttonList; //list of track buttons
    private int numTracks; //number of tracks on the desk
    private static final int TRACKS_PER_ROW = 8; //tracks on a row
    private static final int TRACK_ADJUST = 12; //offset added to track button ids
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel trackRoutingLabel = new JLabel();

    /**
     * Constructor for class
     */
    public TrackRoutingPanel() {
        // The track count must be known before initButtons and jbInit, which both size themselves
        // from it.
        numTracks = AudioSystem.getAudioSystem().getNumberOfTracks();
        initButtons();
        jbInit();
    }

    /**
     * Adds the necessary components to the panel and lays them out.
     */
    private void jbInit() {


        this.setLayout(gridBagLayout1);
        trackRoutingLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        trackRoutingLabel.setToolTipText("");
        trackRoutingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        trackRoutingLabel.setText(panelRes.getString("track_routing"));

        this.setOpaque(false);
        this.add(trackRoutingLabel, new GridBagConstraints(0, 0, 8, 1, 0.0, 0.0
                , GridBagConstraints.CENTER,
                                                           GridBagConstraints.HORIZONTAL,
                                                           new Insets(0, 0, 0, 0), 0, 0));


        // Integer division: any tracks beyond a whole multiple of eight get buttons but are never
        // laid out; for example 20 tracks give 2 rows and tracks 17 to 20 are not shown.
        int numRows = numTracks / TRACKS_PER_ROW;


        int count = 0;
        for (int j = 1; j <= numRows; j++) {
            for (int i = 0; i < TRACKS_PER_ROW; i++) {
                int right = 0;
                int bottom = 5;

                // A wider right gap after the fourth button splits each row of eight into two
                // groups of four.
                if (i == 3) { //NOTE, this work as there are 8 icons per row
                    right = 25;
                }

                // Row 3 gets a larger bottom gap to separate it from the rows after it.
                if (j == 3) { //NOTE, this is dependant on numbers of rows required
                    bottom = 30;
                }


                Insets insets = new Insets(0, 5, bottom, right);
                // count walks the buttons in track order, row by row, across columns 0 to 7.
                this.add(getButton(count++), new GridBagConstraints(i
                        , j, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                    insets, 0, 0));

            }
        }
    }

    /**
     * Get a particular track button
     *
     * @param id Track number to fetch
     * @return RoutingButton for given track number
     */
    private RoutingButton getButton(int id) {
        return (RoutingButton) buttonList.get(id);
    }

    /**
     * Initialise all the buttons for the panel
     */
    private void initButtons() {
        buttonList = new ArrayList(numTracks);

        for (int i = 0; i < numTracks; i++) {
            RoutingButton btn1 = new RoutingButton(WelveviaPanelWithId.ROUTING_PANEL
                    , DeskColours.PALE_BLUE, DeskColours.PALE_BLUE_OFF);
            btn1.setOffColour(DeskColours.PALE_BLUE_OFF);
            btn1.setOnColour(Color.yellow);
            btn1.setText(String.valueOf(i + 1));
            // Track ids start at TRACK_ADJUST, after the group ids 4 to 11, so track 1 gets id 12.
            btn1.setButtonID(i + TRACK_ADJUST);
            btn1.setFocusPainted(false);
            buttonList.add(btn1);
        }
    }

    /**
     * update the routing buttons with the current routing
     *
     * @param r Routing object
     */
    public void updateRouting(Routing r) {
        for (int i = 0; i < buttonList.size(); i++) {
            RoutingButton btn = (RoutingButton) buttonList.get(i);

            // Track button i shows track i of the routing, with no offset.
            boolean selected = r.getTrackValue(i);
            btn.setSelected(selected);
        }
    }

    /**
     * clear currently set buttons
     */
    public void clearSelBtns() {
        for (int i = 0; i < buttonList.size(); i++) {
            RoutingButton btn = (RoutingButton) buttonList.get(i);
            if (btn.isSelected()) {
                btn.setSelected(false);
            }
        }
    }

    /**
     * get a list of buttons
     *
     * @return List of RoutingButtons
     */
    public List getTrackList() {
        return buttonList;
    }
}

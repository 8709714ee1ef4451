/*
 * Builds a panel of small track faders laid out in three rows, plus a control column that holds a
 * control fader, tone and talkback button pairs, a track spinner, a heading and a master fader,
 * and keeps all of it in step with a TrackModel. TRACK_SNAPSHOT events from the model drive
 * processSnapshot, which updates the selection highlight, the fader positions, the level text and
 * the buttons, and refreshes the control column when the snapshot is for the current track.
 * Pressing a fader asks the model to select that track and sets a drag flag, so that later
 * snapshots leave the dragged current fader alone; values the user drags in are converted and sent
 * back to the model. createPanel must run before any snapshot arrives, because the snapshot
 * handlers read the component list it fills.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.Nudger;
import com.welvevia.zeus.common.gui.button.SpinningButtons;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.panels.tracks.TrackData;
import com.welvevia.zeus.common.model.panels.tracks.TrackModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TrackView extends WelveviaPanel implements Lockable
{
    /**
     * Bevel border put round every small track fader; the master and control faders use an etched
     * border instead.
     */
    private static final Border trackCompBorder = BorderFactory.createBevelBorder(0, Color.white, Color.white, Color.darkGray,
                                                                                       new Color(44, 44, 44));
    /**
     * Coarse and fine step sizes handed to the track spinner.
     */
    private static final int CORSE = 10;
    private static final int FINE = 1;
    /**
     * Slider id of the control fader, and the value of currentTrack before any snapshot has marked
     * a track as current; every real track number compares greater than it in
     * ControlSliderListener.
     */
    private static final int CONTROL_NUM = -1;
    /**
     * Number of rows of small faders; each row gets the total track count divided by this, so with
     * 32 tracks there are 10 per row and 30 small faders in all.
     */
    private static int THREE_ROWS = 3;
    public static final String CARDNAME = "trackCard";
    private static final String TRACK = "Track";
    private static final String MASTER = " Master";
    /**
     * Shown in a fader's level field when the level equals the fader's minimum.
     */
    private static final String OFF = "OFF";
    /**
     * A single layout instance is used by this panel and by each sub-panel built here; each add
     * call passes its own constraints for that component.
     */
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private TrackModel trackModel;
    private TrackPanelButtons toneBtns;
    private TrackPanelButtons tbBtns;
    private SliderComp controlSlider;
    private SpinningButtons trackSpinner;
    private JPanel headingPanel;
    private JLabel headingText;
    /**
     * Small track components sit at the index equal to their track number, and the master
     * component is appended after them as the last entry.
     */
    private List trackCompLst;
    /**
     * Track that the latest snapshot marked as current; the control fader and
     * ControlSliderListener act on this track.
     */
    private int currentTrack = CONTROL_NUM;
    private SliderListener sliderListener = new SliderListener();
    private FocusListener fListener = new FocusListener();
    private TrackSelection trackSelection = new TrackSelection();
    /**
     * False until a master snapshot has been handled since activation; until then every snapshot
     * moves its fader whatever the drag flags say.
     */
    private boolean hadSnapShot;
    /**
     * Set by FocusListener when the control, master or a small fader is pressed, and all cleared
     * on any release; updateTrack and updateControlSlider skip moving a fader whose flag is set.
     */
    private boolean controlSliding, masterSliding, smallSliding;
    /**
     * What to run on a swing invokeLater, when the panel becomes active.
     */
    private Runnable activateModel = new Runnable()
    {
        public void run()
        {
            trackModel.activateModel();
        }
    };

    /**
     * Listen to events from TrackModel.
     */
    private EventListener modelListener = new EventListener()
    {
        // Only TRACK_SNAPSHOT events are handled, and their closure must be an Integer holding the
        // track number; all other event types are ignored.
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            if (event == TrackModel.TRACK_SNAPSHOT)
            {
                int trackNum = ((Integer) closure).intValue();
                processSnapshot(trackNum);
            }
        }
    };

    /**
     * Only registers for model events; no components exist until createPanel is called.
     */
    public TrackView(TrackModel tModel)
    {
        trackModel = tModel;
        // when we get a snapshot event ...
        tModel.addListener(modelListener);
    }

    /**
     * A requirement of the WelveviaPanel - do nowt.
     *
     */
    public void updateValues()
    {
    }

    public void createPanel()
    {
        this.jbInit();
    }

    /**
     * The running trackNum counts across rows, so in row r the fader at position i gets track r *
     * perRow + i; with 10 per row, row 1 position 3 is track 13, labelled "T 14". Each fader goes
     * in column trackIndex + 1, which leaves column 0 empty. The track holder takes all spare
     * width (weight 1.0), while the control panel has weight 0.0 and keeps its preferred width.
     */
    private void jbInit()
    {
        this.setLayout(gridBagLayout);

        trackCompLst = new ArrayList();
        JPanel trackHolder = new JPanel(gridBagLayout);
        int trackNum = 0;
        TrackComp trackComp;
        for (int rowIndex = 0; rowIndex < THREE_ROWS; rowIndex++)
        {
            for (int trackIndex = 0; trackIndex < getNumTracksOnRow(); trackIndex++)
            {
                trackComp = new TrackcutComp(-1000, 100, false, true);
                trackComp.setBorder(trackCompBorder);
                trackComp.setTrackNumber(trackNum);
                trackComp.setTrackText("T " + String.valueOf(trackNum + 1));
                trackComp.getWelveviaFader().addMouseListener(fListener);
                trackComp.getWelveviaFader().addChangeListener(sliderListener);
                trackComp.removeHeading();
                trackComp.setModel(trackModel);
                trackComp.setBtnColour(DeskColours.PALE_BLUE_OFF, DeskColours.PALE_BLUE);
                trackComp.setSelectedColour(DeskColours.PALE_BLUE);
                // trackNum always equals the current list size here, so this inserts at the end
                // and keeps index equal to track number.
                trackCompLst.add(trackNum, trackComp);
                trackNum++;
                trackHolder.add(trackComp, new GridBagConstraints(trackIndex + 1, rowIndex, 1, 1, 1.0, 1.0,
                                                                  GridBagConstraints.CENTER,
                                                                  GridBagConstraints.BOTH,
                                                                  new Insets(0, 0, 5, 0), 0, 0));
            }
        }
        this.add(trackHolder, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH,
                                                     new Insets(0, 0, 0, 0), 0, 0));
        // trackNum now holds the count of small faders, which is the index at which the master is
        // stored.
        this.add(createControlPanel(trackNum), new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                                                                      GridBagConstraints.CENTER,
                                                                      GridBagConstraints.VERTICAL,
                                                                      new Insets(0, 0, 5, 0), 0, 0));

    }

    /**
     * Builds the master fader, registers it with the same listeners as the small faders and
     * appends it to trackCompLst; it must be called only after every small fader has been added.
     */
    private JPanel createMasterSlider(int track)
    {
        JPanel masterPanel = new JPanel(gridBagLayout);
        TrackComp masterSlider = new TrackComp(-1000, 0, true, false);
        masterSlider.setBorder(WelveviaBorderFactory.getEtchedBorder());
        masterSlider.getWelveviaFader().setLabels();
        // TRACK_MASTER is the master's id throughout this class and in snapshots.
        masterSlider.setTrackNumber(TrackModel.TRACK_MASTER);
        masterSlider.setHeadingColour(DeskColours.PALE_BLUE);
        masterSlider.setTrackText(" Master");
        masterSlider.setModel(trackModel);
        masterSlider.removeHeading();
        masterSlider.getWelveviaFader().addChangeListener(sliderListener);
        masterSlider.getWelveviaFader().addMouseListener(fListener);
        masterSlider.setBtnColour(DeskColours.PALE_BLUE_OFF, DeskColours.PALE_BLUE);
        masterSlider.setSelectedColour(DeskColours.PALE_BLUE);
        // Must be the last entry, because getTrackComp(TRACK_MASTER) reads the final element.
        trackCompLst.add(track, masterSlider);
        masterPanel.add(masterSlider, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                             GridBagConstraints.CENTER,
                                                             GridBagConstraints.BOTH,
                                                             new Insets(0, 0, 0, 0), 0, 0));
        return masterPanel;
    }

    /**
     * Lays out the control column in three grid columns: the control fader spans rows 0 to 2 with
     * the heading below it in row 3, the tone buttons, talkback buttons and spinner stack in
     * column 1, and the master fader spans all four rows in column 2. The control fader reports
     * its changes to ControlSliderListener rather than to the shared SliderListener.
     */
    private JPanel createControlPanel(int track)
    {
        JPanel controlPanel = new JPanel(gridBagLayout);

        controlSlider = new SliderComp(-1000, 100);
        controlSlider.setBorder(WelveviaBorderFactory.getEtchedBorder());
        controlSlider.getWelveviaFader().setLabels();
        controlSlider.getWelveviaFader().addChangeListener(new ControlSliderListener());
        controlSlider.getWelveviaFader().addMouseListener(fListener);
        controlSlider.setTrackNumber(CONTROL_NUM);
        controlSlider.setHeadingSize(new Dimension(80, 30));
        controlSlider.setSelectedColour(DeskColours.PALE_BLUE);
        controlSlider.removeHeading();

        toneBtns = new TrackPanelButtons(67, 68);
        toneBtns.setTitle("Tone");
        toneBtns.setButtonColours(DeskColours.RED_OFF, DeskColours.RED_ON);

        tbBtns = new TrackPanelButtons(69, 70);
        tbBtns.setTitle("Talkback");
        tbBtns.setButtonColours(DeskColours.DODGER_BLUE, DeskColours.DODGER_BLUE_LIGHT.brighter().brighter());

        Nudger nudger = new Nudger(trackModel);
        trackSpinner = new SpinningButtons(nudger, CORSE, FINE);
        trackSpinner.setHeadingVisable(false);

        headingPanel = new JPanel(gridBagLayout);
        headingPanel.setBackground(DeskColours.PALE_BLUE);
        headingText = new JLabel();
        headingText.setFont(new Font("Dialog", Font.BOLD, 12));
        headingText.setHorizontalAlignment(SwingConstants.CENTER);
        headingText.setForeground(Color.black);
        Border raisedbevel = BorderFactory.createRaisedBevelBorder();
        Border loweredbevel = BorderFactory.createLoweredBevelBorder();
        Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
        headingPanel.setBorder(compound);
        headingPanel.setLayout(gridBagLayout);
        Dimension headingSize = new Dimension(55, 10);
        headingText.setPreferredSize(headingSize);
        headingText.setMinimumSize(headingSize);

        controlPanel.add(controlSlider, new GridBagConstraints(0, 0, 1, 3, 0.1, 0.1,
                                                               GridBagConstraints.CENTER,
                                                               GridBagConstraints.BOTH,
                                                               new Insets(0, 0, 0, 5), 0, 0));
        controlPanel.add(toneBtns, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.1,
                                                          GridBagConstraints.CENTER,
                                                          GridBagConstraints.BOTH,
                                                          new Insets(0, 0, 0, 0), 0, 0));
        controlPanel.add(tbBtns, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.1,
                                                        GridBagConstraints.CENTER,
                                                        GridBagConstraints.BOTH,
                                                        new Insets(0, 0, 0, 0), 0, 0));
        controlPanel.add(trackSpinner, new GridBagConstraints(1, 2, 1, 1, 0.1, 0.1,
                                                              GridBagConstraints.CENTER,
                                                              GridBagConstraints.BOTH,
                                                              new Insets(10, 0, 0, 0), 0, 0));
        headingPanel.add(headingText, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                             GridBagConstraints.CENTER,
                                                             GridBagConstraints.BOTH,
                                                             new Insets(0, 0, 0, 0), 0, 0));
        controlPanel.add(headingPanel, new GridBagConstraints(0, 3, 1, 1, 0.1, 0.1,
                                                              GridBagConstraints.SOUTH,
                                                              GridBagConstraints.BOTH,
                                                              new Insets(0, 0, 0, 5), 0, 0));
        controlPanel.add(createMasterSlider(track), new GridBagConstraints(2, 0, 1, 4, 0.1, 0.1,
                                                                           GridBagConstraints.CENTER,
                                                                           GridBagConstraints.BOTH,
                                                                           new Insets(0, 5, 0, 5), 0, 0));

        return controlPanel;
    }

    /**
     * Integer division, so tracks beyond three full rows get no fader; this is re-evaluated on
     * every pass of jbInit's inner loop.
     */
    private int getNumTracksOnRow()
    {
        int allTracks = AudioSystem.getAudioSystem().getNumberOfTracks();

        return allTracks / THREE_ROWS;
    }

    /**
     * Model activation is queued with invokeLater, so it runs after this method and super.activate
     * have returned.
     */
    @Override
    public void activate()
    {
        super.activate();
        SwingUtilities.invokeLater(activateModel);
    }

    @Override
    public void deactivate()
    {
        super.deactivate();
        trackModel.deactivateModel();
        // Lets the first master snapshot after the next activation force every fader to its
        // snapshot level again.
        hadSnapShot = false; // so that it will be triggered again on reopening.
    }

    /**
     * Sort out how we are going to handle the snapshot.
     *
     * @param trackNum the track number of the data in the snapshot.
     */

    private void processSnapshot(int trackNum)
    {

        // Indices below size - 1 are the small faders (the last index is the master), so only
        // those and TRACK_MASTER update the selection and fader; the current track is updated
        // first, so a snapshot that makes its own track current also refreshes the control column
        // in this same call.
        if (trackNum < trackCompLst.size() - 1 || trackNum == TrackModel.TRACK_MASTER)
        {
            updateCurrentTrack(trackNum);
            updateTrack(trackNum);
        }

        if (trackNum == currentTrack)
        {
            updateControlPanel(trackNum);
        }

    }

    /**
     * The spinner is set after selectTrack, because selectTrack may have just changed
     * currentTrack.
     */
    private void updateCurrentTrack(int trackNum)
    {
        selectTrack(trackNum);
        // based on the current track, enable the control slider
        enableControl(trackNum);
        trackSpinner.setIndex(currentTrack);
    }

    /**
     * A track becomes current only when its own snapshot names it as current: its component is
     * highlighted, the previous current component is cleared, and currentTrack moves to it.
     */
    private void selectTrack(int trackNum)
    {
        TrackComp comp = getTrackComp(trackNum);
        TrackData data = trackModel.getTrackData(trackNum);
        boolean select;
        //from snapshot
        if (trackNum == data.getCurrentTrack())
        {
            select = (trackNum == data.getCurrentTrack());
            comp.showAsSelected(select);
            comp.getTrackButton().setSelected(select);
            if (currentTrack > -1 && trackNum != currentTrack)
            {
                comp = getTrackComp(currentTrack);
                comp.getTrackButton().setSelected(false);
                comp.showAsSelected(false);
            }
            currentTrack = trackNum;
        }

        // comp may by now be the previously current component; requiring its track number to match
        // trackNum keeps this snapshot's cut state off any other track's button.
        if (comp instanceof TrackcutComp)
        {
            if (data.getTrackNum() == trackNum && comp.getTrackNumber() == trackNum)
            {
                ((TrackcutComp) comp).updateCutButton(data.getTrackCut());
            }
        }
    }

    /**
     * The control fader is disabled when the snapshot says the master is the current track.
     */
    private void enableControl(int trackNum)
    {
        TrackData data = trackModel.getTrackData(trackNum);
        boolean enabled = (data.getCurrentTrack() != TrackModel.TRACK_MASTER);
        controlSlider.setSliderEnabled(enabled);
    }

    /**
     * The level text and the button states are refreshed for every snapshot, so the buttons show
     * the most recent snapshot received. After the first master snapshot, a fader for a track
     * other than the current one is always moved; the current track's fader is moved only while
     * its drag flag (masterSliding for the master, smallSliding for a small track) is clear.
     */
    private void updateTrack(int trackNum)
    {
        TrackData data = trackModel.getTrackData(trackNum);
        SliderComp comp = getTrackComp(trackNum);
        updateLevelDisplay(data, comp);
        updateButtons(data);

        if (!hadSnapShot)
        {
            updateSliderPos(data, comp);
            if (trackNum == TrackModel.TRACK_MASTER) hadSnapShot = true;

        }
        else
        {
            if ((trackNum == TrackModel.TRACK_MASTER && !masterSliding) || (trackNum == currentTrack && !smallSliding && currentTrack != TrackModel.TRACK_MASTER))
            {
                updateSliderPos(data, comp);
            }
            else if (trackNum != currentTrack)
            {
                updateSliderPos(data, comp);
            }
        }

    }

    /**
     * For a small track the control fader mirrors that track; for the master it is reset, and the
     * tone and talkback to-track buttons are disabled.
     */
    private void updateControlPanel(int trackNum)
    {
        TrackData data = trackModel.getTrackData(trackNum);
        SliderComp comp = getTrackComp(trackNum);

        trackSpinner.setIndex(trackNum);
        trackSpinner.setTitle(getHeadingString(comp));
        trackSpinner.setTitleColor(DeskColours.PALE_BLUE);

        boolean notMaster = trackNum != TrackModel.TRACK_MASTER;

        if (notMaster)
        {
            updateControlSlider(data, comp);
        }
        else
        {
            resetControl(comp);
        }

        enableToTracks(notMaster);
    }

    private void updateControlSlider(TrackData data, SliderComp comp)
    {
        controlSlider.showAsSelected(true);
        comp.showAsSelected(true);
        updateLevelDisplay(data, controlSlider);
        headingText.setText(getHeadingString(comp));

        // leave the control slider alone while it is being dragged
        if (!controlSliding)
        {
            updateSliderPos(data, controlSlider);
        }
        // Restores the heading colour that resetControl may have replaced with the panel
        // background.
        if (!headingPanel.getBackground().equals(DeskColours.PALE_BLUE))
        {
            headingPanel.setBackground(DeskColours.PALE_BLUE);
        }
    }

    /**
     * The master gets no text; any other component gets TRACK plus its one-based number, so track
     * index 4 gives "Track 5".
     */
    private String getHeadingString(SliderComp comp)
    {
        StringBuffer retStr = new StringBuffer();
        if (comp.getTrackNumber() == TrackModel.TRACK_MASTER)
        {
            retStr.append("");
        }
        else
        {
            retStr.append(TRACK).append(" ").append(comp.getTrackNumber() + 1);
        }
        return retStr.toString();
    }

    /**
     * Returns the last list entry for TRACK_MASTER, the entry at that index for any lower index,
     * and null when the index is at or beyond the list size.
     */
    private TrackComp getTrackComp(int trackIndex)
    {
        TrackComp retComp = null;
        if (trackIndex == TrackModel.TRACK_MASTER)
        {
            retComp = (TrackComp) trackCompLst.get(trackCompLst.size() - 1);
        }
        else if (trackIndex < trackCompLst.size())
        {
            retComp = (TrackComp) trackCompLst.get(trackIndex);
        }
        return retComp;
    }

    /**
     * Change buttons to show current values.
     *
     * @param tData the Track Data holding the button states.
     */

    private void updateButtons(TrackData tData)
    {
        toneBtns.selectToTrackBtn(tData.getToneToTrack());
        toneBtns.selectOmniBtn(tData.getOmniTone());

        tbBtns.selectToTrackBtn(tData.getTalkbackToTrack());
        tbBtns.selectOmniBtn(tData.getOmniTalkback());
    }

    /**
     * Put the correct value in the Level text field.
     *
     * @param tData - the Track Data
     * @param comp - the slider with value in
     */

    private void updateLevelDisplay(TrackData tData, SliderComp comp)
    {
        // The model level is compared with the fader minimum converted to the same units; any
        // other level is shown divided by 10, so -125 displays as -12.5.
        int value = tData.getTrackLevel();
        int min = WelveviaFader.convertToCBValue(comp.getWelveviaFader().getMinimum());

        if (value == min)
        {
            comp.setDisplayValue(OFF);
        }
        else
        {
            double dVal = value;
            double newDouble = dVal / 10;
            comp.setDisplayValue(newDouble);
        }
    }

    /**
     * Converts the model level to fader units before moving the fader.
     */
    private void updateSliderPos(TrackData tData, SliderComp comp)
    {
        comp.updateSlider(WelveviaFader.convertFromCBValue(tData.getTrackLevel()));
    }

    /**
     * Clears the control fader's text and highlight, greys its heading, moves its fader model to a
     * fixed value, and gives the heading panel the panel's own background.
     */
    private void resetControl(SliderComp comp)
    {
        controlSlider.setDisplayValue("");
        headingText.setText(getHeadingString(comp));
        controlSlider.setHeadingColour(DeskColours.DEFAULT_GRAY);
        controlSlider.getWelveviaFader().getModel().setValue(76000);
        controlSlider.showAsSelected(false);
        headingPanel.setBackground(getBackground());
    }

    private void enableToTracks(boolean enabled)
    {
        toneBtns.setToTrackEnabled(enabled);
        tbBtns.setToTrackEnabled(enabled);
    }

    /**
     * Rounds to the nearest multiple of 10 using Math.round on value / 10.0: 47 gives 4.7, then 5,
     * then 50; -44 gives -4.4, then -4, then -40; -45 gives -4.5, which Math.round takes to -4, so
     * -40.
     */
    private int roundWhole(int value)
    {
        int retVal = value;
        if (value != 0)
        {
            double newDouble = value / 10.0;
            retVal = (int) Math.round(newDouble);
            retVal *= 10;
        }
        return retVal;
    }

    /*****************************************
     *
     *   Listeners
     *
     *****************************************/
    private class FocusListener extends MouseAdapter
    {

        /**
         * Any release clears all three drag flags, whichever fader was pressed.
         */
        @Override
        public void mouseReleased(MouseEvent e)
        {
            controlSliding = false;
            masterSliding = false;
            smallSliding = false;
        }

        /**
         * The event source must be a SliderWithID. The select request is sent before the drag flag
         * is set, and the slider id decides which flag: CONTROL_NUM sets the control flag,
         * TRACK_MASTER the master flag, and any other id the small-fader flag.
         */
        @Override
        public void mousePressed(MouseEvent e)
        {
            SliderWithID slider = (SliderWithID) e.getSource();
            int trackNum = slider.getSliderId();
            sendTrackSelect(trackNum);
            switch (trackNum)
            {
                case CONTROL_NUM:
                    controlSliding = true;
                    break;
                case TrackModel.TRACK_MASTER:
                    masterSliding = true;
                    break;
                default:
                    smallSliding = true;
            }
        }

        /**
         * Negative ids, such as the control fader's, send no selection. A small track sends a
         * selection on every press, while the master sends one only when its track button is not
         * already selected.
         */
        private void sendTrackSelect(int trackNum)
        {
            if (trackNum >= 0)
            {
                TrackComp tComp = getTrackComp(trackNum);
                trackModel.getTrackData(trackNum);
                if (trackNum != TrackModel.TRACK_MASTER)
                {
                    trackModel.sendTrackSelect(TrackModel.convertTrackNumber(trackNum));
                }
                else
                {
                    if (!tComp.getTrackButton().isSelected())
                    {
                        trackModel.sendTrackSelect(TrackModel.convertTrackNumber(trackNum));
                    }
                }
            }
        }
    }

    private class ControlSliderListener implements ChangeListener
    {
        /**
         * Sends only while a small track is current and only for changes reported with
         * valueIsAdjusting true; the value goes to currentTrack rather than to the control fader's
         * own id.
         */
        public void stateChanged(ChangeEvent e)
        {
            if (currentTrack > CONTROL_NUM && currentTrack != TrackModel.TRACK_MASTER)
            {
                JSlider slider = (JSlider) e.getSource();
                //give the model the selected track
                int value = slider.getValue();
                int newVal;
                if (slider.getValueIsAdjusting())
                {
                    newVal = WelveviaFader.convertToCBValue(value);
                    trackModel.sendValue(newVal, currentTrack);
                }
            }
        }
    }

    private class TrackSelection extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            SliderWithID slider = (SliderWithID) e.getSource();
            int trackNumber = slider.getSliderId();
            trackModel.sendTrackSelect(TrackModel.convertTrackNumber(trackNumber));
        }
    }

    /**
     * Shared by every small fader and the master; the fields only hold values from the latest
     * event. The master's value is sent unrounded through sendValue, while a small fader's value
     * is rounded with roundWhole and sent through sendUpdateToCore.
     */
    private class SliderListener implements ChangeListener
    {
        private int sliderId;
        private int value;
        private SliderWithID slider;

        public void stateChanged(ChangeEvent e)
        {
            slider = (SliderWithID) e.getSource();
            sliderId = slider.getSliderId();
            value = slider.getValue();
            if (sliderId == TrackModel.TRACK_MASTER)
            {
                if (slider.getValueIsAdjusting())
                {
                    int newVal = WelveviaFader.convertToCBValue(value);
                    trackModel.sendValue(newVal, TrackModel.TRACK_MASTER);
                }
            }
            else
            {
                if (slider.getValueIsAdjusting())
                {
                    int newVal = WelveviaFader.convertToCBValue(value);
                    trackModel.sendUpdateToCore(roundWhole(newVal), sliderId);
                }
            }

        }

    }

    public boolean isLockable()
    {
        return true;
    }

    /**
     * Every TrackView returns the same shared provider instance.
     */
    public ViewProvider getViewProvider()
    {
        return TrackViewProvider.instance;
    }

    /**
     * Deactivating the model runs the full view deactivate, which also resets hadSnapShot.
     */
    public void modelDeactivate()
    {
        deactivate();
    }
}

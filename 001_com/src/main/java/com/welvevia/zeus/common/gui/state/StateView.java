/*
 * Builds the state page as one GridBagLayout grid. The left column is a heading followed by option
 * panels stacked one per row. A second column, with its own heading and the Ross options panel, is
 * added only when the audio system reports Ross Video. All layout happens in jbInit, reached
 * through createPanel; the constructor adds nothing. The PFL and loudspeaker monitor panels are
 * skipped when an assignable monitor panel exists, and when they are built they share one
 * PflMonModel over a BaseMsgHandler named "State".
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.state.PflMonModel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * State view displays the state/settings of ZEUS.
 * each ZEUS master option has a panel these panels are embedded in this Class.
 */
public class StateView extends WelveviaPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.state.Res");

    public static String CARDNAME = "stateCard";

    /**
     * pflView and lsMonInsView are created only in jbInit and stay null when the assignable
     * monitor branch is skipped, while the auto scroll and move path panels below exist from
     * construction.
     */
    private PflView pflView;
    private LSMonInsView lsMonInsView;
    private VCAGroupEditOptionPanel vcaGroupPanel;
    private LinkInputEditOptionPanel linkInpView;
    private MovePathOrStripStatePanel movePathStripPanel =
            new MovePathOrStripStatePanel();
    private ToggleAutoScrollPanel autoScrollPanel =
            new ToggleAutoScrollPanel();
    private boolean init = false;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Default contructor
     */
    public StateView() {
    }


    /**
     * Left empty, since this view holds no values of its own to refresh.
     */
    public void updateValues() {
    }

    /**
     * All msg Hadlers needed for this view are set up here.
     * if you add or remove any of the panels remember to update this.
     */
    public void createPanel() {
        // Each call runs jbInit again, which creates and adds a fresh set of components, so
        // calling it more than once adds them a second time.
        jbInit();
    }

    private void jbInit() {

        BaseMsgHandler msgHandler = new BaseMsgHandler("State");
        setLayout(gridBagLayout1);

        // Despite its name, this counter is passed as gridy, the row, and is incremented before
        // each add. Without an assignable monitor panel the rows are heading 0, loudspeaker 1, PFL
        // 2, VCA 3, link input 4, auto scroll 5, move path 6. With one, they are heading 0, VCA 1,
        // link input 2, auto scroll 3, move path 4.
        int columnStart = 0;

        JLabel memStateNotSaved = new JLabel();
        Font headingFont= new Font("Dialog", Font.BOLD, 14);
        memStateNotSaved.setFont(headingFont);
        memStateNotSaved.setHorizontalAlignment(SwingConstants.CENTER);
        memStateNotSaved.setText("Stored in the live (hidden) memory");
        // Row 0 of column 0, anchored NORTHEAST with a 20 pixel gap below, matching the bottom
        // inset every panel in this column uses.
        add(memStateNotSaved, new GridBagConstraints(0, columnStart, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 20, 10), 0, 0));


        // Do not build the pfl panel if an assignable monitor card exists
        if(!MonitorModel.isAssignableMonitorPanel()) {
            // Both monitor views receive this same model instance, so they work from one shared
            // model.
            PflMonModel pflMonModel = new PflMonModel(msgHandler);

            pflView = new PflView(pflMonModel);
            lsMonInsView = new LSMonInsView(pflMonModel);

            columnStart++;
            add(lsMonInsView, new GridBagConstraints (0, columnStart, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 10), 0, 0));
            columnStart++;
            add(pflView, new GridBagConstraints (0, columnStart, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 10), 0, 0));
        }

        vcaGroupPanel = new VCAGroupEditOptionPanel();
        linkInpView = new LinkInputEditOptionPanel();
        columnStart++;
        add(vcaGroupPanel, new GridBagConstraints (0, columnStart, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 10), 0, 0));
        columnStart++;
        add(linkInpView, new GridBagConstraints (0, columnStart, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 10), 0, 0));

        columnStart++;
        add(autoScrollPanel, new GridBagConstraints (0, columnStart, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 10), 0, 0));

        columnStart++;
        add(movePathStripPanel, new GridBagConstraints (0, columnStart, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 10), 0, 0));

        // Add the Ross options in a second column on the right hand side
        if(AudioSystem.getAudioSystem().hasRossVideo()) {
            JLabel memStateSaved = new JLabel();
            memStateSaved.setFont(headingFont);
            memStateSaved.setHorizontalAlignment(SwingConstants.CENTER);
            memStateSaved.setText("Saved in user memory");

            add(memStateSaved, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 100, 20, 10), 0, 0));

            // Include the Ross Options
            add(new RossVideoEditOptionPanel(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 100, 20, 10), 0, 0));
        }
    }
}

/*
 * Shows the down-mix state of the path assigned to the selected fader as a pair of exclusive
 * buttons, and sends a down-mix request to the output-state model when one is pressed. It learns
 * the selected fader from FADER_SELECTED events and stays in step through PATH_UPDATED and
 * DOWNMIX_UPDATED events. activate registers it with the path and output-state models and
 * deactivate undoes that. The buttons are enabled only for down-mixable paths, and for groups only
 * when the busses model reports the group as surround.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.DownMix;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.button.PanelPushButton;
import com.welvevia.zeus.common.gui.fader.FaderPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DirectOPMix extends JPanel implements EventListener, Activateable {
    static ResourceBundle  res      = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    private TitledBorder border;
    private GridLayout layout = new GridLayout();
    private PanelPushButton downMixBtn     = new PanelPushButton();
    private PanelPushButton surrOutputBtn  = new PanelPushButton();
    private JPanel btnPanel                = new JPanel();
    private JLabel  descLabel              = new JLabel("Surround Direct Output");
    /**
     * Last assigned fader seen in a FADER_SELECTED event; it is null until one arrives and is kept
     * across deactivate, so activate can refresh from it.
     */
    private Fader selectedFader;

    public DirectOPMix() {
        jbInit();
    }

    /**
     * Listeners are registered before the output-state model is activated, then the buttons are
     * redrawn from the remembered fader to show any change made while inactive.
     */
    public void activate() {
        ConsoleState.getConsoleState().getPathModel().addListener(this);
        ConsoleState.getConsoleState().getOutputStateModel().addListener(this);
        ConsoleState.getConsoleState().getOutputStateModel().activateModel();
        if (selectedFader != null) {
            updateBtns(selectedFader.getAssignedPath());
        }
    }

    /**
     * Undoes activate; the remembered fader stays in place.
     */
    public void deactivate() {
        ConsoleState.getConsoleState().getPathModel().removeListener(this);
        ConsoleState.getConsoleState().getOutputStateModel().deactivateModel();
        ConsoleState.getConsoleState().getOutputStateModel().removeListener(this);
    }

    private void jbInit() {
        border = new TitledBorder(BorderFactory.createEtchedBorder(), "Direct Output Mix");
        this.setLayout(new BorderLayout(2, 2));
        btnPanel.setLayout(layout);
        // One row of two columns with a 5 pixel gap gives the two buttons equal size, side by
        // side.
        layout.setColumns(2);
        layout.setHgap(5);
        layout.setRows(1);
        layout.setVgap(5);
        downMixBtn.setText("Down mix");
        downMixBtn.setMinimumSize(new Dimension(60, 35));
        downMixBtn.setPreferredSize(new Dimension(60, 35));
        downMixBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                downMixBtn_actionPerformed(e);
            }
        });
        surrOutputBtn.setText("Surround Output");
        surrOutputBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                surrOutputBtn_actionPerformed(e);
            }
        });
        btnPanel.add(downMixBtn, null);
        btnPanel.add(surrOutputBtn, null);
        descLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        this.add(btnPanel, BorderLayout.CENTER);
        this.add(descLabel, BorderLayout.NORTH);
    }

    private void surrOutputBtn_actionPerformed(ActionEvent e) {
        ConsoleState.getConsoleState().getOutputStateModel().sendDownMix();
    }

    private void downMixBtn_actionPerformed(ActionEvent e) {
        ConsoleState.getConsoleState().getOutputStateModel().sendDownMix();
    }


    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event.equals(FaderPanel.FADER_SELECTED)) {
            Fader fader = (Fader) closure;
            // An unassigned fader is ignored, leaving the previously selected fader and its
            // buttons as they were.
            if (!fader.isAssigned()) {
                return;//just bail if this is not connected.
            }
            selectedFader = fader;

            updateBtns(selectedFader.getAssignedPath());
        }  else if (event == PathModel.PATH_UPDATED || event == PathModel.DOWNMIX_UPDATED) {
            // The closure is the updated path; its fader must be the selected one and it must be
            // the path that fader is assigned to, so updates for other faders or for a path no
            // longer assigned are dropped.
            Fader updatedFader = ((Path)closure).getFader();
            if ((updatedFader == selectedFader) && (closure == selectedFader.getAssignedPath())) {//only update if the selected fader is
                //same as the model that has been updated and the path is the same
                //the selected fader is pointing at
                updateBtns(((Path)closure));
            }
        }
    }

    /**
     * Reflects the path's down-mix flag: a down-mixed path selects Down mix and deselects Surround
     * Output, and the reverse otherwise, with both enabled. A path that is not a DownMix,
     * including null, disables and deselects both.
     */
    private void updateBtns(Path path) {
        //check to see if the assigned path is a group
        if (path instanceof DownMix) {
            //check if it is a surround group
            if (path instanceof Group) {
                // A group counts only if the busses model marks it as surround; for a non-surround
                // group both buttons are disabled before its flag is read.
                if ( !checkGroupSurr((Group)path)) {
                    disableBtns();
                    return; //if not a surround bus exit here
                }
            }
            boolean downMix = ((DownMix)path).isDownMixed();
            downMixBtn.setSelected(downMix);
            surrOutputBtn.setSelected(!downMix);
            downMixBtn.setEnabled(true);
            surrOutputBtn.setEnabled(true);
        } else {
            disableBtns();
        }
    }

    /**
     * Leaves neither choice selected and both inert; used whenever the path has no down-mix to
     * show.
     */
    private void disableBtns() {
        downMixBtn.setSelected(false);
        surrOutputBtn.setSelected(false);
        downMixBtn.setEnabled(false);
        surrOutputBtn.setEnabled(false);
    }

    /**
     * returns true if the group passed in is surround
     *
     * @param group to check
     *
     * @return true if the group passed in  is a surround group
     */
    private boolean checkGroupSurr(Group group) {
        // Looks up the group's bus data in the shared busses model and reads its surround flag.
        return BussesModel.getBussesModel().getGroupData(group).isSurround();
    }
}

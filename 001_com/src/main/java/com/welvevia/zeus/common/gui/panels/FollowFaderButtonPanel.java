/*
 * Shows two buttons, PC Fader and Desk Fader, that mirror the shared console model's follow-desk
 * flag and label each side with a fader description built by FaderStringInfo. Once addListeners
 * has registered the panel with the model, each desk or PC fader update event recomputes which
 * button is selected and rewrites both button texts; initLabels does the same on demand. Releasing
 * the mouse over an enabled button sends a follow-assigned-fader packet through Communicator, and
 * the buttons change only when the model later reports the new state. addListeners and
 * removeListeners are meant to be called as a pair, since each also registers or unregisters the
 * model's own listeners.
 */
package com.welvevia.zeus.common.gui.panels;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.FollowAssignedFaderPacket;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.FaderStringInfo;
import com.welvevia.zeus.common.gui.FaderStringInfoFactory;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Consists of two buttons. They illustrate if the PC is following the desk fader or the
 * desk is following the PC fader. Releasing the mouse on an enabled button sends a
 * follow assigned fader packet.
 *
 */

public class FollowFaderButtonPanel extends JPanel{

    private static final Logger LOG = Logger.getLogger(FollowFaderButtonPanel.class);
    private static final String PC_FADER_TXT = "PC Fader ";
    private static final String DESK_FADER_TXT = "Desk Fader ";
    /**
     * Taken from the ConsoleState singleton when the panel is built, so every later read and
     * listener registration goes to this same model instance.
     */
    private CurrentDeskAndPcFdrPathModel currentDeskPcModel
                                = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel();
    private PanelButton followPCBtn = new PanelButton();
    private PanelButton followDeskBtn   = new PanelButton();

    private FaderStringInfo faderStringInfo;

    /**
     * Ignores every other event type; for the two fader updates it rebuilds both the selection and
     * the text from the model rather than from the event arguments.
     */
    private EventListener curDeskAndPcListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object o, Object o1) {
            if (eventType == CurrentDeskAndPcFdrPathModel.DESK_FADER_UPDATE ||
                    eventType == CurrentDeskAndPcFdrPathModel.PC_FADER_UPDATE) {
                updatePanel();
            }
        }
    };

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Until initLabels runs or a model event arrives, the buttons show only their bare prefixes
     * set in jbInit.
     */
    public FollowFaderButtonPanel() {
        faderStringInfo = FaderStringInfoFactory.getFaderStringInfo();
        jbInit();
    }

    private void jbInit() {
        this.setLayout(gridBagLayout1);
        Font buttonFont = new Font("Dialog", Font.PLAIN, 12);
        // The setters below apply this size as minimum, maximum and preferred size, for both
        // buttons alike.
        Dimension prefBtnSize = new Dimension(70,40);
        this.followPCBtn.setFont(buttonFont);
        this.setFollowPcBtnSize(prefBtnSize);
        this.followDeskBtn.setFont(buttonFont);
        this.setFollowDeskBtnSize(prefBtnSize);
        this.followPCBtn.setText(PC_FADER_TXT);
        this.followDeskBtn.setText(DESK_FADER_TXT);

        // PC button in column 0, desk button in column 1, each with weight 0.5 so spare space is
        // split evenly; the desk button has a left inset of 0, so the gap between the two is the
        // PC button's 5-pixel right inset rather than 10.
        this.add(this.followPCBtn, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        this.add(this.followDeskBtn, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));

        // Each button gets its own listener instance; the listener tells them apart by comparing
        // the event source with the two fields.
        followPCBtn.addMouseListener(new followModeMouseListener());
        followDeskBtn.addMouseListener(new followModeMouseListener());
    }

    /**
     * Same steps as updatePanel, exposed so a caller can fill in the selection and text without
     * waiting for a model event.
     */
    public void initLabels() {
        // decide if UI should be in follow desk mode
        boolean followDesk = this.currentDeskPcModel.isFollowingDesk();

        this.selectButton(followDesk);
        updateButtonText();
    }

    private void updatePanel() {

        // decide if UI should be in follow desk mode
        boolean followDesk = this.currentDeskPcModel.isFollowingDesk();

        this.selectButton(followDesk);
        updateButtonText();
    }

    /**
     * Selects either the Desk Fader button or the PC Fader button, depending on the followDesk
     * parameter.  False for PC, true for Desk.
     *
     * @param followDesk this should be true if the highlighted button is Desk Fader
     */
    private void selectButton(boolean followDesk) {
        // Exactly one of the two buttons ends up selected in either branch.
        if (followDesk) {
            this.followDeskBtn.setSelected(true);
            this.followPCBtn.setSelected(false);
        } else {
            this.followPCBtn.setSelected(true);
            this.followDeskBtn.setSelected(false);
        }
    }

    /**
     * The two halves differ in where the path comes from: the desk side uses the fader's own
     * assigned path, the PC side asks the model for the current PC path. When a fader is null that
     * button's text is left as it was.
     */
    private void updateButtonText() {

        // update desk fader button
        Fader fader = this.currentDeskPcModel.getCurDeskFader();
        if (fader != null) {
            int faderNum = fader.getFaderNumber();
            boolean isSpill = this.currentDeskPcModel.isDeskFaderASpill();
            Path path = fader.getAssignedPath();
            // Fader number, spill flag, master fader and layer all come from the desk side of the
            // model to match this fader.
            updateSelectedDeskFader(this.faderStringInfo.getFaderString(path, faderNum, isSpill,
                this.currentDeskPcModel.getDeskMasterFader(),
                this.currentDeskPcModel.getCurDeskLayer()));
        }

        // update the pc fader button
        fader = this.currentDeskPcModel.getCurPcFader();
        if (fader != null) {
            int faderNum = fader.getFaderNumber();
            boolean isSpill = this.currentDeskPcModel.isPcFaderASpill();
            Path path = this.currentDeskPcModel.getCurPcPath();
            updateSelectedPCFader(this.faderStringInfo.getFaderString(path, faderNum, isSpill,
                this.currentDeskPcModel.getPcMasterFader(),
                this.currentDeskPcModel.getCurPcLayer()));
        }
    }

    /**
     * The prefix already ends in a space, so a fader string "X" gives "Desk Fader X".
     */
    private void updateSelectedDeskFader(String faderText) {
        String text = DESK_FADER_TXT + faderText;

        this.followDeskBtn.setText(text);
    }

    /**
     * Same scheme as the desk button, e.g. "PC Fader " followed by the fader string.
     */
    private void updateSelectedPCFader(String faderText) {
        String text = PC_FADER_TXT + faderText;

        this.followPCBtn.setText(text);
    }

     /**
      * Public so a container can resize the button after construction; all three sizes are set
      * together so the layout sees one fixed size.
      */
     public void setFollowPcBtnSize(Dimension size) {
         this.followPCBtn.setMinimumSize(size);
         this.followPCBtn.setMaximumSize(size);
         this.followPCBtn.setPreferredSize(size);

    }

      public void setFollowDeskBtnSize(Dimension size) {
         this.followDeskBtn.setMinimumSize(size);
         this.followDeskBtn.setMaximumSize(size);
         this.followDeskBtn.setPreferredSize(size);

    }
    /**
     * Besides adding this panel's listener, this asks the model to start its own listening, which
     * is what produces the fader update events handled above.
     */
    public void addListeners() {
        this.currentDeskPcModel.addListener(this.curDeskAndPcListener);
        this.currentDeskPcModel.addListeners();
    }

    /**
     * Undoes both registrations made in addListeners.
     */
    public void removeListeners() {
        this.currentDeskPcModel.removeListener(this.curDeskAndPcListener);
        this.currentDeskPcModel.removeListeners();
    }

    /**
     * Acts on mouse release and checks the button's enabled state itself, so a button turned off
     * through enableFollowPcBtn(false) sends nothing.
     */
    class followModeMouseListener extends MouseAdapter{

        @Override
        public void mouseReleased(MouseEvent e) {
             if(((PanelButton)e.getSource()).isEnabled()){
                 if(e.getSource()==followPCBtn){
                     // DISABLE is sent for the PC button and ENABLE for the desk button; the local
                     // selection is not changed here but waits for the model's update event.
                     FollowAssignedFaderPacket disablePacket = new FollowAssignedFaderPacket(FollowAssignedFaderPacket.DISABLE);
                     Communicator.instance().sendPacket(disablePacket);
                 } else if(e.getSource()==followDeskBtn){
                     FollowAssignedFaderPacket enablePacket = new FollowAssignedFaderPacket(FollowAssignedFaderPacket.ENABLE);
                      Communicator.instance().sendPacket(enablePacket);
                 }
             }
        }
    }

    /**
     * Only the PC button's enabled state can be changed from outside; the desk button stays as
     * built.
     */
    public void enableFollowPcBtn(boolean isEnabled){
      followPCBtn.setEnabled(isEnabled);
    }
}

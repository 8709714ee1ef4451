/*
 * Shows the move-to-fader button mode as a MOVE PATH / MOVE STRIP pair. It has no model of its
 * own: it reads the mode from the desk state model in the shared ConsoleState and listens for
 * FADER_MOVE_MODE only while active. Pressing either button sends a ButtonPressPacket through the
 * Communicator, carrying that button's ID and the matrix panel's alpha ID. This class changes the
 * button highlights only in updateValues, from the mode the desk state model reports.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MovePathOrStripStatePanel extends WelveviaPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.state.Res");
    /**
     * A mode value of 0 means path. updateValues treats every other value, such as 1 or 2, as
     * strip.
     */
    private static final int TO_FADER_PATH = 0;
    private static final int TO_FADER_STRIP = (TO_FADER_PATH+1);
    private JPanel componentPane;
    private JPanel buttonPanel;
    private JLabel moveStateLbl;
    private PanelButton moveStripBtn = new PanelButton();
    private PanelButton movePathBtn = new PanelButton();


    public void createPanel() {
        jbInit();
    }
    

    private void jbInit() {


        this.setLayout(new GridBagLayout());
        this.setBorder(WelveviaBorderFactory.getEtchedBorder());
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1,2,5,5));
        componentPane = new JPanel();
        componentPane.setLayout(new BorderLayout());
        moveStateLbl = new JLabel(res.getString("MOVE_STATE"));

        movePathBtn.setText(res.getString("MOVE_PATH"));
        movePathBtn.setPreferredSize(new Dimension(70,40));
        movePathBtn.setMinimumSize(new Dimension(30,39));
        // The ID set here is what this_mousePressed puts into the packet.
        movePathBtn.setButtonID(47);
        movePathBtn.setSelectedColour(DeskColours.GREEN_ON);
        movePathBtn.setDeselectedColour(DeskColours.GREEN_OFF);
        // A mouse listener rather than an action listener sends the packet on press, before
        // release. Both buttons share the one handler.
        movePathBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }
        });

        moveStripBtn.setText(res.getString("MOVE_STRIP"));
        moveStripBtn.setPreferredSize(new Dimension(70,40));
        moveStripBtn.setMinimumSize(new Dimension(30,39));
        moveStripBtn.setButtonID(48);
        moveStripBtn.setSelectedColour(DeskColours.GREEN_ON);
        moveStripBtn.setDeselectedColour(DeskColours.GREEN_OFF);
        moveStripBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }
        });

        buttonPanel.add(movePathBtn, null);
        buttonPanel.add(moveStripBtn, null);

        componentPane.add(moveStateLbl,BorderLayout.WEST);
        componentPane.add(buttonPanel,BorderLayout.EAST);

        this.add(componentPane,
                       new GridBagConstraints(0,0,1,1,1.0,1.0
                    ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                    new Insets(2, 5, 1, 5),0,0));
    }

    /**
     * @see com.welvevia.gui.WelveviaPanel#activate()
     */
    public void activate() {
        super.activate();
        // The listener is attached only between activate and deactivate. A mode change made while
        // the panel is inactive is not shown until updateValues runs again.
        ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
    }


    /**
     * @see com.welvevia.gui.WelveviaPanel#deactivate()
     */
    public void deactivate() {
        super.deactivate();
        ConsoleState.getConsoleState().getDeskStateModel().removeListener(deskStateListener);
    }
    
    public void updateValues(){
        // For example, mode 0 selects MOVE PATH and deselects MOVE STRIP, while mode 1 does the
        // opposite.
        int buttonVal = ConsoleState.getConsoleState().getDeskStateModel().getMoveFaderMode();
        if(buttonVal == TO_FADER_PATH){
            movePathBtn.setSelected(true);
            moveStripBtn.setSelected(false);
        }else{
            movePathBtn.setSelected(false);
            moveStripBtn.setSelected(true);
        }
    }

     private EventListener deskStateListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source) {
            // Compared by identity, so it matches only the shared FADER_MOVE_MODE instance. Other
            // desk state events are ignored.
            if(event == DeskStateModel.FADER_MOVE_MODE){
                updateValues();
            }
        }
    };

    /**
     * Sends a packet to change the state on the surface
     * @param e mouse event whose source is the pressed PanelButton
     */
    private void this_mousePressed(MouseEvent e){
        // The cast holds because this handler is attached only to the two PanelButtons.
        PanelButton button = (PanelButton) e.getSource();
        ButtonPressPacket packet = new ButtonPressPacket
                (button.getButtonID(), (char)WelveviaPanelWithId.MATRIX_PANEL.getAlphaId());
        Communicator.instance().sendPacket(packet);
    }
}

/*
 * Flashes a bold "INTERROGATING DESK" label while the desk state model reports interrogate mode.
 * After activate registers the listener, each interrogate state change reads the current flag from
 * the model and either shows the label and starts a 500 ms Swing timer that swaps its colour, or
 * hides it and stops the timer. Until the first such event the label is visible in its off colour
 * and does not flash.
 */
package com.welvevia.zeus.common.gui.panels;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class InterrogateNotifyPanel extends JPanel implements Activateable {

    private Timer interBtnTimer;
    private JLabel strobeLabel;
    private Color offColour;
    private Color onColour;

    private EventListener modelListener = new EventListener() {

        // The new state is read from the model, not taken from the event arguments.
        public void eventGenerated(EventType event, Object closure, Object source) {
            if(event == DeskStateModel.INTERROGATE_STATE_CHANGE) {
                boolean isInterrogate = ConsoleState.getConsoleState()
                                                    .getDeskStateModel().getInterBtnState();
                interrogateUpdate(isInterrogate);
            }
        }

    };

    public InterrogateNotifyPanel(Color offColour, Color onColour) {
        this.offColour = offColour;
        this.onColour = onColour;
        jbInit();
    }

    private void jbInit() {

        strobeLabel = new JLabel("INTERROGATING DESK");
        strobeLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        strobeLabel.setForeground(offColour);
        // Each 500 ms tick flips the colour, so one full on-off cycle takes one second; any colour
        // other than offColour is treated as on and turns off on the next tick.
        interBtnTimer = new Timer(500, new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if(strobeLabel.getForeground().equals(offColour)) {
                    strobeLabel.setForeground(onColour);
                }
                else {
                    strobeLabel.setForeground(offColour);
                }
            }
        });

        add(strobeLabel);
    }

    public void activate() {
        ConsoleState.getConsoleState().getDeskStateModel().addStateListener(modelListener);

    }

    public void deactivate() {
        ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(modelListener);
    }

    /**
     * Stopping leaves the label at whichever colour it last had; since it is hidden at the same
     * time, that colour is only seen again when flashing restarts.
     */
    private void interrogateUpdate(boolean isInterrogate) {
        strobeLabel.setVisible(isInterrogate);
        if(isInterrogate) {
            interBtnTimer.start();
        }
        else {
            interBtnTimer.stop();
        }
    }
}

/*
 * Shows and sets the fader bargraph meter choice for the path on the selected fader. The ip, op,
 * dyn and off ChanButtons each send a button press with their own ID, and a fifth all button sends
 * its press packet directly. The lit button follows the path's meter value and is refreshed on
 * FADER_SELECTED and PATH_UPDATED events. The desk-state fader bar value decides whether all is
 * on; while it is, the four buttons go dark and all flashes by toggling on each strobe clock tick.
 * activate refreshes both states and then registers listeners; deactivate removes them, including
 * the strobe listener.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.StrobeClock;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.fader.FaderPanel;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;
import com.welvevia.zeus.common.model.PathModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class FaderBarGraphPanel extends JPanel implements EventListener, Activateable {
    static ResourceBundle  res      = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    private TitledBorder   faderBGBorder;
    private GridLayout     faderBargraphLayout = new GridLayout();
    private ChanButton     ip                  = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    private ChanButton     op                  = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    private ChanButton     dyn                 = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    private ChanButton     off                 = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    private PanelButton    all                 = new PanelButton();
    private JPanel         btnPanel            = new JPanel();
    private JLabel         descLabel           = new JLabel("Fader Bargraph");
    private Fader          selectedFader;
    /**
     * Meter value (0 to 3) of the button last lit from the path, or -1 for none; used to relight
     * that button when all turns off.
     */
    private int            selectedBtn =-1;

    public FaderBarGraphPanel() {
        jbInit();
    }

    public void activate() {
        // State is refreshed before registering, so the panel shows the current state even before
        // any event arrives.
        updateFaderBG();
        updateAllBtn();

        ConsoleState.getConsoleState().getPathModel().addListener(this);
        ConsoleState.getConsoleState().getDeskStateModel().addStateListener(this);
    }

    public void deactivate() {
        ConsoleState.getConsoleState().getPathModel().removeListener(this);
        ConsoleState.getConsoleState().getDeskStateModel().removeListener(this);
        // Removing the strobe listener ends the all flash while the panel is hidden; activate
        // restarts it through updateAllBtn if the fader bar bit is still set.
        StrobeClock.instance().removeListener(this);
    }

    private void jbInit() {
        faderBGBorder = new TitledBorder(BorderFactory.createEtchedBorder(), res.getString("FADER"));
        this.setOpaque(false);
        this.setLayout(new BorderLayout(2, 2));
        btnPanel.setLayout(faderBargraphLayout);
        faderBargraphLayout.setColumns(2);
        faderBargraphLayout.setHgap(5);
        // Three rows of two, filled in the order added below: ip and a hidden filler, then op and
        // off, then dyn and all.
        faderBargraphLayout.setRows(3);
        faderBargraphLayout.setVgap(5);
        all.setDeselectedColour(DeskColours.VIEW_BTN_OFF);
        all.setSelectedColour(DeskColours.VIEW_BTN_ON);
        addFaderBGButtons();


        descLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        this.add(descLabel, BorderLayout.NORTH);
        this.add(btnPanel, BorderLayout.CENTER);
    }


    private void addFaderBGButtons() {
        ip.setText(res.getString("ip"));
        ip.setButtonID(8);
        // Presses are sent through the ChanButton itself but releases are not; op, off and dyn are
        // set the same way.
        ip.sendButtonPress(true);
        ip.sendButtonRelease(false);
        ip.setPreferredSize(new Dimension(71, 30));
        btnPanel.add(ip, null);
        //invisible dummy button filling the empty cell next to the ip button
        ChanButton dummy = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
        dummy.setText("");
        btnPanel.add(dummy);
        // The filler is hidden but still added, so it keeps its grid cell and op starts the next
        // row.
        dummy.setVisible(false);

        op.setText(res.getString("op"));
        op.setButtonID(9);
        op.sendButtonPress(true);
        op.sendButtonRelease(false);
        op.setPreferredSize(new Dimension(71, 30));
        btnPanel.add(op, null);

        off.setText(res.getString("off"));
        off.setButtonID(11);
        off.sendButtonPress(true);
        off.sendButtonRelease(false);
        off.setPreferredSize(new Dimension(71, 30));
        btnPanel.add(off, null);

        dyn.setText(res.getString("dyn"));
        dyn.setButtonID(10);
        dyn.sendButtonPress(true);
        dyn.sendButtonRelease(false);
        dyn.setPreferredSize(new Dimension(71, 30));
        btnPanel.add(dyn, null);

        all.setText(res.getString("all"));
        // all is a plain PanelButton, so its press is sent by the mouse listener below rather than
        // by the button.
        all.setButtonID(12);
        all.setPreferredSize(new Dimension(71, 30));
        all.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }
        });
        btnPanel.add(all, null);
    }


    public void eventGenerated(EventType event, Object closure, Object source) {
        // Unassigned faders are ignored, and the previous selection is kept.
        if (event.equals(FaderPanel.FADER_SELECTED)) {
            Fader fader = (Fader) closure;
            if (!fader.isAssigned()) {
                return;//just bail if this is not connected.
            }
            selectedFader = fader;

            updateFaderBG();
        }

        else if (event == PathModel.PATH_UPDATED) {
            // Only updates for the path on the selected fader redraw the buttons.
            if (selectedFader != null && selectedFader.getAssignedPath() == closure) {
                updateFaderBG();
            }
        }  else if( event == DeskStateModel.FADER_BAR_EVT) {
           updateAllBtn();
        } else if (event == StrobeClock.STROBE_CHANGED) {
            // Each strobe tick inverts the all button to make it flash; this listener is
            // registered only while all is on.
            all.setSelected(!all.isSelected());
        }
    }

    /**
     * Clears all five buttons and selectedBtn, then lights the one that matches the assigned
     * path's meter. With no fader selected nothing changes; with no assigned path everything stays
     * off.
     */
    private void updateFaderBG() {
        if (selectedFader == null) {
            return;
        }
        Path path = selectedFader.getAssignedPath();

        turnAllBtnsOff();

        if (path == null) {
            return;
        }

        int meter = path.getMeter();

        selectButton(meter);

    }

    /**
     * Maps the meter value to a button: 0 off, 1 dyn, 2 op, 3 ip. For example, meter 2 lights op
     * and stores 2. Any other value, including -1, lights nothing and leaves selectedBtn
     * unchanged.
     */
    private void selectButton(int meter) {
        switch(meter) {
             case 0: {
                 off.turnOn();
                 selectedBtn = 0;
                 break;
             }
             case 1: {
                 dyn.turnOn();
                 selectedBtn = 1;
                 break;
             }
             case 2: {
                 op.turnOn();
                 selectedBtn = 2;
                 break;
             }
             case 3: {
                 ip.turnOn();
                 selectedBtn = 3;
                 break;
             }
         }
    }

    private void turnAllBtnsOff() {
        all.setSelected(false);
        turnBtnsOff();
        // -1 marks that no meter button is lit, so a later selectButton call with it does nothing.
        selectedBtn =-1;//no button turned on
    }



    private void turnBtnsOff() {
        off.turnOff();
        dyn.turnOff();
        op.turnOff();
        ip.turnOff();
    }


    /**
     * Builds the press packet from the source button's ID (12 for all) and the function panel
     * value, and sends it through the shared Communicator.
     */
    private void this_mousePressed(MouseEvent e) {
        PanelButton button = (PanelButton) e.getSource();
        ButtonPressPacket packet = new ButtonPressPacket(button.getButtonID(), WelveviaPanelWithId.FUNCTION_PANEL.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }

    private void updateAllBtn() {
        int faderBar = ConsoleState.getConsoleState().getDeskStateModel().getFaderBar();
        // Only bit 0 of the BitSet built from the desk's fader bar value is used; it decides
        // whether all is on.
        BitSet faderBits = BitSetFactory.getBitSet(faderBar);
        all.setSelected(faderBits.get(0));
        // While all is on, the four meter buttons are dark and the strobe listener is added once,
        // guarded by isListening. When all is off, the last lit meter button is restored from
        // selectedBtn and the strobe listener is removed.
        if(all.isSelected()) {
            turnBtnsOff();
            if(!StrobeClock.instance().isListening(this)) {
                StrobeClock.instance().addListener(this);//starts the pulse on the all btn
            }
        } else {
            selectButton(selectedBtn);
            StrobeClock.instance().removeListener(this);
        }
    }
}

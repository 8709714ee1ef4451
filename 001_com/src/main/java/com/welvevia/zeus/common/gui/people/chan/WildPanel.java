/*
 * Lays out the wild-assign controls and keeps them in step with the desk: four wild selectors,
 * alt, a select latch, hold, clear, all and an assign-delay button. Hold and delay clicks are
 * turned into press and release packets here and sent through the shared Communicator. Most
 * buttons take their lit state from WILD_UPDATED events of the panel's own WildModel rather than
 * from the clicks. Subclasses supply altUpdate, run whenever the alt state flips, and setWildVis,
 * run once from the constructor. activate and deactivate switch the model on and off, and
 * deactivate first releases any hold still engaged.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.ChannelButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Wild;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.wild.WildModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WildPanel extends JPanel implements Activateable{
    /**
     * Looked up once per panel instance; getBundle throws MissingResourceException if the bundle
     * is absent, so construction fails then.
     */
    private ResourceBundle PeopleRes =
        ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    /**
     * Protected, so subclasses can reach them; jbInit gives them labels 1 to 4 and IDs 0 to 3, and
     * updateWild lights at most one of them.
     */
    protected ChanButton wild1 = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    protected ChanButton wild2 = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    protected ChanButton wild3 = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    protected ChanButton wild4 = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    private ChanButton wildAlt = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    private PanelButton wildHold = new PanelButton();
    private ChanButton wildClr = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    private ChanButton wildAll = new ChanButton(WelveviaPanelWithId.FUNCTION_PANEL);
    /**
     * Given no button ID here; it only changes how hold clicks are sent by the hold mouse
     * handlers, and resetBtns clears it.
     */
    private LatchButton wildLatch = new LatchButton();
    private WildModel wildModel;
    private PanelButton wildDelaybtn = new PanelButton();
    private JLabel descLabel = new JLabel("Wild Assign");
    /**
     * Last alt state passed to altUpdate. Because it starts at false, a first update with alt off
     * makes no altUpdate call.
     */
    private boolean altOn = false;

    /**
     * Only WILD_UPDATED is acted on, and its closure must be a Wild; other event types are
     * ignored.
     */
    private EventListener wildListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source){
            if (event == WildModel.WILD_UPDATED){
                updateWild((Wild) closure);
            }
        }
    };

    /**
     * Builds the layout first, then creates the model and attaches the listener, so every button
     * updateWild touches already exists.
     */
    public WildPanel(){
        jbInit();
        wildModel = new WildModel();
        wildModel.addListener(wildListener);

        // Set alt button
        ChannelButton chanBtnOneTwo = AudioSystem.getAudioSystem().getConsoleInfo().getChanBtnOneTwo();
        ChannelButton chanBtnThreeFour = AudioSystem.getAudioSystem().getConsoleInfo().getChanBtnThreeFour();
        // The alt button is shown only if at least one of the two channel button pairs reports an
        // alt wild.
        wildAlt.setVisible(chanBtnOneTwo.hasAltWild() || chanBtnThreeFour.hasAltWild());
        // setWildVis runs during superclass construction, so an implementation runs before the
        // subclass's own field initializers and constructor body.
        setWildVis();
    }
    public void activate(){
        wildModel.setActive(true);
    }
    public void deactivate(){
        // Any engaged hold is released before the model is made inactive.
        resetBtns();
        wildModel.setActive(false);
    }

    protected abstract void altUpdate(boolean alt);

    protected abstract void setWildVis();

    private void jbInit(){

        this.setOpaque(false);
        this.setLayout(new GridBagLayout());

        // Function-panel button IDs used here: 0 to 3 for wilds 1 to 4, 4 for clear, 5 for all, 6
        // for alt and 7 for hold.
        wildAlt.setText(PeopleRes.getString("alt"));
        wildAlt.setButtonID(6);
        wildLatch.setText(PeopleRes.getString("select"));

        wildHold.setText(PeopleRes.getString("hold"));
        wildHold.setButtonID(7);
        wildClr.setText(PeopleRes.getString("clr"));
        wildClr.setButtonID(4);
        wildClr.manual(true);
        wildAll.setText(PeopleRes.getString("all"));
        wildAll.setButtonID(5);

        // The delay button also uses ID 5, but its packets carry the delay panel value. It differs
        // from wildAll's ID 5 only by the panel it is sent to.
        wildDelaybtn.setText("<html><font face=Dialog><p align=center>Assign<br>Delay Control");
        wildDelaybtn.setButtonID(5);
        wildDelaybtn.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                delay_mousePressed(e);
            }
            public void mouseReleased(MouseEvent e){
                delay_mouseReleased(e);
            }
        });

        wild1.setText("1");
        wild2.setText("2");
        wild3.setText("3");
        wild4.setText("4");
        wild1.setButtonID(0);
        wild2.setButtonID(1);
        wild3.setButtonID(2);
        wild4.setButtonID(3);

        wildHold.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                hold_mousePressed(e);
            }
            public void mouseReleased(MouseEvent e){
                hold_mouseReleased(e);
            }
        });

        descLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        descLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        // Two-column grid: the label spans row 0, column 0 holds alt and wilds 1 to 4 in rows 1 to
        // 5, and column 1 holds select, hold, clear, all and delay. The 25-pixel right inset on
        // select and hold leaves room for the 20-pixel bracket that paintComponent draws beside
        // them.
        this.add(descLabel,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,5,5,0), 0, 0));
        this.add(wildAlt,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,0), 0, 0));
        this.add(wildLatch,
            new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,25), 0, 0));
        this.add(wild1,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,0), 0, 0));
        this.add(wildHold,
            new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,25), 0, 0));
        this.add(wild2,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,0), 0, 0));
        this.add(wildClr,
            new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,25), 0, 0));
        this.add(wild3,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,0), 0, 0));
        this.add(wildAll,
            new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,5,5,25), 0, 0));
        this.add(wild4,
            new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(1, 5, 4, 0), 0, 0));
        this.add(wildDelaybtn,
            new GridBagConstraints(1, 5, 2, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(1, 5, 4, 0), 0, 0));
    }

    /**
     * Draws a bracket joining the select latch and the hold button. It draws a 20-pixel line from
     * the latch's right edge at its mid-height and a line at the hold's mid-height from the same
     * x, then a vertical line joins their ends. With latch bounds x=5, y=30, w=80, h=40, both
     * lines start at x=85 and end at x=105, and the upper one sits at y=50.
     */
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        Rectangle latchRect = wildLatch.getBounds();
        int xLoc = (int) latchRect.getX() + (int) latchRect.getWidth();
        int yStartLine = (int)latchRect.getY() + (int) latchRect.getHeight() / 2;

        g.setColor(Color.black);
        int xEndLine = xLoc + 20;

        g.drawLine(xLoc, yStartLine, xEndLine , yStartLine );

        Rectangle holdRect = wildHold.getBounds();
        int yLoc = (int)holdRect.getY() + (int) holdRect.getHeight() / 2;
        g.drawLine(xLoc, yLoc, xEndLine , yLoc );

        g.drawLine(xEndLine, yLoc, xEndLine , yStartLine );
    }

    /**
     * With the latch off, the press is sent at once; with it on, nothing is sent on press and the
     * release handler decides.
     */
    private void hold_mousePressed(MouseEvent event){
        if(wildLatch.isSelected() == false){
            ButtonPressPacket packet =
                new ButtonPressPacket(wildHold.getButtonID(), WelveviaPanelWithId.FUNCTION_PANEL.getPanelValue());
            Communicator.instance().sendPacket(packet);
        }
    }
    /**
     * With the latch on, each release toggles hold: if hold is currently lit a release is sent,
     * otherwise a press. A latched hold is therefore engaged by one click and dropped by the next.
     * With the latch off, a plain release follows the press sent by hold_mousePressed.
     */
    private void hold_mouseReleased(MouseEvent event){
        ButtonReleasePacket packet;
        PanelButton holdButton = (PanelButton)event.getSource();

        if(wildLatch.isSelected()){
            if (holdButton.isSelected()){
                packet = new ButtonReleasePacket(holdButton.getButtonID(), WelveviaPanelWithId.FUNCTION_PANEL.getPanelValue());
                Communicator.instance().sendPacket(packet);                    
            }else{
                ButtonPressPacket pressPacket =
                    new ButtonPressPacket(holdButton.getButtonID(), WelveviaPanelWithId.FUNCTION_PANEL.getPanelValue());
                Communicator.instance().sendPacket(pressPacket);                    
            }
        }else{ // wild latch not pressed - just send release
            packet = new ButtonReleasePacket(holdButton.getButtonID(), WelveviaPanelWithId.FUNCTION_PANEL.getPanelValue());
            Communicator.instance().sendPacket(packet);
        }
    }

    /**
     * Unlike the other buttons, the delay button is lit locally on press and cleared on release,
     * without waiting for a model update; both packets go to the delay panel.
     */
    private void delay_mousePressed(MouseEvent event){
        PanelButton button = (PanelButton)event.getSource();
        button.setSelected(true);
        ButtonPressPacket packet =
            new ButtonPressPacket(wildDelaybtn.getButtonID(), WelveviaPanelWithId.DELAY_PANEL.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }

    private void delay_mouseReleased(MouseEvent event){
        PanelButton button = (PanelButton)event.getSource();
        button.setSelected(false);
        ButtonReleasePacket packet =
            new ButtonReleasePacket(wildDelaybtn.getButtonID(), WelveviaPanelWithId.DELAY_PANEL.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Mirrors a Wild snapshot: hold follows its hold flag, all is lit when either all-assigned or
     * all-alt is set, and alt follows its alt flag.
     */
    private void updateWild(Wild wild){
        wildHold.setSelected(wild.getWildHold());
        wildAll.setSelected(wild.getWildAllAssigned() || wild.getWildAllAlt());

        boolean alt = wild.getWildAlt();
        wildAlt.setSelected(alt);
        // altUpdate runs only when alt actually changes, not on every update.
        if (alt != altOn){
            altOn = alt;
            altUpdate(wild.getWildAlt());
        }
        // All four selectors are cleared first so at most one stays lit; a selected value outside
        // 1 to 4, such as 0, leaves all of them off.
        wild1.turnOff();
        wild2.turnOff();
        wild3.turnOff();
        wild4.turnOff();

        switch(wild.getWildSelected()){
            case 1 :
                wild1.turnOn();
                break;
            case 2 :
                wild2.turnOn();
                break;
            case 3 :
                wild3.turnOn();
                break;
            case 4 :
                wild4.turnOn();
                break;
        }
    }

    /**
     * Both helpers address the hold ID on the function panel without looking at the latch, unlike
     * the mouse handlers.
     */
    private void sendDisableHoldRelease(){
        ButtonReleasePacket packet =
            new ButtonReleasePacket(wildHold.getButtonID(), WelveviaPanelWithId.FUNCTION_PANEL.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }
    private void sendDisableHoldPress(){
        ButtonPressPacket packet =
            new ButtonPressPacket(wildHold.getButtonID(), WelveviaPanelWithId.FUNCTION_PANEL.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Releases a hold that is still engaged. If it was latched, latch is cleared and a
     * press-then-release pair is sent. Otherwise a single release is sent, so the last packet
     * the desk sees for hold is always a release.
     */
    public void resetBtns(){
        if(wildLatch.isSelected() && wildHold.isSelected()){
            // The latch is cleared before the packets go out, so a later hold click is handled as
            // unlatched unless the latch is set again.
            wildLatch.setSelected(false);
            sendDisableHoldPress();
            sendDisableHoldRelease();
        }else if(wildHold.isSelected()){
            sendDisableHoldRelease();
        }

    }
}

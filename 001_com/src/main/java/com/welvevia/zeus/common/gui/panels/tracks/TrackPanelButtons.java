/*
 * Shows a titled, bordered column with a To Track button and a second button whose caption depends
 * on the desk type. Each button carries an id given to the constructor. Pressing a button sends a
 * ButtonPressPacket with that id and the routing panel's value through the shared Communicator.
 * The To Track button also sends a ButtonReleasePacket when it is released. The select and enable
 * methods only change how the buttons look or respond; selection state is set by the caller, not
 * by the presses.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class TrackPanelButtons extends JPanel {
    private static final Logger logger = Logger.getLogger(TrackPanelButtons.class);

    private static final String OMNI = "Omni";
    /**
     * HTML caption, so the text breaks onto two bold lines inside the button.
     */
    private static final String TO_ALL ="<html><center><b>To<p><b>All</html>";

    private PanelButton toTrackBtn;
    private PanelButton omniBtn;
    private JLabel titleLbl = new JLabel();
    private int toTrackId;
    private int omniBtnId;
    private String title;

    public TrackPanelButtons(int toTrackId, int omniBtnId) {
        this.toTrackId = toTrackId;
        this.omniBtnId = omniBtnId;
        jbInit();
    }

    private void jbInit() {
        this.setLayout(new GridBagLayout());
        this.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());
        Font font = new Font("Dialog", Font.BOLD, 12);
        titleLbl = new JLabel();
        titleLbl.setFont(font);
        titleLbl.setHorizontalAlignment(SwingConstants.CENTER);

        toTrackBtn = new PanelButton();
        omniBtn = new PanelButton();

        toTrackBtn.setFont(font);
        toTrackBtn.setText("<html><center><b>To<p><b>Track</html>");


        omniBtn.setFont(font);
        omniBtn.setText(buttonText());


        toTrackBtn.addMouseListener(new MouseAdapter () {
            public void mousePressed(MouseEvent evt) {
                sendBtnPress(toTrackId, evt);
            }

            public void mouseReleased(MouseEvent evt) {
                sendBtnRelease(toTrackId, evt);
            }
        });

        // Only the press is forwarded for this button; releasing it sends no packet.
        omniBtn.addMouseListener(new MouseAdapter () {
            public void mousePressed(MouseEvent evt) {
                sendBtnPress(omniBtnId, evt);
            }
        });


        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each component ends its row and
        // the three stack vertically.
        this.add(titleLbl,
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0
                        , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                        new Insets(5, 0, 0, 0), 0, 0)
                );


        this.add(toTrackBtn,
                new GridBagConstraints(0, 1, 0, 1, 1.0, 0.4
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 0, 0, 0), 0, 0)
                );
        // A weighty of 1.0 against 0.4 for To Track gives this button the larger share of spare
        // height; the title, at 0, gets none.
        this.add(omniBtn,
                new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 0, 0, 0), 0, 0)
                );
    }

    public void setTitle(String title) {
        titleLbl.setText(title);
    }

    public void setButtonColours(Color offColour, Color selectedColour) {
        toTrackBtn.setBackground(offColour);
        toTrackBtn.setDeselectedColour(offColour);
        omniBtn.setBackground(offColour);
        omniBtn.setDeselectedColour(offColour);
        toTrackBtn.setSelectedColour(selectedColour);
        omniBtn.setSelectedColour(selectedColour);
    }
  
    public void selectToTrackBtn(boolean select) {
        toTrackBtn.setSelected(select);
    }

    public void selectOmniBtn(boolean select) {
        omniBtn.setSelected(select);
    }

    /**
     * Clears both highlights; like the single-button setters, it sends no packets.
     */
    public void deselectButtons() {
        selectToTrackBtn(false);
        selectOmniBtn(false);
    }

    /**
     * sendBtnPress and sendBtnRelease also check isEnabled, so a disabled To Track button sends no
     * packets.
     */
    public void setToTrackEnabled(boolean enable) {
        toTrackBtn.setEnabled(enable);
    }
    
    /**
     * Alpha desks keep the Omni caption; every other desk type gets the two-line To All caption.
     */
    private String buttonText(){
    	String retString = OMNI;
    	    	
    	if (!DeskType.isAlpha()) {
    		retString = TO_ALL;
    	}    	
			
    	return retString;
    }

    private void sendBtnPress(int buttonId, MouseEvent evt) {
        // The cast holds because these handlers are registered only on the two PanelButtons built
        // in jbInit.
        PanelButton button = (PanelButton)evt.getSource();
        if(button.isEnabled()) {
            // The panel value marks the packet as coming from the routing panel, whichever of the
            // two buttons was pressed.
            ButtonPressPacket packet = new ButtonPressPacket(buttonId,
                    WelveviaPanelWithId.ROUTING_PANEL.getPanelValue());
            Communicator.instance().sendPacket(packet);
        }
    }

    private void sendBtnRelease(int buttonId, MouseEvent evt) {
        PanelButton button = (PanelButton)evt.getSource();
        if(button.isEnabled()) {
            ButtonReleasePacket packet = new ButtonReleasePacket(buttonId,
                    WelveviaPanelWithId.ROUTING_PANEL.getPanelValue());
            Communicator.instance().sendPacket(packet);
        }
    }

}

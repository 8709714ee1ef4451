/*
 * Extends the fader strip with a track-select button in row 3, under the fader. Pressing the
 * button asks the attached TrackModel to select this strip's track, using the number given to
 * setTrackNumber after TrackModel converts it. setTrackNumber also gives the button its id.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.zeus.common.model.panels.tracks.TrackModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class TrackComp extends SliderComp {

    protected PanelButton trackSelectBtn;
    private Image horizImage;
    private Image verticalImage;
    protected TrackModel model;
    protected Font font = new Font("Dialog", Font.BOLD, 12);



    public TrackComp(int min, int max) {
        super(min, max, false, false);
    }

    public TrackComp(int min, int max, boolean zeroAsMax, boolean small) {
        super(min, max, zeroAsMax, small);
    }

    public void setModel(TrackModel model) {
        this.model = model;
    }


    /**
     * Calls the parent first so that rows 0 to 2 exist before the button takes row 3.
     */
    protected void jbInit() {
        super.jbInit();
        trackSelectBtn = new PanelButton();

        trackSelectBtn.setHorizontalAlignment(SwingConstants.CENTER);
        trackSelectBtn.setForeground(Color.black);
        trackSelectBtn.setFont(font);




        // Reacts to the press itself rather than to a full click, so the request goes out as soon
        // as the mouse button goes down.
        trackSelectBtn.addMouseListener(new MouseAdapter () {
            public void mousePressed(MouseEvent e) {
                buttonPress();
            }
        });

        this.add(trackSelectBtn,
                new GridBagConstraints(0, 3, 1, 1, 1.0, 0.05
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0)
                );
    }

    /**
     * Sends nothing before setModel has been called, or while the button already shows as
     * selected, so pressing the current track does not send the request again.
     */
    private void buttonPress() {
        if(model != null && !trackSelectBtn.isSelected()) {
            model.sendTrackSelect(TrackModel.convertTrackNumber(trackNumber));
        }
    }

    public void setTrackText(String text) {
        trackSelectBtn.setText(text);
    }

    public PanelButton getTrackButton() {
        return trackSelectBtn;
    }

    /**
     * The off colour is applied at once as well as stored, so the button looks right before its
     * first change of selection.
     */
    public void setBtnColour(Color offColour, Color selectedColour) {
        trackSelectBtn.setBackground(offColour);
        trackSelectBtn.setDeselectedColour(offColour);
        trackSelectBtn.setSelectedColour(selectedColour);
    }

    public String getTrackString() {
        return trackSelectBtn.getText();
    }

     public void setTrackNumber(int trackNumber) {
        super.setTrackNumber(trackNumber);
        trackSelectBtn.setButtonID(trackNumber);
    }

}

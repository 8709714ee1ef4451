/*
 * Track fader component that adds a CUT button above the track select button. Pressing CUT only
 * asks the model to send a cut for this component's track number; the button's selected state and
 * colour change only through updateCutButton, which TrackView calls with the cut state from a
 * snapshot.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class TrackcutComp extends TrackComp 
{

	private PanelButton cutBtn;
	
     
	public TrackcutComp(int min, int max, boolean zeroAsMax, boolean small)
	{
		super(min, max, zeroAsMax, small);
	}
	

    @Override
    protected void jbInit()
    {
        super.jbInit();
        // Taking the select button out and adding it again at row 4 puts it below the cut button,
        // which goes in row 3.
        this.remove(trackSelectBtn);
        
        cutBtn = new PanelButton();
        cutBtn.setHorizontalAlignment(SwingConstants.CENTER);
        cutBtn.setForeground(Color.black);
        cutBtn.setFont(font);
        cutBtn.setBackground(DeskColours.RED_OFF);
        cutBtn.setText("CUT");
        
        cutBtn.addMouseListener(new MouseAdapter()
				{
					@Override
					public void mousePressed(MouseEvent e)
					{
						cutPress();
					}
				});
        this.add(cutBtn,
                 new GridBagConstraints(0, 3, 1, 1, 1.0, 0.05,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(trackSelectBtn,
                 new GridBagConstraints(0, 4, 1, 1, 1.0, 0.05,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
    }
    
    private void cutPress()
    {
        model.sendTrackCut(getTrackNumber());
    }
    
    /**
     * Sets the selected state and paints RED_ON for cut or RED_OFF otherwise, matching the
     * button's starting colour.
     */
    public void updateCutButton(boolean cut)
    {
        cutBtn.setSelected(cut);
        if (cut)
        {
            cutBtn.setBackground(DeskColours.RED_ON);
        }
        else
        {
            cutBtn.setBackground(DeskColours.RED_OFF);
        }
    }

}

/*
 * Provides the base panel for one aux output strip, holding a trimod, its nudge buttons and a desk
 * button panel. changeTrimodGraphic swaps the trimod between mono and stereo forms in the same
 * grid cell, or hides the strip for EMPTY_MODE. Level updates pass the value through the trimod's
 * cB-to-DAC conversion for the bar position. The text is either the level divided by levelScale or
 * an OFF label.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.gui.panels.auxiliaries.DeskPanelComp;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.UIManager;

abstract public class AbstractAuxOutputComp extends DeskPanelComp {
	static ResourceBundle res =
    ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    public static final int OUT_MONO_GRAPHIC = 0;
	public static final int OUT_STEREO_GRAPHIC = 1;
	public static final int EMPTY_MODE = 2;
	protected int currentMode = OUT_MONO_GRAPHIC;

	/**
	 * Value range given to every trimod that changeTrimodGraphic creates.
	 */
	protected final static int MAX_RANGE = 251;
	protected final static int MIN_RANGE = 0;
	
	protected AuxOutputNudgeButtons auxOutputNudgeButtons;

	protected JPanel deskBtnsPanel = new JPanel();
	
	protected  boolean isVisable= true;
	
	protected int levelScale;
	
	protected GridBagLayout gridBagLayout1;
	
	/**
	 * Ids at or above the number of aux pairs belong to layer 1. With 4 pairs, ids 0 to 3 give 0
	 * and ids 4 to 7 give 1.
	 */
	protected int calcLayer() {
		int layer=0;
		if (componentId > AudioSystem.getAudioSystem().getNumberOfAuxPairs() -1) {
			layer=1;
		}
		return layer;
	}

	
	public void changeTrimodGraphic(int graphicMode) {
		if (graphicMode != currentMode) {
			currentMode = graphicMode;
			// The constraints are read before removal so the replacement trimod goes into the same
			// grid cell.
			GridBagConstraints gbc = gridBagLayout1.getConstraints(baseTrimod);
			remove(baseTrimod);
			switch (currentMode) {				
				case OUT_MONO_GRAPHIC:
					baseTrimod = new AuxOutputTrimod(0 , MIN_RANGE, MAX_RANGE, new AuxOutputTrimodUI());
					isVisable= true;
					break;
				case OUT_STEREO_GRAPHIC:
					baseTrimod = new StereoAuxOutputTrimod(0, MIN_RANGE, MAX_RANGE, new StereoAuxOutputTrimodUI());
					isVisable= true;
					break;
				// No new trimod is made here. The existing one is hidden along with the buttons,
				// yet it is still restyled and re-added below.
				case EMPTY_MODE:	
					baseTrimod.setVisible(false);
					 auxOutputNudgeButtons.setVisible(false);
					 deskBtnsPanel.setVisible(false);
					 isVisable= false;
					break;				
				default:
					break;
			}
			// Points the nudge buttons at whichever trimod is now current.
			auxOutputNudgeButtons.setTriMod(baseTrimod);
			if (isVisable) {
				baseTrimod.setVisible(true);
				 auxOutputNudgeButtons.setVisible(true);
				 deskBtnsPanel.setVisible(true);
			}
			// EMPTY_MODE keeps the previous first row text.
			if (currentMode != EMPTY_MODE) {
				baseTrimod.setFirstRowMessage(res.getString("Aux") + (componentId + 1));
			}
			baseTrimod.setTrimodColour(UIManager.getColor(res.getString("Panel_background")));		 
			baseTrimod.setForeground(DeskColours.GREEN_ON);
			baseTrimod.changeSize(140);
			baseTrimod.setBackground(Color.black);
			
			add(baseTrimod, gbc);
			baseTrimod.repaint();
			validate();
		}
	}
	
	/**
	 * The stored scale is used later as the divisor for displayed text, and editable trimods get a
	 * dB unit label.
	 */
	public void updateLevelScale(int levelScale) {
		this.levelScale = levelScale;
		if (baseTrimod instanceof EditableTrimod) {
			EditableTrimod editableTrimod = (EditableTrimod) baseTrimod;
			editableTrimod.getLcdLabel().setText(res.getString("dB"));
		}
	}

	public void updateMonoLevel(int dirLevel) {
			updateTrimodVal(dirLevel);			
			updateTrimodText(dirLevel);
	}
	
	public void updateStereoLevel(int level) {			
			updateTrimodVal(level);			
			updateTrimodText(level);		
	}
	
	public void updateTrimodVal(int val) {
		baseTrimod.setValue(baseTrimod.display_convert_cB_dac(val));
	}
	
	public void updateTrimodText(double val) {
		int convertVal = baseTrimod.display_convert_cB_dac((int)val);
		// Converted values of 6 or less show OFF. Otherwise the text is val / levelScale as a
		// double, for example 120 / 10 gives "12.0". A levelScale of 0 yields Infinity or NaN
		// rather than an exception.
		if (convertVal >6) {			
			baseTrimod.setMessage(String.valueOf(val / levelScale));		
		} else {
			baseTrimod.setMessage(res.getString("OFF"));
		}
	}

   

}

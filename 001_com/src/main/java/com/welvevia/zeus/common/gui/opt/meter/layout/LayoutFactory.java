/*
 * Returns the meter panel for a display, choosing by the type the AudioSystem reports for that
 * panel number. TFT and the two aux LED types each share one static instance, created on first
 * request with the model given then. Eight- and sixteen-way LED displays get a new LEDPanel, and
 * any other type gets a new SingleMeterPanel.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

public class LayoutFactory {
	private static TFTPanel tftPanel;
	private static LEDPanel auxFourWayPanel;
	private static LEDPanel auxEightWayPanel;
	
	private LayoutFactory(){}

	
	public static final MeterPanelInterface getLayoutPanel(int panelNumber, MeterModel meterModel){
		MeterDisplayType meterType = AudioSystem.getAudioSystem().getMeterDisplay(panelNumber).getDisplayType();
		MeterPanelInterface panel;
		if(meterType == MeterDisplayType.TFT){
			if(tftPanel == null){
				tftPanel = new TFTPanel(meterModel);
			}
			panel = tftPanel;
		}else if(meterType == MeterDisplayType.LED_EIGHT_WAY || meterType == MeterDisplayType.LED_SIXTEEN_WAY){
			panel =  new LEDPanel(meterModel,meterType);
		}else if(meterType == MeterDisplayType.AUX_EIGHT_WAY){
			if(auxEightWayPanel == null){
				auxEightWayPanel = new LEDPanel(meterModel,meterType);
			}
			panel =  auxEightWayPanel;
		}else if(meterType == MeterDisplayType.AUX_FOUR_WAY){
			if(auxFourWayPanel == null){
				auxFourWayPanel = new LEDPanel(meterModel,meterType);
			}
			panel =  auxFourWayPanel;
		}else{
			panel =  new SingleMeterPanel(meterModel,meterType);
		}
		// Every returned panel, including a shared one, is switched to the requested panel number
		// before it is handed back.
		panel.changePanel(panelNumber);
		return panel;
	}
}

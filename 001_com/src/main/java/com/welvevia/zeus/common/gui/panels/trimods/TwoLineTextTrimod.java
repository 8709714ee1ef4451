/*
 * Trimod carrying two caption strings as bound properties; setting either fires a
 * PropertyChangeEvent when the text changes, and TwoLineTextTrimodUI reads both when painting.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

public class TwoLineTextTrimod extends BaseTrimod {

	private String lineOneTxt = "Line 1";
	private String lineTwoTxt = "Line 2";

	public TwoLineTextTrimod(BaseTrimodUI baseTrimodUI) {
		// Delegates with value 0, minimum 0, maximum 100; the other constructor's argument order
		// is value, min, max.
		this(0, 0, 100, baseTrimodUI);
	}

	public TwoLineTextTrimod(int value, int min, int max,
			BaseTrimodUI baseTrimodUI) {
		super(value,min,max,baseTrimodUI);
	}
	
	
	public void setLineOneTxt(String msg) {
        String oldMessage = getLineOneTxt();
        lineOneTxt = msg;
        firePropertyChange("lineOneTxt",oldMessage, lineOneTxt);
    }
	
	public String getLineOneTxt() {
        return lineOneTxt;
    }
	
	public void setLineTwoTxt(String msg) {
        String oldMessage = getLineTwoTxt();
        lineTwoTxt = msg;
        firePropertyChange("lineTwoTxt",oldMessage, lineTwoTxt);
    }
	
	public String getLineTwoTxt() {
        return lineTwoTxt;
    }


}

/*
 * Spinner over frequency table indices that shows the matching frequency as text, for example
 * "1.5kHz" or "800Hz". freqIndex holds the current index, getSpinValue looks it up in EqTable, and
 * FreqInc works out the next and previous indices. FLAT replaces the text when the caller says the
 * band is flat, only after setCanShowFlat(true) and setCoeff with an HF or LF filter coefficient.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner;
import com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqTable;

import java.util.ResourceBundle;

public class FreqSpinner extends EqSpinner {
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
	private static final int LF_FREQ_HARD_RIGHT = 265;
	private static final int LMF_FREQ_HARD_RIGHT = 395;
	/**
	 * FreqInc compares its minimum index with this value: a lower minimum steps by two and nudges,
	 * and any other minimum steps by one.
	 */
	private static final int HF_MIN_INDEX = 1499;
	private int freqIndex;
	private boolean canShowFlat;
	private CoeffTypes coeff;


	public FreqSpinner() {
		super(new FreqInc(), res.getString("Frequency"));
	}

	@Override
	protected void addIcons() {
		upButton.setIcon(ImageMgr.getImageIcon("rightArrow"));
		downButton.setIcon(ImageMgr.getImageIcon("leftArrow"));
	}

	@Override
	protected Object getInitialValue() {
		return new Integer(freqIndex);
	}



	public int getFreqIndex(){
		return freqIndex;
	}

	@Override
	protected void setSpinValue(Object freqIndex) {
		// Spinner-driven updates always pass false for flat, so stepping never shows FLAT.
		this.setSpinValue(((Integer)freqIndex).intValue(), false);
	}

	public void setSpinValue(double newFreqIndex, boolean isFlat){

		// While FLAT is shown, freqIndex keeps its previous value, so getSpinValue and
		// getFreqIndex still report the last real frequency.
		if(showFlat(isFlat)){
			spinTF.setText("FLAT");
		}else{
			freqIndex = (int)newFreqIndex;
			int freq = EqTable.instance().getFreq(freqIndex);
			String desc = getFreqDesc(freq);
			spinTF.setText(desc);
		}
	}

	@Override
	public double getSpinValue() {
		return EqTable.instance().getFreq(freqIndex);
	}

	private String getFreqDesc(int freq) {
		String desc;

		if(freq >= 1000){
			// Dividing by 1000.0 keeps the fraction: 1500 gives "1.5kHz" and 2000 gives "2.0kHz".
			desc =  freq / 1000.0 + "kHz";
		}else{
			desc =  freq + "Hz";
		}

		return desc;
	}


	public void setCanShowFlat(boolean canShowFlat) {
		this.canShowFlat = canShowFlat;
	}

	public void setCoeff(CoeffTypes coeff) {
		this.coeff = coeff;
	}




	/**
	 * All three must hold: a flat band, setCanShowFlat(true), and a coefficient that is HF_FILTER
	 * or LF_FILTER.
	 */
	private boolean showFlat(boolean isFlat){
		return (isFlat && canShowFlat &&
				( coeff == CoeffTypes.HF_FILTER || coeff == CoeffTypes.LF_FILTER));
	}

	/**
	 * Increments freq
	 */
	private static final class FreqInc implements IncrementInterface {
		private int minIndex;
		private int maxIndex;
		private static final int FREQ_INC = 2;

		public FreqInc(){

		}

		/**
		 * Bounds must be set before stepping; the min also picks the stepping mode.
		 */
		public void setMinMax(int min, int max) {
			minIndex = min;
			maxIndex = max;

		}

		/**
		 * With a low minimum, index 200 and 3 steps gives 206, which is clamped to the max and
		 * then nudged to 207. Otherwise, 1600 and 3 steps simply gives 1603, clamped to the max.
		 */
		public Object getNext(Object index, int numIncs) {
			int freqIndex = ((Integer)index).intValue();
			Integer retInt = null;

			if(minIndex < HF_MIN_INDEX){
				// in the lf or mf range so inc two then nudge
				for(int incCount = 0 ; incCount < numIncs ; incCount++, freqIndex += FREQ_INC );
				freqIndex = adjustForMax(freqIndex);
				freqIndex = adjustNextNudgeValue(freqIndex);
				retInt = new Integer(freqIndex);
			}else{
				//Just increment
				freqIndex = freqIndex + numIncs ;
				freqIndex = adjustForMax(freqIndex);
				retInt = new Integer(freqIndex);
			}
			return retInt;
		}

		public Object getPrev(Object index, int numIncs) {
			int freqIndex = ((Integer)index).intValue();
			Integer retInt = null;
			if(minIndex < HF_MIN_INDEX){
				// Stepping down runs the same way: 210 less 2 steps is 206, it is clamped to the
				// min, and the nudge gives 207. Clamping comes before the nudge.
				for(int incCount = 0 ; incCount < numIncs ; incCount++, freqIndex -= FREQ_INC );
				freqIndex = adjustForMin(freqIndex);
				retInt = new Integer(adjustPrevNudgeValue(freqIndex));
			}else{
				freqIndex = freqIndex - numIncs ;
				freqIndex = adjustForMin(freqIndex);
				retInt = new Integer(freqIndex);
			}
			return retInt;
		}

		private int adjustForMax(int freqIndex){

			if(freqIndex > maxIndex){
				freqIndex = maxIndex;
			}
			return freqIndex;
		}

		private int adjustForMin(int freqIndex){

			if(freqIndex < minIndex){
				freqIndex = minIndex;
			}
			return freqIndex;
		}


		/**
		 * Moves an index reached by stepping up onto the odd or even
		 * indices used in its frequency range.
		 *
		 * @param newValue
		 * @return
		 */
		private int adjustNextNudgeValue(int newValue){

			// Masking with 0xFFFE clears the low bit (odd rounds down to even), and OR with 1 sets
			// it (even rounds up to odd); for example, 179 becomes 178 and 200 becomes 201.
			if(newValue < 181){
				newValue = newValue & 0xFFFE;
			}else if(newValue < 183){
				// Indices 181 and 182 both jump forward to 183.
				newValue = 183;
			}else if(newValue <= 265){
				newValue = newValue | 1;
			}else if(newValue <= LMF_FREQ_HARD_RIGHT){
				newValue = newValue | 1;
			}else if(newValue < 571){
				newValue = newValue & 0xFFFE;
			}else if(newValue < 573){
				newValue = 571;
			}else if(newValue <= 651){
				newValue = newValue | 1;
			}else if(newValue == 651){
				newValue = 651;
			}else if(newValue < 845){
				newValue = newValue & 0xFFFE;
			}else if(newValue == 846){
				newValue = 845;
			}else if(newValue <= 947){
				newValue = newValue | 1;
			}else if(newValue < 1099){
				newValue = newValue & 0xFFFE;
			}else if(newValue < 1101){
				newValue = 1101;
			}else if(newValue <= 1435){
				newValue = newValue | 1;
			}else if(newValue <= 1498){
				newValue = newValue & 0xFFFE;
			}
			return newValue;
		}

		/**
		 * Moves an index reached by stepping down onto the odd or even
		 * indices used in its frequency range.
		 *
		 * @param newValue
		 * @return
		 */
		private int adjustPrevNudgeValue(int newValue){

			// Mirrors adjustNextNudgeValue for stepping down; for example, 1100 becomes 1101, 569
			// becomes 570 and 182 becomes 180.
			if(newValue >= 1436){
				// round down to even
				newValue = newValue & 0xFFFE;
			}else if(newValue > 1101){
				newValue = newValue | 1;
			}else if(newValue > 1099){
				newValue = 1101;
			}else if(newValue >= 948){
				// round down
				newValue = newValue & 0xFFFE;
			}else if(newValue >= 845){
				newValue = newValue | 1;
			}else if(newValue == 843){
				newValue = 844;
			}else if(newValue >= 652){
				// round down
				newValue = newValue & 0xFFFE;
			}else if(newValue >= 571){
				//round up
				newValue = newValue | 1;
			}else if(newValue == 569){
				newValue = 570;
			}else if(newValue >= 396){
				//round down
				newValue = newValue & 0xFFFE;
			}else if(newValue >= 183){
				//round up
				newValue = newValue | 1;
			}else if(newValue > 180){
				newValue = 180;
			}else if(newValue >= 0){
				//round down
				newValue = newValue & 0xFFFE;
			}

			return newValue;
		}


	}






}

/*
 * Singleton that computes dynamics transfer curves for plotting. The constructor reads the digital
 * line-up operating level once and fills 400 input levels starting at -80 dB. getCoords then
 * computes compression and expansion for each level. It returns each level as an x value and an
 * array of outputs, indexed by DynTypes id, as a y value.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * All the calculations for the dynamics
 */
public class DynCalc {

	public static final int START_INPUT = -80;
	public static final int END_INPUT = 0;

	private int operatingLevel;

	/**
	 * Total knee width in dB, centred on the compression threshold.
	 */
	private static final double KNEE_WINDOW = 3; // dB

	private static final double INPUT_INC = 0.2;


	private double[] inputLevels;
	/**
	 * 400 steps of 0.2 dB starting at -80 cover -80 to -0.2, so END_INPUT itself is not reached.
	 */
	private int numPoints = 400;



	private static final DynCalc instance = new DynCalc();

	private DynCalc(){
		inputLevels = new double[numPoints];

		// Every threshold is offset by this level.
		operatingLevel = AudioSystem.getAudioSystem().getOperatingLevels().getLineUpDig();
		initLookupTables();
	}

	public static DynCalc instance(){
		return instance;
	}

	private void initLookupTables(){
		double inputValue = START_INPUT;
		for(int count=0;count< numPoints;count++){
			inputLevels[count] = inputValue;
			inputValue += INPUT_INC;
			// Rounding to one decimal after each step stops floating-point error from building up,
			// so the levels stay exact tenths such as -79.8 and -79.6.
			inputValue = new BigDecimal(inputValue).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
		}
	}

	public CoordHolder getCoords(DynData dynData, Path path){

		int noPoints = inputLevels.length;
		List ycoords = new ArrayList(noPoints);
		List xcoords = new ArrayList(noPoints);

		for (int index = 0; index < noPoints; index++) {
			double[] results;
			double inputLevel;
			inputLevel = inputLevels[index];
			double comp;
			// Main and Group paths get a hard knee, and all other paths get a soft knee.
			if ((path instanceof Main) || (path instanceof Group)) {
				comp = getHardKnee(inputLevel, dynData);
			} else {
				comp = getSoftKnee(inputLevel, dynData);
			}

			// ---------------------------------------------------------------
			// Expansion
			// ---------------------------------------------------------------
			double expThreshold     = dynData.getExpGateThreshold() + operatingLevel;
			// thresholdPart is 0 at or above the expander threshold and negative below it.
			double thresholdPart    = Math.min(inputLevel - expThreshold, 0);
			double ratioPart        = Math.min(dynData.getExpRatio() - 1, thresholdPart * dynData.getExpVRG());
			// The result cannot fall below minus the depth. For example, with thresholdPart -10
			// and ratioPart 1, a depth of 20 gives -10 dB.
			double exp              = Math.max(-dynData.getExpDepth(), thresholdPart * ratioPart);


			// ---------------------------------------------------------------
			// Wrap it up
			// ---------------------------------------------------------------
			results = new double[DynTypes.ALL.getId() + 1];
			// COMP and EXP hold output levels and GAIN holds the combined gain. All three are
			// filled before the in switches are applied.
			results[DynTypes.COMP.getId()] = inputLevel + comp;
			results[DynTypes.EXP.getId()] = inputLevel + exp;
			double combined = comp + exp;
			results[DynTypes.GAIN.getId()] = combined;
			// Only the ALL entry reflects the compressor and expander in switches, because they
			// are zeroed after the other entries are stored.
			if (!dynData.isCompIn()) {
				comp = 0;
			}
			if (!dynData.isExpIn()) {
				exp = 0;
			}
			results[DynTypes.ALL.getId()] = inputLevel + comp + exp;
			ycoords.add(results);
			xcoords.add(new Double(inputLevel));
		}

		return new CoordHolder(xcoords, ycoords);
	}

	private double getHardKnee(double inputLevel, DynData dynData) {
		double comp;
		double compThreshold = dynData.getCompThreshold() + operatingLevel;
		// Below the threshold this is 0, so only make-up gain applies. For example, threshold -20,
		// input -10 and ratio 4 give -10 × 0.75 = -7.5 dB plus gain.
		comp = Math.min(compThreshold - inputLevel, 0.0);
        comp = comp * (1 - (1 / dynData.getCompRatioValue())) + dynData.getGain();
		return comp;
	}

	/**
	 * Soft knee compression curve.
	 * @param inputLevel
	 * @param dynData
	 * @return
	 */
	private double getSoftKnee(double inputLevel, DynData dynData) {

		double compGain = 0.0;

		// Negative for ratios above 1. For example, ratio 4 gives -0.75.
		double ratioCoeff          = (-(1 - (1 / dynData.getCompRatioValue())));
		double compThreshold       = dynData.getCompThreshold() + operatingLevel;
		// The knee starts 1.5 dB below the threshold.
		double modThreshold        = compThreshold - (KNEE_WINDOW / 2);
		double xAmtAboveThresh     = Math.max(0.0,inputLevel - modThreshold);
 
		// Across the 3 dB window xScaled runs from 0 to 0.5. The quadratic gain2 applies below 0.5
		// and the linear gain1 above it, and both equal 0.25 × ratioCoeff at 0.5.
		double  xScaled = (xAmtAboveThresh * 0.5)/KNEE_WINDOW;
        double gain1 = ((xScaled - 0.25) * ratioCoeff);
        double gain2 = ((Math.pow(xScaled,2.0))   * ratioCoeff);
        // g1 or g2 depending on the amount of x above the thresh hold
        double firstPart = xScaled < 0.5 ? gain2: gain1;
        // Dividing by 0.5/3 multiplies by 6. Above the knee this reduces to the hard-knee value.
        // For example, threshold -20, input -10 and ratio 4 give xScaled 1.9167 and -7.5 plus
        // gain.
        compGain = firstPart / (0.5 / KNEE_WINDOW) + dynData.getGain();
        return compGain;
	}

}

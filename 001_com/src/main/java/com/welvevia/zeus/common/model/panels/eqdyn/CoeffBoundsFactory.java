/*
 * Singleton lookup of frequency and level bounds for each coefficient type, with one table for the
 * EQ_CHAN graph and another for every other graph. Each getter picks the table, reads one bound
 * and returns 0 with a logged error when the type has no entry. changeHfLfeRange rewrites the HF
 * filter's frequency range in both tables. Q limits are constants.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Coeff bounds
 */
public class CoeffBoundsFactory {

	private static final Logger logger = Logger.getLogger(CoeffBoundsFactory.class);

	/**
	 * Has no LF or HF entries, so those lookups on non-EQ_CHAN graphs log an error and return 0.
	 */
	private Map<CoeffTypes, MinMax> eqDynMap = new HashMap<CoeffTypes, MinMax>();
	private Map<CoeffTypes, MinMax> eqChanMap = new HashMap<CoeffTypes, MinMax>();



	/**
	 * Created eagerly when the class loads, so both tables are filled before instance() returns.
	 */
	private static final CoeffBoundsFactory instance = new CoeffBoundsFactory();

	private CoeffBoundsFactory() {
		// Arguments are frequency min, frequency max, level min and level max. For example, LF
		// spans frequencies 10 to 265 with levels -15 to 15.
		eqChanMap.put(CoeffTypes.LF,  new MinMax(10, 265, -15, 15));
		eqChanMap.put(CoeffTypes.HF, new MinMax (652, 907, -15, 15));
		eqChanMap.put(CoeffTypes.LMF, new MinMax(140, 395, -15, 15));
		eqChanMap.put(CoeffTypes.HMF, new MinMax(396, 651, -15, 15));
		// Filters take no level adjustment, so both level bounds are 0.
		eqChanMap.put(CoeffTypes.LF_FILTER, new MinMax(0, 237, 0, 0));
		eqChanMap.put(CoeffTypes.HF_FILTER, new MinMax(1715, 1831, 0, 0));
		eqChanMap.put(CoeffTypes.ALL, new MinMax(0, 947, -40, 40));
		eqChanMap.put(CoeffTypes.NONE, new MinMax(0, 947, -40, 40));


		eqDynMap.put(CoeffTypes.LMF, new MinMax(10, 395, -15, 15));
		eqDynMap.put(CoeffTypes.HMF, new MinMax(1123, 1498, -15, 15));
		eqDynMap.put(CoeffTypes.LF_FILTER, new MinMax(0, 395, 0, 0));
		eqDynMap.put(CoeffTypes.HF_FILTER, new MinMax(1715, 1831, 0, 0));
		eqDynMap.put(CoeffTypes.ALL, new MinMax(0, 947, -40, 40));
		eqDynMap.put(CoeffTypes.NONE, new MinMax(0, 947, -40, 40));


	}

	public static final CoeffBoundsFactory instance() {
		return instance;
	}

	/**
	 * Returns the live key view of the map, so later changes to the map show through it.
	 */
	public Set<CoeffTypes> getCoeffs(GraphType graph) {
		Set<CoeffTypes> coeffs;
		// Any graph other than EQ_CHAN, including null, selects the dyn table.
		if (graph == GraphType.EQ_CHAN) {
			coeffs =  eqChanMap.keySet();
		} else {
			coeffs =  eqDynMap.keySet();
		}
		return coeffs;
	}

	public int getMinLevel(CoeffTypes coeff, GraphType graph) {
		int min;
		try {
			if (graph == GraphType.EQ_CHAN) {
				// A missing key makes get return null, and the NullPointerException falls into the
				// catch. For example, getMinLevel(LF, a dyn graph) gives 0.
				min = eqChanMap.get(coeff).getMinLevel();
			} else {
				min = eqDynMap.get(coeff).getMinLevel();
			}
		} catch (Exception ex) {
			logger.error("Cannot find minMax for " + coeff, ex);
			min = 0;
		}

		return min;
	}

	public int getMaxLevel(CoeffTypes coeff, GraphType graph) {
		int max;
		try {
			if (graph == GraphType.EQ_CHAN) {
				max = eqChanMap.get(coeff).getMaxLevel();
			} else {
				max = eqDynMap.get(coeff).getMaxLevel();
			}
		} catch (Exception ex) {
			logger.error("Cannot find max for " + coeff, ex);
			max = 0;
		}

		return max;
	}

	public int getMinFreq(CoeffTypes coeff, GraphType graph) {
		int min;
		try {
			if (graph == GraphType.EQ_CHAN) {
				min = eqChanMap.get(coeff).getMinFreq();
			} else {
				min = eqDynMap.get(coeff).getMinFreq();
			}
		} catch (Exception ex) {
			logger.error("Cannot find min for " + coeff, ex);
			min = 0;
		}

		return min;
	}

	public int getMaxFreq(CoeffTypes coeff, GraphType graph) {
		int max;
		try {
			if (graph == GraphType.EQ_CHAN) {
				max = eqChanMap.get(coeff).getMaxFreq();
			} else {
				max = eqDynMap.get(coeff).getMaxFreq();
			}
		} catch (Exception ex) {
			logger.error("Cannot find max for " + coeff, ex);
			max = 0;
		}

		return max;
	}

	public void changeHfLfeRange(boolean lfeRange) {
		eqChanMap.remove(CoeffTypes.HF_FILTER);
		eqDynMap.remove(CoeffTypes.HF_FILTER);
		// With lfeRange true, the HF filter's lower frequency bound drops from 1715 to 1499 in
		// both tables. The upper bound stays 1831.
		if (lfeRange) {
			eqChanMap.put(CoeffTypes.HF_FILTER, new MinMax(1499, 1831, 0, 0));
			eqDynMap.put(CoeffTypes.HF_FILTER, new MinMax(1499, 1831, 0, 0));

		} else {
			eqChanMap.put(CoeffTypes.HF_FILTER, new MinMax(1715, 1831, 0, 0));
			eqDynMap.put(CoeffTypes.HF_FILTER, new MinMax(1715, 1831, 0, 0));
		}
	}

	/**
	 * @return Min Q
	 */
	public double getMinQ() {
		return 0.3;
	}

	/**
	 * @return Max Q
	 */
	public double getMaxQ() {
		return 10;
	}

	/**
	 * The constructor takes frequency bounds first, unlike the order of the fields.
	 */
	private static class MinMax {
		private int minLevel;
		private int maxLevel;
		private int minFreq;
		private int maxFreq;

		public MinMax(int minFreq, int maxFreq, int minLevel, int maxLevel) {
			this.minLevel = minLevel;
			this.maxLevel = maxLevel;
			this.minFreq = minFreq;
			this.maxFreq = maxFreq;
		}

		public int getMinLevel() {
			return minLevel;
		}

		public int getMaxLevel() {
			return maxLevel;
		}

		public int getMinFreq() {
			return minFreq;
		}

		public int getMaxFreq() {
			return maxFreq;
		}
	}

}

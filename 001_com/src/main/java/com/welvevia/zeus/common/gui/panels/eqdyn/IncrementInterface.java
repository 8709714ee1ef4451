package com.welvevia.zeus.common.gui.panels.eqdyn;

/** "Increments" a field by a specific value.
 */
public interface IncrementInterface {
	
	/**
	 * Calculates the "next" value from the start value incrementing by inc.
	 * @param startValue the given start value
	 * @param inc value to incrment by.
	 * @return the next value.
	 */
	public Object getNext(Object startValue, int inc);
	
	/**
     * Calculates the "previous" value from the start value decrementing by inc.
	 * @param startValue the given start value
	 * @param inc value to decrement by.
	 * @return the previous value.
	 */
	public Object getPrev(Object startValue, int inc);

	/**
	 * Set the min and max values of what we can increment up to.
	 * @param min the minimum value
	 * @param max the maximum value
	 */
	public void setMinMax(int min, int max);

}

package com.welvevia.zeus.common.data;

/**
 * Implemented by paths that can have a down mix matrix applied.
 */
public interface DownMix
{
	/**
	 * @welvevia.description If a down mix matrix has been applied already to this object.
	 */
	public boolean isDownMixed();
}

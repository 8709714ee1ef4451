package com.welvevia.util.io;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * A wrapper class for any DataOutputStreams. Allow us to implement the 
 * WelveviaDataOutput interface.
 * 
 */
public class WelveviaDataOutputStream extends DataOutputStream implements WelveviaDataOutput
{
	
	/**
	 * Adds no behaviour of its own; writes go straight through DataOutputStream in its byte order.
	 */
	public WelveviaDataOutputStream(OutputStream out) 
	{
		super(out);
	}
	
}

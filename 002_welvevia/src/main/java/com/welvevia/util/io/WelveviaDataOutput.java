package com.welvevia.util.io;

import java.io.DataOutput;
import java.io.IOException;

/**
 * This interface will isolate us from future changes.
 * 
 */
public interface WelveviaDataOutput extends DataOutput 
{
	
	/**
	 * This closes the streams and frees up any associated resources.
	 * @throws IOException
	 */
	public void close() throws IOException;
	
	/**
	 * This returns the size in bytes of the data stored in the stream.
	 * @return the size in bytes of the data stored.
	 */
	public int size();
	

}

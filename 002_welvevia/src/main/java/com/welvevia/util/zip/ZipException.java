package com.welvevia.util.zip;

/**
 * Minor exception class for the zip extractor.
 */
@SuppressWarnings("serial")
public class ZipException extends Exception {
	
	/**
	 * Creates a new instance of ZipException
	 * 
	 * @param msg The mesage to display to the user.
	 */
	public ZipException(String msg) {
		// The message passes straight through. No cause is chained.
		super(msg);
	}
}

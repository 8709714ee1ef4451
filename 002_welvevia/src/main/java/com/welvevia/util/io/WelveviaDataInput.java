package com.welvevia.util.io;

import java.io.DataInput;
import java.io.IOException;

/**
 * This is the Welvevia INTERFACE to the DataInput. It is used to isolate the read data calls
 * incase implementation changes are required. For instance caching of data read
 * or counts which are needed to record number of bytes read before committing 
 * the data to the consumers.
 * 
 */
public interface WelveviaDataInput extends DataInput 
{

	
	/**
	 * Get the number of bytes which can be read without blocking.
	 * @return the number of bytes which can be read without blocking.
	 * @throws IOException
	 */
	public int availableBytes() throws IOException;
	/** 
	 * Read bytes from the stream into the users array. No of bytes read is determined
	 * wholly by the users array size.
	 * 
	 * @param bytes the array to read bytes into. The array size will either be
	 * matched to the number of bytes read or the array will be filled up
	 * depending on which size is the smallest. 
	 * 
	 * NOTE very important is that the size of the array will dictate the number of
	 * bytes read. So you should use need to know the number of bytes you want in
	 * the array BEFORE calling this method. You can get the number by calling
	 * availableBytes.
	 * 
	 * @return the number of bytes read
	 * @throws IOException
	 */
	public int readToByteArray(byte[] bytes) throws IOException;
	
	/** 
	 * Read bytes from the stream into the users array. No of bytes read is 
	 * determined by the offset & times specified.
	 * 
	 * @param bytes the array to read bytes into.
	 * 
	 * @param offset the position into the array to start.
	 * 
	 * @param times the number of times to read.
	 * 
	 * @return the number of bytes read
	 * @throws IOException
	 */
	public int readToByteArray(byte[] bytes, int offset, int times) throws IOException;
	
	/**
	 * Read one byte at a time.
	 * 
	 * @return the single byte or -1 if end of stream.
	 * @throws IOException
	 */
	public int read() throws IOException;
	
	/**
	 * Closes the underlying input streams and releases any resources associated
	 * with them.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException;
	
}

package com.ti.eps.emu84.util;

import com.ti.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Level;

/**
 * This class is a extended PrintStream so that you can send your out and
 * error streams direcly to the logger. Simply call the constructor and assign
 * the output of this class to System.out or to System.err and every output
 * that is sumbitted to those streams gets piped to the logger and to the given
 * level.
 * 
 * @see java.io.PrintStream
 * @see com.ti.util.Logger
 */
public class LoggerPrintStream extends PrintStream
{
	private Logger log;
	private Level level;
	
	/**
	 * Creates an instance of this class that will log message to the logger
	 * as specified by 'logger'.
	 * 
	 * @param logger the name of the logger you want to use for this print stream
	 * @param level the level in which you want all the message sent to this stream to be logged
	 */
	public LoggerPrintStream(String logger, Level level)
	{
		// The underlying stream discards everything. All output is turned into log records by the
		// write overrides below.
		super(new OutputStream()
		{
			public void write(int b)
			throws IOException
			{
			}
		});
		
		// get the logger
		log = Logger.getInstance(logger);
		this.level = level;
	}

	public void println(String x)
	{
		if (x == null)
		{
			x = "null";
		}
		
		// convert to regular string and send to the write
		byte[] bytes = x.getBytes();
		// The text is written without a line terminator, so each println becomes exactly one log
		// record.
		write(bytes, 0, bytes.length);
	}

	public void println(Object x)
	{
		if (x == null)
		{
			x = "null";
		}
		
		// convert to regular string and send to the write
		byte[] bytes = x.toString().getBytes();
		write(bytes, 0, bytes.length);
	}

	public void write(int b)
	{
		byte[] bytes = new byte[1];
		bytes[0] = (byte)b;
		write(bytes, 0, 1);
	}

	public void write(byte[] b, int off, int len)
	{
		// remove any characters that signify a new line (10 = \n and 13 = \r)
		for (;(len > 0) && (b[len - 1] == 10 || b[len - 1] == 13) && len > off;len--);
		
		// convert to String because we cannot send binary data to Logger
		String msg = new String(b, off, len);
		
		// log to logger
		log.log(level, msg);
	}
}

package com.ti.eps.emu84.util;

import com.ti.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.StreamHandler;

/**
 * Simple class that contains some helper classes to set up the Logging
 * system for our application.
 * 
 */
public class LoggerUtils
{
	public static final Level DEFAULT_LOG_LEVEL = Level.INFO;
    public static final String CONSOLE_LOG_LEVEL_PROP = "consoleLogLevel";
    public static final String FILE_LOG_LEVEL_PROP = "fileLogLevel";
    public static final String JNI_FILE_LOG_LEVEL_PROP = "jniFileLogLevel";
	
	// specifies the maximum number of log files to rotate between and how big each can be (in bytes)
	private static final int LOG_LIMIT = 0;
	/**
	 * A limit of 0 means no size limit for FileHandler. One file, not appended, so every run
	 * starts a fresh log.
	 */
	private static final int LOG_COUNT = 1;
	private static final boolean LOG_APPEND = false;

	/**
     * Set up the logging for this application. This method will
     * create a file handler and, if requested, a console handler for all
     * loggers. The initial logging level is determined by referencing
     * a system property called "fileLogLevel". If it has been set, the
     * value of this property should be one of the Level constants
     * from java.util.logging (ex. WARNING, INFO, etc.). If it has
     * not been set, or if it's set to an invalid value, the logging
     * system will be set to INFO. The console level is read from
     * "consoleLogLevel" and defaults to OFF. The logging level can be adjusted
     * later by referencing Logger.getInstance("").setLevel(Level).
     * 
     * @throws IOException
     */
    public static void setupLogging(String logfilename) throws IOException
    { 
    	// read the file log level from the properties, falling back to the default
    	Level fileLogLevel;
    	try
    	{
    		String fileLevelStr = System.getProperty(FILE_LOG_LEVEL_PROP);
    		// Level.parse throws on a missing (null) property or an unknown name, and either case
    		// falls back to INFO.
    		fileLogLevel = Level.parse(fileLevelStr);
    	}
    	catch (Exception e)
    	{
    		fileLogLevel = DEFAULT_LOG_LEVEL;
    	}
    	
        Level consoleLogLevel;
        try
        {
        	String consoleLevelStr = System.getProperty(CONSOLE_LOG_LEVEL_PROP);
        	consoleLogLevel = Level.parse(consoleLevelStr);
        }
        catch (Exception e)
        {
        	// A missing or unknown console level turns console output off.
        	consoleLogLevel = Level.OFF;
        }
        
        // do the work
        setupLogging(logfilename, fileLogLevel, consoleLogLevel);
    }
    
    public static void setupLogging(String logfilename, Level logLevel, Level consoleLevel) throws IOException
    {
        // Set logging level on parent
    	Logger parent = Logger.getInstance("");
        parent.setLevel(logLevel);
        
        // remove all handlers
        Handler[] handlers = parent.getHandlers();
        // Root handlers are removed first so that calling setup again does not add duplicate
        // handlers or duplicate output.
        for(int i=0;i < handlers.length; i++)
        {
            parent.removeHandler(handlers[i]);
        }
        
        // if enabled, setup a file logger and append to the root logger
        if (!Boolean.getBoolean("phoenix.nolog"))
        {
            // if an existing file exists, remove it
            File logfile = new File(logfilename);
            if(logfile.exists())
            {
                // The old file is deleted before the handler opens it, so no rotated or locked
                // leftovers remain.
                logfile.delete();
            }
            
            // create new file handler
            FileHandler handler = new FileHandler(logfilename, LOG_LIMIT, LOG_COUNT, LOG_APPEND);
			handler.setLevel(logLevel);
            handler.setFormatter(new AppLogFormatter());
            parent.addHandler(handler);
        }
        
        // setup console handler if log level is not set to nothing
        if (consoleLevel != null && !(Level.OFF.equals(consoleLevel)))
        {
            // ConsoleHandler writes to the System.err in place at construction, so it must be
            // created before System.setErr below. Otherwise its output would loop back into the
            // logger.
            StreamHandler consoleHandler = new ConsoleHandler();
            consoleHandler.setLevel(consoleLevel);
            consoleHandler.setFormatter(new AppLogFormatter());
            parent.addHandler(consoleHandler);
        }
        
        // redirect all stdout and stderr statements to their respective streams
        System.setOut(new LoggerPrintStream("STDOUT", Level.INFO));
        System.setErr(new LoggerPrintStream("STDERR", Level.WARNING));

        // The java class libraries use a lot of "info" level messages, but too many
        // of these prevent the log from turning over fast enough to capture the needed
        // levels for warning or severe. Fortunately, all of the offending messages seem
        // to be confined to a handful of special loggers. Set each one explicitly to the
        // info level.
        Logger awtLogger = Logger.getInstance("java.awt");
        if (awtLogger != null)
        {
        	awtLogger.setLevel(Level.INFO);
        }
        
        Logger sunAwtLogger = Logger.getInstance("sun.awt");
        if (sunAwtLogger != null)
        {
        	sunAwtLogger.setLevel(Level.INFO);
        }
        
        Logger swingLogger = Logger.getInstance("javax.swing");
        if (swingLogger != null)
        {
        	swingLogger.setLevel(Level.INFO);
        }
    }
}

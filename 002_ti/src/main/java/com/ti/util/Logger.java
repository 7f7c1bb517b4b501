package com.ti.util;

import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.emu84.util.LoggerUtils;
import com.ti.eps.tilogger.TILoggerHandler;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * Logger uses java.util.logging to output log files.
 */
public class Logger {
	/**
	 * This handler is shared by every new Logger. It stays null until setComponentID creates it,
	 * so loggers made earlier get no handler.
	 */
	private static TILoggerHandler TI_HANDLER;
	
	// Pass in package name
	private Logger(String name) {
		log = java.util.logging.Logger.getLogger(name);
		addTIHandler();
	}
	
	private void addTIHandler() {
		// java.util.logging returns the same logger for a given name, so a logger that already has
		// a TILoggerHandler is not given a second one.
		if (TI_HANDLER != null) {
			Handler[] handlers = log.getHandlers();
			boolean needHandler = true;
			for (int i = 0; i < handlers.length; i++) {
				if (handlers[i] instanceof TILoggerHandler) {
					needHandler = false;
				}
			}
			if (needHandler)  {
				this.log.addHandler(TI_HANDLER);
			}
		}
	}
	
	/** Gets the default priority from the level of the root logger.
	 * @return the equivalent priority, or null if none matches.
	 */
	public static Priority getDefaultPriority() {
		Priority p = null;
		// This walks up to the root logger, so the level read is the root's, not com.ti's.
		java.util.logging.Logger baseLog = java.util.logging.Logger.getLogger("com.ti");
		java.util.logging.Logger parent = null;
		while ((parent = baseLog.getParent()) != null) {
			baseLog = parent;
		}
		Level baseLevel = baseLog.getLevel();
		// Example mappings: OFF gives FATAL, SEVERE (1000) gives ERROR, CONFIG (700) gives DEBUG,
		// and ALL gives null because it lies below FINEST.
		int i = baseLevel.intValue();
		if (i>Level.SEVERE.intValue()) {
			p = PRIORITY_FATAL;
		} else if (i == Level.SEVERE.intValue()) {
			p = PRIORITY_ERROR;
		} else if (i >= Level.WARNING.intValue()) {
			p = PRIORITY_WARNING;
		} else if (i >= Level.INFO.intValue()) {
			p = PRIORITY_INFO;
		} else if (i >= Level.FINE.intValue()) {
			p = PRIORITY_DEBUG;
		} else if (i >= Level.FINEST.intValue()) {
			p = PRIORITY_TRACE;
		}
		return p;
	}

	/** Sets the default priority to priority.
	 * @param p new priority (WARNING, etc.)
	 */
	public static void setDefaultPriority(Priority p) {
		java.util.logging.Logger baseLog = java.util.logging.Logger.getLogger("com.ti");
		java.util.logging.Logger parent = null;
		while ((parent = baseLog.getParent()) != null) {
			baseLog = parent;
		}
		// FATAL and ERROR both set SEVERE, so reading the level back after setting FATAL yields
		// ERROR.
		baseLog.setLevel((Level)p.getEquiv());
	}

	public static void setComponentID(int componentID) {
		/**
		 * The TILogger handler is created unless -DUseTILogger is set
		 * to something other than "true".
		 */
		String useTILogger = System.getProperty("UseTILogger", "true");
		// Only the exact string "true" creates the handler. An unset property defaults to "true".
		if ("true".equals(useTILogger)) {
			TI_HANDLER = new TILoggerHandler(componentID);
		}
	}
	
	/** Gets an instance of the Logger.
	 * @param name the name to assign to this Logger.
	 * @return Logger a logging channel.
	 */
	public static Logger getInstance(String name) {
		// Each call wraps the shared java.util.logging logger for that name, and addTIHandler
		// prevents a duplicate handler.
		return new com.ti.util.Logger(name);
	}
	/** Gets an instance of the Logger.
	 * @param clazz the name of the Class of the Object logging.
	 * @return Logger a logging channel.
	 */
	public static Logger getInstance(Class clazz) {
		return new com.ti.util.Logger(clazz.getName());
	}
	/** Gets an instance of the Logger.
	 * @param obj Object that has the Logger in it.
	 * @return Logger a logging channel.
	 */
	public static Logger getInstance(Object obj) {
		return new com.ti.util.Logger(obj.getClass().getName());
	}

	public boolean isTraceEnabled() {
		return log.isLoggable(Level.FINEST);
	}
	public void trace(String msg) {
		log(log, PRIORITY_TRACE, msg, null);
	}
	public ExceptionDetail trace(String msg, Throwable t) {
		return log(log, PRIORITY_TRACE, msg, t);
	}
	
	public boolean isDebugEnabled() {
		return log.isLoggable(Level.FINE);
	}
	public void debug(String msg) {
		log(log, PRIORITY_DEBUG, msg, null);
	}
	public ExceptionDetail debug(String msg, Throwable t) {
		return log(log, PRIORITY_DEBUG, msg, t);
	}
	
	public boolean isInfoEnabled() {
		return log.isLoggable(Level.INFO);
	}
	public void info(String msg) {
		log(log, PRIORITY_INFO, msg, null);
	}
	public ExceptionDetail info(String msg, Throwable t) {
		return log(log, PRIORITY_INFO, msg, t);
	}
	
	public void warning(String msg) {
		log(log, PRIORITY_WARNING, msg, null);
	}
	public ExceptionDetail warning(String msg, Throwable t) {
		return log(log, PRIORITY_WARNING, msg, t);
	}
	
	public void error(String msg) {
		log(log, PRIORITY_ERROR, msg, null);
	}
	public ExceptionDetail error(String msg, Throwable t) {
		return log(log, PRIORITY_ERROR, msg, t);
	}
	
	public void fatal(String msg) {
		log(log, PRIORITY_FATAL, msg, null);
	}
	public ExceptionDetail fatal(String msg, Throwable t) {
		return log(log, PRIORITY_FATAL, msg, t);
	}
	
	public void log(Priority priority, String msg) {
		log(log, priority, msg, null);
	}
	public ExceptionDetail log(Priority priority, String msg, Throwable t) {
		return log(log, priority, msg, t);
	}
	
	protected static ExceptionDetail log(java.util.logging.Logger log, Priority priority, String msg, Throwable t) {
		ExceptionDetail exd = null;
		
		Level level = (Level)priority.getEquiv();
		if (t != null) {
			exd = new ExceptionDetail(t);
			// With a throwable, CODE and LOCATION are appended to the message and the
			// ExceptionDetail is returned. Without one, null is returned.
			msg = addExceptionDetails(exd, msg);
			log.log(level, msg, t);
		} else {
			log.log(level, msg);
		}
		
		return exd;
	}

	protected static String addExceptionDetails(ExceptionDetail exd, String msg) {
		msg += " CODE: "+exd.getCode()+"  LOCATION: "+exd.getLocation();
		return msg;
	}

	/** The Priority class is used by the Logger Class.
	 * It defines a Priority.  An example is WARNING.
	 * The available Priorities are 
	 * TRACE,
	 * DEBUG,
	 * INFO,
	 * WARNING,
	 * ERROR,
	 * FATAL.
	 * These are typical Logging Priorities.
	 * @see com.ti.util.Logger
	 */
	public static class Priority {
		private String name;
		private Object equiv;
		private Priority(String name, Object equiv) {
			this.name = name;
			this.equiv = equiv;
		}
		public boolean equals(Object o) {
			return equals((com.ti.util.Logger.Priority)o);
		}
		public boolean equals(com.ti.util.Logger.Priority p) {
			boolean equals = false;
			if (name.equals(p.getName())) {
				equals = true;
			}
			return equals;
		}
		// so we can equate any Object to this Priority.
		public boolean equiv(Object o) {
			return equiv.equals(o);
		}
		public Object getEquiv() { return equiv; }
		public String getName() { return name; }
		public String toString() { return name; }
	}
	
	/**
	 * Listed from finest to most severe. ERROR and FATAL share SEVERE.
	 */
	public static final Priority PRIORITY_TRACE = new Priority("TRACE", Level.FINEST);
	public static final Priority PRIORITY_DEBUG = new Priority("DEBUG", Level.FINE);
	public static final Priority PRIORITY_INFO = new Priority("INFO", Level.INFO);
	public static final Priority PRIORITY_WARNING = new Priority("WARNING", Level.WARNING);
	public static final Priority PRIORITY_ERROR = new Priority("ERROR", Level.SEVERE);
	public static final Priority PRIORITY_FATAL = new Priority("FATAL", Level.SEVERE);

	private java.util.logging.Logger log;
	
	/**
	 * This method will initialize the logging for the class.
	 */
	public static void initLogging()  {
		try  {
			// Defaults are set only when a property is absent, so values given on the command line
			// take precedence.
			if (isDebug()) {
				if (System.getProperty("consoleLogLevel") == null) {
					System.setProperty("consoleLogLevel", ""+Level.FINEST);
				}
			}
			if (System.getProperty("fileLogLevel") == null) {
				System.setProperty("fileLogLevel", ""+Level.INFO);
			}
			if (System.getProperty("jniFileLogLevel") == null) {
				System.setProperty("jniFileLogLevel", Integer.toString(3));
			}
	
			String logName = "";
			//Log files are written to this directory
			String logFolder = UserPropertyManagement.getLogDirectory();
			//If the log folder doesnt exist, make it
			File logDir = new File(logFolder);
			if (logDir.exists() == false)  {
				logDir.mkdirs();
			}
			logDir = null;
	
			// The folder and the name are joined without a separator.
			logName = (logFolder + UserPropertyManagement.getJavaLogName() + ".log");
	
			if ((logName == null) || ("".equals(logName))){
				logName = (logFolder + "TI-SmartView-Generic.log");
			}
	
			logName = logName.replace('™', ' ');
	
			LoggerUtils.setupLogging(logName);
	
			// sdaLogLevel defaults to INFO. Level.parse throws on an unknown name, and the catch
			// below prints the failure.
			java.util.logging.Logger sdaLogger = java.util.logging.Logger.getLogger("com.ti.et");
			String sdaLevel = System.getProperty("sdaLogLevel", ""+Level.INFO);
			if (sdaLogger != null)  {
				sdaLogger.setLevel(Level.parse(sdaLevel));
			}
			java.util.logging.Logger log = java.util.logging.Logger.getLogger("com.ti.et.phoenix");
			if (log != null)  {
				// fileLogLevel was given a default above, so it is set by this point.
				log.setLevel(Level.parse(System.getProperty("fileLogLevel")));
			}
		}

		catch (RuntimeException e)  {
			e.printStackTrace();
		}
		catch (Throwable t)  {
			t.printStackTrace();
		}
	}


	/**
	 * This method returns if we are debug or not.
	 * @return True if we are debug, false otherwise.
	 */
	public static boolean isDebug()  {
		// Debug builds are those whose Version.build ends with DEV or @. The fallback "###" counts
		// as a release build.
		return 	((ResourceManagement.getResources().getString("Version." + "build", "###").endsWith("DEV")) ||
				 (ResourceManagement.getResources().getString("Version." + "build", "###").endsWith("@")));
	}


	/**
	 * Set the log level of this Logger.
	 * This specifies which Log messages will be handled by this logger.
	 * The Log level applies to all handlers on this Logger unless they
	 * override their own level.
	 * @param newLevel the new value for the log level (may be null)
	 */
	public void setLevel(Level newLevel) throws SecurityException {
		log.setLevel(newLevel);
	}

	public java.util.logging.Logger getLogger() {
		return log;
	}

	public synchronized Handler[] getHandlers() {
		return log.getHandlers();
	}
	
	/**
	 * Remove the specified Handler from this Logger.
	 * If this Handler is not currently registered with this Logger,
	 * this method does nothing.
	 *
	 * @param handler A Handler object
	 * @exception SecurityException if a security manager exists and
	 * if the caller does not have LoggingPermission("control").
	 */
	public synchronized void removeHandler(Handler handler) throws SecurityException {
		log.removeHandler(handler);
	}
	
	public synchronized void addHandler(Handler handler) throws SecurityException {
		log.addHandler(handler);
	}
	
	public void log(Level level, String msg)  {
		log.log(level, msg);
	}
}

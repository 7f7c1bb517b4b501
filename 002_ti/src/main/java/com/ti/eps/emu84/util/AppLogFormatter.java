/*
 * Formats java.util.logging records as one CRLF-terminated line, followed by any stack trace. The
 * line holds the milliseconds elapsed since the class loaded, a short level code, the logger name
 * and the message. For example, a WARNING at 1234 ms from logger "app" with message "hi" becomes
 * "00001234 <W> <app> hi".
 */
package com.ti.eps.emu84.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AppLogFormatter extends Formatter {

    private static final Map<Level, String> LEVEL_STRINGS;

    /**
     * Captured when the class is initialized; every timestamp is relative to it.
     */
    private static final long INIT_MILLIS = System.currentTimeMillis(); 
    /**
     * Pads to eight digits, so 1234 becomes "00001234"; longer values print in full.
     */
    private static final NumberFormat MILLIS_FMT = new DecimalFormat("00000000"); 
    
    static {
        LEVEL_STRINGS = new HashMap<Level, String>();
        LEVEL_STRINGS.put(Level.SEVERE,   "E");
        LEVEL_STRINGS.put(Level.WARNING,  "W");
        LEVEL_STRINGS.put(Level.INFO,     "I");
        LEVEL_STRINGS.put(Level.CONFIG,   "C");
        LEVEL_STRINGS.put(Level.FINE,     "D");
        LEVEL_STRINGS.put(Level.FINER,   "DD");
        LEVEL_STRINGS.put(Level.FINEST, "DDD");
    }
    
    /**
     * One buffer is reused by every call on this formatter and cleared at the start of format.
     */
    private StringBuffer buf = new StringBuffer(); 
    
    public AppLogFormatter() {
        super();
    }
    
    public String format(LogRecord rec) {
        
        buf.setLength(0); // Reset string-buffer
        
        // Add elapsed milliseconds 
        long timeDiff = rec.getMillis() - INIT_MILLIS;
        buf.append(MILLIS_FMT.format(timeDiff));
        
        buf.append(" <"); buf.append(LEVEL_STRINGS.get(rec.getLevel())); buf.append("> ");

        buf.append("<"); buf.append(rec.getLoggerName()); buf.append("> ");

        // formatMessage applies the record's resource bundle and parameters to the raw message.
        buf.append(formatMessage(rec));
        buf.append("\r\n");

        // The stack trace goes after the CRLF, so it starts on its own line.
        processThrowable(buf, rec.getThrown());
        return buf.toString();
    }
    
    private void processThrowable(StringBuffer buf, Throwable t) {
        if(t != null) {
            StringWriter sout = new StringWriter();
            PrintWriter pout = new PrintWriter(sout);
            t.printStackTrace(pout);
            pout.close();
            buf.append(sout.getBuffer());
        }
    }
    
}

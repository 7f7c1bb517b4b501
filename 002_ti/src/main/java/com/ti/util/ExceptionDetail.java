/*
 * Wraps a Throwable with a code taken from its class and a location taken from the instance, and
 * turns them into a message looked up in a resource bundle and a printed stack trace.
 */
package com.ti.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

/** Captures a simple impl of Exception detail */
public class ExceptionDetail {
	private String code;
	private String location;
	private Throwable throwable;

	public ExceptionDetail(Throwable t) {
		code = ClassId.getIdString(t.getClass());
		location = ThrowableId.getIdString(t);
		throwable = t;
	}

	public String getMessage(ResourceBundle r, String defaultMessage) {
		String message = null;
		
		try {
			// Looks up ErrorCode.<code>.message; a missing key or a null bundle ends in the catch
			// and falls back to defaultMessage.
			message = r.getString("ErrorCode."+code+".message");
		} catch (Exception e) {
			// null message
		}

		if (message == null) message = defaultMessage;
		
		return message;
	}

	public String getCode() { return code; }
	
	public String getLocation() { return location; }

	public String getStackTrace() {
		StringWriter buffer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(buffer, true));
		return buffer.toString();
	}
}

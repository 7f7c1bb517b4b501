/*
 * Stand-in for TI's logging library (tilogger), which can't be had here: a java.util.logging
 * Handler that writes the records com.ti.util.Logger hands it to the standard error stream,
 * tagged with the component id.
 */
package com.ti.eps.tilogger;

import java.util.logging.ConsoleHandler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class TILoggerHandler extends ConsoleHandler {
	public TILoggerHandler(final int componentID) {
		setFormatter(new SimpleFormatter() {
			@Override
			public String format(LogRecord record) {
				return "[" + componentID + "] " + super.format(record);
			}
		});
	}
}

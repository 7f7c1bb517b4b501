/*
 * Stand-in for TI's SDA licence manager: the readable message for a licence message code.
 */
package com.ti.eps.sda;

import java.util.Map;

public final class SDAMessages {
	private static final Map<String, String> MESSAGES = Map.of(
			"c01", "The license manager could not be loaded.",
			"c02", "The license has expired.",
			"c03", "The license is no longer valid.",
			"c18", "The trial period has expired.",
			"c22", "The license could not be migrated.",
			"c23", "The license settings could not be migrated.",
			"c24", "The system date or time has been changed.");

	private SDAMessages() {
	}

	public static String getMessage(String code) {
		String msg = code == null ? null : MESSAGES.get(code.toLowerCase());
		return msg != null ? msg : "License error (" + code + ").";
	}
}

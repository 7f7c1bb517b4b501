/*
 * Stand-in for TI's SDA licence manager: the readable message for a licence failure.
 */
package com.ti.eps.sda.exception;

import com.ti.eps.sda.SDAMessages;

public final class SDAExceptionHandler {
	private SDAExceptionHandler() {
	}

	public static String getMessage(SDAException se) {
		String msg = SDAMessages.getMessage(se.getMsgCode()) + " [E:" + se.getMsgCode() + "]";
		if (se.getCause() != null && se.getCause().getMessage() != null) {
			msg += "\n" + se.getCause().getMessage();
		}
		return msg;
	}
}

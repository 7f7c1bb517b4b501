/*
 * Stand-in for TI's SDA licence manager: a licence failure with its message code (c02, c24...).
 */
package com.ti.eps.sda.exception;

import com.ti.eps.sda.SDAMessages;

public class SDAException extends Exception {
	private final String msgCode;

	public SDAException(String msgCode) {
		this(msgCode, null);
	}

	public SDAException(String msgCode, Throwable cause) {
		super(SDAMessages.getMessage(msgCode), cause);
		this.msgCode = msgCode;
	}

	public String getMsgCode() {
		return msgCode;
	}
}

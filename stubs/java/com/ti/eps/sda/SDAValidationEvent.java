/*
 * Stand-in for TI's SDA licence manager: the licence manager's report that a licence is (no longer) valid.
 */
package com.ti.eps.sda;

import java.util.EventObject;

public class SDAValidationEvent extends EventObject {
	private final boolean valid;

	public SDAValidationEvent(Object source, boolean valid) {
		super(source);
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}
}

/*
 * Stand-in for TI's SDA licence manager: told when the licence manager checks the licence again.
 */
package com.ti.eps.sda;

import java.util.EventListener;

public interface SDAValidationListener extends EventListener {
	void validationPerformed(SDAValidationEvent event);
}

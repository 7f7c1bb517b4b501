/*
 * Stand-in for TI's activation library: told when the activation wizard has activated the program.
 */
package com.ti.eps.activation;

import java.awt.event.ActionListener;

public interface ActivationListener extends ActionListener {
}

/*
 * Stand-in for TI's SDA licence manager: the program's identity handed to the licence manager,
 * which (standing for a server with no licence) asks nothing of it.
 */
package com.ti.eps.sda;

import java.awt.Image;

import javax.swing.Icon;

public class SDAClientIdentifier {
	public SDAClientIdentifier(String appId, String exeName, String appVersion,
			int productId, Icon splash, Image appIcon) {
	}
}

/*
 * Stand-in for TI's SDA licence manager: the program's identity handed to the licence manager.
 */
package com.ti.eps.sda;

import java.awt.Image;

import javax.swing.Icon;

public class SDAClientIdentifier {
	private final String appId;
	private final String exeName;
	private final String appVersion;
	private final int productId;
	private final Icon splash;
	private final Image appIcon;

	public SDAClientIdentifier(String appId, String exeName, String appVersion,
			int productId, Icon splash, Image appIcon) {
		this.appId = appId;
		this.exeName = exeName;
		this.appVersion = appVersion;
		this.productId = productId;
		this.splash = splash;
		this.appIcon = appIcon;
	}

	@Override
	public String toString() {
		return exeName + " " + appVersion + " [" + appId + ", " + productId + "]";
	}
}

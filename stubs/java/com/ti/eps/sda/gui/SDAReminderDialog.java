/*
 * Stand-in for TI's SDA licence manager: the reminder that a subscription licence expires soon.
 */
package com.ti.eps.sda.gui;

import com.ti.eps.sda.SDALMAccess;

import javax.swing.JOptionPane;

public final class SDAReminderDialog {
	private SDAReminderDialog() {
	}

	public static void showDialog() {
		JOptionPane.showMessageDialog(null, "Your subscription license expires on "
				+ SDALMAccess.getLicenseExpirationDate() + ".", "License",
				JOptionPane.WARNING_MESSAGE);
	}
}

/*
 * Stand-in for TI's activation library: its standard error message, shown in a modal dialog with
 * the advice to contact TI.
 */
package com.ti.eps.activation.wizard;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class CustomWizard {
	private CustomWizard() {
	}

	public static void displayStandardErrorWithContactTI(JFrame parent, String msg, String title, Object details) {
		String text = msg + (details != null ? "\n" + details : "")
				+ "\n\nIf the problem continues, contact Texas Instruments support.";
		JOptionPane.showMessageDialog(parent, text, title, JOptionPane.ERROR_MESSAGE);
	}
}

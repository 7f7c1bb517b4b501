/*
 * Stand-in for TI's SDA licence manager: the settings of the subscription reminder, kept in the
 * user licence preference file (key subscription.warning.days, as IniFileReader writes it).
 */
package com.ti.eps.sda.gui;

import com.ti.eps.sda.SDAUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

public final class SDARemSettingsDialog {
	private static final String KEY = "subscription.warning.days";

	private SDARemSettingsDialog() {
	}

	public static void showDialog() {
		Properties prefs = new Properties();
		try (FileInputStream in = new FileInputStream(SDAUtil.getUserPrefsFile())) {
			prefs.load(in);
		} catch (IOException e) {
			// no file yet: start with no setting
		}
		Object days = JOptionPane.showInputDialog(null, "Days to warn before the subscription expires:",
				"Reminder settings", JOptionPane.QUESTION_MESSAGE, null, null, prefs.getProperty(KEY, "30"));
		if (days == null) {
			return;
		}
		prefs.setProperty(KEY, days.toString().trim());
		try (FileOutputStream out = new FileOutputStream(SDAUtil.getUserPrefsFile())) {
			prefs.store(out, null);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Reminder settings", JOptionPane.ERROR_MESSAGE);
		}
	}
}

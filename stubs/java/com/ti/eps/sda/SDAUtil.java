/*
 * Stand-in for TI's SDA licence manager: where its licence preference files are (the folder
 * app.slas.licDir, else the temporary folder IniFileReader writes them to) and where a licence is bought.
 */
package com.ti.eps.sda;

import java.io.File;

public final class SDAUtil {
	private SDAUtil() {
	}

	private static String prefsFolder() {
		return System.getProperty("app.slas.licDir", System.getProperty("java.io.tmpdir"));
	}

	public static String getAdminPrefsFile() {
		return prefsFolder() + File.separator + "admin-license-prefs.properties";
	}

	public static String getUserPrefsFile() {
		return prefsFolder() + File.separator + "user-license-prefs.properties";
	}

	public static String getPurchaseUrl() {
		return "https://education.ti.com/";
	}
}

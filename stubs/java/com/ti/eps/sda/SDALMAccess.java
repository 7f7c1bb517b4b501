/*
 * Stand-in for TI's SDA licence manager (SafeNet Sentinel RMS behind it), which can't be had here.
 * It stands for a licence server that has no licence of any kind for this program: no trial, no
 * paid licence, no trial days. It always refuses.
 */
package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;

import java.util.Date;

public final class SDALMAccess {
	private static boolean loaded = false;

	private SDALMAccess() {
	}

	public static void loadLicenseMgr(String feature, String version,
			SDAValidationListener listener, SDAClientIdentifier client) throws SDAException {
		if (feature == null || feature.length() == 0) {
			throw new SDAException("c01");
		}
		loaded = true;
	}

	/** Looks for a licence of the loaded feature; there is none to be found. */
	public static void loadLicense() throws SDAException {
		if (!loaded) {
			throw new SDAException("c01");
		}
	}

	public static void releaseLicense() throws SDAException {
		if (!loaded) {
			throw new SDAException("c01");
		}
	}

	public static void shutdown() throws SDAException {
		loaded = false;
	}

	public static boolean hasTrialLicense() {
		return false;
	}

	public static boolean hasCompanionLicense() {
		return false;
	}

	public static boolean hasSingleLicense() {
		return false;
	}

	public static boolean hasVolumeLicense() {
		return false;
	}

	public static boolean hasConcurrentLicense() {
		return false;
	}

	public static boolean hasSubscriptionLicense() {
		return false;
	}

	public static boolean isExpirationPending() {
		return false;
	}

	public static boolean isValidLicense() {
		return false;
	}

	public static void setExpirationReminderIssued() {
	}

	public static int getTrialRemainingDays() {
		return 0;
	}

	public static int getTrialPeriod() {
		return 0;
	}

	/** No subscription licence, so no expiration date. */
	public static Date getLicenseExpirationDate() {
		return null;
	}

	/** No companion licence, so no device. */
	public static String getDeviceNumber() {
		return "";
	}
}

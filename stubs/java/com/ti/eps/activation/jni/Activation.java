/*
 * Stand-in for TI's JNI activation library, which can't be had here: the program is never a paid
 * (activated) version and has no trial expiration date.
 */
package com.ti.eps.activation.jni;

public final class Activation {
	private Activation() {
	}

	/** @return 1 for a paid version; always 0 here. */
	public static int isPaidVersion() {
		return 0;
	}

	public static boolean isPaidVersionFlag() {
		return isPaidVersion() == 1;
	}

	public static String getExpirationDate() {
		return "";
	}
}

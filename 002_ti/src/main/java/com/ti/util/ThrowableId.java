package com.ti.util;

/**
 * Gives the place a throwable was thrown a short id: the location of an
 * ExceptionDetail.
 */
public class ThrowableId {

	/**
	 * @param t the throwable
	 * @return eight hex digits from the top frame of its stack trace (class,
	 *         method and line), "00000000" when it has none
	 */
	public static String getIdString(Throwable t) {
		StackTraceElement[] trace = t.getStackTrace();
		if (trace.length == 0) {
			return "00000000";
		}
		StackTraceElement top = trace[0];
		return String.format("%08X", (top.getClassName() + "." + top.getMethodName()
				+ ":" + top.getLineNumber()).hashCode());
	}
}

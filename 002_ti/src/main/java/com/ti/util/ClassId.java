package com.ti.util;

/**
 * Gives a class a short id: the error code of an ExceptionDetail.
 */
public class ClassId {

	/**
	 * @param c the class
	 * @return eight hex digits, the same for the same class name in every run
	 */
	public static String getIdString(Class<?> c) {
		return String.format("%08X", c.getName().hashCode());
	}
}

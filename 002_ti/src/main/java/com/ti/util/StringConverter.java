package com.ti.util;

import java.lang.reflect.Array;

/**
 * Converts the values the emulator hands back (Ans, directory listings) to text.
 * Arrays, also primitive and nested ones (lists, matrices), are written
 * element by element as {a, b, ...}; other values with their toString().
 */
public class StringConverter {

	private StringConverter() { } // No instantiating this class.

	public static String toString(Object obj) {
		if (obj == null)
			return "null";
		if (!obj.getClass().isArray())
			return obj.toString();

		StringBuffer buf = new StringBuffer("{");
		for (int i = 0; i < Array.getLength(obj); i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(toString(Array.get(obj, i)));
		}
		return buf.append("}").toString();
	}
}

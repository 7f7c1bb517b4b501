package com.ti.eps.emu84.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of file names into the one string kept in the preferences, and
 * back. The names are separated by the path separator.
 */
public class FileListParser {

	/**
	 * @param fileList the names, one string
	 * @return the names in the order of the string
	 */
	public List toList(String fileList) {
		List list = new ArrayList();
		for (String name : fileList.split(File.pathSeparator)) {
			if (name.length() > 0) {
				list.add(name);
			}
		}
		return list;
	}

	/**
	 * @param fileList the names, the most recent first
	 * @return the names, one string, the last of the list first: read back with
	 *         toList and added one after the other at the top, they come back in
	 *         the list's order
	 */
	public String toStringReverse(List fileList) {
		StringBuilder sb = new StringBuilder();
		for (int i = fileList.size() - 1; i >= 0; i--) {
			sb.append(fileList.get(i));
			if (i > 0) {
				sb.append(File.pathSeparator);
			}
		}
		return sb.toString();
	}
}

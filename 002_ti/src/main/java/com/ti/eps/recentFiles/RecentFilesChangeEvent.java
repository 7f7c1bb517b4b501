/*
 * Carries a change source and an optional data value to recent-files listeners.
 */
package com.ti.eps.recentFiles;

import java.util.EventObject;

public class RecentFilesChangeEvent extends EventObject {

	Object m_data;
	
	public RecentFilesChangeEvent(Object source, Object data) {
		super(source);
		m_data = data;
	}
}

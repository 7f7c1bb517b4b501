package com.ti.eps.recentFiles;

import java.util.EventListener;

/**
 * Called once per change, with the list as source and null data.
 */
public interface RecentFilesListener extends EventListener {

	/**
	 * This gets called whenever our recent list changes.
	 */
	public void recentFilesChanged (RecentFilesChangeEvent e);
}

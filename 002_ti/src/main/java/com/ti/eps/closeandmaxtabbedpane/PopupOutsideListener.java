package com.ti.eps.closeandmaxtabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * 
 * PopupOutsideListener used as a notification to either handle the TS-UI ModuleWrapper Popup Window Close
 * or the Docking operation
 *  
 */
public interface PopupOutsideListener extends EventListener
{
	/**
	 * popupOutsideOperation - event used to signal the popup outside operation
	 * 
	 * @param menuEvent - Popup Trigger Event
	 */
	public void popupOutsideOperation(MouseEvent menuEvent);
}

package com.ti.eps.closeandmaxtabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * 
 * MaxListener used as a notification to handle the TS-UI Tab Maximize operation
 *  
 */
public interface MaxListener extends EventListener
{
	/**
	 * maxOperation - event used to signal the maximize operation
	 * 
	 * @param mouseEvent - Mouse event within the tab
	 */
	public void maxOperation(MouseEvent mouseEvent);
}

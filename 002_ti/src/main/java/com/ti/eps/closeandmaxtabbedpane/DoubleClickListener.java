package com.ti.eps.closeandmaxtabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * 
 * DoubleClickListener used as a notification to handle the TS-UI Tab 
 * Double click operation.
 *  
 */
public interface DoubleClickListener extends EventListener
{
	/**
	 * doubleClickOperation - event used to signal the doubleclick operation
	 * 
	 * @param mouseEvent - Mouse event within the tab
	 */
	public void doubleClickOperation(MouseEvent mouseEvent);
}

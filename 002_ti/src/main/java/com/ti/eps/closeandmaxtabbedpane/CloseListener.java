package com.ti.eps.closeandmaxtabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * 
 * CloseListener used as a notification to handle the TS-UI Tab Close operation
 *  
 */
public interface CloseListener extends EventListener
{
	/**
	 * closeOperation - event used to signal the close operation
	 * 
	 * @param mouseEvent - Mouse event within the tab
	 */
	public void closeOperation(MouseEvent mouseEvent);
}

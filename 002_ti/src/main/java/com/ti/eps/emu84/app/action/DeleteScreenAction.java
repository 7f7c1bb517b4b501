/*
 * Binds the "DeleteScreenCapture" action to one ScreenShotWindow, which serves both as the parent
 * window handed to ACAction and as the target of the command. When the action fires, the work is
 * passed straight to that window's delete method, and what gets deleted is decided there.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class DeleteScreenAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(DeleteScreenAction.class);
	/*******************************************************************************************
	 * 	  Main Form & Panel Constants
	 *******************************************************************************************/
	protected ScreenShotWindow screenCaptureWnd;
	/*******************************************************************************************
	 * 	  String Resources   
	 *******************************************************************************************/
	protected static final String ACTIONID = "DeleteScreenCapture";
	/*******************************************************************************************
	 * 	  Constructor
	 *******************************************************************************************/
	public DeleteScreenAction(ScreenShotWindow ssc)
	{
    	// The window is given to the superclass as the parent, so its type must be one that
    	// ACAction's constructor accepts as a frame.
    	super( ACTIONID, ResourceManagement.getAPP_NAME(), ssc);
    	screenCaptureWnd = ssc;
	}
	/*******************************************************************************************
	 * 	  Base class (ACAction) Methods
	 *******************************************************************************************/	
	/**
	 * Define the ACAction action performed. This will implement the action.
	 */
	@Override
	public void action( ActionEvent e )
	{
		// A null window, whether passed in at construction or set later through this protected
		// field, turns the action into a no-op instead of throwing.
		if (screenCaptureWnd != null)
			screenCaptureWnd.delete();
	}
}

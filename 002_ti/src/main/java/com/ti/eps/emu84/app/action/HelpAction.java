/*
 * Opens the application's help by calling Help.launchAndBrowse with no arguments, so it needs no
 * editor or form, only the parent frame given to ACAction.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.Help;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class HelpAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	/*******************************************************************************************
	 * 	  String Resources   
	 *******************************************************************************************/
	protected static final String ACTIONID = "Help";
	/*******************************************************************************************
	 * 	  Constructor
	 *******************************************************************************************/
	public HelpAction(JFrame parentFrame)
	{
		super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
	}
	/*******************************************************************************************
	 * 	  Local Methods
	 *******************************************************************************************/	
	@Override
	public void action( ActionEvent e )
	{
		// Any Exception raised while opening help is caught and logged as an error, so a failed
		// launch shows no dialog and does not propagate out of the action handler.
		try
		{
			Help.launchAndBrowse(); 
		}
		catch(Exception ex)
		{
			LOG.error("Issue opening help. ", ex);;
		}  
	}
	

}

/*
 * Ends the program by handing control to the main form's exitApp, which decides how shutdown
 * proceeds. Only the parent frame and the main form are supplied at construction; no script editor
 * is passed in.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * The exit (program) menu item action.
 *
 */
public class ExitAction extends ACAction
{
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	/*******************************************************************************************
	 * Main Form & Panel Constants
	 *******************************************************************************************/
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;
	/*******************************************************************************************
	 * String Resources
	 *******************************************************************************************/
	protected static final String ACTIONID = "Exit";
	/*******************************************************************************************
	 * Constructor
	 *******************************************************************************************/
	public ExitAction(JFrame parentFrame, ApplicationMainForm m)
	{
		// The "Exit" ID, the application name from ResourceManagement and the parent frame go to
		// ACAction.
		super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		main = m;
	}
	/*******************************************************************************************
	 * Local Methods
	 *******************************************************************************************/	
	/**
	 * Define the ACAction action performed. This will implement the action.
	 */
	@Override
	public void action( ActionEvent e )
	{
		// main is used here without a check, so it must not be null when the action is built; a
		// null form makes each invocation throw a NullPointerException.
		main.exitApp();
	}
}

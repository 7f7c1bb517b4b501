/*
 * Asks a script editor window to insert a delay point at its current position; where and how the
 * point is placed is decided by ScriptEditorWnd.insertDelayPoint. The editor is fixed at
 * construction, and unlike DeleteAction there is no fallback to the tab selected in the main form.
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
 * The action which inserts a delay point at the current position.
 * 
 * @see ACAction
 * 
 */
public class InsertDelayPointAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	/*******************************************************************************************
	 * 	  Main Form & Panel Constants
	 *******************************************************************************************/
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;

	/**
	 * ActionID
	 */
	protected static final String ACTIONID = "DelayPoint";
	/*******************************************************************************************
	 * 	  Constructor
	 *******************************************************************************************/
	public InsertDelayPointAction(JFrame parentFrame, ApplicationMainForm m, ScriptEditorWnd e)
	{
    	super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
    	editor = e;
    	main = m;
	}
	
	/*******************************************************************************************
	 * 	  Local Methods
	 *******************************************************************************************/	
	/**
	 * Define the ACAction action performed. This will implement the action.
	 */
	@Override
	public void action( ActionEvent e )
	{
		// With no editor bound, the action silently does nothing. It does not look up the selected
		// tab, so an action built with a null editor never inserts anything unless a subclass sets
		// the protected field.
		if (editor != null) {
			editor.insertDelayPoint();
		}
	}
}

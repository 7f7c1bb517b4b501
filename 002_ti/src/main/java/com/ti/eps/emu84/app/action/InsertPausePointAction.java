/*
 * Inserts a pause point at the bound script editor's current position through insertPausePoint. It
 * mirrors the delay-point and go-to-home actions and differs only in its ID and in the editor
 * method it calls.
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
 * The action which inserts a pause point at the current position.
 * 
 * @see ACAction
 * 
 */
public class InsertPausePointAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;

	/**
	 * ActionID
	 */
	protected static final String ACTIONID = "PausePoint";

	/**
	 * Constructor
	 */
	public InsertPausePointAction(JFrame parentFrame, ApplicationMainForm m, ScriptEditorWnd e)
	{
    	super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
    	editor = e;
    	main = m;
	}

	/**
	 * Define the action performed
	 */
	@Override
	public void action( ActionEvent e )
	{
		// The call is skipped entirely when no editor was supplied, so the action never throws for
		// a missing editor.
		if (editor != null) { 
			editor.insertPausePoint();
		}
	}
}

/*
 * Defines the "ExportToMovie" action, created like the other script-editor actions from a parent
 * frame, the main form and a script editor, which are stored for its action method.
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
 * Export script as a movie action.
 *
 */
public class ExportToMovieAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(CreateReadOnlyCopyAction.class);
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;

	/**
	 * ActionID
	 */
	protected static final String ACTIONID = "ExportToMovie";

	/**
	 * Constructor
	 */
	public ExportToMovieAction(JFrame parentFrame, ApplicationMainForm m, ScriptEditorWnd e)
	{
    	// The ID, the application name from ResourceManagement and the parent frame go to
    	// ACAction; the editor and the form are kept in protected fields so that subclasses can
    	// reach them.
    	super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
    	editor = e;
    	main = m;
	}


	/**
	 * Define the ACAction
	 */
	@Override
	public void action(ActionEvent e)
	{
		// do nothing
		// TODO implement ExportToMovieAction.
	}
}

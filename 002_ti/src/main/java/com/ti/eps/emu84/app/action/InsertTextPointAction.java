/*
 * Calls insertTextPoint on the script editor given at construction, so the editor decides what is
 * shown and what is inserted.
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
 * The action which brings up the insert text point dialog box.
 * 
 * @see ACAction
 * 
 */
public class InsertTextPointAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;

	/**
	 * ActionID
	 */
	protected static final String ACTIONID = "TextPoint";

	/**
	 * Constructor
	 */

	public InsertTextPointAction(JFrame parentFrame, ApplicationMainForm m, ScriptEditorWnd e)
	{
    	// The "TextPoint" ID is the key handed to ACAction together with the application name and
    	// the parent frame.
    	super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
    	editor = e;
    	main = m;
	}
	@Override
	public void action( ActionEvent e )
	{
		// Without an editor the call is skipped, rather than looking one up from the main form's
		// tabs.
		if (editor != null) {
			editor.insertTextPoint();
		}
	}
}

/*
 * Resets the emulator through the main form's ResetEmulator method and then calls the static
 * ApplicationMainForm.disableButton. Both steps are skipped when no main form was given. This
 * constructor takes no editor, so the editor field stays null.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ResetEmulatorAction extends ACAction
{
	private static final Logger LOG = Logger.getInstance( CloseAction.class);

	protected static final String ACTIONID = "ResetEmulator";

	protected ScriptEditorWnd editor = null;

	protected ApplicationMainForm main = null;

	public ResetEmulatorAction (JFrame parentFrame, ApplicationMainForm main)
	{
		super( ACTIONID, ResourceManagement.getAPP_NAME (), parentFrame );
		this.main = main;
	}


	public void action( ActionEvent e )
	{
		
		if(main != null)
			{
			main.ResetEmulator();
			// The button update runs after the reset has been requested.
			ApplicationMainForm.disableButton();
			}
		
		
	
	}
}

/*
 * Toggles playback of the script in the editor window given at construction by delegating to its
 * playPauseScript method. It does nothing when no editor was supplied.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class PlayPauseScriptAction extends ACAction
{
	/** Logger */
    private static final Logger LOG = Logger.getInstance( PlayPauseScriptAction.class );
    
	/**
	 * Identifier passed to ACAction together with the application name and parent frame.
	 */
	protected static final String ACTIONID = "PlayPause";
	
	protected ScriptEditorWnd editor = null;

	protected ApplicationMainForm main = null;


	public PlayPauseScriptAction( JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor)
	{
		super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame );
		this.editor = editor;
		this.main = main;
	}

		
	public void action( ActionEvent e )
	{
		if (editor != null)
		{
			editor.playPauseScript();
		}
	}
	

}

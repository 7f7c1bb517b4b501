package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.text.DefaultEditorKit;

/**
 * The cut text to buffer menu item action.
 *
 */
public class CutAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	/*******************************************************************************************
	 * 	  Main Form & Panel Constants
	 *******************************************************************************************/
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;
	/*******************************************************************************************
	 * 	  String Resources
	 *******************************************************************************************/
	protected static final String ACTIONID = "Cut";
	/*******************************************************************************************
	 * 	  Constructor
	 *******************************************************************************************/
	public CutAction(JFrame parentFrame, ApplicationMainForm m, ScriptEditorWnd e)
	{
		super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		editor = e;
		main = m;
	}
	/*******************************************************************************************
	 *   Local Methods
	 *******************************************************************************************/	
	/**
	 * Set the local editor for the Actionlistener.
	 * 
	 * @param editor
	 */
	public void setEditor(ScriptEditorWnd editor)
	{
		this.editor = editor;
	}
	/**
	 * Define the DefaultEditorKit action performed. This will implement the action.
	 */
	@Override
	public void action(ActionEvent ae)
	{ 
		try
		{ 
			 // Swing's cut works on the text component that is the event source or last had focus,
			 // so the original event is passed on.
			 new DefaultEditorKit.CutAction().actionPerformed(ae); 	

			 	// Set to 0 after every cut that does not throw.
			 	ACViewAction.cVersion = 0;

		     // Disable this action if it is currently invoked from within a text component
		     // that has no selection.
		     if ( null != editor) {
			         // Only a bound editor updates its enabled state; with none, nothing changes
			         // here.
			         editor.enableIfSelected();
		     }
		} 
		catch(Exception e)
		{   
			// Failures are only logged; the user sees no message.
			LOG.error("Issue while cutting.", e);
		}
	}
}

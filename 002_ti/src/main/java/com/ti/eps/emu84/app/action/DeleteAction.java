package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.app.Utils;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.text.DefaultEditorKit;

/**
 * The delete action.
 *
 */
public class DeleteAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(DeleteAction.class);
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;

	/**
	 * ActionID
	 */
	protected static final String ACTIONID = "Delete";
	
	public DeleteAction(JFrame parentFrame, ApplicationMainForm m, ScriptEditorWnd e)
	{
    	super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
    	editor = e;
    	main = m;
	}

	/**
	 * Define the ACAction action performed. This will implement the action.
	 */
	@Override
	public void action( ActionEvent e )
	{
		// The local copy keeps a tab lookup from rebinding this action to the editor it finds.
		ScriptEditorWnd editor = this.editor;
		ScriptEditorPanel editorpanel = null;
		Object     tempObj= null;

		// With no bound editor, the selected tab decides the target: a script editor tab, or tab 0
		// for the key-press history.
		if ( editor == null ) {		// then
			tempObj = main.getTabbedPane().getSelectedComponent();
			getAppResources();
			if ( tempObj instanceof ScriptEditorWnd ) {
				editor = (ScriptEditorWnd)tempObj;
			}
			// This ifsection is for the integrated version whereby the history itself can be editored
			else if ( main.getTabbedPane().getSelectedIndex() == 0 ) {  // if current tab is the (keyhistory) script editor tab then
				editorpanel = main.getKeyPressHistoryPanel();
				editorpanel.requestFocus();	// Ensure correct area has focus
				Action temp = Utils.getActionByName(DefaultEditorKit.deleteNextCharAction, editorpanel);
				temp.actionPerformed(e);							    
		   }

	}
	// Deletes the selection, or the character after the caret, in the editor's script panel. This
	// uses Swing's deleteNextChar action.
	if ( editor != null ) {
		editorpanel = editor.getScriptEditor();
		editorpanel.requestFocus();	// Ensure correct area has focus
		Action temp = Utils.getActionByName(DefaultEditorKit.deleteNextCharAction, editorpanel);
		temp.actionPerformed(e);
	}
	}
}

/*
 * Redoes the last undone edit in a script editor and keeps the enabled state of the redo and undo
 * actions in step. The editor comes from the constructor or, if that was null, from the main
 * form's selected tab when that tab is a script editor window. action stores that editor's
 * UndoManager in the undo field before redo runs. For that reason, redo depends on action having
 * been called first.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

public class ReDoAction extends ACAction
{
	private static final Logger LOG = Logger.getInstance( CloseAction.class);
	protected UndoManager undo;
	
	protected static final String ACTIONID = "Redo";

	protected ScriptEditorWnd editor = null;

	protected ApplicationMainForm main = null;

	public ReDoAction(JFrame parentFrame, ApplicationMainForm main,
										ScriptEditorWnd editor)
	{
		super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame );
		this.editor = editor;
		this.main = main;
	}

	public void action( ActionEvent e )
	{
		ScriptEditorWnd editor = this.editor;
		if(editor == null)
		{
			
			Object tempObj = main.getTabbedPane().getSelectedComponent();
			getAppResources();
			
	        // When the selected tab is not a script editor, the action returns without touching
	        // undo.
	        if (tempObj instanceof ScriptEditorWnd)
	        {
	      		editor = (ScriptEditorWnd) tempObj;
	        }
	        else
	        	return;
	
		}
		undo = editor.getScriptEditor().getUndoManager();
		redo();
	}

	public void redo() {
        try {
            undo.redo();
        } catch (CannotRedoException ex) {
            // A failed redo is printed, and the state updates below still run, so the action's
            // enabled flag matches canRedo afterwards.
            ex.printStackTrace();
        }

        updateRedoState(undo);
        // Refreshes the shared undo action from the same manager, because a redo makes a new undo
        // possible.
        ApplicationMainForm.getUndoAction().updateUndoState(undo);
    }
	
	 public void updateRedoState(UndoManager undo) {
	        if (undo.canRedo()) {
	        	setEnabled(true);

	        } else {
	        	setEnabled (false);
	 
	        }
	        putValue(Action.NAME, getAppResources().getString("Action.Redo.Name", "###"));
	    }
}

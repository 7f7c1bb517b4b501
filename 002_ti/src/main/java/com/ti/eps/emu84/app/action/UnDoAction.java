/*
 * Swing action that undoes the last edit in a script editor and then refreshes the enabled state
 * of both the undo and the redo action. The editor is either the one fixed at construction or,
 * when that is null, the script editor tab currently selected in the main form; any other kind of
 * tab makes the action do nothing. action() stores the editor's UndoManager in the undo field, and
 * undo() relies on that field having been set first.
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
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

//*****************************************************************************
/**
 * Undo Action
 */
//*****************************************************************************
public
class UnDoAction extends ACAction
{
    
    private static final Logger LOG = Logger.getInstance(UnDoAction.class);
    protected static final String ACTIONID = "Undo";

    /**
     * Editor fixed at construction; null means the editor is looked up from the selected tab on
     * every call.
     */
    protected ScriptEditorWnd editor = null;
    protected ApplicationMainForm main = null;
    /**
     * UndoManager found by the most recent action() call; undo() and the state refresh both use
     * it.
     */
    protected UndoManager undo;
    
    //*************************************************************************
    public
    UnDoAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor)
    {

        super(
                ACTIONID
                ,ResourceManagement.getAPP_NAME()
                ,parentFrame
             );
             
        this.editor = editor;
        this.main = main;
        
    }

    //*************************************************************************
    public
    void action(ActionEvent e)
    {
        // A local copy is used so the field stays null and the tab lookup is repeated on the next
        // call.
        ScriptEditorWnd editor = this.editor;
        if ( editor == null )
        {
            Object tempObj = main.getTabbedPane().getSelectedComponent();                
            getAppResources();

            if ( tempObj instanceof ScriptEditorWnd )
            {
                editor = (ScriptEditorWnd) tempObj;
            }
            else
            {
                // The selected component is not a script editor, or nothing is selected
                // (instanceof is false for null), so there is nothing to undo.
                return;
            }
            
        }
        undo = editor.getScriptEditor().getUndoManager();
        undo();
            
    }

    //*************************************************************************
    public void undo()
    {
        try
        {
            // A CannotUndoException is printed and swallowed, so the state refresh below still
            // runs.
            undo.undo();
        }
        catch (CannotUndoException ex)
        {
            ex.printStackTrace();
        }

        // Both actions are refreshed from the same manager, so after the only edit is undone Undo
        // is disabled and Redo is enabled.
        updateUndoState(undo);
        ApplicationMainForm.getRedoAction().updateRedoState(undo);
    }

    //*********************************************************************
    public void updateUndoState( UndoManager undo )
    {
        if (undo.canUndo())
        {
            setEnabled(true);
        }
        else
        {
            setEnabled(false);
        }
        
        // The display name is reloaded from the app resources under the Action.Undo.Name key on
        // every refresh.
        putValue(Action.NAME, getAppResources().getString("Action.Undo.Name","###"));

    }

}
// EOF

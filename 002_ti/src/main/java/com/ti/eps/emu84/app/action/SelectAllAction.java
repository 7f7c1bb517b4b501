/*
 * Selects all text in a script editor panel. If an editor was given at construction, that editor
 * is used. Otherwise the main form's selected tab decides: a ScriptEditorWnd tab is used directly,
 * and tabs 0 or 1 select all in the key press history panel.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.ScriptEditorWnd;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * 
 * An action that selects all text in the current script editor or keypress panel.
 */
public class SelectAllAction extends ACAction
{

    private static final long        serialVersionUID     = 1L;
    
    protected static final String       ACTIONID         = "SelectAll";

    protected ScriptEditorWnd           editor           = null;
    protected ApplicationMainForm       main             = null;

    
    public SelectAllAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.editor = editor;
        this.main = main;
    }

    public void action(ActionEvent e)
    {
        // The local editor shadows the field, so a tab found below is used for this call only and
        // never stored.
        ScriptEditorWnd editor = this.editor;
        if (editor == null) {
            Object tempObj = main.getTabbedPane().getSelectedComponent();
            // A script editor on tab 0 or 1 is taken by this branch, so the key press history
            // panel is used only when those tabs hold some other component.
            if ( tempObj instanceof ScriptEditorWnd)
            {
                editor = (ScriptEditorWnd)tempObj;
            }
            else if (main.getTabbedPane().getSelectedIndex() == 0 || main.getTabbedPane().getSelectedIndex() == 1){
                // selectAll the the Panel (KPH or Record) in the tab base on current select tab
                ScriptEditorPanel editorpanel = main.getKeyPressHistoryPanel();
                    
                // Any other tab that is not a script editor leaves editor null, and nothing is
                // selected.
                editorpanel.requestFocus();
                editorpanel.selectAll();
            }
        }
        if (editor != null) {
            ScriptEditorPanel editorpanel = editor.getScriptEditor();

            // Focus is requested before selectAll, so the selection is shown in the panel the user
            // acted on.
            editorpanel.requestFocus();
            editorpanel.selectAll();
        }
    }
}

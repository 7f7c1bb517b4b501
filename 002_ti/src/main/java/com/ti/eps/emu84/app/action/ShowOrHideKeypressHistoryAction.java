package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * An action that shows or hides the Keypress History and Record Panel
 */
public class ShowOrHideKeypressHistoryAction extends ACAction
{
    private static final Logger  LOG              = Logger.getInstance(CloseAction.class);

    protected static final String ACTIONID        = "ShowOrHideKeypressHistory";

    protected ScriptEditorWnd     editor          = null;
    protected ApplicationMainForm main            = null;

    /**
     *            main the main upward reference.
     */
    public ShowOrHideKeypressHistoryAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor)
    {
        // The editor is stored, but action uses only main.
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.editor = editor;
        this.main = main;
    }

    /**
     * Shows or hides the Keypress History/Record display.
     * 
     * @param e
     *            the action event
     */
    public void action(ActionEvent e)
    {
        // The visibility state is kept by main; this action holds no flag, and a null main makes
        // it a no-op.
        if (main != null)
        {
            main.ShowOrHideKeypressHistory();
        }
    }
}

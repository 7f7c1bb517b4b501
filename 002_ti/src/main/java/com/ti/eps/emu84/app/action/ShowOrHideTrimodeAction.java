package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * An action that shows or hides the Trimode Panel
 */
public class ShowOrHideTrimodeAction extends ACAction
{
    private static final Logger   LOG              = Logger.getInstance(CloseAction.class);

    protected static final String ACTIONID        = "ShowOrHideTrimode";

    protected ScriptEditorWnd     editor          = null;
    protected ApplicationMainForm main            = null;

    /**
     *            main the main upward reference.
     */
    public ShowOrHideTrimodeAction(JFrame parentFrame, ApplicationMainForm main)
    {
        // This constructor takes no editor, so the editor field stays null.
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.main = main;
    }

    /**
     * Shows or hides the Trimode display.
     * 
     * @param e
     *            the action event
     */
    public void action(ActionEvent e)
    {
        // main both toggles and tracks the Trimode display; with a null main nothing happens.
        if (main != null)
        {
            main.ShowOrHideTrimode();
        }
    }

}

package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * An action that takes a screen capture.
 */
public class TakeScreenCaptureAction extends ACAction
{
    private static final Logger LOG = Logger.getInstance(CloseAction.class);

    protected static final String ACTIONID = "TakeScreenCapture";

    protected ScriptEditorWnd     editor       = null;
    protected ApplicationMainForm main         = null;

    /**
     * Creates the action.
     * 
     * @param parentFrame
     *            the main frame.
     * @param main
     *            the main upward reference.
     */
    public TakeScreenCaptureAction(JFrame parentFrame, ApplicationMainForm main)
    {
        // This constructor takes no editor, so the editor field stays null.
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.main = main;
    }

    /**
     * Doing action for Take ScreenCapture.
     * 
     * @param e
     *            the action event
     */
    public void action(ActionEvent e)
    {
        // main does the capture itself; with a null main nothing happens.
        if (main != null)
        {
            main.TakeScreenCapture();
        }
    }
}

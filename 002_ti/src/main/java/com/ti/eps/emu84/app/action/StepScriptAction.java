package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * An action that steps through a script from the editor.
 */
public class StepScriptAction extends ACAction
{
    private static final Logger LOG = Logger.getInstance(CloseAction.class);

    protected static final String ACTIONID = "StepScript";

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
    public StepScriptAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.editor = editor;
        this.main = main;
    }

    /**
     * Executes one step of the script.
     * 
     * @param e
     *            the action event
     */
    public void action(ActionEvent e)
    {
    	// Any exception from stepping is logged and swallowed here. The begin and end lines go to
    	// standard output, not to LOG.
    	try {
    		System.out.println("begin of StepScriptAction");
    		// With a null editor nothing is stepped, but both lines still print.
    		if (editor != null)
    		{
    			editor.stepScript();
    		}
    		System.out.println("end of StepScriptAction");
    	} catch (Exception error)
    	{
    		LOG.error("Playing step:",error);
    	}
    }
}

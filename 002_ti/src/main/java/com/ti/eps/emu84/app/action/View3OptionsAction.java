/*
 * Action that opens the options dialog through the main form it was built with. If that form is
 * null, the action does nothing.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

//*****************************************************************************
public class View3OptionsAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(AboutAction.class);
	
    // Action id passed to the base action.
    protected static final String ACTIONID = "View3Option";
    /**
     * Main form that shows the dialog; it may be null, and action() checks for that before every
     * call.
     */
    protected ApplicationMainForm m_main;
    
    //*************************************************************************
    /**
     * Constructor
     */
    public 
    View3OptionsAction( JFrame parentFrame, ApplicationMainForm main )
    {
        super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame );
        m_main = main;
    }
    
    //*************************************************************************
    @Override
    public void action(ActionEvent e)
    {
        if (m_main != null)
        {
        	// The dialog itself is built and shown by the main form; this action only forwards the
        	// request.
        	m_main.showView3OptionDialog();
        }
    }

}

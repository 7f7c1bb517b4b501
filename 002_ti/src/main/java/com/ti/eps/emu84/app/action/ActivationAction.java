/*
 * Menu action that starts license activation. It records in a class-wide flag that activation was
 * requested, prints a console note, and asks the main form's license object to launch the
 * activation client.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ActivationAction extends ACAction {

	private static final long serialVersionUID = -4530756148782104144L;
	protected static final String ACTIONID = "Activation";
	private JFrame m_ParentFrame;
	/**
	 * Static, so every instance shares it; it starts false, and the only shown setter is action,
	 * which sets it to true.
	 */
	private static Boolean m_afterActivation  = false;
	
	/**
	 * Lets other code check whether activation was requested at any point while the program is
	 * running.
	 */
	public static Boolean isAfterActivation() {		 
		return m_afterActivation;
	}
	
	private static void setAfterActivation(Boolean val){		 
		m_afterActivation = val;
		
	}
	
	/** Constructor for the action
     *
     * @param parentFrame parentFrame owner of this action
     */
    public ActivationAction(JFrame parentFrame)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);        
        m_ParentFrame = parentFrame;
    }
    
    @Override
	public void action(ActionEvent e) {
		setAfterActivation(true);		
		System.out.println("App has been activated... ");		
		ApplicationMainForm.getInstance().getLicense().launchClientActivator();		
		
	}
    
}

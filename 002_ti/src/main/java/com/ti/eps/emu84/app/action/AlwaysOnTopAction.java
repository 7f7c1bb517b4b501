/*
 * Menu action that toggles the parent frame's always-on-top state each time it fires, and keeps
 * the current state in an instance field.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class AlwaysOnTopAction extends ACAction {

	private static final long serialVersionUID = -4530756148782104144L;
	protected static final String ACTIONID = "AlwaysOnTop";
	private JFrame m_ParentFrame;
	/**
	 * The state as this action last set it. It starts false, so the first call turns always-on-top
	 * on, and it does not track changes made through other paths.
	 */
	private boolean isOnTop = false; 
	/** Constructor for the action
     *
     * @param parentFrame parentFrame owner of this action
     */
    public AlwaysOnTopAction(JFrame parentFrame)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        m_ParentFrame = parentFrame;
    }
	@Override
	public void action(ActionEvent e) {
		if(m_ParentFrame!=null){
			if(isOnTop){
				isOnTop =false;
				m_ParentFrame.setAlwaysOnTop(isOnTop);
			}else{
				isOnTop =true;
				m_ParentFrame.setAlwaysOnTop(isOnTop);
			}
			
		}else {
			// Without a frame, the toggle state is left as it is.
			System.out.println("Always on top couldn't set");
		}
	}

	
}

/*
 * Menu action that switches the main form to the emulator pane named by the size given at
 * construction, then has the form reset its face for that size.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ACSizeAction extends ACAction{

	protected String m_sizeName;
	protected ApplicationMainForm main = null;
	
	public ACSizeAction(String actionId, String sizeName, ApplicationMainForm main, JFrame parentFrame){
		super(actionId, ResourceManagement.getAPP_NAME(), parentFrame);
		this.m_sizeName = sizeName;
		this.main = main;
	}
	@Override
	public void action(ActionEvent e) {
		// The form passed to the constructor must be non-null, because it is used here without a
		// check.
		main.setEmuPane(m_sizeName);
		main.resetSizeFace();
	}

}

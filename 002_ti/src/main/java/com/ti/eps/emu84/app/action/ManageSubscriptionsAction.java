package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Manage Subscriptions Action
 * 
 */
@SuppressWarnings("serial")
public class ManageSubscriptionsAction extends ACAction {

	/**
	 * Constructor
	 * 
	 * @param actionId
	 *            - action id
	 */
	public ManageSubscriptionsAction(String actionId) {
		// The caller supplies the action id; the parent is always the main frame.
		super(actionId, ResourceManagement.getAPP_NAME(), ApplicationMainForm.m_mainFrame);
	}

	/**
	 * Default Action, does nothing
	 */
	@Override
	public void action(ActionEvent e) {
	}
}

/*
 * Menu action that changes the emulator view by passing the event to SkinsManagement, but only
 * when the event's action command differs from the current view recorded in SkinsConfig.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.SkinsManagement;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class ACViewAction extends ACAction{


	private static final long serialVersionUID = 1L;
	/**
	 * Public static flag shared across classes: this action sets it to 1 before each view change,
	 * and CopyAction sets it to 0.
	 */
	public static int cVersion = 1;
	private static final Logger LOG = Logger.getInstance(ACViewAction.class);
	public ACViewAction(String actionId) {
		super(actionId, ResourceManagement.getAPP_NAME(),ApplicationMainForm.m_mainFrame);
	}

	@Override
	public void action(ActionEvent e) {
		// Picking the view that is already active is ignored, so changeAction is not called.
		if(!e.getActionCommand().equals(SkinsConfig.getCurrentView())) {
			cVersion = 1;
	        SkinsManagement.changeAction(e);
		}
	}

}

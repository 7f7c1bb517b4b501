/*
 * Menu action that recolors the emulator face. Its own action id is the color value given to the
 * main form's emulator pane, so one class serves every color entry.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class ACColorAction extends ACAction{

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getInstance(ACColorAction.class);
	public ACColorAction(String actionId) {
		super(actionId, ResourceManagement.getAPP_NAME(), ApplicationMainForm.m_mainFrame);
	}

	@Override
	public void action(ActionEvent e) {
		LOG.debug("Color Action took place.");
		ApplicationMainForm.getInstance().getEmuPane().setFaceColor(getActionId());
		// Icons are refreshed after the face changes so that they match the new color.
		ApplicationMainForm.getInstance().updateIcons();
	}

}

/*
 * Opens the URL returned by SDAUtil.getPurchaseUrl in the system's default browser. The caller
 * chooses the action id, and the main frame serves as parent.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.util.GuiUtils;
import com.ti.eps.sda.SDAUtil;

import java.awt.event.ActionEvent;

public class PurchaseNowAction extends ACAction 
{

	public PurchaseNowAction( String actionId ) 
	{
		super( actionId, ResourceManagement.getAPP_NAME(),
				ApplicationMainForm.m_mainFrame);
	}

	public void action( ActionEvent e ) 
	{
		String url = SDAUtil.getPurchaseUrl();
		GuiUtils.launchDefaultBrowser( url );
	}
}

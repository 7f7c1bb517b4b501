/*
 * Screen-capture window action that copies the window's selected screenshot to the clipboard, but
 * only when that screenshot reports itself as selected.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class CopyScreenShotAction extends ACAction {
	private static final Logger LOG = Logger.getInstance(CopyScreenShotAction.class);
	protected static final String ACTIONID = "CopyScreenShot";
	
	protected ScreenShotWindow screenCaptureWnd;
	
	public CopyScreenShotAction(ScreenShotWindow ssc){
		super(ACTIONID, ResourceManagement.getAPP_NAME(),ssc);
		screenCaptureWnd=ssc;
	}
	@Override
	public void action(ActionEvent e) {
		if(screenCaptureWnd!=null){
			// getSelectedScreenShot is called twice, and each call must return a non-null
			// screenshot, otherwise this line throws.
			if(screenCaptureWnd.getSelectedScreenShot().isSelected()){
				screenCaptureWnd.getSelectedScreenShot().CopyToClipboard();
			}
		}
	}

}

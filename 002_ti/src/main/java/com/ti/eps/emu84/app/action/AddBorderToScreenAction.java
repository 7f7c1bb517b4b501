/*
 * Screen-capture window action that adds a border to the capture and then marks a screenshot from
 * the window's shared history list as selected.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShot;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class AddBorderToScreenAction extends ACAction {
	private static final Logger LOG = Logger.getInstance(AddBorderToScreenAction.class);
	protected static final String ACTIONID = "AddBorderToScreenCapture";
	protected ScreenShotWindow screenCaptureWnd;
	
	public AddBorderToScreenAction(ScreenShotWindow ssc){
		super(ACTIONID, ResourceManagement.getAPP_NAME(),ssc);
		screenCaptureWnd=ssc;
	}
	@Override
	public void action(ActionEvent e) {
		
		if(screenCaptureWnd!=null){
			
			screenCaptureWnd.addBorder();
			
			// Reads the entry just before indexToScreenShotHistory: with an index of 3, the
			// element at position 2 is used. The index must lie between 1 and the list size.
			Object tempObj = ScreenShotWindow.screenShotsList.getModel().getElementAt(ScreenShotWindow.indexToScreenShotHistory-1);
			// Entries that are not ScreenShot objects are skipped, and nothing is selected.
			if (tempObj instanceof ScreenShot) {
				ScreenShot tempshot = (ScreenShot)tempObj;
				tempshot.selected();
			}
			
			
		}
	}

}

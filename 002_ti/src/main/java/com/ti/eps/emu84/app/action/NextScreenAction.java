/*
 * Moves the screen capture window to its next capture when the action fires.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

/**
 * Next Screen Capture Action
 * 
 */
@SuppressWarnings("serial")
public class NextScreenAction extends ACAction {
	private static final Logger LOG = Logger.getInstance(NextScreenAction.class);
	
	/**
	 * Action id
	 */
	protected static final String ACTIONID = "NextScreenCapture";

	/**
	 * Screen Capture Window
	 */
	protected ScreenShotWindow screenCaptureWnd;

	/**
	 * Constructor
	 * 
	 * @param ssc
	 *            Screen Capture Window
	 */
	public NextScreenAction(ScreenShotWindow ssc) {
		super(ACTIONID, ResourceManagement.getAPP_NAME(), ssc);
		this.screenCaptureWnd = ssc;
	}

	public void action(ActionEvent e) {
		// Without a window the action does nothing.
		if (this.screenCaptureWnd != null) {
			this.screenCaptureWnd.next();
		}
	}
}

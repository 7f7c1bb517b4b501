/*
 * Steps the screenshot window back one capture by calling its prev method. The same window also
 * serves as the action's parent, passed to ACAction in the constructor.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class PreviousScreenAction extends ACAction
{
	/** Logger */
    private static final Logger LOG = Logger.getInstance( PreviousScreenAction.class );
    
	protected static final String ACTIONID = "PrevScreenCapture";
	
	protected ScreenShotWindow  screenCaptureWnd;


	public PreviousScreenAction( ScreenShotWindow ssc)
	{
		super( ACTIONID, ResourceManagement.getAPP_NAME(), ssc );
		this.screenCaptureWnd = ssc;
	}


	public void action( ActionEvent e )
	{
		// Skips the step when the constructor received a null window.
		if (screenCaptureWnd != null)
		{ 
			screenCaptureWnd.prev();
		}
	} 
}

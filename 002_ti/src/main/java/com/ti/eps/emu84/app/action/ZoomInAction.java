/*
 * Action that asks a screenshot window to zoom in. The same window is both the parent frame passed
 * to the base action and the target of the zoom.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

//*****************************************************************************
public class ZoomInAction extends ACAction
{
	private static final Logger LOG = Logger.getInstance(ZoomInAction.class);
    // Action id passed to the base action.
    protected static final String ACTIONID = "ZoomIn";
    /**
     * Window to zoom; if it is null, action() is a no-op.
     */
    protected ScreenShotWindow screenCaptureWnd;
    
    //*************************************************************************
    /**
     * Constructor
     * @param ssc
     */
    public 
    ZoomInAction( ScreenShotWindow ssc )
    {
        super( ACTIONID, ResourceManagement.getAPP_NAME(), ssc );
        screenCaptureWnd = ssc;
    }
    
    //*************************************************************************
    @Override
    public void action(ActionEvent e)
    {
        // The zoom step and any limits on it are handled by the window itself.
        if(screenCaptureWnd != null)
        	screenCaptureWnd.zoomIn();
    }
}

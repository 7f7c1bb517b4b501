/*
 * Menu action that shows the ScreenShotWindow's capture history. It passes a ratio chosen from the
 * calculator model that Version reports. A null window makes the action do nothing.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class ThumbnailsViewAction extends ACAction
{
    private static final Logger LOG = Logger.getInstance(ThumbnailsViewAction.class);

    protected static final String ACTIONID = "ViewThumbnails";

    protected ScreenShotWindow screenCaptureWnd;

    public ThumbnailsViewAction(ScreenShotWindow ssc)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), ssc);
        this.screenCaptureWnd = ssc;
    }

    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            // College and MV30X models use a 1:1 ratio
            if (Version.isCollege() || Version.isMV30X34() || Version.isMV30XPro())
            {
                // For example, when Version.isMV30XPro() is true the call receives 1.0. When none
                // of the three checks hold, the else branch passes 2.0.
                screenCaptureWnd.ShowScreenCaptureHistory(1.0);
            }
            else
            {
                // if not College, just a 2:1 ratio will be fine
                screenCaptureWnd.ShowScreenCaptureHistory(2.0);
            }
        }
    }
}

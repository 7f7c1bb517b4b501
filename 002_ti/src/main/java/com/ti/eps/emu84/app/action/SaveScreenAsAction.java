/*
 * Menu action that calls saveAs on the ScreenShotWindow given at construction, which is also the
 * component passed to the base action. With a null window, the event is ignored.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class SaveScreenAsAction extends ACAction
{
    private static final Logger LOG = Logger.getInstance(SaveScreenAsAction.class);

    protected static final String ACTIONID = "SaveScreenCaptureAs";

    protected ScreenShotWindow screenCaptureWnd;

    public SaveScreenAsAction(ScreenShotWindow ssc)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), ssc);
        this.screenCaptureWnd = ssc;
    }

    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            screenCaptureWnd.saveAs();
        }
    }
}

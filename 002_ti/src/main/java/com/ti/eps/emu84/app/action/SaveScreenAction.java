/*
 * Menu action that, when triggered, asks the ScreenShotWindow given at construction to save. That
 * window is also the component passed to the base action. With a null window, the action does
 * nothing.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScreenShotWindow;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

public class SaveScreenAction extends ACAction
{
    private static final Logger LOG = Logger.getInstance(SaveScreenAction.class);

    protected static final String ACTIONID = "SaveScreenCapture";

    protected ScreenShotWindow screenCaptureWnd;

    public SaveScreenAction(ScreenShotWindow ssc)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), ssc);
        this.screenCaptureWnd = ssc;
    }

    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            screenCaptureWnd.save();
        }
    }
}

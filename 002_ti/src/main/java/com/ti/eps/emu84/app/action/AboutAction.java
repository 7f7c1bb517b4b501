package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.SDA.AboutDialog;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * AboutAction class for opening the "About" dialog of ti-graphing calculator emulator
 */
public class AboutAction extends ACAction
{
    private static final Logger LOG = Logger.getInstance(AboutAction.class);    
    protected static final String ACTIONID = "About";

    public AboutAction(JFrame parentFrame){
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
    }
    
    /** invoke the action performed
     * @param ev The event which invoke the action
     */
    public void action(ActionEvent ev)
    {
        // Exceptions from building or showing the dialog are logged and swallowed. Errors are not
        // caught and still propagate.
        try
        {
        	// The dialog is owned by the main form singleton, not by the parent frame passed to
        	// the constructor.
        	AboutDialog ad = new AboutDialog(ApplicationMainForm.getInstance());
        	ad.setVisible(true);
        }
        catch (Exception ex)
        {
            LOG.error("Issue when loading help."+ex);
        }
        
    }
}

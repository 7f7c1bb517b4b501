/*
 * Shows the reminder settings dialog through SDARemSettingsDialog.showDialog. The action itself is
 * bound to the main frame. Any exception while showing the dialog is logged and goes no further.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.sda.gui.SDARemSettingsDialog;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

/**
 * Action for opening up the reminder settings gui
 * 
 */
public class ReminderSettingsAction extends ACAction
{
	/** Logger */
    private static final Logger LOG = Logger.getInstance( ReminderSettingsAction.class );
	
	public ReminderSettingsAction( String actionId ) 
	{
		super( actionId, ResourceManagement.getAPP_NAME(), ApplicationMainForm.m_mainFrame);
	}

	/**
     * Open the dialog
     */
	public void action( ActionEvent e )
	{
		try
		{
			SDARemSettingsDialog.showDialog();
		}
		catch (Exception ex)
		{
			// Nothing is rethrown or shown here, so the failure appears only in the log.
			LOG.error("Issue loading Rem Dialog", ex);
		}
	}
}

/*
 * Action that makes one screen the selected one in its multi-screen view. The screen is first
 * given the action's own id as its screen id, and then the view is asked to select it.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.MultiScreenView;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.View3Screen;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

//*****************************************************************************

public class View3ScreenSelectionAction extends ACAction
{
	private View3Screen m_v3s;
	//*************************************************************************	
    public View3ScreenSelectionAction( String actionId, View3Screen v3s, JFrame parentFrame )
    {
    	super( actionId, ResourceManagement.getAPP_NAME(), parentFrame );
    	m_v3s = v3s;
    }
    
    //*************************************************************************
    public void action( ActionEvent e )
    {
    	// Either guard returns silently when the screen or its view is absent.
    	if(m_v3s == null)
    		return;
    	
    	if(m_v3s.getMultiScreenView() == null)
    		return;
    	
    	MultiScreenView msv = m_v3s.getMultiScreenView();
    	// The id is set before selectScreen is called, so the screen already carries it when the
    	// view selects it.
    	m_v3s.setScreenID(actionId);
    	msv.selectScreen(m_v3s);
    	
    }

}

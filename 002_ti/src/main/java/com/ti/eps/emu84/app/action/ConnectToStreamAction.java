/*
 * Menu action that toggles the emulator's link to a USB stream. When disconnected, it shows a
 * StreamSelectionDialog, then on a worker thread connects the emulator to the chosen stream, adds
 * a suffix to the frame title, and switches its id to the disconnect id. When connected, it undoes
 * all three. Both workers lock on this action instance, and title changes are posted to the Swing
 * event thread.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.link.StreamSelectionDialog;
import com.ti.eps.link.TIUsbStream;
import com.ti.util.TIAppResources;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * ConnectToStreamAction class for opening the stream selection dialog.
 */
public class ConnectToStreamAction extends ACAction
{
    private static final long serialVersionUID = -9028885970992373579L;
    protected final static TIAppResources RES = ResourceManagement.getResources();

    protected static final String CONNECT_ACTIONID = "ConnectToStream";
    protected static final String DISCONNECT_ACTIONID = "DisconnectStream";
    /**
     * A space followed by the localized text; the same string is added on connect and removed with
     * replaceFirst on disconnect.
     */
    protected static final String connectedSuffix =
    	" " + RES.getString("StreamSelectionDialog.ConnectedSuffix", "###");

    protected IApplicationMain m_app = null;
    
    /** Constructor for the action
     *
     * @param parentFrame parentFrame owner of this action
     */
    public ConnectToStreamAction(JFrame parentFrame, IApplicationMain app)
    {
        super(CONNECT_ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
       m_app =app;
    }

    /**
     * Starts false. Disconnecting clears it on the calling thread, while connecting sets it on the
     * worker thread.
     */
    boolean m_bConnected = false;
    public boolean isConnected() { return m_bConnected; }
    
    /** invoke the action performed
     * @param ev The event which invoke the action
     */
    public void action(ActionEvent ev)
    {
    	// The id and flag are reset before the worker starts, so a second click right away takes
    	// the connect path.
    	if (m_bConnected)
    	{
            setActionId(CONNECT_ACTIONID);
    		m_bConnected = false;
    		new Thread() { public void run(){ 
                	synchronized(ConnectToStreamAction.this) {
                		SwingUtilities.invokeLater(new Runnable() { public void run() { 
                			parentFrame.setTitle(
                				parentFrame.getTitle().replaceFirst(connectedSuffix, "")); 
                			} });
                		m_app.getEmuPane().getEmulator().ConnectToStream(null); 
                	}
            }}.start();
    	} else {
    		final StreamSelectionDialog dlg = new StreamSelectionDialog(parentFrame);
    		dlg.setVisible(true);
    		new Thread() { public void run(){ 
            	synchronized(ConnectToStreamAction.this) {
            		// A null stream means nothing was chosen: the title, id and flag stay
            		// unchanged, but the dialog is still disposed.
            		TIUsbStream selectedStream = dlg.getChosenStream();
            		if (selectedStream!=null)
            		{
		        		SwingUtilities.invokeLater(new Runnable() { public void run() { 
			        		parentFrame.setTitle(parentFrame.getTitle() + connectedSuffix); 
			        		} });
		                setActionId(DISCONNECT_ACTIONID);
		        		m_bConnected = true;
		        		m_app.getEmuPane().getEmulator().ConnectToStream(selectedStream); 
            		}
	        		dlg.dispose(); 
            	}
        }}.start();
    	}
    }
}

/*
 * Counterpart to EmulatorKeyPressAction: it is built from a key and the main form, takes the key's
 * text as its ID, and releases that key on the emulator pane when fired. The getters expose the
 * key and the form so callers can tell which key an instance handles.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.IApplicationMain;

import java.awt.event.ActionEvent;

public class EmulatorKeyReleaseAction extends ACAction 
{

	protected IApplicationMain appMainForm = null;
	protected TIEmulatorKey emulatorKey = null;

	public EmulatorKeyReleaseAction( TIEmulatorKey key, String appName, IApplicationMain appMain ) 
	{
		super( key.toString(), appName, appMain.getMainFrame() );
		
		appMainForm = appMain;
		emulatorKey = key;
	}
	
	@Override
	public void action( ActionEvent e ) 
	{
		appMainForm.getEmuPane().releaseKey( emulatorKey );
	}

	/**
	 * @return Returns the emulatorKey.
	 */
	public TIEmulatorKey getEmulatorKey() {
		return emulatorKey;
	}

	/**
	 * @return Returns the appMainForm.
	 */
	public IApplicationMain getAppMainForm() {
		return appMainForm;
	}
	
	
}

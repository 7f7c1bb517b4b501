/*
 * Turns one emulator key into an action whose ID is the key's text. Firing it presses that key
 * down on the main form's emulator pane, and EmulatorKeyReleaseAction lifts it again.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.IApplicationMain;

import java.awt.event.ActionEvent;

public class EmulatorKeyPressAction extends ACAction 
{
	
	protected IApplicationMain appMainForm = null;
	protected TIEmulatorKey emulatorKey = null;
	
	public EmulatorKeyPressAction( TIEmulatorKey key, String appName, IApplicationMain appMain ) 
	{
		// Both key and appMain are dereferenced here, so neither may be null.
		super( key.toString(), appName, appMain.getMainFrame() );
		
		appMainForm = appMain;
		emulatorKey = key;
	}
	
	@Override
	public void action( ActionEvent e ) 
	{
		appMainForm.getEmuPane().pushKeyDown( emulatorKey );
	}
}

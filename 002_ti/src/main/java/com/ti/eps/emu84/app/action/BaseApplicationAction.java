/*
 * Abstract base for actions that keep a reference to the application's ApplicationState
 * controller. actionPerformed passes control to doActionPerformed, whose default only closes any
 * open menu; subclasses override it and reach the controller through getController.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.emu84.app.ApplicationState;
import com.ti.util.ApplicationAbstractAction;
import com.ti.util.MnemonicInfo;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;

public abstract class BaseApplicationAction extends ApplicationAbstractAction
{
	/**
	 * Set by either constructor; nothing here checks it for null.
	 */
	ApplicationState m_controller = null;
	public BaseApplicationAction(ApplicationState as, String label, Icon smallIcon, Icon mediumIcon, String longDescription, KeyStroke accelerator, MnemonicInfo mnemonic)
	{
		super(label, smallIcon, mediumIcon, longDescription, accelerator, mnemonic);
		m_controller = as;
	}
	/**
	 * Same as the first constructor, but also passes a tooltip to the superclass.
	 */
	public BaseApplicationAction(ApplicationState as, String label, String tooltip, Icon smallIcon, Icon mediumIcon, String longDescription, KeyStroke accelerator, MnemonicInfo mnemonic)
	{
		super(label, tooltip, smallIcon, mediumIcon, longDescription,accelerator, mnemonic);
		m_controller = as;
	}
	public void actionPerformed(ActionEvent evt)
	{
		// Any Throwable is rethrown unchanged, so callers see the same failure as they would
		// without the try block.
		try 
		{
			doActionPerformed(evt);		
		}
		catch(Throwable t)
		{
			throw t;
		}
	}
	/**
	 * An override that skips the super call leaves the menu selection path in place, so a menu may
	 * stay open.
	 */
	protected void doActionPerformed(ActionEvent evt)
	{
		// clear the selected path so that the menu does not remain open.
		MenuSelectionManager.defaultManager().clearSelectedPath();

	}

	protected ApplicationState getController(){return m_controller;}
}

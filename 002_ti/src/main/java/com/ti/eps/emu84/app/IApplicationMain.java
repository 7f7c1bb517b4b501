package com.ti.eps.emu84.app;

import javax.swing.JFrame;

/**
 * This interface provides access to key elements of the ApplicationMainForm
 * 
 *
 */
public abstract interface IApplicationMain
{

	/**
	 * Action source used for the license check.
	 */
	public static TIActionSource licenseCheck = new TIActionSource();

	/**
	 * Returns the EmuPane reference
	 * 
	 * @return EmuPane
	 */
	public EmuPane getEmuPane();

	/**
	 * Force ResetEmulator
	 */
	public void ResetEmulator();

	/**
	 * Force ResetSize
	 */

	public void resetSize();

	/**
	 * Force exit application
	 */

	public void exitApp();

	/**
	 * Force get mainframe
	 */

	public JFrame getMainFrame();

	/**
	 * Force get the status of the license
	 * 
	 */
	public void getLicenseStatus();

}

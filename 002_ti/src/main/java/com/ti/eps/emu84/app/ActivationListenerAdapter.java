/*
 * Reacts to a successful activation: it disables the activation menu, refreshes the title, records
 * the activated state that Activation.launch reads, and resumes the emulator if one exists.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.activation.ActivationListener;

import java.awt.event.ActionEvent;

class ActivationListenerAdapter implements ActivationListener
{
    public void actionPerformed(ActionEvent e)
    {
    	Activation.setActivationMenuEnabled(false);
    	Activation.setApplicationTitle();
		Activation.setSoftwareActivated(true);
        if (EmuPane.getTIEmulator() != null)
        {
            EmuPane.getTIEmulator().Continue();
        }
    }
}

package com.ti.eps.emu84.app.svg;

/**
 * Event that comes whenever we have a request to set the
 * state of button to pressed or released
 */
public class UpdateACSVGButtonEvent {

    //Callback button.
    private ACSVGButton button=null;
	
    //Represents the state in which we need to have a button either activated or not
	boolean f_activate=false;
	
	/**
	 * Constructor
	 * @param btn Button to activate
	 */
	public UpdateACSVGButtonEvent(ACSVGButton btn, boolean activate)
	{
		// The button is stored as given, null included. activate true asks for the pressed state,
		// false for released.
		button=btn;
		this.f_activate=activate;
	}
	
	/**
	 * Button getter
	 * @return The button contained in this event.
	 */
	public ACSVGButton getACSVGButton()
	{
		return button;
	}
	
	/**
	 * Method indicatting whether we are away to activate this button
	 * or keep it deactivated.
	 * @return True if the button contained in this event needs to be activated.
	 */
	public boolean IsToActivate()
	{
		return this.f_activate;
	}
	
}

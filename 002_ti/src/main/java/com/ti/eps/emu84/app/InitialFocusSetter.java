package com.ti.eps.emu84.app;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Automatic Focus Setting for new windows
 * 
 *
 */
class InitialFocusSetter
{

	/**
	 * Set the initial focus on the specified dialog's window
	 * 
	 * @param window
	 *            Window: the window to get control focus
	 * @param component
	 *            Component: the component to be focussed
	 */
	public static void setInitialFocus(Window window, Component component)
	{
		// Focus is requested only once the window has opened, since a component that is not yet
		// displayed cannot take focus.
		window.addWindowListener(new FocusSetter(component));
	}

	/**
	 * FocusSetter: Custom windows listener
	 */
	static public class FocusSetter extends WindowAdapter
	{
		Component focusedComponent;

		FocusSetter(Component c)
		{
			focusedComponent = c;
		}

		// Whenever the dialog is opened, set the focus on the item specified
		public void windowOpened(WindowEvent e)
		{
			focusedComponent.requestFocus();
			// The listener removes itself after one use, so focus is set only on the first open
			// and the component reference is dropped.
			e.getWindow().removeWindowListener(this);
		}

	}// FocusSetter

}

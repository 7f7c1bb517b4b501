package com.ti.eps.emu84.util;

import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.TIAppResources;
import com.ti.util.TIOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

//////////////////////////////////////////////////////////////////////////////
// Class UserRegistration:
//      Provides user registration dialogs.
//
//////////////////////////////////////////////////////////////////////////////
public class UserRegistration {

	/////////////////////////////////////////////////////////////////////////////
	// private constructor
	private UserRegistration() {
	}

	// /////////////////////////////////////////////////////////////////////////////
	// boolean registrationSequence()
	// returns true for "remind me later" option
	public static boolean registrationSequence( JFrame frame )
	{
		// get resources
		TIAppResources r = ResourceManagement.getResources();

		// param 1: parent frame
		// param 2: prompt string
		// param 3: title string
		// param 4: option pane type (OK Cancel, YES NO, etc)
		// param 5: mesage type (information, warning, error, etc)
		// param 6: icon
		// param 7: options
		// param 8: initially selected option

		Object[] options = { r.getString( "Register.Now" ), r.getString( "Register.Later" ), r.getString( "Register.Don't" ) };

		// Returns the index of the chosen option: 0 Now, 1 Later, 2 Don't. Closing the dialog
		// returns CLOSED_OPTION.
		int n = TIOptionPane.showOptionDialog( frame, r.getString( "Prompt.Registration" ), r.getString( "Register.Title" ),
		        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0] );

		// Register.Now selected
		if ( n == JOptionPane.YES_OPTION )
		{
			// Launches through explorer.exe. A failure to start it is printed and otherwise
			// ignored.
			String[] cmdArray = new String[2];
			cmdArray[0] = "explorer.exe";
			cmdArray[1] = "http://registration.example/response";

			try
			{
				Runtime.getRuntime().exec( cmdArray );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}

		// Index 1 is "Register.Later". Every other choice, including closing the dialog, returns
		// false.
		return ( n == 1 );
	}
	
}

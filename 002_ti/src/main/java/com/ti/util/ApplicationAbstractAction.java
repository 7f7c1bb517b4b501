package com.ti.util;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * ApplicationAbstractAction extends AbstractAction to implement
 * multiple icon values;
 */
public abstract class ApplicationAbstractAction extends AbstractAction {
	/** Key used in accessing the medium icon field. */
	public static final String MEDIUM_ICON = "MediumIcon";

	/** Key used in accessing the large icon field. */
	public static final String LARGE_ICON = "LargeIcon";
	
	/** Key used in accessing the mnemonic index. */
	public static final String MNEMONIC_INDEX = "MnemonicIndex";


	/**
	 * Direct construction constructor for ApplicationAbstractAction.
	 *
	 * This constructor takes all of the information needed to construct the
	 * action for an action in a menu or on a toolbar.
	 *
	 * @param label The text of the menu item
	 * @param smallIcon The small version of the icon for a toolbar
	 * @param mediumIcon The medium version of the icon for a toolbar.
	 * @param longDescription Status line description
	 * @param accelerator Keyboard accelerator for the action
	 * @param mnemonic Alt key accelerator for the action.
	 */
	public ApplicationAbstractAction(String label, 				// Action <name>
									 Icon smallIcon, 				// small icons
									 Icon mediumIcon, 				// medium icons
									 String longDescription, 		// status line description
									 KeyStroke accelerator,		// accelereators
									 MnemonicInfo mnemonic	// mnemonic
	){
		// AbstractAction stores the label as NAME and the small icon as SMALL_ICON.
		super(label, smallIcon);
		putValue(MEDIUM_ICON, 				mediumIcon);
		// Both the medium and the large key hold the medium icon.
		putValue(LARGE_ICON, 				mediumIcon);
		// The label serves as the tooltip unless the tooltip constructor overrides it.
		putValue(SHORT_DESCRIPTION, 		label);
		putValue(LONG_DESCRIPTION, 			longDescription);
		putValue(ACCELERATOR_KEY, 			accelerator);
		
		// mnemonic must not be null. Only the fields it marks as set are stored; unset ones leave
		// their keys absent.
		if (mnemonic.isSetMnemonic())  {
			putValue(MNEMONIC_KEY,				mnemonic.getMnemonic());
		}
		
		if (mnemonic.isSetDisplayedMnemonicIndex())  {
			putValue(MNEMONIC_INDEX,			mnemonic.getSetDisplayedMnemonicIndex());
		}
	}

	/**
	 * Direct construction constructor for ApplicationAbstractAction.
	 *
	 * This constructor takes all of the information needed to construct the
	 * action for an action in a menu or on a toolbar.
	 *
	 * @param label The text of the menu item
	 * @param tooltip Toolbar item description
	 * @param smallIcon The small version of the icon for a toolbar
	 * @param mediumIcon The medium version of the icon for a toolbar.
	 * @param longDescription Status line description
	 * @param accelerator Keyboard accelerator for the action
	 * @param mnemonic Alt key accelerator for the action.
	 */
	public ApplicationAbstractAction(String label, 				// Action <name>
									 String tooltip,			// The tool tip text
									 Icon smallIcon, 				// small icons
									 Icon mediumIcon, 				// medium icons
									 String longDescription, 		// status line description
									 KeyStroke accelerator,		// accelereators
									 MnemonicInfo mnemonic		// mnemonic
	){
		this (label, 
				smallIcon,
				mediumIcon,
				longDescription,
				accelerator,
				mnemonic
		);
		
		// This runs after the delegated constructor, so the given tooltip replaces the label
		// written there.
		putValue(SHORT_DESCRIPTION, 		tooltip);
	}
}

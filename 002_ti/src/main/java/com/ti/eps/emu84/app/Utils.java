package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;
import com.ti.util.TIOptionPane;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.xml.sax.SAXException;

/**
 * This is a class providing some utility methods.
 *
 */

public class Utils {
	
	/**
	 * Lower case, because getExtension lower-cases what it returns, so these compare directly.
	 */
	public final static String jpeg = "jpeg";
	public final static String jpg = "jpg";
	public final static String gif = "gif";
	public final static String tiff = "tiff";
	public final static String tif = "tif";
	public final static String png = "png";

	public final static String jpg_dsc = "*.jpg, *.jpeg";
	public final static String tif_dsc = "*.tiff, *.tif";
	public final static String gif_dsc = "*.gif";
	public final static String png_dsc = "*.png";

	/**
	 * createImageIcon hard-codes the same prefix as IMAGE_PATH, so change both together.
	 */
	public static final String RESOURCE_PATH = "/resources/";
	public static final String IMAGE_PATH = RESOURCE_PATH + "images/";
	
	public static final String UPDATETRIMODEVIEW = "Update Tri-mode View";
	public static final String SELECTED_SCREEN_SHOT = "Selected Screen Shot";
	
	public static final String CTRL_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Ctrl Selected Screen Shot For Capture Wnd";
	public static final String SHIFT_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Shift Selected Screen Shot For Capture Wnd";
	public static final String CTRL_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Ctrl Selected Screen Shot For ScreenShot";
	public static final String SHIFT_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Shift Selected Screen Shot For ScreenShot";
	
	private static final Logger LOG = Logger.getInstance(Utils.class);
	
	// User interface state option

	public static final int READY_STATE = 0;

	public static final int RECORDING_STATE = 1;

	public static final int PLAYING_STATE = 2;

	public static final int PAUSE_STATE = 3;

	public static final int GRAYOUTALL_STATE = 4;

	public static final int STEP_FROMPAUSE_STATE = 5;

	public static final int STEP_FROMREADY_STATE = 6; 

	public static final int NO_SCREENSHOT_STATE = 0;

	public static final int SINGLE_SCREENSHOT_SELECTED_STATE = 1;

	public static final int MULTIPLE_SCREENSHOT_SELECTED_STATE = 2; 
	
	
	/**
	 * Codes 0 to 5 follow the same order as View3OptionsDialog.actionOrder.
	 */
	public static final int EQUATION = 0x0;
	public static final int TABLE = 0x1;
	public static final int GRAPH = 0x2;
	public static final int STATPLOT = 0x3;
	public static final int LIST = 0x4;
	public static final int WINDOW = 0x5;
	
	public static final String NM_EQUATION ="Equation";
	public static final String NM_TABLE = "Table";
	public static final String NM_GRAPH = "Graph";
	public static final String NM_STATPLOT = "StatPlot";
	public static final String NM_LIST = "List";
	public static final String NM_WINDOW = "Window";
	
	/**
	 * Number of screens in the multi-screen view; View3OptionsDialog uses a literal 3.
	 */
	public static final int MultiViewNum = 3;

	/*
	 * Get the extension of a file.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		// Requiring i > 0 makes ".png" return null; the second bound makes "a." return null. For
		// example, "shot.JPG" gives "jpg".
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	public static ImageIcon createImageIcon(String path) {
		// The path is relative to /resources/images/ and is looked up through EmuPane's class.
		java.net.URL imgURL = EmuPane.class.getResource("/resources/images/"+path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	/*
	 * Create a button for use with navigation.
	 * 
	 * @param imageName: Filename of the image used as an icon.
	 * 
	 * @param actionCommand: Action to take when button is selected.
	 * 
	 * @param toolTipText: text to display when hovering over the button.
	 * 
	 * @param altText: Text to use if the image does not exist.
	 */
	public static JButton makeNavigationButton(String imageName,
			String actionCommand, String toolTipText, String altText) {
		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		ImageIcon icon = null;
		// An empty name skips the lookup, so the button shows altText.
		if (!"".equals(imageName)) {
			String imgLocation = imageName + ".png";		
			icon = Utils.createImageIcon(imgLocation);
		}
		// The tooltip is set in both cases; altText only appears when no icon was found.
		if (icon != null) {
			button.setIcon(icon);
		} else {
			button.setText(altText);
		}
		return button;
	}
	
	
	/**
	 * Returns a "default" Action from a JTextComponent by its name.
	 * Typically, one would use this to obtain an Action from a JTextComponent in
	 * order to hook that Action up to some other external component.
	 * 
	 * @param name
	 *            the name of the action to get from the JTextComponent. The
	 *            names are those specified in the javax.swing.text.DefaultEditorKit
	 *            class.
	 * @param textComponent
	 *            the text component to get the action from
	 * @return the action, or null if there is none with that name
	 */
	public static Action getActionByName(String name,
			JTextComponent textComponent) {
		// If two actions share a name, the later one in getActions() wins.
		HashMap actions = new HashMap();
		Action[] actionsArray = textComponent.getActions();
		for (int i = 0; i < actionsArray.length; i++) {
			Action action = actionsArray[i];
			actions.put(action.getValue(Action.NAME), action);
		}
		return (Action) actions.get(name);
	}
	
	/**
	 * Loads a resource icon. There are two ways to resolve the resource
	 * location. If there is a parameter named <code>key + "URL"</code> then
	 * it is converted into a URL, otherwise if there is a parameter named
	 * <code>key + "Resource"</code> then it is loaded as a java resource.
	 * 
	 * @param key
	 *            the modifier key to append to the resource key when resolving
	 *            icon locatin
	 * @return the icon of null if the resource isn't found
	 */
	public static Icon getResourceIcon(String key, TIAppResources resources) {
		Icon icon = null;
		URL iconUrl = null;

		// Try to find the resource URL
		try {

			// The URL form takes precedence. A missing key+"URL" entry throws and is caught below,
			// falling back to key+"Resource".
			String iconUrlStr = resources.getString(key + "URL");
			if (iconUrlStr != null && !"".equals(iconUrlStr)) {
				try {
					iconUrl = new URL(iconUrlStr);
				} catch (Exception e) {
					LOG.warning("Error converting '" + iconUrlStr + "' to a " +
						"URL object in resource '" + key + "URL'", e);
				}
			}
		} catch (MissingResourceException e) {
			if (LOG.isTraceEnabled())
				LOG.trace("tried and failed to get a URL", e);
		}

		// Try to find the resolve the Java resource
		if (iconUrl == null) {
			// The two-argument form returns null instead of throwing when the key is missing.
			String iconResource = resources.getString(key + "Resource",
					null);
			if (iconResource != null && !"".equals(iconResource)) {
				try {
					// A relative name resolves against ACAction's package, not this one.
					iconUrl = ACAction.class.getResource(iconResource);
				} catch (Exception e) {
					LOG.warning("Resource not found '" + iconResource, e);
				}
			}
		}

		// Try to load the resource icon
		if (iconUrl != null) {
			try {
				icon = new ImageIcon(iconUrl);
			} catch (Exception e) {
				LOG.warning("Could not find or load Icon resource at '" +
					iconUrl + "'", e);
			}
		}

		// Null when neither key yields a loadable URL.
		return icon;
	}
	
	//this method throw up a dialog to indicate the kind of(just very simple)  error(s) that happened before the app can continue
	public static void showError(Throwable t, JFrame frame) {
		String errname;
		// FileNotFoundException is an IOException, so it must be tested first or it would get the
		// generic load message.
		if (t instanceof FileNotFoundException) {
			errname = "Error.FileNotFound";
		} else if ((t instanceof SAXException)
				|| (t instanceof IOException)) {
			errname = "Error.LoadFile";
		} else {
			errname = "UnknownError.text";
		}
		// DEFAULT_OPTION gives a single acknowledge button; the return value is not used.
		TIOptionPane.showConfirmDialog(frame,ResourceManagement.getResources().getString(errname), 
				ResourceManagement.getResources().getString("AppName"), 
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}
	
	
	
	
	
}

package com.ti.eps.actioncomponent;

import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;
import com.ti.util.TIAutomation;
import com.ti.util.TIOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * <p>
 * This class implements the Action interface of Java Swing. The final
 * actionPerformed(ActionEvent) delegates to action(ActionEvent), which the
 * subclass must fill in.
 * </p>
 * <p>
 * The properties of an action are read from TIAppResources with the format
 * "Action.ACTION_ID.PROPERTY" for those that are listed below.
 * </p>
 * <ul>
 * <li>Name - name of the action
 * <li>ShortDescription - description of the action that is used for tool tip
 * text
 * <li>AcceleratorKey - Sets the accelerator
 * <li>MnemonicKey - The key that is used with the ALT to mimic a mouse click on
 * the action
 * <li>SmallIcon, MediumIcon, LargeIcon and their "Down" variants - icons loaded
 * from the property suffixed with "URL" or "Resource"
 * </ul>
 */
public abstract class ACAction extends AbstractAction implements TIAutomation {

	/**
	 * The id and app name become part of resource keys of the form "Action.<id>.<property>", so
	 * null and spaces are rejected before anything is read.
	 */
	public ACAction(String action_id, String a_AppName, JFrame parent) {
		super();
		if (action_id == null) {
			throw new IllegalArgumentException("actionId cannot be null");
		}
		if (action_id.indexOf(" ") >= 0) {
			throw new IllegalArgumentException("actionId '" + action_id
					+ "' cannot contain spaces");
		}
		if (a_AppName == null) {
			throw new IllegalArgumentException("appName cannot be null");
		}
		if (a_AppName.indexOf(" ") >= 0) {
			throw new IllegalArgumentException("appName '" + a_AppName
					+ "' cannot contain spaces");
		}
		parentFrame = parent;
		setAppName(a_AppName);
		// resources must exist before setActionId, because that call reads every property through
		// it at once.
		resources = new TIAppResources(a_AppName, Locale.getDefault());
		setActionId(action_id);
	}

	/**
	 * Final so every action gets the same logging and error handling. Any Throwable from
	 * action(e), Errors included, is shown in a dialog over parentFrame instead of reaching the
	 * event thread. preAction and postAction are not run here.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (LOG.isDebugEnabled())
			LOG.debug("Performing Action: " + getActionId());

		// show exception dialog and log the exception
		try {
			action(e);
		} catch (Throwable t) {
			TIOptionPane.showExceptionDialog("UnknownError", parentFrame,
					resources, LOG, t);
		}
	}

	// hook for auxiliary work before the action; not called by actionPerformed
	public void preAction() {

	}

	// this is the the common action that must be filled in for the action event
	public abstract void action(ActionEvent e);

	// hook for auxiliary work after the action; not called by actionPerformed
	public void postAction() {

	}

	public String getActionId() {
		return actionId;
	};

	// the action and the key in the resources must be identical
	public void setActionId(String id) {
		// Changing the id reloads all properties. Icons, accelerator and mnemonic are only put
		// when found, so values from an earlier id stay if the new id lacks them.
		actionId = id;
		putValue(ACTION_COMMAND_KEY, actionId);
		configureFromResources();
	}

	public String getAcceleratorStr() {
		String acceleratorStr = getActionResourceString(ACCELERATOR_KEY, null);
		return acceleratorStr;
	}

	public void configureFromResources() {

		// Without a Name property the id itself is shown.
		String name = getActionResourceString(NAME, actionId);
		putValue(NAME, name);

		String shortDescription = getActionResourceString(SHORT_DESCRIPTION,
				null);
		putValue(SHORT_DESCRIPTION, shortDescription);

		// LONG_DESCRIPTION holds the English name, so getAutoID gives the same id in every locale.
		String autoID = getActionResourceStringEnglish(NAME, actionId);
		// Back up long description with English version.
		putValue(LONG_DESCRIPTION, autoID);

		String acceleratorStr = getActionResourceString(ACCELERATOR_KEY, null);
		if (acceleratorStr != null && acceleratorStr.length() > 0) {
			// KeyStroke.getKeyStroke returns null for a string it cannot parse; it accepts forms
			// like "ctrl shift O".
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorStr));
		}

		// ugly-but-it-works
		String mnemonicStr = getActionResourceString(MNEMONIC_KEY, null);
		if (mnemonicStr != null && mnemonicStr.length() > 0) {
			// The mnemonic is the code of the first character, so the resource should hold the
			// upper-case letter: "F" gives 70, the value of VK_F.
			Integer mnemonicInt = new Integer(mnemonicStr.charAt(0));
			putValue(MNEMONIC_KEY, mnemonicInt);
		}

		// sets the icons according the resource information
		Icon smallIcon = getResourceIcon(SMALL_ICON);
		if (smallIcon != null)
			putValue(SMALL_ICON, smallIcon);
		Icon smallIconDown = getResourceIcon(SMALL_ICON_DOWN);
		if (smallIconDown != null)
			putValue(SMALL_ICON_DOWN, smallIconDown);
		Icon mediumIcon = getResourceIcon(MEDIUM_ICON);
		if (mediumIcon != null)
			putValue(MEDIUM_ICON, mediumIcon);
		Icon mediumIconDown = getResourceIcon(MEDIUM_ICON_DOWN);
		if (mediumIconDown != null)
			putValue(MEDIUM_ICON_DOWN, mediumIconDown);
		Icon largeIcon = getResourceIcon(LARGE_ICON);
		if (largeIcon != null)
			putValue(LARGE_ICON, largeIcon);
		Icon largeIconDown = getResourceIcon(LARGE_ICON_DOWN);
		if (largeIconDown != null)
			putValue(LARGE_ICON_DOWN, largeIconDown);
	}

	/**
	 * Tries the <prefix>URL property first. If that is absent or not a valid URL, it falls back to
	 * <prefix>Resource, a classpath path resolved against this class's package unless it starts
	 * with "/". Returns null when neither yields an image.
	 */
	public Icon getResourceIcon(String resourcePrefix) {
		Icon icon = null;
		URL iconUrl = null;
		String iconUrlStr = getActionResourceString(
				resourcePrefix + "URL", null);
		if (iconUrlStr != null && !"".equals(iconUrlStr)) {
			try {
				iconUrl = new URL(iconUrlStr);
			} catch (Exception e) {
				LOG.warning("Error converting '" + iconUrlStr
						+ "' to a URL object in resource '" + resourcePrefix
						+ "URL" + "'");
			}
		}
		if (iconUrl == null) {
			String iconResource = getActionResourceString(resourcePrefix
					+ "Resource", null);
			if (iconResource != null && !"".equals(iconResource)) {
				try {
					iconUrl = ACAction.class.getResource(iconResource);
				} catch (Exception e) {
					LOG.warning("Resource not found '" + iconResource
							+ "' while initializing '" + actionId + "'", e);
				}
			}
		}
		if (iconUrl != null) {
			try {
				icon = new ImageIcon(iconUrl);
			} catch (Exception e) {
				LOG.warning("Could not find or load Icon resource at '"
						+ iconUrl + "'", e);
			}
		}

		return (icon);
	}

	public String getActionResourceString(String name, String defaultValue) {
		String value = null;
		String propName = "Action." + actionId + "." + name;
		try {
			// defaultValue applies only when the lookup returns null or throws
			// MissingResourceException. A missing key is logged at debug level only.
			value = resources.getString(propName, "");
		} catch (MissingResourceException e) {
			LOG.debug("Couldn't find action property '" + propName + "'", e);
		}
		if (value == null) {
			value = defaultValue;
		}
		return (value);
	}

	public String getActionResourceStringEnglish(String name,
			String defaultValue) {
		String value = null;
		// Same key as getActionResourceString, but always looked up in the English resources.
		String propName = "Action." + actionId + "." + name;
		try {
			value = ResourceManagement.getEnglishResources().getString(
					propName, "");
		} catch (MissingResourceException e) {
			LOG.debug("Couldn't find action en property '" + propName + "'", e);
		}
		if (value == null) {
			value = defaultValue;
		}
		return (value);
	}

	public TIAppResources getAppResources() {
		return resources;
	}

	public void setAppName(String appname) {
		this.appName = appname;
	}

	public String getAppName() {
		return this.appName;
	}

	@Override
	public String getAutoID() {
		String returnVal = null;

		try {
			// If LONG_DESCRIPTION was replaced by a non-String value, the cast fails, a warning is
			// logged and null is returned.
			returnVal = (String) this.getValue(LONG_DESCRIPTION);
		} catch (Exception ex) {
			LOG.warning("Issue getting automation id. - " + actionId, ex);
		}

		LOG.debug("Mago - Automation Id for " + actionId + " - is: "
				+ returnVal);
		return returnVal;
	}

	@Override
	public void setAutoName(Component comp, String name) {
		try {
			comp.setName(name);
		} catch (Exception ex) {
			LOG.error("Issue setting Automation name to component. " + name, ex);
		}
	}

	protected JFrame parentFrame = null;
	protected TIAppResources resources;
	private String appName;
	protected String actionId;

	private static final Logger LOG = Logger.getInstance(ACAction.class);

	public static final String SMALL_ICON_DOWN = "SmallIconDown";
	public static final String MEDIUM_ICON = "MediumIcon";
	public static final String MEDIUM_ICON_DOWN = "MediumIconDown";
	public static final String LARGE_ICON = "LargeIcon";
	public static final String LARGE_ICON_DOWN = "LargeIconDown";
}

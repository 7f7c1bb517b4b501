/*
 * Builds a menu item from an ACAction, optionally padding it with a blank icon and applying a
 * menu-specific mnemonic and the action's accelerator. The constructor lets Swing configure from
 * the action, then reads its own resources (built from the action's resources and the "MenuItem"
 * string) in configureFromResources, and finally names the component with the action's automation
 * id.
 */
package com.ti.eps.actioncomponent;

import com.ti.util.Logger;
import com.ti.util.TIAppResources;
import com.ti.util.TIAutomation;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * ACMenuItem with the known icon
 */
public class ACMenuItem extends JMenuItem implements TIAutomation {

	/**
	 * @param a
	 *          The action for this menu item
	 */
	public ACMenuItem(ACAction a, boolean showicon) {
		super(a);
		m_action = a;
		f_showicon = showicon;
		// Must come before configureFromResources, which reads ForceIcon through getAppResources.
		resources = new TIAppResources(m_action.getAppResources(), "MenuItem");
		configureFromResources(m_action);
		setAutoName(this, getAutoID());
	}

	protected void configurePropertiesFromAction(Action a) {
		super.configurePropertiesFromAction(a);

	}

	protected void configureFromResources(ACAction action) {
		TIAppResources resources = getAppResources();
		// ForceIcon defaults to true, so only an explicit false stops the padding; when padding
		// applies and the action gave no icon, BLANK_ICON fills the icon slot.
		boolean menuIcon = resources.getBoolean("ForceIcon", true);
		if (f_showicon && menuIcon) {
			if (getIcon() == null) {
				setIcon(BLANK_ICON);
			}
		}

		// Looks up Action.<id>.MenuItem.MnemonicKey; only its first character is used as the key
		// code, so "File" gives 'F', 70.
		String mnemonicStr = action.getActionResourceString("MenuItem.MnemonicKey", null);
		if (mnemonicStr != null && mnemonicStr.length() > 0) {
			int mnemonicInt = mnemonicStr.charAt(0);
			this.setMnemonic(mnemonicInt);
		}

		// Set the accelerator
		KeyStroke stroke = (KeyStroke) action.getValue(ACAction.ACCELERATOR_KEY);
		// ACAction stores a KeyStroke only for a non-empty AcceleratorKey string, and an
		// unparsable string yields null; either way no accelerator is set here. When one exists,
		// the item is also enabled.
		if (stroke != null) {
			this.setAccelerator(stroke);
			this.setEnabled(true);
		}
	}

	public TIAppResources getAppResources() {
		return resources;
	}

	/**
	 * A blank icon that is used when showing a menu item that does not have an
	 * icon
	 *  
	 */
	static public final Icon BLANK_ICON = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}
	};

	@Override
	public String getAutoID() {
		String returnVal = null;

		try {
			returnVal = m_action.getAutoID();
		} catch (Exception ex) {
			LOG.warning("Issue getting automation id. - " + this, ex);
		}

		LOG.debug("Mago - Automation Id for " + this + " - is: " + returnVal);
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

	private static final Logger LOG = Logger.getInstance(ACMenuItem.class);

	private static final long serialVersionUID = 5543580927457189052L;
	private boolean f_showicon;
	ACAction m_action = null;
	private TIAppResources resources;

}

/*
 * Toggle-button counterpart of ACButton: shows the action's medium icon, with its down variant as
 * the pressed icon, and no text, and names itself with the action's automation id. Configuration
 * from the action passes through the overridden configurePropertiesFromAction whenever the action
 * is set.
 */
package com.ti.eps.actioncomponent;

import com.ti.util.Logger;
import com.ti.util.TIAppResources;
import com.ti.util.TIAutomation;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class ACToggleButton extends JToggleButton implements TIAutomation {

	private static final long serialVersionUID = 1L;

	public ACToggleButton(ACAction a) {
		super(a);
		// m_action's initializer runs only after super(a), so it must be set here before getAutoID
		// reads it.
		m_action = a;
		resources = new TIAppResources(a.getAppResources(),
				"Button." + a.getActionId());
		setAutoName(this, getAutoID());
	}

	/**
	 * Final so the overrides always follow Swing's default copy; a missing MEDIUM_ICON leaves the
	 * icon Swing set.
	 */
	protected final void configurePropertiesFromAction(Action a) {
		super.configurePropertiesFromAction(a);
		configurePropertiesFromAction(this, a);
	}

	public void configurePropertiesFromAction(AbstractButton b, Action a) {
		if (a != null) {
			// First do the icon
			Icon u = (Icon) a.getValue(ACAction.MEDIUM_ICON);
			if (u != null) {
				b.setIcon(u);
			}

			u = (Icon) a.getValue(ACAction.MEDIUM_ICON_DOWN);
			if (u != null) {
				b.setPressedIcon(u);
			}

			// Make sure the button does not have text
			b.setText(null);
		}
	}
	
	public TIAppResources getAppResources() {
		return resources;
	}

	@Override
	public String getAutoID() {
		String returnVal = null;
		
		try{
			// Yields the action's LONG_DESCRIPTION, its English Name; on failure it is logged and
			// null becomes the name.
			returnVal = m_action.getAutoID();
		} catch (Exception ex){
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

	private static final Logger LOG = Logger.getInstance(ACToggleButton.class);
	ACAction m_action = null;

	protected TIAppResources resources;
}

package com.ti.eps.actioncomponent;

import com.ti.util.Logger;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * ACToolBarButton represents a toolbar button bound to a given action. Using
 * ACButtons enables automation to track the action executed, under the hood.
 */
public class ACToolBarButton extends ACButton
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger
	        .getInstance(ACToolBarButton.class);

	ACAction m_action = null;

	/**
	 * Instantiates a new AC toolbar button.
	 * 
	 * @param action the action
	 */
	public ACToolBarButton(ACAction action)
	{
		super(action);
		m_action = action;
		// Must follow the assignment of m_action, because getAutoID reads it; before that it would
		// be null and the component name would be set to null.
		setAutoName(this, getAutoID());
	}

	/**
	 * Instantiates a new AC toolbar button.
	 * 
	 * @param action the action
	 * @param useSmallIcon the use small icon
	 */
	public ACToolBarButton(ACAction action, boolean useSmallIcon)
	{
		this(action);
		this.useSmallIcon = useSmallIcon;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.AbstractButton#configurePropertiesFromAction(javax.swing.
	 * AbstractButton, javax.swing.Action)
	 */
	@Override
	public void configurePropertiesFromAction(AbstractButton button,
	        Action action)
	{
		//toolbar buttons show only the icon and never take focus
		if (useSmallIcon && (action != null))
		{
			Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
			if (icon != null)
			{
				setIcon(icon);
			}
		}
		// Focus and text are cleared even when action is null, so a toolbar button never shows
		// text or takes focus, whatever icon setting is used.
		setFocusable(false);
		setText(null);
	} //end of configurePropertiesFromAction

	boolean useSmallIcon = false;

	/* (non-Javadoc)
	 * @see com.ti.eps.actioncomponent.ACButton#getAutoID()
	 */
	public String getAutoID()
	{
		String returnVal = null;
		try
		{
			// If m_action is null, the exception is caught and logged, and null is returned, so
			// the component name becomes null.
			returnVal = m_action.getAutoID();

		}
		catch (Exception ex)
		{
			LOG.warning("Issue getting automation id. - " + this, ex);
		}
		LOG.debug("Veldo - Automation Id for "+ this + " - is: " + returnVal);
		return returnVal;

	}

	/* (non-Javadoc)
	 * @see com.ti.eps.actioncomponent.ACButton#setAutoName(java.awt.Component, java.lang.String)
	 */
	public void setAutoName(Component comp, String name){
		try{
			comp.setName(name);
		}catch(Exception ex){
			LOG.error("Issue setting Automation name to component. " + name, ex);
		}
	}

}

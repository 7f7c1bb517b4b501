/*
 * A menu whose label and component name both come from the English resources under one key, so
 * automation tools can find it by that name.
 */
package com.ti.util;

import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.Component;

import javax.swing.JMenu;

public class TIJMenu extends JMenu implements TIAutomation {

  private static final long serialVersionUID = 1L;
  private String m_LocID = null;

  // ************************************************************************************************//
  // Application Logging Interface
  // ************************************************************************************************//
  /** The logger for this class. */
  private static final Logger LOG = Logger.getInstance(TIJMenu.class);

  public TIJMenu() {
    super();
  }

  /**
   * @param key
   *          used to look-up text value
   * 
   */
  public TIJMenu(String key) {
    // The superclass call must come first, so the key is looked up before it is checked; a key
    // with no entry gives the label "###".
    super(ResourceManagement.getEnglishResources().getString(key, "###"));
    if ((null != key) && ("".equals(key) == false)) {
      m_LocID = key;
    } else {
      throw new IllegalStateException("Issue creating JMenu object. ");
    }

    // Names the menu with its automation ID at construction; the no-argument constructor skips
    // this and leaves the key null.
    setAutoName(this, getAutoID());
  }

  public String getAutoID() {
    String returnVal = null;

    try {
      // Any exception from the lookup is logged, and the method then returns null.
      returnVal = ResourceManagement.getEnglishResources().getString(m_LocID);
    } catch (Exception ex) {
      LOG.warning("Issue getting automation id. - " + this, ex);
    }

    LOG.debug("Mago - Automation Id for " + this + " - is: " + returnVal);
    return returnVal;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.util.TIAutomation#setAutoName(java.awt.Component, java.lang.String)
   */
  public void setAutoName(Component comp, final String name) {
    try {
      comp.setName(name);
    } catch (Exception ex) {
      LOG.error("Issue setting Automation name to component. " + name, ex);
    }
  }
}

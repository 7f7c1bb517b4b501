package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.TIScriptIcon;

/**
 * A script icon changed by a collapse, together with the clone it had before the change.
 */
public class IConXChangeSet {

  /** The icon of the document that is changed */
  protected TIScriptIcon m_icon = null;

  /** Clone of the icon as it was before the change */
  protected TIScriptIcon m_clone = null;

  /**
   * Constructor keeping an icon and its state before the change.
   * @param icon
   * @param clone
   */
  public IConXChangeSet(TIScriptIcon icon, TIScriptIcon clone) {
    m_icon = icon;
    m_clone = clone;
  }

  public TIScriptIcon getIcon() {
    return m_icon;
  }

  public TIScriptIcon getClone() {
    return m_clone;
  }
}

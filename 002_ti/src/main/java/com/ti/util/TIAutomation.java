package com.ti.util;

import java.awt.Component;

/**
 * This represents interface for automation integration with utilities class.
 */

public interface TIAutomation {

  /**
   * returns the internal identification that will be mapped to an real name. This is the value returned directly from
   * the resource bundle in english. All instances of a given control will return the same value.
   * 
   */
  abstract String getAutoID();

  /**
   * Implementations give comp the name that automation tools use to locate it.
   */
  abstract void setAutoName(Component comp, final String name);
}

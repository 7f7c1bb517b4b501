/*
 * Extends the automation contract with a lookup of a named button's Point.
 */
package com.ti.util;

import java.awt.Point;

public interface TIAutomationSVG extends TIAutomation {

  abstract Point getButtonPos(String buttonID);
}

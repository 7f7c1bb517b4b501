/*
 * Exposes a keypad button's emulator key, map key, SVG DOM element and x/y position.
 */
package com.ti.eps.emu84.app.svg;

import com.ti.eps.emu.TIEmulatorKey;

import org.w3c.dom.Element;

public interface ISVGButton {

	public TIEmulatorKey getKey();

	public String getMapKey();

	public Element getButtonElement();

	public int getY();

	public int getX();

}

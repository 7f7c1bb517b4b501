/*
 * Surrounds a Swing component with fixed struts of pad pixels in nested Boxes; createMarginBox
 * wraps the horizontal box in a vertical one, giving pad on all four sides.
 */
package com.ti.util;

import javax.swing.Box;
import javax.swing.JComponent;

public class MarginBox extends Box {

	/**
	 * Private, and the static factories build plain Box instances instead.
	 */
	private MarginBox (int axis) {
		super (axis);
	}
	
	// Static methods
	public static Box createMarginBox(javax.swing.JComponent comp, int pad)  {
		return (createVMarginBox(createHMarginBox(comp, pad), pad));		
	}
	
	public static Box createVMarginBox(javax.swing.JComponent comp, int pad)  {
		Box box = Box.createVerticalBox ();

		box.add (createVerticalStrut (pad));
		box.add (comp);
		box.add (createVerticalStrut (pad));
		
		return (box);
	}
	
	public static Box createHMarginBox(javax.swing.JComponent comp, int pad)  {
		Box box = Box.createHorizontalBox ();

		box.add (createHorizontalStrut (pad));
		box.add (comp);
		box.add (createHorizontalStrut (pad));
		
		return (box);
	}
	
}

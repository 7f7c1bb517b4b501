/*
 * Stores a component and a target size at construction so that the resize can be deferred, then
 * applies it whenever run is invoked.
 */
package com.ti.eps.emu84.app.svg;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Resizes a component, then validates and repaints it.
 */
public class ResetSizeRunnable implements Runnable{

	protected Component m_toResizeComp = null;
	protected Dimension m_newSize = null;
	
	public ResetSizeRunnable(Component toResizeComp, Dimension newSize){
		try{
			// On a null argument only a message is printed, the fields stay null, and a later run
			// changes nothing.
			if ((null == toResizeComp) ||
				(null == newSize))
				throw new IllegalArgumentException("Not valid reset size parameters.");
			
			m_toResizeComp = toResizeComp;
			m_newSize = newSize;
		}
		catch (Exception ex){
			System.out.println("Issue during second resize.");
		}
	}
	
	public void run() {
		try{
			m_toResizeComp.setSize(m_newSize);
			m_toResizeComp.validate();
			m_toResizeComp.repaint();
		}
		catch (Exception ex){
			// Ignored.
		}
	}

}

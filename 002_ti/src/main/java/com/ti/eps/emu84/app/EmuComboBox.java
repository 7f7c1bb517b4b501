/*
 * A JComboBox over a string array that also carries an integer index, set at construction or by
 * setIndex; the stored index is not tied to the box's selection.
 */
package com.ti.eps.emu84.app;

import javax.swing.JComboBox;

/*********************************************************************************************************************
* A combo box that remembers an index assigned to it.
*********************************************************************************************************************/

public class EmuComboBox extends JComboBox
{

	private int m_index;

	public EmuComboBox(String[] items, int index)
	{
		super(items);
		m_index = index;
	}

	public void setIndex(int idx)
	{
		m_index = idx;
	}

	public int getIndex()
	{
		return m_index;
	}
}

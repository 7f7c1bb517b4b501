/*
 * Table for the device file list that draws every cell, in any row or column, with one shared
 * DeviceFileViewTableRenderer instance.
 */
package com.ti.eps.emu84.deviceExplorer;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class DeviceFileViewTable extends JTable {        
	private static final long serialVersionUID = 1L;
	private DeviceFileViewTableRenderer renderer = new DeviceFileViewTableRenderer();
	
	public DeviceFileViewTable(TableSorter model) {
		super(model);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		return renderer;
	}
};

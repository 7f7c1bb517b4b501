package com.ti.eps.emu84.deviceExplorer;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu84.app.ResourceManagement;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Model. Keeps contents of DeviceFileView's JTable 
 * up to date with the device currently connected. 
 */
class DeviceTableModel extends AbstractTableModel
{        
    private String[] columnNames = localizeLookupArray("DeviceExplorer.Column", DeviceFileInfo.getFieldNames());
    
    private Vector data = new Vector();
    
    private TIEmulator m_emu = null;
    
    /**
     * Constructs a new DeviceTableModel
     * @param emu TIEmulator is an interface by which to communicate with a device.
     */
    public DeviceTableModel(TIEmulator emu)
    {
        m_emu = emu;
    }
        
    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return data.size();
    }

    /**
     * Returns Name, Type, Size, or Ram/Archive
     * Uses column number to choose which.
     * @param col column number 0,1,.2,3
     * @return String column name
     */
    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Returns value at row, column.
     * @param row
     * @param col
     * @return Object representing cell value.
     */
    public Object getValueAt(int row, int col) {
        DeviceFileInfo dfi = (DeviceFileInfo)(data.get(row));
        Object value = null;
        switch (col)
        {
            case DeviceFileInfo.NAME_FIELD_ID:
                value = dfi.getName();
                break;
            case DeviceFileInfo.TYPE_FIELD_ID:
                value = dfi.getType();
                break;
            case DeviceFileInfo.SIZE_FIELD_ID:
                value = new Integer(dfi.getSize());
                break;
            case DeviceFileInfo.MEM_TYPE_FIELD_ID:
                value = dfi.getMemType();
                break;
        }
        return value;
    }

    /**
     * Gets the column class of the column indicated by c.
     * @param c column number.
     * @return Class representing object type in column.
     */
    @Override    
    public Class getColumnClass(int c) 
    {
        // Return an appropriate renderer (and sorter) for each type of data        
        Class klass = String.class;
        if (c==DeviceFileInfo.SIZE_FIELD_ID) klass = Integer.class;
        return klass;
    }

    /**
     * Keeps this TableModel's content in sync with the current DirectoryListing
     * on the device. calls TIEmulator.getDirectory() 
     */
    public void syncWithDevice()
    {
        if (m_emu == null) return;
        
        String [] rawDirInfo = m_emu.getDirectory();
        Vector newData = new Vector();
        
        for( int i=0; i<rawDirInfo.length; i++ )
        {
            String curStr = rawDirInfo[i];
            newData.add(DeviceFileInfo.fromLMString(curStr));
        }
        
        // the table reads the rows on the event thread: change them there
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run()
            {
                data.clear();
                data.addAll(newData);
                fireTableDataChanged();
            }
        });
    }
    
    /**
     * Localizes array of "Name", "Type", "Size", "Ram/Archive" using the resource manager.
     * Returns localized array.
     * @param resourceNamePrefix
     * @param origArray
     * @return String array of localized Strings.
     */
    protected String [] localizeLookupArray(String resourceNamePrefix, String [] origArray)
    {
        String [] localizedArray = new String[origArray.length];
        for (int i=0; i<origArray.length; i++)
        {
            localizedArray[i] = ResourceManagement.getResources().getString(resourceNamePrefix + "." + origArray[i]);
        }
        return localizedArray;
    }
}
